// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

import com.google.gson.annotations.SerializedName;

public class User extends BaseModel {
    @SerializedName("Addresses")
    private UserAddress[] addresses;

    public UserAddress[] getAddresses() {
        return addresses;
    }
}
