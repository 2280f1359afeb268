/*
 * Checked exception whose fixed message tells the user to sign in to Etsy through settings.
 */
package com.selsavio.plugins.modules.etsy;

public class NotAuthorizedException extends Exception {

	public NotAuthorizedException() {
		super("You are not signed-in to Etsy. Please provide authorization details through settings menu and try again.");
	}
}
