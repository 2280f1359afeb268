// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

public class Country extends BaseModel {
    private String isoCountryCode;

    public String getIsoCountryCode() {
        return isoCountryCode;
    }
}
