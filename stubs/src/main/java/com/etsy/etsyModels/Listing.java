// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

public class Listing extends BaseModel {
    private long listingId;
    private String title;
    private int processingMin;
    private int processingMax;

    public long getListingId() {
        return listingId;
    }

    public String getTitle() {
        return title;
    }

    public int getProcessingMin() {
        return processingMin;
    }

    public int getProcessingMax() {
        return processingMax;
    }
}
