// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

import com.google.gson.annotations.SerializedName;

public class Receipt extends BaseModel {
    private long receiptId;
    private long orderId;
    private double creationTsz;
    private String name;
    private String firstLine;
    private String secondLine;
    private String city;
    private String state;
    private String zip;
    private int countryId;
    private String buyerEmail;
    private String messageFromBuyer;
    private String totalPrice;
    private String totalTaxCost;
    private String totalShippingCost;
    private String grandtotal;
    private String currencyCode;
    @SerializedName("Listings")
    private Listing[] listings;
    @SerializedName("Transactions")
    private Transaction[] transactions;
    @SerializedName("Buyer")
    private User buyer;
    @SerializedName("Country")
    private Country country;
    @SerializedName("Coupon")
    private Coupon coupon;

    public long getReceiptId() {
        return receiptId;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getCreationTsz() {
        return creationTsz;
    }

    public String getName() {
        return name;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getMessageFromBuyer() {
        return messageFromBuyer;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalTaxCost() {
        return totalTaxCost;
    }

    public String getTotalShippingCost() {
        return totalShippingCost;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Listing[] getListings() {
        return listings;
    }

    public Transaction[] getTransactions() {
        return transactions;
    }

    public User getBuyer() {
        return buyer;
    }

    public Country getCountry() {
        return country;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
