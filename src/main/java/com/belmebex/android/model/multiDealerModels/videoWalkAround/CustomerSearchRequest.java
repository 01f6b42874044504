/*
 * Gson writes these three fields as the JSON body; the class has setters only because the request
 * is built and sent but never read back.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of rest02/customer/v2/customer_with_ro/list: the search text, the dealers to search in and
 * the user asking.
 */
public class CustomerSearchRequest {

    /**
     * Each SerializedName matches its field name, so a Java field can be renamed without changing
     * the JSON key the server expects.
     */
    @SerializedName("searchTerm")
    private String searchTerm;
    @SerializedName("dealerUUIDList")
    private List<String> dealerUUIDList;
    @SerializedName("requesterUserUUID")
    private String requesterUserUUID;

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setDealerUUIDList(List<String> dealerUUIDList) {
        this.dealerUUIDList = dealerUUIDList;
    }

    public void setRequesterUserUUID(String requesterUserUUID) {
        this.requesterUserUUID = requesterUserUUID;
    }
}
