package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dealer or associate feature, named by its key (e.g. "video-walkaround").
 */
public class FeatureLiteMobile implements Serializable {

    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
