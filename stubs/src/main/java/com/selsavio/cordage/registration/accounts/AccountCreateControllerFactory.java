// Stand-in for the host program's account create factory (the host is not part of this plug-in).
package com.selsavio.cordage.registration.accounts;

import com.selsavio.registration.accounts.AccountCreateController;

public interface AccountCreateControllerFactory {
    AccountCreateController makeAccountCreateController(AccountType type);
}
