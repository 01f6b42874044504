/*
 * Carries a dealer associate UUID, a customer UUID and the customer and advisor number strings as
 * one request object. Gson maps each field to the JSON key named in its @SerializedName, and
 * Serializable lets the object be passed whole. The accessors store and return values unchanged
 * and enforce no format.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupDropOffCallInput implements Serializable{

    @SerializedName ("dealerAssociateUUID")
    private String dealerAssociateUUID;

    @SerializedName ("customerUUID")
    private String customerUUID;

    @SerializedName ("customerNumber")
    private String customerNumber;

    @SerializedName ("advisorNumber")
    private String advisorNumber;

    public String getDealerAssociateUUID() { return dealerAssociateUUID; }

    public void setDealerAssociateUUID(String dealerAssociateUUID) { this.dealerAssociateUUID = dealerAssociateUUID; }

    public String getCustomerUUID() { return customerUUID; }

    public void setCustomerUUID(String customerUUID) { this.customerUUID = customerUUID; }

    public String getCustomerNumber() { return customerNumber; }

    public void setCustomerNumber(String customerNumber) { this.customerNumber = customerNumber; }

    public String getAdvisorNumber() { return advisorNumber; }

    public void setAdvisorNumber(String advisorNumber) { this.advisorNumber = advisorNumber; }
}
