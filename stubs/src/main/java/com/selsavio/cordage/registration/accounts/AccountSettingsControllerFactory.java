// Stand-in for the host program's account settings factory (the host is not part of this plug-in).
package com.selsavio.cordage.registration.accounts;

import com.selsavio.registration.accounts.AccountSettingsController;

public interface AccountSettingsControllerFactory {
    AccountSettingsController makeAccountSettingsController(Account accountToEdit);
}
