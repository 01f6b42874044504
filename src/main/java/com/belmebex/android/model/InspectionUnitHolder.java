/*
 * Carries the same inspection values as InspectionItemsHolder, but the attachment, AWS id, local
 * file and AWS metadata data come as lists of database-model rows. It also adds a dealer UUID and
 * a walk-around id. Every setter stores the reference it is given, so a caller that later changes
 * a list also changes what this holder returns.
 */
package com.belmebex.android.model;

import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VisualHotspotDb;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder for the values of an inspection, with its related database rows.
 */
public class InspectionUnitHolder implements Serializable {

    String inspectionType;

    /**
     * customer name
     */
    String customerName;

    String videoUrl;

    String inspectionUUID;

    /**
     * Has no counterpart in InspectionItemsHolder.
     */
    String dealerUUID;

    /**
     * Java serialization of this holder also serializes each list element, so it fails with
     * NotSerializableException if the list or an element type is not Serializable.
     */
    List<VisualHotspotDb> attachmentMap;

    List<UuidToAwsIdDb> uuidToAwsID;


    List<LocalFileUrlDb> localFilesUrl;

    String awsVideoUrl;

    List<HotspotAwsMetaDataDb> awsMetaData;

    /**
     * A primitive, so it reads 0 until setWalkAroundDataID is called, while the String and List
     * fields read null instead.
     */
    long walkAroundDataID;


    public String getInspectionType() {
        return inspectionType;
    }


    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }


    public String getCustomerName() {
        return customerName;
    }


    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public String getVideoUrl() {
        return videoUrl;
    }


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getInspectionUUID() {
        return inspectionUUID;
    }


    public void setInspectionUUID(String inspectionUUID) {
        this.inspectionUUID = inspectionUUID;
    }


    public List<VisualHotspotDb> getAttachmentMap() {
        return attachmentMap;
    }


    public void setAttachmentMap(List<VisualHotspotDb> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }


    public String getAwsVideoUrl() {
        return awsVideoUrl;
    }


    public void setAwsVideoUrl(String awsVideoUrl) {
        this.awsVideoUrl = awsVideoUrl;
    }


    public List<UuidToAwsIdDb> getUuidToAwsID() {
        return uuidToAwsID;
    }


    public void setUuidToAwsID(List<UuidToAwsIdDb> uuidToAwsID) {
        this.uuidToAwsID = uuidToAwsID;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this holder.
     */
    public List<LocalFileUrlDb> getLocalFilesUrl() {
        return localFilesUrl;
    }


    public void setLocalFilesUrl(List<LocalFileUrlDb> localFilesUrl) {
        this.localFilesUrl = localFilesUrl;
    }

    public List<HotspotAwsMetaDataDb> getAwsMetaData() {
        return awsMetaData;
    }


    public void setAwsMetaData(List<HotspotAwsMetaDataDb> awsMetaData) {
        this.awsMetaData = awsMetaData;
    }

    public long getWalkAroundDataID() {
        return walkAroundDataID;
    }

    public void setWalkAroundDataID(long walkAroundDataID) {
        this.walkAroundDataID = walkAroundDataID;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }
}
