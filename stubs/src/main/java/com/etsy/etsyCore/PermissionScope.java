// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyCore;

/** The permissions asked for at sign-in, sent as one space-separated scope. */
public class PermissionScope {
    private final String[] permissions;

    public PermissionScope(String[] permissions) {
        this.permissions = permissions.clone();
    }

    @Override
    public String toString() {
        return String.join(" ", permissions);
    }
}
