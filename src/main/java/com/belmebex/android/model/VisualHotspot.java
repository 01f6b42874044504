/*
 * Mutable hotspot bean used in both directions: callers set fields to build inspection requests,
 * and Gson fills the same fields from list responses, each under the key in its annotation.
 * Serializable lets a hotspot travel inside intent extras or other Serializable objects, but the
 * Coordinate field must be Serializable too, or writing fails with NotSerializableException.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One photo hotspot of a walk-around, the value of the "hotspots" map (keyed by hotspot UUID) in
 * the inspection request and list responses.
 */
public class VisualHotspot implements Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("comment")
    private String comment;
    @SerializedName("fileUrl")
    private String fileUrl;
    /**
     * Both are boxed Doubles, so a hotspot without a video position or size keeps null rather than
     * 0.
     */
    @SerializedName("positionInSec")
    private Double positionInSec;
    @SerializedName("sizeInMB")
    private Double sizeInMB;
    /**
     * The coordinate is nested as its own JSON object under "coordinate".
     */
    @SerializedName("coordinate")
    private Coordinate coordinate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Double getPositionInSec() {
        return positionInSec;
    }

    public void setPositionInSec(Double positionInSec) {
        this.positionInSec = positionInSec;
    }

    public Double getSizeInMB() {
        return sizeInMB;
    }

    public void setSizeInMB(Double sizeInMB) {
        this.sizeInMB = sizeInMB;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }
}
