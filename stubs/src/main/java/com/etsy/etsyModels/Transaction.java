// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

import com.google.gson.annotations.SerializedName;

public class Transaction extends BaseModel {
    private int quantity;
    private String price;
    private String currencyCode;
    private String url;
    private SelectedVariations[] variations;
    @SerializedName("Listing")
    private Listing listing;

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getUrl() {
        return url;
    }

    public SelectedVariations[] getVariations() {
        return variations;
    }

    public Listing getListing() {
        return listing;
    }
}
