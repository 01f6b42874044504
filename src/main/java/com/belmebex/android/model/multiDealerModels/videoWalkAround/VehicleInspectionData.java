/*
 * Describes one customer vehicle walkaround inspection: identifying UUIDs, the vehicle, named
 * hotspots, check-in video details, customer and advisor names, order number, snapshot, mileage,
 * hang tag, and file, message and category status strings. Beyond the eighteen fields it shares
 * with LoanerVehicleInspectionData, it adds orderNumber, the roAdvisor names,
 * serviceAdvisorDAUUID, two status strings and a category. CustomerWalkaroundResponse carries a
 * list of these and CustomerWalkaroundSaveRequest carries one. The fields are public and every
 * accessor only reads or replaces one field, so direct field access and the accessors can be used
 * interchangeably.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.SizeImg;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;

import java.util.HashMap;

public class VehicleInspectionData {
    /**
     * Public fields: any class can read or change them without going through the accessors, and
     * each one starts null.
     */
    public String inspectionUUID;
    public String dealerUUID;
    public String dealerAssociateUUID;
    public String dealerDepartmentUUID;
    public String customerUUID;
    /**
     * Held by reference, so changes to the returned Vehicle are changes to this record.
     */
    public Vehicle vehicleIdentifier;
    /**
     * Keyed by String; setHotspots keeps the caller's map itself and getHotspots hands that same
     * map back, so edits from either side alter this record.
     */
    public HashMap<String, VisualHotspot> hotspots;
    /**
     * Raw text, not parsed or validated here.
     */
    public String checkInDateTime;
    public String checkInVideoUrl;
    public String processedVideoUrl;
    /**
     * Boxed Double; null until set rather than 0.0.
     */
    public Double checkInVideoDurationInSec;
    public String customerFname;
    public String customerLname;
    /**
     * Plain string; nothing here requires it to be numeric.
     */
    public String orderNumber;
    /**
     * roAdvisorFName/roAdvisorLName and advisorFname/advisorLname are separate pairs; setting one
     * pair never changes the other, and each accessor name keeps its own field's capitalization.
     */
    public String roAdvisorFName;
    public String roAdvisorLName;
    /**
     * A UUID string held apart from dealerAssociateUUID; neither is derived from the other here.
     */
    public String serviceAdvisorDAUUID;
    public String advisorFname;
    public String advisorLname;
    public SizeImg snapshotFrame;
    /**
     * Stored as text, so no numeric range check or unit conversion happens here.
     */
    public String mileage;
    public String hangTag;
    /**
     * These two share names with the fields of CustomerWalkaroundStatusUpdateRequest, and
     * WalkaroundFiltersV3 has matching list fields; no allowed values are enforced here.
     */
    public String inspectionFileStatus;
    public String inspectionMessageStatus;
    /**
     * Free-form string; WalkaroundFiltersV3 has a matching inspectionCategories list.
     */
    public String inspectionCategory;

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

    /**
     * Returns the stored map itself, not a copy.
     */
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
