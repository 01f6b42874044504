package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A preference of a dealer associate: key name and its value as text.
 */
public class DealerAssociatePreferenceLiteMobile implements Serializable {

    @SerializedName("keyName")
    private String keyName;

    @SerializedName("value")
    private String value;

    public String getKeyName() {
        return keyName;
    }

    public String getValue() {
        return value;
    }
}
