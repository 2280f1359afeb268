// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyCore;

import com.etsy.etsyModels.BaseModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** One answer of the API: its HTTP status, the error text when that is not 200, or the results. */
public class EtsyResult {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final int code;
    private final String error;
    private final int count;
    private final List<BaseModel> results = new ArrayList<BaseModel>();

    /** Reads {"count":N,"results":[...]} into the model class. */
    EtsyResult(int code, String body, Class<? extends BaseModel> modelClass) {
        this.code = code;
        if (code != 200) {
            error = body;
            count = 0;
            return;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement result : json.getAsJsonArray("results"))
            results.add(GSON.fromJson(result, modelClass));
        error = null;
        count = json.get("count").getAsInt();
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public int getCount() {
        return count;
    }

    public List<BaseModel> getResults() {
        return results;
    }
}
