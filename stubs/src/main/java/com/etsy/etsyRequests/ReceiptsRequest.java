// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyRequests;

import com.etsy.etsyModels.Receipt;

public class ReceiptsRequest extends EtsyRequest {
    protected ReceiptsRequest(String requestUrl, String requestType) {
        super(requestUrl, requestType, Receipt.class);
    }

    public static ReceiptsRequest findAllShopReceipts(String shop) {
        return new ReceiptsRequest("/shops/" + shop + "/receipts", "GET");
    }
}
