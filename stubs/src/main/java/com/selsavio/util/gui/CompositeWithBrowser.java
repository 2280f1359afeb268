// Stand-in for the host program's browser window (the host is not part of this plug-in).
package com.selsavio.util.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** A browser, optionally with a read-only address line above it and a status line below it. */
public class CompositeWithBrowser extends Composite {
    private final Browser browser;
    private final FeedbackLabel status;

    private CompositeWithBrowser(Shell shell, boolean showAddress, boolean showStatus) {
        super(shell, SWT.NONE);
        setLayout(new GridLayout());
        Text address = showAddress ? new Text(this, SWT.BORDER | SWT.READ_ONLY) : null;
        if (address != null)
            address.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        browser = new Browser(this, SWT.NONE);
        browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        if (address != null)
            browser.addLocationListener(org.eclipse.swt.browser.LocationListener.changedAdapter(e -> address.setText(e.location)));
        status = showStatus ? new FeedbackLabel(this, SWT.NONE) : null;
        if (status != null)
            status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    /** Opens a new shell over parent holding the browser; the caller makes it visible. */
    public static CompositeWithBrowser openInShell(Shell parent, int style, boolean showAddress, boolean showStatus) {
        Shell shell = new Shell(parent, style);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        return new CompositeWithBrowser(shell, showAddress, showStatus);
    }

    public Browser getBrowser() {
        return browser;
    }

    public void setStatusText(FeedbackLabel.FeedbackStatus feedbackStatus, String text) {
        if (status != null)
            status.setFeedback(feedbackStatus, text);
    }
}
