// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyRequests;

import com.etsy.etsyModels.BaseModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** One API call: its path below the API's address, its HTTP method, parameters and result model. */
public class EtsyRequest {
    private final String url;
    private final String method;
    private final Class<? extends BaseModel> modelClass;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    protected EtsyRequest(String url, String method, Class<? extends BaseModel> modelClass) {
        this.url = url;
        this.method = method;
        this.modelClass = modelClass;
    }

    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Class<? extends BaseModel> getModelClass() {
        return modelClass;
    }
}
