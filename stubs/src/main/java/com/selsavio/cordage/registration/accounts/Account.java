// Stand-in for the host program's account (the host is not part of this plug-in).
package com.selsavio.cordage.registration.accounts;

import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.importing.ImportExportModule;

public abstract class Account {
    private static final String ALIAS = "ALIAS";
    private final AccountType type;
    private final ImportExportModule module;
    protected final ModuleConfiguration settings;

    public Account(AccountType type, ImportExportModule module, ModuleConfiguration settings) {
        this.type = type;
        this.module = module;
        this.settings = settings;
    }

    public ImportExportModule getModule() {
        return module;
    }

    /** "" when no alias is set. */
    public String getAlias() {
        String alias = settings.getProperty(ALIAS);
        return alias != null ? alias : "";
    }

    public void setAlias(String alias) {
        settings.setProperty(ALIAS, alias == null || alias.trim().isEmpty() ? null : alias.trim());
    }

    /** The alias, or the account type's name when there is none. */
    public String getEffectiveName() {
        return getAlias().isEmpty() ? type.getName() + " account" : getAlias();
    }
}
