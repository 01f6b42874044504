/*
 * Holds one V3 trip as plain fields that Gson fills from and writes to JSON, with value equality
 * over all of them except mustStartBy. equals and hashCode cover the same field set, so trips
 * behave correctly in hash-based collections as long as they are not changed while stored there.
 * getTripCompleteStatus is the one piece of logic. It decides completion from either the trip's
 * own ride type and status or from the sub-trips that belong to one driver. The boxed Boolean and
 * Double fields keep a missing JSON value as null instead of false or 0.0.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.Vehicle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A multi-dealer (V3) pickup & delivery trip, as the V3 trip endpoints send and receive it (Gson
 * uses the field names). It travels between screens as an intent extra, hence Serializable.
 * Field set as stored in PickupDeliveryTripEventDb; status is tripStatus, the primary driver is
 * primaryDriver*, and the appointment start is appointmentTime.
 */
public class PickupDeliveryTripEvent implements Serializable {
    /**
     * Kept as the server's text, not parsed, so equals compares it character by character. The
     * same instant written in a different format counts as a different trip.
     */
    private String appointmentTime;
    /**
     * Appears in no comparison: it is absent from both equals and hashCode, so a trip that differs
     * only here still equals the copy on screen and lands in the same hash bucket.
     */
    private String mustStartBy;
    /**
     * getTripCompleteStatus compares this with "MISCELLANEOUS" ignoring case, so "miscellaneous"
     * and "Miscellaneous" take the same path.
     */
    private String rideType;
    private String eventUUID;
    /**
     * Only read by getTripCompleteStatus when rideType is MISCELLANEOUS, because the && there
     * stops at the first false test; it is compared with "COMPLETED" ignoring case.
     */
    private String tripStatus;
    private String parentEventUUID;
    private String internalRideType;
    /**
     * Each SubTripLight carries its own driver UUID, sub ride type and sub-trip status, which
     * getTripCompleteStatus reads. List equality in equals is element by element in order, so the
     * same sub-trips in a different order make two trips unequal.
     */
    private List<SubTripLight> subTrips;
    /**
     * Map equality in equals ignores entry order: two maps with the same keys and values are equal
     * however they were filled.
     */
    private Map<String, String> optionalFields;
    /**
     * Compared in equals through Vehicle's own equals method, and hashed through its hashCode.
     */
    private Vehicle vehicleIdentifiers;
    private String customerUUID;
    private String customerFirstName;
    private String customerLastName;
    private String customerSignatureUrl;
    /**
     * Boxed on purpose: null (value absent) and false are different values, and
     * Objects.equals(null, false) is false. A trip with this unset therefore does not equal one
     * where it is false.
     */
    private Boolean customerDlVerified;
    private Boolean customerInsuranceVerified;
    private String customerVehicleInspectionId;
    private Boolean sendMessageToCustomer;
    private String roNumber;
    private String dealerUUID;
    private String dealerDepartmentUUID;
    private String dealerName;
    private String originAddress;
    /**
     * Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while two NaN values are
     * equal. Coordinates must match exactly for two trips to be equal, with no tolerance.
     */
    private Double originLocationLat;
    private Double originLocationLon;
    private String destinationAddress;
    private Double destLocationLat;
    private Double destLocationLon;
    private String loanerModel;
    private Boolean loanerVehicleRequired;
    private Boolean isDropCar;
    /**
     * Stored separately from swappedLoanerVehicleUuid, and both take part in equals and hashCode,
     * so a change to either one makes the re-read trip differ from the copy on screen.
     */
    private String loanerVehicleUuid;
    private String swappedLoanerVehicleUuid;
    private String loanerVehicleInspectionId;
    private String loanerDescription;
    private String swappedLoanerDescription;
    /**
     * Boxed like the other flags; the getter and setter keep the "is" prefix in their names.
     */
    private Boolean isValid;
    private String assignedByDealerAssociateUUID;
    private String updatedByDealerAssociateUuid;
    private String serviceAdvisorUUID;
    private String serviceAdvisorName;
    /**
     * Identifies a driver at this trip's dealer. getTripCompleteStatus does not read it; it
     * matches the driver UUID of each sub-trip against its argument instead.
     */
    private String primaryDriverUUID;
    private String primaryDriverFirstName;
    private String primaryDriverLastName;
    private String secondaryDriverUUID;
    private String secondaryDriverFirstName;
    private String secondaryDriverLastName;
    /**
     * A server-side text value like appointmentTime. It is included in equals, so a trip re-read
     * with a reformatted date would not match.
     */
    private String createdDate;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getMustStartBy() {
        return mustStartBy;
    }

