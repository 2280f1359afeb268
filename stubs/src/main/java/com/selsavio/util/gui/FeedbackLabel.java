// Stand-in for the host program's feedback label (the host is not part of this plug-in).
package com.selsavio.util.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FeedbackLabel extends org.eclipse.swt.widgets.Label {
    public enum FeedbackStatus {NONE, IN_PROGRESS, SUCCESS, ERROR}

    public FeedbackLabel(Composite parent, int style) {
        super(parent, style);
    }

    public void setFeedback(FeedbackStatus status, String message) {
        setForeground(getDisplay().getSystemColor(status == FeedbackStatus.ERROR ? SWT.COLOR_RED
                : status == FeedbackStatus.SUCCESS ? SWT.COLOR_DARK_GREEN : SWT.COLOR_WIDGET_FOREGROUND));
        setText(message != null ? message : "");
        getParent().layout(true, true);
    }

    @Override
    protected void checkSubclass() {
    }
}
