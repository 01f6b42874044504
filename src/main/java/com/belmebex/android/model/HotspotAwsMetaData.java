package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * S3 user metadata kept for one hotspot photo (where and when it was taken, its number), the value
 * of VisualHotspotMetadata.awsMetaData.
 */
public class HotspotAwsMetaData implements Serializable {

    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("hotspotNumber")
    private int hotspotNumber;
    @SerializedName("hotspotDate")
    private String hotspotDate;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getHotspotNumber() {
        return hotspotNumber;
    }

    public String getHotspotDate() {
        return hotspotDate;
    }
}
