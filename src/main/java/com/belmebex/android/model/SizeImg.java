package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Size of the snapshot frame the hotspot coordinates refer to ("snapshotFrame").
 */
public class SizeImg implements Serializable {

    @SerializedName("height")
    private Long height;
    @SerializedName("width")
    private Long width;

    public void setHeight(Long height) {
        this.height = height;
    }

    public void setWidth(Long width) {
        this.width = width;
    }
}
