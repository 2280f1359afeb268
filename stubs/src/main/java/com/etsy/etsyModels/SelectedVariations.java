// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

public class SelectedVariations extends BaseModel {
    private String formattedName;
    private String formattedValue;

    public String getFormattedName() {
        return formattedName;
    }

    public String getFormattedValue() {
        return formattedValue;
    }
}
