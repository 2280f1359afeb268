// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

public class Coupon extends BaseModel {
    private long couponId;
    private String couponCode;
    private int pctDiscount;

    public long getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getPctDiscount() {
        return pctDiscount;
    }
}
