// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyRequests;

import com.etsy.etsyModels.Country;

public class CountriesRequest extends EtsyRequest {
    private CountriesRequest(String url) {
        super(url, "GET", Country.class);
    }

    public static CountriesRequest getCountry(String id) {
        return new CountriesRequest("/countries/" + id);
    }
}
