// Stand-in for the host program's account create view (the host is not part of this plug-in).
package com.selsavio.registration.accounts;

import com.selsavio.util.gui.FeedbackLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** The subclass's contents, then a feedback line and the Create button. */
public abstract class AccountCreateView extends Composite {
    private final FeedbackLabel feedbackLabel;
    private final Button createButton;

    public AccountCreateView(Composite parent, int style, int columns) {
        super(parent, style);
        setLayout(new GridLayout(columns, false));
        createCustomContents(this);
        feedbackLabel = new FeedbackLabel(this, SWT.WRAP);
        feedbackLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1));
        createButton = new Button(this, SWT.PUSH);
        createButton.setText("Create");
        createButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, columns, 1));
    }

    protected abstract void createCustomContents(Composite shell);

    public FeedbackLabel getFeedbackLabel() {
        return feedbackLabel;
    }

    public Button getCreateButton() {
        return createButton;
    }
}