    public void setMustStartBy(String mustStartBy) {
        this.mustStartBy = mustStartBy;
    }

    public String getRideType() {
        return rideType;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getParentEventUUID() {
        return parentEventUUID;
    }

    public void setParentEventUUID(String parentEventUUID) {
        this.parentEventUUID = parentEventUUID;
    }

    public String getInternalRideType() {
        return internalRideType;
    }

    public void setInternalRideType(String internalRideType) {
        this.internalRideType = internalRideType;
    }

    /**
     * Returns the stored list itself. Adding or removing sub-trips through it changes this trip,
     * including its equals and hashCode results.
     */
    public List<SubTripLight> getSubTrips() {
        return subTrips;
    }

    /**
     * Keeps the given reference as it is. A list the caller changes afterwards is seen by this
     * trip as well.
     */
    public void setSubTrips(List<SubTripLight> subTrips) {
        this.subTrips = subTrips;
    }

    /**
     * Returns the stored map itself, so writes through it change this trip's equality and hash.
     */
    public Map<String, String> getOptionalFields() {
        return optionalFields;
    }

    public void setOptionalFields(Map<String, String> optionalFields) {
        this.optionalFields = optionalFields;
    }

    public Vehicle getVehicleIdentifiers() {
        return vehicleIdentifiers;
    }

    public void setVehicleIdentifiers(Vehicle vehicleIdentifiers) {
        this.vehicleIdentifiers = vehicleIdentifiers;
    }

    public String getCustomerUUID() {
        return customerUUID;
    }

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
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

    public Boolean getCustomerDlVerified() {
        return customerDlVerified;
    }

    public void setCustomerDlVerified(Boolean customerDlVerified) {
        this.customerDlVerified = customerDlVerified;
    }

    public Boolean getCustomerInsuranceVerified() {
        return customerInsuranceVerified;
    }

    public void setCustomerInsuranceVerified(Boolean customerInsuranceVerified) {
        this.customerInsuranceVerified = customerInsuranceVerified;
    }

    public String getCustomerVehicleInspectionId() {
        return customerVehicleInspectionId;
    }

    public void setCustomerVehicleInspectionId(String customerVehicleInspectionId) {
        this.customerVehicleInspectionId = customerVehicleInspectionId;
    }

    public Boolean getSendMessageToCustomer() {
        return sendMessageToCustomer;
    }

    public void setSendMessageToCustomer(Boolean sendMessageToCustomer) {
        this.sendMessageToCustomer = sendMessageToCustomer;
    }

    public String getRoNumber() {
        return roNumber;
    }

    public void setRoNumber(String roNumber) {
        this.roNumber = roNumber;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getDealerDepartmentUUID() {
        return dealerDepartmentUUID;
    }

    public void setDealerDepartmentUUID(String dealerDepartmentUUID) {
        this.dealerDepartmentUUID = dealerDepartmentUUID;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public Double getOriginLocationLat() {
        return originLocationLat;
    }

    public void setOriginLocationLat(Double originLocationLat) {
        this.originLocationLat = originLocationLat;
    }

    public Double getOriginLocationLon() {
        return originLocationLon;
    }

    public void setOriginLocationLon(Double originLocationLon) {
        this.originLocationLon = originLocationLon;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public Double getDestLocationLat() {
        return destLocationLat;
    }

    public void setDestLocationLat(Double destLocationLat) {
        this.destLocationLat = destLocationLat;
    }

    public Double getDestLocationLon() {
        return destLocationLon;
    }

    public void setDestLocationLon(Double destLocationLon) {
        this.destLocationLon = destLocationLon;
    }

    public String getLoanerModel() {
        return loanerModel;
    }

    public void setLoanerModel(String loanerModel) {
        this.loanerModel = loanerModel;
    }

    public Boolean getLoanerVehicleRequired() {
        return loanerVehicleRequired;
    }

    public void setLoanerVehicleRequired(Boolean loanerVehicleRequired) {
        this.loanerVehicleRequired = loanerVehicleRequired;
    }

    public Boolean getIsDropCar() {
        return isDropCar;
    }

    public void setIsDropCar(Boolean isDropCar) {
        this.isDropCar = isDropCar;
    }

    public String getLoanerVehicleUuid() {
        return loanerVehicleUuid;
    }

    public void setLoanerVehicleUuid(String loanerVehicleUuid) {
        this.loanerVehicleUuid = loanerVehicleUuid;
    }

    public String getSwappedLoanerVehicleUuid() {
        return swappedLoanerVehicleUuid;
    }

    public void setSwappedLoanerVehicleUuid(String swappedLoanerVehicleUuid) {
        this.swappedLoanerVehicleUuid = swappedLoanerVehicleUuid;
    }

    public String getLoanerVehicleInspectionId() {
        return loanerVehicleInspectionId;
    }

    public void setLoanerVehicleInspectionId(String loanerVehicleInspectionId) {
        this.loanerVehicleInspectionId = loanerVehicleInspectionId;
    }

    public String getLoanerDescription() {
        return loanerDescription;
    }

    public void setLoanerDescription(String loanerDescription) {
        this.loanerDescription = loanerDescription;
    }

    public String getSwappedLoanerDescription() {
        return swappedLoanerDescription;
    }

    public void setSwappedLoanerDescription(String swappedLoanerDescription) {
        this.swappedLoanerDescription = swappedLoanerDescription;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public String getAssignedByDealerAssociateUUID() {
        return assignedByDealerAssociateUUID;
    }

    public void setAssignedByDealerAssociateUUID(String assignedByDealerAssociateUUID) {
        this.assignedByDealerAssociateUUID = assignedByDealerAssociateUUID;
    }

    public String getUpdatedByDealerAssociateUuid() {
        return updatedByDealerAssociateUuid;
    }

    public void setUpdatedByDealerAssociateUuid(String updatedByDealerAssociateUuid) {
        this.updatedByDealerAssociateUuid = updatedByDealerAssociateUuid;
    }

    public String getServiceAdvisorUUID() {
        return serviceAdvisorUUID;
    }

    public void setServiceAdvisorUUID(String serviceAdvisorUUID) {
        this.serviceAdvisorUUID = serviceAdvisorUUID;
    }

    public String getServiceAdvisorName() {
        return serviceAdvisorName;
    }

    public void setServiceAdvisorName(String serviceAdvisorName) {
        this.serviceAdvisorName = serviceAdvisorName;
    }

    public String getPrimaryDriverUUID() {
        return primaryDriverUUID;
    }

    public void setPrimaryDriverUUID(String primaryDriverUUID) {
        this.primaryDriverUUID = primaryDriverUUID;
    }

    public String getPrimaryDriverFirstName() {
        return primaryDriverFirstName;
    }

    public void setPrimaryDriverFirstName(String primaryDriverFirstName) {
        this.primaryDriverFirstName = primaryDriverFirstName;
    }

    public String getPrimaryDriverLastName() {
        return primaryDriverLastName;
    }

    public void setPrimaryDriverLastName(String primaryDriverLastName) {
        this.primaryDriverLastName = primaryDriverLastName;
    }

    public String getSecondaryDriverUUID() {
        return secondaryDriverUUID;
    }

    public void setSecondaryDriverUUID(String secondaryDriverUUID) {
        this.secondaryDriverUUID = secondaryDriverUUID;
    }

    public String getSecondaryDriverFirstName() {
        return secondaryDriverFirstName;
    }

    public void setSecondaryDriverFirstName(String secondaryDriverFirstName) {
        this.secondaryDriverFirstName = secondaryDriverFirstName;
    }

    public String getSecondaryDriverLastName() {
        return secondaryDriverLastName;
    }

    public void setSecondaryDriverLastName(String secondaryDriverLastName) {
        this.secondaryDriverLastName = secondaryDriverLastName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Compares every field except mustStartBy (which the server recomputes), like
     * PickUpDropOffEvent: a trip re-read from the server must equal the copy on screen before it
     * may be started, assigned or updated.
     */
    @Override
    public boolean equals(Object obj) {
        // Same reference: skips comparing every field.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a null check.
        // It also accepts subclasses of this type.
        if (!(obj instanceof PickupDeliveryTripEvent)) {
            return false;
        }
        PickupDeliveryTripEvent other = (PickupDeliveryTripEvent) obj;
        // Objects.equals treats two nulls as equal and one null as unequal. The && chain stops at
        // the first field that differs. Any field added to the class must also be added here and
        // to hashCode, or equal trips could hash differently.
        return Objects.equals(appointmentTime, other.appointmentTime)
                && Objects.equals(rideType, other.rideType)
                && Objects.equals(eventUUID, other.eventUUID)
                && Objects.equals(tripStatus, other.tripStatus)
                && Objects.equals(parentEventUUID, other.parentEventUUID)
                && Objects.equals(internalRideType, other.internalRideType)
                && Objects.equals(subTrips, other.subTrips)
                && Objects.equals(optionalFields, other.optionalFields)
                && Objects.equals(vehicleIdentifiers, other.vehicleIdentifiers)
                && Objects.equals(customerUUID, other.customerUUID)
                && Objects.equals(customerFirstName, other.customerFirstName)
                && Objects.equals(customerLastName, other.customerLastName)
                && Objects.equals(customerSignatureUrl, other.customerSignatureUrl)
                && Objects.equals(customerDlVerified, other.customerDlVerified)
                && Objects.equals(customerInsuranceVerified, other.customerInsuranceVerified)
                && Objects.equals(customerVehicleInspectionId, other.customerVehicleInspectionId)
                && Objects.equals(sendMessageToCustomer, other.sendMessageToCustomer)
                && Objects.equals(roNumber, other.roNumber)
                && Objects.equals(dealerUUID, other.dealerUUID)
                && Objects.equals(dealerDepartmentUUID, other.dealerDepartmentUUID)
                && Objects.equals(dealerName, other.dealerName)
                && Objects.equals(originAddress, other.originAddress)
                && Objects.equals(originLocationLat, other.originLocationLat)
                && Objects.equals(originLocationLon, other.originLocationLon)
                && Objects.equals(destinationAddress, other.destinationAddress)
                && Objects.equals(destLocationLat, other.destLocationLat)
                && Objects.equals(destLocationLon, other.destLocationLon)
                && Objects.equals(loanerModel, other.loanerModel)
                && Objects.equals(loanerVehicleRequired, other.loanerVehicleRequired)
                && Objects.equals(isDropCar, other.isDropCar)
                && Objects.equals(loanerVehicleUuid, other.loanerVehicleUuid)
                && Objects.equals(swappedLoanerVehicleUuid, other.swappedLoanerVehicleUuid)
                && Objects.equals(loanerVehicleInspectionId, other.loanerVehicleInspectionId)
                && Objects.equals(loanerDescription, other.loanerDescription)
                && Objects.equals(swappedLoanerDescription, other.swappedLoanerDescription)
                && Objects.equals(isValid, other.isValid)
                && Objects.equals(assignedByDealerAssociateUUID, other.assignedByDealerAssociateUUID)
                && Objects.equals(updatedByDealerAssociateUuid, other.updatedByDealerAssociateUuid)
                && Objects.equals(serviceAdvisorUUID, other.serviceAdvisorUUID)
                && Objects.equals(serviceAdvisorName, other.serviceAdvisorName)
                && Objects.equals(primaryDriverUUID, other.primaryDriverUUID)
                && Objects.equals(primaryDriverFirstName, other.primaryDriverFirstName)
                && Objects.equals(primaryDriverLastName, other.primaryDriverLastName)
                && Objects.equals(secondaryDriverUUID, other.secondaryDriverUUID)
                && Objects.equals(secondaryDriverFirstName, other.secondaryDriverFirstName)
                && Objects.equals(secondaryDriverLastName, other.secondaryDriverLastName)
                && Objects.equals(createdDate, other.createdDate);
    }

    /**
     * Kept consistent with equals: it hashes exactly the fields compared there, so equal trips
     * always give the same hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash puts these values in an array and combines them in order, with null
        // counting as 0. Changing any of them while the trip sits in a HashSet or is a HashMap key
        // moves it to another bucket, and it can no longer be found.
        return Objects.hash(appointmentTime, rideType, eventUUID, tripStatus, parentEventUUID, internalRideType, subTrips, optionalFields, vehicleIdentifiers, customerUUID, customerFirstName, customerLastName, customerSignatureUrl, customerDlVerified, customerInsuranceVerified, customerVehicleInspectionId, sendMessageToCustomer, roNumber, dealerUUID, dealerDepartmentUUID, dealerName, originAddress, originLocationLat, originLocationLon, destinationAddress, destLocationLat, destLocationLon, loanerModel, loanerVehicleRequired, isDropCar, loanerVehicleUuid, swappedLoanerVehicleUuid, loanerVehicleInspectionId, loanerDescription, swappedLoanerDescription, isValid, assignedByDealerAssociateUUID, updatedByDealerAssociateUuid, serviceAdvisorUUID, serviceAdvisorName, primaryDriverUUID, primaryDriverFirstName, primaryDriverLastName, secondaryDriverUUID, secondaryDriverFirstName, secondaryDriverLastName, createdDate);
    }

    /**
     * True when a MISCELLANEOUS trip is COMPLETED, or when the given driver has completed both an
     * OUTBOUND and an INBOUND sub-trip of this trip.
     */
    public boolean getTripCompleteStatus(String currentDrivingAssociateUuId) {
        // Short-circuit: when rideType is not MISCELLANEOUS, tripStatus is never read. A
        // MISCELLANEOUS trip that is not COMPLETED does not return here; it is judged by its
        // sub-trips below like any other trip. rideType itself is dereferenced, so it has to be
        // set.
        if (getRideType().equalsIgnoreCase("MISCELLANEOUS") && getTripStatus().equalsIgnoreCase("COMPLETED")) {
            return true;
        }
        // Both flags start false and can only become true, so an empty sub-trip list gives false.
        boolean isOutBoundCompleted = false;
        boolean isInBoundCompleted = false;
        // The sub-trip list is iterated directly, so it must be non-null when this line is
        // reached.
        for (SubTripLight subTrip : getSubTrips()) {
            // Sub-trips without a driver are skipped, and the driver is matched ignoring case. A
            // null argument matches nothing, because equalsIgnoreCase(null) is false.
            if (subTrip.getmDriverUUID() != null && subTrip.getmDriverUUID().equalsIgnoreCase(currentDrivingAssociateUuId)) {
                // Sub ride types other than OUTBOUND and INBOUND fall through both branches and
                // count toward nothing.
                if (subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")) {
                    if (subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                        // With several OUTBOUND sub-trips for the same driver, one completed one
                        // is enough; the others do not reset the flag.
                        isOutBoundCompleted = true;
                    }
                } else if (subTrip.getSubRideType().equalsIgnoreCase("INBOUND")) {
                    if (subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")) {
                        isInBoundCompleted = true;
                    }
                }
            }
        }
        // Worked example: driver D has OUTBOUND COMPLETED and INBOUND IN_PROGRESS, so the result
        // is false. Once the INBOUND sub-trip is COMPLETED, the result is true. Completed
        // sub-trips of another driver never count for D.
        return isInBoundCompleted && isOutBoundCompleted;
    }
}
