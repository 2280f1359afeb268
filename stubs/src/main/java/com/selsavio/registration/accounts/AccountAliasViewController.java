// Stand-in for the host program's alias field controller (the host is not part of this plug-in).
package com.selsavio.registration.accounts;

import com.selsavio.cordage.registration.accounts.Account;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class AccountAliasViewController {
    /** Shows the account's alias and saves every edit of it. */
    public AccountAliasViewController(Account account, Text text) {
        text.setText(account.getAlias());
        text.addListener(SWT.Modify, event -> account.setAlias(text.getText()));
    }
}
