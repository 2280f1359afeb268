/*
 * Unit tests of how EtsyAccount keeps its request token and secret in a ModuleConfiguration, and
 * how EtsyTokenStorage and EtsyAPI build on that account, with no network or widgets. JUnit 4
 * makes a new instance for each test method, so every test gets its own settings and account.
 */
package com.selsavio.plugins.modules.etsy;

import com.selsavio.cordage.config.ModuleConfiguration;

import org.junit.Test;
import org.scribe.model.Token;

import static org.junit.Assert.*;

public class EtsyAccountTest {
    private final ModuleConfiguration settings = new ModuleConfiguration();
    private final EtsyAccount account = new EtsyAccount(new EtsyImportModule(), settings);

    @Test
    public void credentialsAreStoredEncodedAndBlankInputClearsThem() {
        account.setEtsyRequestToken("token-1");
        account.setEtsyRequestSecret("secret-1");
        // The property holds something other than the raw value, yet the getter gives the raw
        // value back, so the account transforms it on write and undoes that on read.
        assertNotEquals("token-1", settings.getProperty(EtsyAccount.ETSY_REQUEST_TOKEN));
        assertEquals("token-1", account.getEtsyRequestToken());
        assertEquals("secret-1", account.getEtsyRequestSecret());
        assertTrue(account.isConfigured());
        assertFalse(account.areAllRequiredPropertiesMissing());

        // A whitespace-only secret removes the property instead of storing it. The getter then
        // gives an empty string, not null, and the token left behind keeps "all missing" false.
        account.setEtsyRequestSecret("   ");
        assertNull(settings.getProperty(EtsyAccount.ETSY_REQUEST_SECRET));
        assertEquals("", account.getEtsyRequestSecret());
        assertFalse(account.isConfigured());
        assertFalse(account.areAllRequiredPropertiesMissing());

        account.setEtsyRequestToken(null);
        assertTrue(account.areAllRequiredPropertiesMissing());
    }

    @Test
    public void eachTokenStorageGetsOneRequestManager() {
        EtsyTokenStorage storage = new EtsyTokenStorage(account);
        // Managers are cached per storage object, not per account: a second storage over the same
        // account gets a manager of its own.
        assertSame(EtsyAPI.instance.getRequestManager(storage), EtsyAPI.instance.getRequestManager(storage));
        assertNotSame(EtsyAPI.instance.getRequestManager(storage),
                EtsyAPI.instance.getRequestManager(new EtsyTokenStorage(account)));
    }

    @Test
    public void tokenStorageReadsTheAccountsCredentialsAndKeepsTheLastPutToken() {
        account.setEtsyRequestToken("token-2");
        account.setEtsyRequestSecret("secret-2");
        Token token = new EtsyTokenStorage(account).getToken("any key");
        assertEquals("token-2", token.getToken());
        assertEquals("secret-2", token.getSecret());
        // A storage made without an account has no credentials to give, whatever the key.
        assertNull(new EtsyTokenStorage().getToken("any key"));

        EtsyTokenStorage storage = new EtsyTokenStorage();
        storage.putToken("access", new Token("access-token", "access-secret"));
        assertEquals("access-token", storage.getToken());
        assertEquals("access-secret", storage.getSecret());
    }
}
