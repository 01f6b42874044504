/*
 * Tracks one file upload: its identifiers, remote and local file locations, progress and state,
 * plus capture details such as coordinates, hotspot number and timestamp. Fields have package
 * access and some are declared after the accessors, but each is still reached through its own
 * getter and setter pair. Coordinates and the date-time are kept as strings, so no parsing or
 * range check happens here.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.Date;

public class UploadItemHolder implements Serializable{

    String UUID;
    String type;
    String fileURL;
    String localFileUrl;
    String awsVideoUrl;
    /**
     * Primitive ints default to 0, so a new holder reports observer 0 and 0 percent until these
     * setters run; no range is enforced, so a percent outside 0 to 100 is stored as given.
     */
    int observerID;
    int progresspercent;
    /**
     * Upload state is free text; which values occur is decided by the callers that set it.
     */
    String uploadState;

    String latitude;
    String longitude;
    String hotspotNumber;
    String dateTime;
    String dealerUUID;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getFileURL() { return fileURL; }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getObserverID() {
        return observerID;
    }

    public void setObserverID(int observerID) {
        this.observerID = observerID;
    }

    public int getProgresspercent() {
        return progresspercent;
    }

    public void setProgresspercent(int progresspercent) {
        this.progresspercent = progresspercent;
    }

    public String getUploadState() { return uploadState; }

    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public String getLocalFileUrl() { return localFileUrl; }

    public void setLocalFileUrl(String localFileUrl) { this.localFileUrl = localFileUrl; }


    public String getAwsVideoUrl() {
        return awsVideoUrl;
    }

    public void setAwsVideoUrl(String awsVideoUrl) {
        this.awsVideoUrl = awsVideoUrl;
    }

        public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHotspotNumber() {
        return hotspotNumber;
    }

    public void setHotspotNumber(String hotspotNumber) {
        this.hotspotNumber = hotspotNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public Long getLastUploadedBytes() {
        return lastUploadedBytes;
    }

    public void setLastUploadedBytes(Long lastUploadedBytes) {
        this.lastUploadedBytes = lastUploadedBytes;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    /**
     * Date and Long stay null until set, so callers must check them before use, for example before
     * unboxing the byte count.
     */
    Date lastUpdatedTime;

    Long lastUploadedBytes;

    String uploadSpeed;

    public boolean isTechnicianInspection() {
        return isTechnicianInspection;
    }

    public void setTechnicianInspection(boolean technicianInspection) {
        isTechnicianInspection = technicianInspection;
    }

    /**
     * Defaults to false; the accessors are named isTechnicianInspection and
     * setTechnicianInspection, without a second is prefix.
     */
    boolean isTechnicianInspection;

}
