/*
 * Token store for Etsy requests: getToken(key) ignores the key and builds a token from the linked
 * account's request token and secret, or returns null when no account was given. putToken keeps
 * the latest token and secret for getToken() and getSecret(), and deleteToken never removes
 * anything.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.BaseTokenStorage;

import org.jetbrains.annotations.Nullable;
import org.scribe.model.Token;

public class EtsyTokenStorage extends BaseTokenStorage {

	private EtsyAccount account;
	private String secret;
	private String token;

	public EtsyTokenStorage() {
	}

	public EtsyTokenStorage(EtsyAccount etsyAccount) {
		this.account = etsyAccount;
	}

	@Override
	public String getSecret() {
		return this.secret;
	}

	@Nullable
	@Override
	public Token getToken(String key) {
		if (this.account != null)
			return new Token(this.account.getEtsyRequestToken(), this.account.getEtsyRequestSecret());
		return null;
	}

	public String getToken() {
		return this.token;
	}

	@Override
	public void putToken(String key, Token token) {
		this.secret = token.getSecret();
		this.token = token.getToken();
	}

	@Override
	public boolean deleteToken(String key) {
		return false;
	}
}
