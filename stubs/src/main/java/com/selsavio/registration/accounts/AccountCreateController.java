// Stand-in for the host program's account create controller (the host is not part of this plug-in).
package com.selsavio.registration.accounts;

import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.util.gui.FeedbackLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class AccountCreateController<A extends Account, V extends AccountCreateView> {
    protected final AccountType accountType;
    protected V view;

    public AccountCreateController(AccountType accountType) {
        this.accountType = accountType;
    }

    protected abstract V createAccountCreateView(Composite parent);

    protected abstract A createNewAccountInstance();

    public V createView(Composite parent) {
        view = createAccountCreateView(parent);
        fillInData();
        wireEvents();
        return view;
    }

    protected void fillInData() {
        setFeedback(FeedbackLabel.FeedbackStatus.NONE, "");
    }

    /** Create calls handleCreate. */
    protected void wireEvents() {
        view.getCreateButton().addListener(SWT.Selection, event -> handleCreate());
    }

    protected void setFeedback(FeedbackLabel.FeedbackStatus status, String message) {
        view.getFeedbackLabel().setFeedback(status, message);
    }

    protected void enableButtons(boolean enabled) {
        view.getCreateButton().setEnabled(enabled);
    }

    protected A setupNewAccountCredentials(A newAccount) {
        return newAccount;
    }

    /** A new instance, its credentials, added to its module; then the view's window closes. */
    protected void handleCreate() {
        A account = setupNewAccountCredentials(createNewAccountInstance());
        account.getModule().addAccount(account);
        view.getShell().close();
    }
}
