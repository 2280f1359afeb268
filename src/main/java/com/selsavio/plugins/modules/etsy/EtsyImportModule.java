/*
 * Plugs Etsy order importing into the host's import framework by supplying display strings, the
 * account type and one importer per configured account. Accounts are built as EtsyAccount in
 * createAccountFromConfiguration, and getImporters casts each account back to EtsyAccount, so the
 * two must stay in step. The constructor creates the plugin UI and then publishes the module
 * through a static field that getInstance reads. Links that start with "settings" go to the
 * inherited settings handling, and any other link is only logged.
 */
package com.selsavio.plugins.modules.etsy;

import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.data.OrderTableColumn;
import com.selsavio.data.SemiAbstractTableColumn;
import com.selsavio.importing.ImportExportWithAutomationModule;
import com.selsavio.importing.Importer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class EtsyImportModule extends ImportExportWithAutomationModule {
	private static Logger log = Logger.getLogger(EtsyImportModule.class);
	private static final String ETSY_AUTOIMPORT_PERIOD_SETTING = "ETSY_AUTOIMPORT_PERIOD";
	public static final String MODULE_NAME = "Etsy";

	/**
	 * Columns shown in the import browser, in this order; the first is the order's primary key.
	 */
	public static final SemiAbstractTableColumn[] ETSY_IMPORT_BROWSER_COLUMNS = new SemiAbstractTableColumn[]{
			OrderTableColumn.PRIMARY_ID.getColumnValue(),
			OrderTableColumn.ORDER_NUMBER.getColumnValue(),
			OrderTableColumn.IS_ALREADY_IMPORTED.getColumnValue(),
			OrderTableColumn.SHIP_TO.getColumnValue(),
			OrderTableColumn.ORDER_DATE.getColumnValue(),
			OrderTableColumn.TOTAL.getColumnValue(),
			OrderTableColumn.CALCULATED_WEIGHT.getColumnValue(),
			OrderTableColumn.ITEM_COUNT.getColumnValue(),
			OrderTableColumn.PRODUCT_DESCRIPTIONS.getColumnValue()};

	private Map<String, Long> periods;

	/**
	 * Set by the constructor and returned by getInstance: it is null until a module is
	 * constructed, and the most recent construction replaces any earlier one.
	 */
	private static EtsyImportModule instance;

	public EtsyImportModule() {
		// The UI is given this module before the module becomes visible through getInstance.
		pluginUI = new EtsyImportModulePluginUI(this);
		instance = this;
	}

	@NotNull
	@Override
	public String getName() {
		return "Etsy Order Importer";
	}

	@Override
	public String getHelpText() {
		return "Use ReadyShipper to import orders from Etsy account. You can choose to Auto-import periodically\n";
	}

	@Override
	public String getDescription() {
		return "Imports orders and Updates orders to Etsy Shops";
	}

	@Override
	public boolean isAutomatic() {
		return false;
	}

	@Override
	public String getOrdersName() {
		return MODULE_NAME;
	}

	@Override
	public String getOrdersSourceName() {
		return MODULE_NAME;
	}

	@Override
	public String getDebugName() {
		return "Etsy Module V" + getVersion();
	}

	public static synchronized EtsyImportModule getInstance() {
		return instance;
	}

	@Override
	public AccountType getAccountType() {
		return EtsyAccount.ETSY_ACCOUNT_TYPE;
	}

	@Override
	protected Account createAccountFromConfiguration(ModuleConfiguration configuration) {
		return new EtsyAccount(this, configuration);
	}

	@Override
	public List<Importer> getImporters() {
		ArrayList<Importer> importers = new ArrayList<Importer>();
		// Relies on every account being an EtsyAccount, as createAccountFromConfiguration builds
		// them; any other account type would fail here with a ClassCastException.
		for (Account account : getAccounts())
			importers.add((EtsyAccount) account);
		return importers;
	}

	@Override
	public void handleLink(@NotNull String link) {
		// The whole link, prefix included, is passed on, so a link such as "settings..." reaches
		// handleSettingsLink unchanged.
		if (link.startsWith("settings"))
			handleSettingsLink(link);
		else
			log.error("Unable to handle link " + link);
	}


}
