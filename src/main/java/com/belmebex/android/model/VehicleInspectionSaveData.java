/*
 * Holds one vehicle inspection as a flat, mutable record: identifiers for the inspection, dealer,
 * associate, department and customer, check-in details with two video URLs and a duration,
 * customer and advisor names, a snapshot frame, mileage, hang tag, four state and status strings,
 * and a map of hotspots. Each field has a matching getter and setter that store or return it as
 * given, with no checks, copying or defaults, so anything never set reads back as null. Being
 * Serializable, the whole record and its nested objects can be written and read back through Java
 * serialization.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java serialization writes every non-transient field, so the Vehicle, the SizeImg and each
 * VisualHotspot stored here must themselves be serializable at write time, or writeObject throws
 * NotSerializableException.
 */
public class VehicleInspectionSaveData implements Serializable
{
    /**
     * Fields carry no access modifier, so classes in the same package can read and change them
     * directly without going through the setters.
     */
    String inspectionUUID;
    String dealerUUID;
    String dealerAssociateUUID;
    String dealerDepartmentUUID;
    String customerUUID;
    Vehicle vehicleIdentifier;
    String checkInDateTime;
    String orderNumber;
    String checkInVideoUrl;
    String processedVideoUrl;
    /**
     * Boxed rather than primitive, so null (never set) stays distinct from a real duration of 0.0
     * seconds; unboxing it while null throws NullPointerException.
     */
    Double checkInVideoDurationInSec;
    String customerFname;
    String customerLname;
    /**
     * The RO advisor names and the advisor names below are separate pairs; setting one pair leaves
     * the other untouched.
     */
    String roAdvisorFName;
    String roAdvisorLName;
    String serviceAdvisorDAUUID;
    String advisorFname;
    String advisorLname;
    SizeImg snapshotFrame;
    /**
     * Mileage is kept as text, so no numeric parsing or range check happens here; a value such as
     * "12,500" is stored exactly as given.
     */
    String mileage;
    String hangTag;
    /**
     * State, category and the two status strings are free text; this class enforces no set of
     * allowed values.
     */
    String inspectionState;
    String inspectionCategory;
    String inspectionMessageStatus;
    String inspectionFileStatus;
    /**
     * Hotspots keyed by string; as a HashMap it keeps one value per key, so putting a duplicate
     * key replaces the earlier hotspot.
     */
    HashMap<String,VisualHotspot> hotspots;

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this
     * record.
     */
    public HashMap<String, VisualHotspot> getHotspots() {
        return hotspots;
    }

    /**
     * Keeps the caller's map by reference, so later edits through either holder are shared;
     * passing null clears it.
     */
    public void setHotspots(HashMap<String, VisualHotspot> hotspots) {
        this.hotspots = hotspots;
    }

    public String getInspectionUUID() {
        return inspectionUUID;
    }

    public void setInspectionUUID(String inspectionUUID) {
        this.inspectionUUID = inspectionUUID;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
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

    public String getCustomerUUID() {
        return customerUUID;
    }

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
    }

    public Vehicle getVehicleIdentifier() {
        return vehicleIdentifier;
    }

    public void setVehicleIdentifier(Vehicle vehicleIdentifier) {
        this.vehicleIdentifier = vehicleIdentifier;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getCheckInVideoUrl() {
        return checkInVideoUrl;
    }

    public void setCheckInVideoUrl(String checkInVideoUrl) {
        this.checkInVideoUrl = checkInVideoUrl;
    }

    public String getProcessedVideoUrl() {
        return processedVideoUrl;
    }

    public void setProcessedVideoUrl(String processedVideoUrl) {
        this.processedVideoUrl = processedVideoUrl;
    }

    public Double getCheckInVideoDurationInSec() {
        return checkInVideoDurationInSec;
    }

    public void setCheckInVideoDurationInSec(Double checkInVideoDurationInSec) {
        this.checkInVideoDurationInSec = checkInVideoDurationInSec;
    }

    public String getCustomerFname() {
        return customerFname;
    }

    public void setCustomerFname(String customerFname) {
        this.customerFname = customerFname;
    }

    public String getCustomerLname() {
        return customerLname;
    }

    public void setCustomerLname(String customerLname) {
        this.customerLname = customerLname;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRoAdvisorFName() {
        return roAdvisorFName;
    }

    public void setRoAdvisorFName(String roAdvisorFName) {
        this.roAdvisorFName = roAdvisorFName;
    }

    public String getRoAdvisorLName() {
        return roAdvisorLName;
    }

    public void setRoAdvisorLName(String roAdvisorLName) {
        this.roAdvisorLName = roAdvisorLName;
    }

    public String getServiceAdvisorDAUUID() {
        return serviceAdvisorDAUUID;
    }

    public void setServiceAdvisorDAUUID(String serviceAdvisorDAUUID) {
        this.serviceAdvisorDAUUID = serviceAdvisorDAUUID;
    }

    public String getAdvisorFname() {
        return advisorFname;
    }

    public void setAdvisorFname(String advisorFname) {
        this.advisorFname = advisorFname;
    }

    public String getAdvisorLname() {
        return advisorLname;
    }

    public void setAdvisorLname(String advisorLname) {
        this.advisorLname = advisorLname;
    }

    public SizeImg getSnapshotFrame() {
        return snapshotFrame;
    }

    public void setSnapshotFrame(SizeImg snapshotFrame) {
        this.snapshotFrame = snapshotFrame;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getHangTag() {
        return hangTag;
    }

    public void setHangTag(String hangTag) {
        this.hangTag = hangTag;
    }

    public String getInspectionState() {
        return inspectionState;
    }

    public void setInspectionState(String inspectionState) {
        this.inspectionState = inspectionState;
    }

    public String getInspectionCategory() {
        return inspectionCategory;
    }

    public void setInspectionCategory(String inspectionCategory) {
        this.inspectionCategory = inspectionCategory;
    }

    public String getInspectionMessageStatus() {
        return inspectionMessageStatus;
    }

    public void setInspectionMessageStatus(String inspectionMessageStatus) {
        this.inspectionMessageStatus = inspectionMessageStatus;
    }

    public String getInspectionFileStatus() {
        return inspectionFileStatus;
    }

    public void setInspectionFileStatus(String inspectionFileStatus) {
        this.inspectionFileStatus = inspectionFileStatus;
    }
}
