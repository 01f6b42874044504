package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Body of the internal notes request: the customer's notes since startDate with the given
 * purpose, narrowed by the filter (for example {"UUID_TYPE":"PICKUPDROPOFF","UUID":eventUUID}).
 */
public class InternalNoteRequest {

    @SerializedName("customerUUID")
    private String customerUUID;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("messagePurpose")
    private String messagePurpose;

    @SerializedName("filter")
    private HashMap<String, String> filter;

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setMessagePurpose(String messagePurpose) {
        this.messagePurpose = messagePurpose;
    }

    public void setFilter(HashMap<String, String> filter) {
        this.filter = filter;
    }
}
