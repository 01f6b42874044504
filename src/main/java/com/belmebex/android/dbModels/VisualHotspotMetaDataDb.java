/*
 * Keeps the customer name, inspection type and two video URLs of a walk-around in one flat
 * ObjectBox entity with getters and setters only.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Customer name, inspection type and video URLs of a stored walk-around
 * (WalkaroundData.visualHotspotMetaDataDb).
 */
@Entity
public class VisualHotspotMetaDataDb {
    /**
     * Stays 0 until the first put, after which the store-assigned id stays with the row.
     */
    @Id
    public long id;
    public String customerName;
    public String inspectionType;
    /**
     * The two URLs are separate optional strings, and neither is derived from the other here.
     */
    public String videoUrl;
    public String awsVideoUrl;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAwsVideoUrl() {
        return awsVideoUrl;
    }

    public void setAwsVideoUrl(String awsVideoUrl) {
        this.awsVideoUrl = awsVideoUrl;
    }
}
