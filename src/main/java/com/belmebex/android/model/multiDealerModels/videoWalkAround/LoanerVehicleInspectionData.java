/*
 * Describes one loaner vehicle walkaround inspection: identifying UUIDs, the vehicle, named
 * hotspots, check-in video details, customer and advisor names, a snapshot frame, mileage and hang
 * tag. Its eighteen fields are all shared with VehicleInspectionData, which adds orderNumber, the
 * roAdvisor names, serviceAdvisorDAUUID, two status strings and a category. Every accessor only
 * reads or replaces one field, with no validation, conversion or copying. The fields are
 * package-private, so code in this package can bypass the accessors.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.SizeImg;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;

import java.util.HashMap;

public class LoanerVehicleInspectionData {
    /**
     * Fields have no access modifier, so a new instance has every field null until a setter or
     * same-package code assigns it.
     */
    String inspectionUUID;
    String dealerUUID;
    String dealerAssociateUUID;
    String dealerDepartmentUUID;
    String customerUUID;
    /**
     * Vehicle object held by reference; edits made through getVehicleIdentifier show up in this
     * inspection.
     */
    Vehicle vehicleIdentifier;
    /**
     * Keyed by String; the map passed to setHotspots is kept itself, so later changes by the
     * caller or through getHotspots alter this record.
     */
    HashMap<String, VisualHotspot> hotspots;
    /**
     * Kept as raw text; nothing here parses or checks its date format.
     */
    String checkInDateTime;
    String checkInVideoUrl;
    /**
     * Separate from checkInVideoUrl; neither setter derives one URL from the other.
     */
    String processedVideoUrl;
    /**
     * Boxed Double, so a missing duration stays null instead of 0.0.
     */
    Double checkInVideoDurationInSec;
    String customerFname;
    String customerLname;
    String advisorFname;
    String advisorLname;
    SizeImg snapshotFrame;
    /**
     * Stored as a String, so values are not range-checked or converted to a number here.
     */
    String mileage;
    /**
     * Plain string with no format check.
     */
    String hangTag;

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

    public HashMap<String, VisualHotspot> getHotspots() {
        return hotspots;
    }

    public void setHotspots(HashMap<String, VisualHotspot> hotspots) {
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
}
