// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyRequests;

import com.etsy.etsyModels.Shop;

public class UsersRequest extends EtsyRequest {
    private UsersRequest(String url, String method, Class<Shop> modelClass) {
        super(url, method, modelClass);
    }

    public static UsersRequest findAllUserShops(String user) {
        return new UsersRequest("/users/" + user + "/shops", "GET", Shop.class);
    }
}
