/*
 * Wraps a Scribe OAuthException as an Etsy authentication failure, keeping its message and the
 * original as cause.
 */
package com.selsavio.plugins.modules.etsy;

import org.jetbrains.annotations.NotNull;
import org.scribe.exceptions.OAuthException;

public class EtsyAuthenticationFailureException extends OAuthException {
	public EtsyAuthenticationFailureException(@NotNull OAuthException e) {
		super(e.getMessage(), e);
	}
}
