// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

public class Shop extends BaseModel {
    private String shopName;
    private String loginName;

    public String getShopName() {
        return shopName;
    }

    public String getLoginName() {
        return loginName;
    }
}
