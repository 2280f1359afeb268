// Stand-in for the host program's store account (the host is not part of this plug-in).
package com.selsavio.registration.accounts;

import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.importing.ImportExportModule;
import com.selsavio.importing.Importer;

public abstract class StoreAccount extends Account implements Importer {
    public StoreAccount(AccountType type, ImportExportModule module, ModuleConfiguration settings) {
        super(type, module, settings);
    }
}
