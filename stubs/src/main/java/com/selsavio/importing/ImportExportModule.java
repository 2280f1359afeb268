// Stand-in for the host program's import module base class (the host is not part of this plug-in).
package com.selsavio.importing;

import com.selsavio.base.MainFrame;
import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.plugins.PluginUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.joda.time.DateTime;

public abstract class ImportExportModule {
    public enum DateRange {
        TODAY(0), LAST_3_DAYS(3), LAST_7_DAYS(7), LAST_30_DAYS(30), LAST_365_DAYS(365);

        private final int days;

        DateRange(int days) {
            this.days = days;
        }

        public DateTime getStartDate() {
            return DateTime.now().withTimeAtStartOfDay().minusDays(days);
        }
    }

    protected PluginUI pluginUI;
    private final List<Account> accounts = new ArrayList<Account>();

    public abstract String getName();
    public abstract String getHelpText();
    public abstract String getDescription();
    public abstract boolean isAutomatic();
    public abstract String getOrdersName();
    public abstract String getOrdersSourceName();
    public abstract String getDebugName();
    public abstract AccountType getAccountType();
    protected abstract Account createAccountFromConfiguration(ModuleConfiguration configuration);
    public abstract List<Importer> getImporters();
    public abstract void handleLink(String link);

    public String getVersion() {
        return "1.0";
    }

    public PluginUI getPluginUI() {
        return pluginUI;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public boolean hasAccount() {
        return !accounts.isEmpty();
    }

    public Account createEmptyAccount() {
        return createAccountFromConfiguration(new ModuleConfiguration());
    }

    public void addAccount(Account account) {
        accounts.add(account);
    }

    /** "settings:N" opens the settings of account N, plain "settings" those of the first. */
    protected void handleSettingsLink(String link) {
        int colon = link.indexOf(':');
        openAccountSettings(accounts.get(colon < 0 ? 0 : Integer.parseInt(link.substring(colon + 1))));
    }

    public Shell openAccountSettings(Account account) {
        Shell shell = new Shell(MainFrame.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText(account.getEffectiveName() + " settings");
        shell.setLayout(new FillLayout());
        getAccountType().getAccountSettingsControllerFactory().makeAccountSettingsController(account).createView(shell);
        shell.pack();
        shell.open();
        return shell;
    }
}
