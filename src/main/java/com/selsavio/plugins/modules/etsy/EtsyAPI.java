/*
 * Singleton that holds the API key, secret, callback and permission scope, and builds one cached
 * EtsyRequestManager per EtsyTokenStorage. Callers pass their own storage to getRequestManager,
 * which configures a manager with it. This class's own token storage methods do nothing, because
 * tokens are kept in the EtsyTokenStorage instances instead.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.BaseTokenStorage;
import com.etsy.etsyCore.EtsyRequestManager;
import com.etsy.etsyCore.PermissionScope;
import com.selsavio.cordage.util.Base64;
import com.selsavio.registration.KeyHandler;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;
import org.scribe.model.Token;

public class EtsyAPI extends BaseTokenStorage {
	// API - provided by ETSY
	private static final String API_KEY = "YOUR_ETSY_API_KEY";
	private static final String API_SECRET = "YOUR_ETSY_API_SECRET";
	/**
	 * "oob" is the OAuth 1.0 out-of-band callback value, used when there is no redirect URL to
	 * return to.
	 */
	private static final String CALLBACK = "oob";

	private static final String[] SCOPE_ARRAY = new String[]{"listings_r"
    , "feedback_r"
    , "shops_rw"
    , "billing_r"
    , "cart_rw"
    , "transactions_r"
    , "address_r"
	, "address_w"
    , "profile_r"
    , "profile_w"
    , "treasury_w"
    , "transactions_w"};
	private static final PermissionScope SCOPE = new PermissionScope(SCOPE_ARRAY);

    /**
     * Keyed by storage, so lookups depend on EtsyTokenStorage equality and hash code.
     */
    private HashMap<EtsyTokenStorage, EtsyRequestManager> requestManagerMap = new HashMap<EtsyTokenStorage, EtsyRequestManager>();

	public final static EtsyAPI instance = new EtsyAPI();

	private EtsyAPI() {
		super();
	}
	
	/**
	 * On the first call for a storage, this builds a manager, attaches the storage, and calls
	 * retrieveAccessToken before caching it. Later calls with an equal storage return the cached
	 * manager without calling retrieveAccessToken again.
	 */
	public EtsyRequestManager getRequestManager(EtsyTokenStorage storage) {
        if (requestManagerMap.get(storage) != null)
            return requestManagerMap.get(storage);

		EtsyRequestManager manager = new EtsyRequestManager(API_KEY, API_SECRET, CALLBACK, SCOPE);
		manager.setTokenStorage(storage);
		manager.retrieveAccessToken();

        requestManagerMap.put(storage, manager);

		return manager;
	}
	
	/**
	 * Returns null for every id; real tokens are kept in the storage given to getRequestManager.
	 */
	@Override
	@Nullable
	public Token getToken(String id) {
		// Not needed
		return null;
	}

	@Override
	public void putToken(String id, Token token) {
		// Not needed
	}
	
	@Override
	public boolean deleteToken(String id){
		// Not needed
		return false;
	}
	
	private static String decode(String s){
		byte[] bytes = Base64.base64Decode(s);
        return new String(KeyHandler.bogoDecrypt(bytes));
	}
	
	private static String encode(String s){
		byte[] bytes = KeyHandler.bogoEncrypt(s.getBytes());
        return Base64.base64Encode(bytes);
	}
	
}
