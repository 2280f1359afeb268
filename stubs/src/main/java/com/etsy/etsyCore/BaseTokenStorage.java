// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyCore;

import org.scribe.model.Token;

/** Where a request manager keeps its OAuth access token. */
public abstract class BaseTokenStorage {
    public abstract Token getToken(String id);

    public abstract void putToken(String id, Token token);

    public abstract boolean deleteToken(String id);

    /** The secret of the stored token, where a storage keeps one apart. */
    public String getSecret() {
        return null;
    }
}
