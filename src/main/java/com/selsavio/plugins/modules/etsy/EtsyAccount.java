/*
 * Etsy store account whose settings hold a request token, request secret, user id and order
 * statuses to import, each read and written through a property accessor keyed by a constant. Token
 * and secret are passed through CoreUtil.encode when written and CoreUtil.decode when read, and
 * read back as empty strings when missing. isConfigured needs both token and secret, and
 * createDownloadOrdersTask refuses to build a task without them. The shared account type ties
 * settings and creation to the Etsy view controllers.
 */
package com.selsavio.plugins.modules.etsy;

import com.selsavio.autoimport.Period;
import com.selsavio.cordage.base.Icons;
import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.plugins.MapPropertyAccessor;
import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.cordage.registration.accounts.AccountCreateControllerFactory;
import com.selsavio.cordage.registration.accounts.AccountSettingsControllerFactory;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.cordage.util.CoreUtil;
import com.selsavio.cordage.util.PropertyAccessor;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.data.SemiAbstractTableColumn;
import com.selsavio.importing.DownloadOrdersTask;
import com.selsavio.importing.ImportExportModule;
import com.selsavio.importing.UpdateOrdersTask;
import com.selsavio.plugins.modules.etsy.ui.EtsyAccountCreateViewController;
import com.selsavio.plugins.modules.etsy.ui.EtsyAccountViewController;
import com.selsavio.registration.accounts.AccountCreateController;
import com.selsavio.registration.accounts.AccountSettingsController;
import com.selsavio.registration.accounts.StoreAccount;
import com.selsavio.ui.messageconsole.MessageConsole;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

public class EtsyAccount extends StoreAccount {

    /**
     * This key and the next are also registered as the account type's username and password
     * property names.
     */
    public static final String ETSY_REQUEST_TOKEN = "ETSY_REQUEST_TOKEN";
    public static final String ETSY_REQUEST_SECRET = "ETSY_REQUEST_SECRET";

    private static final String USERID = "USERID";
    private static final String ORDER_STATUSES = "ORDER_STATUSES";

    public static final String ETSY_USER_ID = "__SELF__";

    /**
     * The settings factory casts the edited account to EtsyAccount, so it only works with accounts
     * of this class.
     */
    public static AccountType ETSY_ACCOUNT_TYPE =
            new AccountType("Etsy", Icons.etsySmallIcon, Icons.etsyMediumIcon)
					.setUsernamePropertyName(ETSY_REQUEST_TOKEN)
					.setPasswordPropertyName(ETSY_REQUEST_SECRET)
                    .setAccountSettingsControllerFactory(new AccountSettingsControllerFactory() {
						@Override
						public AccountSettingsController makeAccountSettingsController(Account accountToEdit) {
							return new EtsyAccountViewController((EtsyAccount) accountToEdit);
						}

					})
					.setAccountCreateControllerFactory(new AccountCreateControllerFactory() {
						@Override
						public AccountCreateController makeAccountCreateController(AccountType type) {
							return new EtsyAccountCreateViewController(type);
						}
					});

    /**
     * The raw cast lets a plain MapPropertyAccessor serve as a String accessor; the stored text is
     * the encoded form, not the raw token.
     */
    private final PropertyAccessor<String> requestToken =
            (PropertyAccessor) new MapPropertyAccessor(ETSY_REQUEST_TOKEN);

    private final PropertyAccessor<String> requestSecret =
            (PropertyAccessor) new MapPropertyAccessor(ETSY_REQUEST_SECRET);

    private final PropertyAccessor<DBString> userId =
            new MapPropertyAccessor(USERID).withConversionTo(DBString.class);

    private final PropertyAccessor<DBString> orderStatusesToImport =
            new MapPropertyAccessor(ORDER_STATUSES).withConversionTo(DBString.class);

    public EtsyAccount(ImportExportModule module, ModuleConfiguration settings) {
        super(ETSY_ACCOUNT_TYPE, module, settings);
    }

    /**
     * Assumes the owning module is an EtsyImportModule; any other module fails the cast.
     */
    public EtsyImportModule getEtsyModule() {
        return (EtsyImportModule) getModule();
    }

    @Nullable
    public DBString getOrderStatusesToImport() {
        return orderStatusesToImport.getValue(settings);
    }
    /**
     * A null or blank token clears the setting by storing null. Any other token is encoded as
     * given, without trimming.
     */
    public void setEtsyRequestToken(String token) {
        requestToken.setValue(settings,token != null && !token.trim().isEmpty()
                ? CoreUtil.encode(token) : null);
    }

    /**
     * A missing value reads as "" rather than null, so the StringUtils checks below treat it as
     * empty.
     */
    public String getEtsyRequestToken() {
        String userToken = requestToken.getValue(settings);
        return userToken != null ? CoreUtil.decode(userToken) : "";
    }

    public void setEtsyRequestSecret(String secret) {
        requestSecret.setValue(settings,secret != null && !secret.trim().isEmpty()
                ? CoreUtil.encode(secret) : null);
    }

    public String getEtsyRequestSecret() {
        String userSecret = requestSecret.getValue(settings);
        return userSecret != null ? CoreUtil.decode(userSecret) : "";
    }

    public void setOrderStatusesToImport(DBString orderStatuses) {
        this.orderStatusesToImport.setValue(settings, orderStatuses);
    }

    public void setUserID(DBString value){
        this.userId.setValue(settings,value);
    }

    public DBString getUserID() {
        return this.userId.getValue(settings);
    }

    /**
     * Needs both values; with a token but no secret this is false.
     */
    public boolean isConfigured() {
        return StringUtils.isNotEmpty(getEtsyRequestToken()) &&
                StringUtils.isNotEmpty(getEtsyRequestSecret());
    }

    /**
     * True only when both values are empty, so a half-filled account is neither configured nor
     * fully missing.
     */
    public boolean areAllRequiredPropertiesMissing() {
        return StringUtils.isEmpty(getEtsyRequestToken())
                && StringUtils.isEmpty(getEtsyRequestSecret());
    }

	/**
	 * An unconfigured account first posts a missing-credentials message to the console and then
	 * throws, so callers get both signals.
	 */
	public DownloadOrdersTask createDownloadOrdersTask() throws Exception {
		if (!isConfigured()) {
			MessageConsole.addImportCredentialsMissingMessageForStoreAccount(this);
			throw new NotAuthorizedException();
		}
		return new EtsyDownloadOrdersTask(this);
	}

	public UpdateOrdersTask createUpdateOrdersTask(UpdateOrdersTask.Input update) {
		return new EtsyUpdateOrdersTask(update, this);
	}

    public SemiAbstractTableColumn[] getImportOrdersBrowserColumns() {
        return EtsyImportModule.ETSY_IMPORT_BROWSER_COLUMNS;
    }

    public String getStoreName() {
        return this.getEffectiveName();
    }

    /**
     * The id is the stored Etsy user id converted through toString(null).
     */
    public String getId() {
        return this.getUserID().toString(null);
    }

    /**
     * Auto-import choices are limited to the infrequent periods.
     */
    public Period[] getAutoImportPeriods() {
        return Period.infrequentPeriods;
    }
}
