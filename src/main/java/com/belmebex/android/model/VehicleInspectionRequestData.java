/*
 * Gathers the data for a vehicle inspection request: inspection and dealer UUIDs, the vehicle, a
 * map of hotspots, check-in video details and snapshot frame, mileage and hang tag, customer and
 * advisor names, and three status strings. No field has a SerializedName, so field-based mappers
 * such as Gson use the field names as JSON keys, and renaming a field changes the wire format.
 * Each field is package-private and reached through a plain getter and setter pair with no checks.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.HashMap;

public class VehicleInspectionRequestData implements Serializable {

    String inspectionUUID;
    String dealerUUID;
    String dealerAssociateUUID;
    String dealerDepartmentUUID;
    /**
     * The Vehicle is stored by reference, so later setter calls on that same Vehicle show up in
     * this request too.
     */
    Vehicle vehicleIdentifier;
    /**
     * HashMap keyed by string; the class gives the keys no meaning, and a repeated key replaces
     * the earlier hotspot, as HashMap does.
     */
    HashMap<String,VisualHotspot> hotspots;
    String checkInDateTime;
    String checkInVideoUrl;
    /**
     * Boxed Double left null when no duration was set; unboxing it unchecked throws a
     * NullPointerException.
     */
    Double checkInVideoDurationInSec;
    SizeImg snapshotFrame;
    /**
     * Mileage here is a separate string from the Vehicle's estimatedMileage; setting one does not
     * update the other.
     */
    String mileage;
    String hangTag;
    String processedVideoUrl;
    String customerFname;
    String customerLname;
    String advisorFname;
    String advisorLname;
    /**
     * The three status strings and the category are free text with no set of allowed values
     * enforced here.
     */
    String inspectionFileStatus;
    String inspectionMessageStatus;
    String inspectionCategory;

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

    public Vehicle getVehicleIdentifier() {
        return vehicleIdentifier;
    }

    public void setVehicleIdentifier(Vehicle vehicleIdentifier) {
        this.vehicleIdentifier = vehicleIdentifier;
    }

    /**
     * Returns the stored map itself, so entries the caller adds or removes change this request
     * directly.
     */
    public HashMap<String,VisualHotspot> getHotspots() {
        return hotspots;
    }

    /**
     * Keeps the caller's map by reference rather than copying it, and a null argument leaves the
     * field null.
     */
    public void setHotspots(HashMap<String,VisualHotspot> hotspots) {
        this.hotspots = hotspots;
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

    public Double getCheckInVideoDurationInSec() {
        return checkInVideoDurationInSec;
    }

    public void setCheckInVideoDurationInSec(Double checkInVideoDurationInSec) {
        this.checkInVideoDurationInSec = checkInVideoDurationInSec;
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

    public String getProcessedVideoUrl() {
        return processedVideoUrl;
    }

    public void setProcessedVideoUrl(String processedVideoUrl) {
        this.processedVideoUrl = processedVideoUrl;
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

    public String getInspectionFileStatus() {
        return inspectionFileStatus;
    }

    public void setInspectionFileStatus(String inspectionFileStatus) {
        this.inspectionFileStatus = inspectionFileStatus;
    }

    public String getInspectionMessageStatus() {
        return inspectionMessageStatus;
    }

    public void setInspectionMessageStatus(String inspectionMessageStatus) {
        this.inspectionMessageStatus = inspectionMessageStatus;
    }

    public String getInspectionCategory() {
        return inspectionCategory;
    }

    public void setInspectionCategory(String inspectionCategory) {
        this.inspectionCategory = inspectionCategory;
    }
}
