/*
 * Holds one pickup or delivery event as plain strings, each with a getter and setter. No method
 * validates, parses or relates one field to another, so times, coordinates and identifiers stay
 * exactly as the text the caller or a mapper stored. All fields start null.
 */
package com.belmebex.android.model;

public class PickupInfo {
    /**
     * Package-private, like every field here, so other classes in com.belmebex.android.model can
     * read or write it directly without going through the setter.
     */
    String assignedByDealerAssociateUUID;
    String customerFirstName;
    String customerLastName;
    String customerSignatureUrl;
    String customerUUID;
    String dealerAssociateFirstName;
    String dealerAssociateLastName;
    String dealerAssociateUUID;
    String dealerDepartmentUUID;
    String dealerUUID;
    /**
     * Kept as raw text and never parsed here, so any ordering on it is by string comparison unless
     * a caller converts it first.
     */
    String endTime;
    String eventUUID;
    String loanerVehicleDescription;
    /**
     * A String rather than a number, so a caller must parse it before using it as a coordinate; a
     * non-numeric value is stored without complaint.
     */
    String locationLat;
    /**
     * Kept as text in the same way as locationLat; nothing pairs the two or checks that both are
     * set.
     */
    String locationLon;
    String rideType;
    String startTime;
    /**
     * One String despite the plural name; this class does not split or check any list format
     * inside it.
     */
    String vehicleIdentifiers;

    public String getAssignedByDealerAssociateUUID() {
        return assignedByDealerAssociateUUID;
    }

    public void setAssignedByDealerAssociateUUID(String assignedByDealerAssociateUUID) {
        this.assignedByDealerAssociateUUID = assignedByDealerAssociateUUID;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerSignatureUrl() {
        return customerSignatureUrl;
    }

    public void setCustomerSignatureUrl(String customerSignatureUrl) {
        this.customerSignatureUrl = customerSignatureUrl;
    }

    public String getCustomerUUID() {
        return customerUUID;
    }

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
    }

    public String getDealerAssociateFirstName() {
        return dealerAssociateFirstName;
    }

    public void setDealerAssociateFirstName(String dealerAssociateFirstName) {
        this.dealerAssociateFirstName = dealerAssociateFirstName;
    }

    public String getDealerAssociateLastName() {
        return dealerAssociateLastName;
    }

    public void setDealerAssociateLastName(String dealerAssociateLastName) {
        this.dealerAssociateLastName = dealerAssociateLastName;
    }

    public String getDealerAssociateUUID() {
        return dealerAssociateUUID;
    }

    public void setDealerAssociateUUID(String dealerAssociateUUID) {
        this.dealerAssociateUUID = dealerAssociateUUID;
    }

    public String getDealerDepartmentUUID() {
        return dealerDepartmentUUID;
    }

    public void setDealerDepartmentUUID(String dealerDepartmentUUID) {
        this.dealerDepartmentUUID = dealerDepartmentUUID;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Stores the value as given, with no check that it comes after startTime or is in any
     * particular format.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }

    public String getLoanerVehicleDescription() {
        return loanerVehicleDescription;
    }

    public void setLoanerVehicleDescription(String loanerVehicleDescription) {
        this.loanerVehicleDescription = loanerVehicleDescription;
    }

    public String getLocationLat() {
        return locationLat;
    }

    /**
     * Accepts any string, including null or non-numeric text; the error only shows up where the
     * value is parsed.
     */
    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLon() {
        return locationLon;
    }

    public void setLocationLon(String locationLon) {
        this.locationLon = locationLon;
    }

    public String getRideType() {
        return rideType;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getVehicleIdentifiers() {
        return vehicleIdentifiers;
    }

    public void setVehicleIdentifiers(String vehicleIdentifiers) {
        this.vehicleIdentifiers = vehicleIdentifiers;
    }
}
