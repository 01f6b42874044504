/*
 * Serializable bundle of hotspot data for one visual inspection: hotspots by key, a local and an
 * AWS video URL, customer name and inspection type, plus three lookup maps. Each accessor stores
 * or returns its value as given, so the maps are shared by reference with callers.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.HashMap;

public class VisualHotspotMetadata implements Serializable {
    HashMap<String,VisualHotspot> attachmentMap ;
    String videoUrl;
    /**
     * Values are typed Object, so readers must cast them, and each value must be serializable when
     * this bundle is serialized.
     */
    HashMap<String,Object> uuidToAwsID;
    /**
     * Maps string keys to string values; putting a duplicate key replaces the earlier entry.
     */
    HashMap<String,String> localFileURl;
    String awsVideoUrl;
    String customerName;
    String inspectionType;
    HashMap<String,HotspotAwsMetaData> awsMetaData;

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

    public HashMap<String, VisualHotspot> getAttachmentMap() {
        return attachmentMap;
    }

    public void setAttachmentMap(HashMap<String, VisualHotspot> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the live map, so entries added through it are seen by every holder of the same map.
     */
    public HashMap<String, Object> getUuidToAwsID() {
        return uuidToAwsID;
    }

    public void setUuidToAwsID(HashMap<String, Object> uuidToAwsID) {
        this.uuidToAwsID = uuidToAwsID;
    }

    public HashMap<String, String> getLocalFileURl() {
        return localFileURl;
    }

    public void setLocalFileURl(HashMap<String, String> localFileURl) {
        this.localFileURl = localFileURl;
    }

    public String getAwsVideoUrl() {
        return awsVideoUrl;
    }

    public void setAwsVideoUrl(String awsVideoUrl) {
        this.awsVideoUrl = awsVideoUrl;
    }

    public HashMap<String, HotspotAwsMetaData> getAwsMetaData() {
        return awsMetaData;
    }

    public void setAwsMetaData(HashMap<String, HotspotAwsMetaData> awsMetaData) {
        this.awsMetaData = awsMetaData;
    }
}
