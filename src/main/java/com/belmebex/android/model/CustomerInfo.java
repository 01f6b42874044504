/*
 * Maps a customer record from JSON through Gson: numeric id, uuid, customerKey, first and last
 * names, and lists of CommunicationInfo and VehicleInfo. There are getters only, so Gson fills the
 * fields. Java serialization of an instance also needs those element types to be Serializable.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The customer part of a customer_with_ro search result: ids, name, phone/email entries
 * ("communications") and vehicles.
 */
public class CustomerInfo implements Serializable {

    @SerializedName("id")
    private Long id;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("customerKey")
    private String customerKey;
    @SerializedName("fname")
    private String fname;
    @SerializedName("lname")
    private String lname;
    /**
     * Stays null when the JSON has no "communications" key, because Gson leaves missing fields
     * unset.
     */
    @SerializedName("communications")
    private List<CommunicationInfo> communications;
    @SerializedName("vehicles")
    private List<VehicleInfo> vehicles;

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public List<CommunicationInfo> getCommunications() {
        return communications;
    }

    public List<VehicleInfo> getVehicles() {
        return vehicles;
    }
}
