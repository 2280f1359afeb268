/*
 * Callback that reports how an authorization ended: feedback status, message, token storage and
 * user id.
 */
package com.selsavio.plugins.modules.etsy;

import com.selsavio.util.gui.FeedbackLabel;

public interface AuthorizationCompletedCallback {

    public void authorizationComplete(FeedbackLabel.FeedbackStatus status, String message, EtsyTokenStorage etsyTokenStorage, String userId);

}
