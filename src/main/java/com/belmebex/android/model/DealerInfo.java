package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The dealer a customer search result belongs to.
 */
public class DealerInfo implements Serializable {

    @SerializedName("dealerUUID")
    private String dealerUUID;

    public String getDealerUUID() {
        return dealerUUID;
    }
}
