/*
 * Carries one ride action as a mutable bean: callers set the fields, then Gson writes each one
 * under the JSON key in its annotation. PickupDeliveryOfflineAction extends it and adds the action
 * name, so any field added here also travels in offline actions.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the ride-action log call (START, START_DRIVING, IN_PROGRESS, NEARBY, END_DRIVING,
 * COMPLETE, CANCEL): when and where the driver was, and which sub-trip the action belongs to.
 * Coordinates travel as strings.
 */
public class PickupDeliveryAction {

    /**
     * The timestamp is a plain string that this class never formats, so the caller supplies it in
     * the form the server expects.
     */
    @SerializedName("actionTimeStamp")
    private String actionTimeStamp;
    @SerializedName("driverUUID")
    private String driverUUID;
    /**
     * Coordinates are strings, so the caller turns location numbers into text before setting them;
     * nothing here checks their range.
     */
    @SerializedName("locationLat")
    private String locationLat;
    @SerializedName("locationLon")
    private String locationLon;
    @SerializedName("subTripUUID")
    private String subTripUUID;
    /**
     * Altitude, speed and orientation are boxed Doubles that may stay null; Gson omits null fields
     * by default, so an unknown value is left out rather than sent as 0.
     */
    @SerializedName("altitude")
    private Double altitude;
    @SerializedName("speed")
    private Double speed;
    @SerializedName("orientation")
    private Double orientation;

    public String getActionTimeStamp() {
        return actionTimeStamp;
    }

    public void setActionTimeStamp(String actionTimeStamp) {
        this.actionTimeStamp = actionTimeStamp;
    }

    public String getDriverUUID() {
        return driverUUID;
    }

    public void setDriverUUID(String driverUUID) {
        this.driverUUID = driverUUID;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLon() {
        return locationLon;
    }

    public void setLocationLon(String locationLon) {
        this.locationLon = locationLon;
    }

    public String getSubTripUUID() {
        return subTripUUID;
    }

    public void setSubTripUUID(String subTripUUID) {
        this.subTripUUID = subTripUUID;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getOrientation() {
        return orientation;
    }

    public void setOrientation(Double orientation) {
        this.orientation = orientation;
    }
}
