/*
 * Keeps per-inspection upload speed figures: a last sample time and byte count, a running average
 * with its counter, an upload-percent counter and the file URL. All fields are private and change
 * only through setters, so whatever averaging or counting scheme applies lives in the callers.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.Date;

public class UploadSpeedMap implements Serializable{

    private String inspectionUUID;
    private Date lastUpdatedTime;
    /**
     * Boxed, so it is null before the first sample, while the double and int fields start at 0;
     * averageSpeed stays 0.0 until a caller sets it, since nothing here divides or accumulates.
     */
    private Long lastUploadedBytes;
    private double averageSpeed;
    private int averageSpeedCounter;
    private int uploadPercentCounter;
    private String fileUrl;

    public String getInspectionUUID() {
        return inspectionUUID;
    }

    public void setInspectionUUID(String inspectionUUID) {
        this.inspectionUUID = inspectionUUID;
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

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getAverageSpeedCounter() {
        return averageSpeedCounter;
    }

    public void setAverageSpeedCounter(int averageSpeedCounter) {
        this.averageSpeedCounter = averageSpeedCounter;
    }

    public int getUploadPercentCounter() {
        return uploadPercentCounter;
    }

    public void setUploadPercentCounter(int uploadPercentCounter) {
        this.uploadPercentCounter = uploadPercentCounter;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
