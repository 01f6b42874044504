/*
 * Summarizes one sub-trip with seven string fields that Gson maps by @SerializedName. It is
 * Serializable and has value-based equals and hashCode that cover all seven fields together. The
 * accessor names keep the "m" prefix, for example getmSubTripUUID, so any tool that derives
 * property names from getters sees those prefixed names.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class SubTripLight implements Serializable {
    @SerializedName("subTripUUID")
    private String mSubTripUUID;

    @SerializedName("driverUUID")
    private String mDriverUUID;

    @SerializedName("driverFirstName")
    private String mDriverFirstName;

    @SerializedName("driverLastName")
    private String mDriverLastName;

    @SerializedName("subTripStatus")
    private String subTripStatus;

    @SerializedName("transportType")
    private String transportType;

    @SerializedName("subRideType")
    private String subRideType;

    public String getmSubTripUUID() {
        return mSubTripUUID;
    }

    public void setmSubTripUUID(String mSubTripUUID) {
        this.mSubTripUUID = mSubTripUUID;
    }

    public String getmDriverUUID() {
        return mDriverUUID;
    }

    public void setmDriverUUID(String mDriverUUID) {
        this.mDriverUUID = mDriverUUID;
    }

    public String getmDriverFirstName() {
        return mDriverFirstName;
    }

    public void setmDriverFirstName(String mDriverFirstName) {
        this.mDriverFirstName = mDriverFirstName;
    }

    public String getmDriverLastName() {
        return mDriverLastName;
    }

    public void setmDriverLastName(String mDriverLastName) {
        this.mDriverLastName = mDriverLastName;
    }

    public String getSubTripStatus() {
        return subTripStatus;
    }

    public void setSubTripStatus(String subTripStatus) {
        this.subTripStatus = subTripStatus;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getSubRideType() {
        return subRideType;
    }

    public void setSubRideType(String subRideType) {
        this.subRideType = subRideType;
    }

    /**
     * Two instances are equal only when all seven fields match. The same subTripUUID with a
     * different subTripStatus counts as a different object. Objects.equals makes null fields
     * compare safely, with null equal only to null. The instanceof test also lets subclass
     * instances compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubTripLight)) return false;
        SubTripLight that = (SubTripLight) o;
        return Objects.equals(mDriverUUID, that.mDriverUUID) && Objects.equals(mDriverFirstName, that.mDriverFirstName) && Objects.equals(mDriverLastName, that.mDriverLastName) && Objects.equals(subTripStatus, that.subTripStatus) && Objects.equals(transportType, that.transportType) && Objects.equals(subRideType, that.subRideType) && Objects.equals(mSubTripUUID, that.mSubTripUUID);
    }

    /**
     * Hashes the same seven fields as equals, so equal objects get equal hashes. Every field has a
     * setter, so changing one after the object is put in a HashSet or used as a HashMap key leaves
     * it in the wrong bucket, and lookups then miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mDriverUUID, mDriverFirstName, mDriverLastName, subTripStatus, transportType, subRideType, mSubTripUUID);
    }
}
