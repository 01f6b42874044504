/*
 * Holds one pickup or drop-off event. Gson reads and writes it as JSON, binding each field to a
 * fixed key through @SerializedName, and java.io.Serializable lets the whole object be passed as
 * one value. The getters and setters read and replace fields with no checks or conversion, so
 * times, dates, ride type and status stay as the strings that were received. equals and hashCode
 * run over the same set of fields, so two separately parsed copies with matching fields compare
 * equal. getTripCompleteStatus combines the ride type, the status and the sub-trip list to decide
 * whether one driver has finished both legs.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Gson fills these fields by reflection after the implicit no-argument constructor runs. A key
 * missing from the JSON leaves its field at the Java default: null for the String, Double,
 * Vehicle, Map and List fields, and false for the primitive booleans.
 */
public class PickUpDropOffEvent implements Serializable {

    /**
     * Start and end times are kept as raw strings and are never parsed here, so nothing checks
     * their format or that one comes before the other.
     */
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("assignedByDealerAssociateUUID")
    private String mAssignedByDealerAssociateUUID;

    @SerializedName("dealerAssociateUUID")
    private String mDealerAssociateUUID;
    /**
     * Compared case-insensitively against MISCELLANEOUS in getTripCompleteStatus, so the stored
     * text keeps whatever case was received.
     */
    @SerializedName("rideType")
    private String mRideType;

    @SerializedName("customerUUID")
    private String mCustomerUUID;
    /**
     * Nested object. Both equals and hashCode hand it to Vehicle's own equals and hashCode, so
     * that class decides how this field takes part.
     */
    @SerializedName("vehicleIdentifiers")
    private Vehicle mVehicleIdentifiers;

    @SerializedName("dealerUUID")
    private String mDealerUUID;

    @SerializedName("dealerDepartmentUUID")
    private String mDealerDepartmentUUID;
    /**
     * The coordinates are boxed Doubles, so an absent location stays null rather than 0.0.
     * Objects.equals compares them with Double.equals, under which NaN equals NaN and 0.0 differs
     * from -0.0.
     */
    @SerializedName("originLocationLat")
    private Double moriginLocationLat;
    @SerializedName("originLocationLon")
    private Double moriginLocationLon;
    @SerializedName("customerSignatureUrl")
    private String mCustomerSignatureUrl;
    @SerializedName("eventUUID")
    private String mEventUUID;
    @SerializedName("customerFirstName")
    private String mCustomerFirstName;
    @SerializedName("customerLastName")
    private String mCustomerLastName;
    @SerializedName("dealerAssociateFirstName")
    private String mDealerAssociateFirstName;
    @SerializedName("dealerAssociateLastName")
    private String mDealerAssociateLastName;
    @SerializedName("loanerModel")
    private String mloanerModel;
    /**
     * Primitive flags cannot be null, so a missing key reads as false, and equals compares these
     * flags directly with != before any field that holds an object.
     */
    @SerializedName("customerDlVerified")
    private boolean mcustomerDlVerified;
    @SerializedName("customerInsuranceVerified")
    private boolean mcustomerInsuranceVerified;
    @SerializedName("destLocationLat")
    private Double mdestLocationLat;
    @SerializedName("destLocationLon")
    private Double mdestLocationLon;
    /**
     * getTripCompleteStatus reads this only when the ride type is MISCELLANEOUS. There, COMPLETED
     * in any case makes the trip count as finished for every driver.
     */
    @SerializedName("status")
    private String mStatus;
    @SerializedName("loanerVehicleRequired")
    private boolean mloanerVehicleRequired;
    @SerializedName("originAddress")
    private String moriginAddress;
    @SerializedName("destinationAddress")
    private String mdestinationAddress;
    @SerializedName("loanerVehicleUuid")
    private String mloanerVehicleUuid;
    @SerializedName("loanerVehicleInspectionId")
    private String loanerVehicleInspectionId;
    @SerializedName("swappedLoanerVehicleUuid")
    private String mSwappedLoanerVehicleUuid;
    @SerializedName("customerVehicleInspectionId")
    private String customerVehicleInspectionId;
    @SerializedName("isValid")
    private boolean mIsValid;
    @SerializedName("updatedByDealerAssociateUuid")
    private String mupdatedByDealerAssociateUuid;
    @SerializedName("serviceAdvisorUUID")
    private String mServiceAdvisorUUID;
    @SerializedName("parentEventUUID")
    private String mParentEventUUID;
    /**
     * Free-form string pairs. Objects.equals compares maps by their entries, so two events holding
     * the same pairs in a different insertion order are still equal.
     */
    @SerializedName("optionalFields")
    private Map<String, String> mOptionalFields;
    @SerializedName("createdDate")
    private String mCreatedDate;
    @SerializedName("secondaryDriverUUID")
    private String mSecondaryDriverUUID;
    @SerializedName("secondaryDriverFirstName")
    private String mSecondaryDriverFirstName;
    @SerializedName("secondaryDriverLastName")
    private String mSecondaryDriverLastName;
    @SerializedName("internalRideType")
    private String mInternalRideType;
    /**
     * Per-leg records that getTripCompleteStatus scans. Equality here is list equality, so the
     * same sub-trips in a different order make two events unequal and usually change the hash.
     */
    @SerializedName("subTrips")
    private List<SubTripLight> mSubTrips;
    @SerializedName("loanerDescription")
    private String mLoanerDescription;
    @SerializedName("swappedLoanerDescription")
    private String swappedLoanerDescription;
    @SerializedName("serviceAdvisorName")
    private String serviceAdvisorName;
    /**
     * Has accessors but takes no part in equals or hashCode, so two events that differ only in
     * this value compare equal and hash alike.
     */
    @SerializedName("mustStartBy")
    private String mustStartBy;



    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getAssignedByDealerAssociateUUID() {
        return mAssignedByDealerAssociateUUID;
    }

    public void setAssignedByDealerAssociateUUID(String assignedByDealerAssociateUUID) {
        this.mAssignedByDealerAssociateUUID = assignedByDealerAssociateUUID;
    }
    public String getCustomerFirstName() {
        return mCustomerFirstName;
    }

    public void setCustomerFirstName(String mCustomerFirstName) {
        this.mCustomerFirstName = mCustomerFirstName;
    }


    public String getCustomerLastName() {
        return mCustomerLastName;
    }

    public void setCustomerLastName(String mCustomerLastName) {
        this.mCustomerLastName = mCustomerLastName;
    }

    public String getCustomerSignatureUrl() {
        return mCustomerSignatureUrl;
    }

    public void setCustomerSignatureUrl(String mCustomerSignatureUrl) {
        this.mCustomerSignatureUrl = mCustomerSignatureUrl;
    }

    public String getCustomerUUID() {
        return mCustomerUUID;
    }

    public void setCustomerUUID(String mCustomerUUID) {
        this.mCustomerUUID = mCustomerUUID;
    }


    public String getDealerAssociateFirstName() {
        return mDealerAssociateFirstName;
    }

    public void setDealerAssociateFirstName(String mDealerAssociateFirstName) {
        this.mDealerAssociateFirstName = mDealerAssociateFirstName;
    }

    public String getDealerAssociateLastName() {
        return mDealerAssociateLastName;
    }

    public void setDealerAssociateLastName(String mDealerAssociateLastName) {
        this.mDealerAssociateLastName = mDealerAssociateLastName;
    }

    public String getDealerAssociateUUID() {
        return mDealerAssociateUUID;
    }

    public void setDealerAssociateUUID(String mDealerAssociateUUID) {
        this.mDealerAssociateUUID = mDealerAssociateUUID;
    }



    public String getDealerDepartmentUUID() {
        return mDealerDepartmentUUID;
    }

    public void setDealerDepartmentUUID(String mDealerDepartmentUUID) {
        this.mDealerDepartmentUUID = mDealerDepartmentUUID;
    }

    public String getDealerUUID() {
        return mDealerUUID;
    }

    public void setDealerUUID(String mDealerUUID) {
        this.mDealerUUID = mDealerUUID;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public String getEventUUID() {
        return mEventUUID;
    }

    public void setEventUUID(String mEvenUUID) {
        this.mEventUUID = mEvenUUID;
    }


    public String getRideType() {
        return mRideType;
    }

    public void setRideType(String mRideType) {
        this.mRideType = mRideType;
    }


    public Vehicle getVehicleIdentifiers() {
        return mVehicleIdentifiers;
    }

    public void setVehicleIdentifiers(Vehicle vehicleIdentifiers) {
        this.mVehicleIdentifiers = vehicleIdentifiers;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }


    public boolean isIsValid() {
       return mIsValid;
    }

    public void setIsValid(boolean isValid) {
        mIsValid = isValid;
    }


    public String getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }


    public String getupdatedByDealerAssociateUuid() {
        return mupdatedByDealerAssociateUuid;
    }

    public void setupdatedByDealerAssociateUuid(String mupdatedByDealerAssociateUuid) {
        this.mupdatedByDealerAssociateUuid = mupdatedByDealerAssociateUuid;
    }


    public boolean isloanerVehicleRequired() {
        return mloanerVehicleRequired;
    }

    public void setloanerVehicleRequired(boolean loanerVehicleRequired) {
        this.mloanerVehicleRequired = loanerVehicleRequired;
    }

    public boolean iscustomerDlVerified() {
        return mcustomerDlVerified;
    }

    public void setcustomerDlVerified(boolean customerDlVerified) {
        this.mcustomerDlVerified = customerDlVerified;
    }


    public boolean iscustomerInsuranceVerified() {
        return mcustomerInsuranceVerified;
    }

    public void setcustomerInsuranceVerified(boolean customerInsuranceVerified) {
        this.mcustomerInsuranceVerified = customerInsuranceVerified;
    }


    public Double getoriginLocationLat() {
        return moriginLocationLat;
    }

    public void setoriginLocationLat(Double originLocationLat) {
        this.moriginLocationLat = originLocationLat;
    }

    public Double getoriginLocationLon() {
        return moriginLocationLon;
    }

    public void setoriginLocationLon(Double originLocationLon) {
        this.moriginLocationLon = originLocationLon;
    }

    public Double getdestLocationLat() {
        return mdestLocationLat;
    }

    public void setdestLocationLat(Double destLocationLat) {
        this.mdestLocationLat = destLocationLat;
    }


    public Double getdestLocationLon() {
        return mdestLocationLon;
    }

    public void setdestLocationLon(Double destLocationLon) {
        this.mdestLocationLon = destLocationLon;
    }


    public String getoriginAddress() {
        return moriginAddress;
    }

    public void setoriginAddress(String originAddress) {
        this.moriginAddress = originAddress;
    }


    public String getdestinationAddress() {
        return mdestinationAddress;
    }

    public void setdestinationAddress(String destinationAddress) {
        this.mdestinationAddress = destinationAddress;
    }


    public String getloanerModel() {
        return mloanerModel;
    }

    public void setloanerModel(String loanerModel) {
        this.mloanerModel = loanerModel;
    }

    public String getloanerVehicleUuid() {
        return mloanerVehicleUuid;
    }

    public void setloanerVehicleUuid(String loanerVehicleUuid) {
        this.mloanerVehicleUuid = loanerVehicleUuid;
    }

    public String getLoanerVehicleInspectionId() {
        return loanerVehicleInspectionId;
    }

    public void setLoanerVehicleInspectionId(String loanerVehicleInspectionId) {
        this.loanerVehicleInspectionId = loanerVehicleInspectionId;
    }

    public String getCustomerVehicleInspectionId() {
        return customerVehicleInspectionId;
    }

    public void setCustomerVehicleInspectionId(String customerVehicleInspectionId) {
        this.customerVehicleInspectionId = customerVehicleInspectionId;
    }

    public String getmSecondaryDriverUUID(){ return mSecondaryDriverUUID; }

    public void setmSecondaryDriverUUID(String secondaryDriverUUID){ this.mSecondaryDriverUUID = secondaryDriverUUID; }

    public String getmSecondaryDriverFirstName(){ return mSecondaryDriverFirstName; }

    public void setmSecondaryDriverFirstName(String secondaryDriverFirstName){ this.mSecondaryDriverFirstName = secondaryDriverFirstName; }

    public String getmSecondaryDriverLastName(){ return mSecondaryDriverLastName; }

    public void setmSecondaryDriverLastName(String secondaryDriverLastName){ this.mSecondaryDriverLastName = secondaryDriverLastName; }

    /**
     * Returns the held list itself. Adding or changing sub-trips through it changes this event's
     * equality, its hash and the result of getTripCompleteStatus.
     */
    public List<SubTripLight> getmSubTrips(){ return mSubTrips; }

    public void setmSubTrips(List<SubTripLight> trips){ this.mSubTrips = trips; }

    public String getmInternalRideType() {
        return mInternalRideType;
    }

    public void setmInternalRideType(String internalRideType) {
        this.mInternalRideType = internalRideType;
    }

    public String getmSwappedLoanerVehicleUuid() {
        return mSwappedLoanerVehicleUuid;
    }

    public void setmSwappedLoanerVehicleUuid(String swappedLoanerVehicleUuid) {
        this.mSwappedLoanerVehicleUuid = swappedLoanerVehicleUuid;
    }

    public String getmServiceAdvisorUUID() {
        return mServiceAdvisorUUID;
    }

    public void setmServiceAdvisorUUID(String serviceAdvisorUUID) {
        this.mServiceAdvisorUUID = serviceAdvisorUUID;
    }

    public String getmParentEventUUID() {
        return mParentEventUUID;
    }

    public void setmParentEventUUID(String parentEventUUID) {
        this.mParentEventUUID = parentEventUUID;
    }

    /**
     * Returns the held map itself, so edits made through it change this event's equality and hash
     * code.
     */
    public Map<String, String> getmOptionalFields() {
        return mOptionalFields;
    }

    public void setmOptionalFields(Map<String, String> optionalFields) {
        this.mOptionalFields = optionalFields;
    }

    public String getmLoanerDescription(){
        return mLoanerDescription;
    }

    public void setmLoanerDescription(String mLoanerDescription){
        this.mLoanerDescription=mLoanerDescription;
    }

    public String getSwappedLoanerDescription(){ return swappedLoanerDescription; }

    public void setSwappedLoanerDescription(String swappedLoanerDescription){ this.swappedLoanerDescription = swappedLoanerDescription; }

    public String getServiceAdvisorName(){
        return serviceAdvisorName;
    }

    public void setServiceAdvisorName(String serviceAdvisorName){
        this.serviceAdvisorName=serviceAdvisorName;
    }

    public String getMustStartBy(){
        return mustStartBy;
    }

    public void setMustStartBy(String mustStartBy){
        this.mustStartBy=mustStartBy;
    }

    /**
     * Two events are equal when the other object passes instanceof PickUpDropOffEvent and every
     * compared field matches. The four booleans are tested first with !=, then each object field
     * with Objects.equals, which counts two nulls as equal. The long || chain stops at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference skips the whole walk over the fields.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(obj instanceof PickUpDropOffEvent)) {
            return false;
        }
        PickUpDropOffEvent inputEvent = (PickUpDropOffEvent) obj;

        // For the nested Vehicle, the optional-field map and the SubTripLight list, this defers to
        // their own equals, so those types' equality rules decide the result for those fields.
        if(mcustomerDlVerified != inputEvent.mcustomerDlVerified || mcustomerInsuranceVerified!= inputEvent.mcustomerInsuranceVerified || mloanerVehicleRequired!=inputEvent.mloanerVehicleRequired || mIsValid != inputEvent.mIsValid
                || !Objects.equals(mStartTime,inputEvent.mStartTime)
                || !Objects.equals(mEndTime,inputEvent.mEndTime)
                || !Objects.equals(mAssignedByDealerAssociateUUID,inputEvent.mAssignedByDealerAssociateUUID)
                || !Objects.equals(mDealerAssociateUUID,inputEvent.mDealerAssociateUUID)
                || !Objects.equals(mRideType,inputEvent.mRideType)
                || !Objects.equals(mCustomerUUID,inputEvent.mCustomerUUID)
                || !Objects.equals(mVehicleIdentifiers,inputEvent.mVehicleIdentifiers)
                || !Objects.equals(mDealerUUID,inputEvent.mDealerUUID)
                || !Objects.equals(mDealerDepartmentUUID,inputEvent.mDealerDepartmentUUID)
                || !Objects.equals(moriginLocationLat,inputEvent.moriginLocationLat)
                || !Objects.equals(moriginLocationLon,inputEvent.moriginLocationLon)
                || !Objects.equals(mCustomerSignatureUrl,inputEvent.mCustomerSignatureUrl)
                || !Objects.equals(mEventUUID,inputEvent.mEventUUID)
                || !Objects.equals(mCustomerFirstName,inputEvent.mCustomerFirstName)
                || !Objects.equals(mCustomerLastName,inputEvent.mCustomerLastName)
                || !Objects.equals(mDealerAssociateFirstName,inputEvent.mDealerAssociateFirstName)
                || !Objects.equals(mDealerAssociateLastName,inputEvent.mDealerAssociateLastName)
                || !Objects.equals(mloanerModel,inputEvent.mloanerModel)
                || !Objects.equals(mdestLocationLat,inputEvent.mdestLocationLat)
                || !Objects.equals(mdestLocationLon,inputEvent.mdestLocationLon)
                || !Objects.equals(mStatus,inputEvent.mStatus)
                || !Objects.equals(moriginAddress,inputEvent.moriginAddress)
                || !Objects.equals(mdestinationAddress,inputEvent.mdestinationAddress)
                || !Objects.equals(mloanerVehicleUuid,inputEvent.mloanerVehicleUuid)
                || !Objects.equals(loanerVehicleInspectionId,inputEvent.loanerVehicleInspectionId)
                || !Objects.equals(mSwappedLoanerVehicleUuid,inputEvent.mSwappedLoanerVehicleUuid)
                || !Objects.equals(customerVehicleInspectionId,inputEvent.customerVehicleInspectionId)
                || !Objects.equals(mupdatedByDealerAssociateUuid,inputEvent.mupdatedByDealerAssociateUuid)
                || !Objects.equals(mServiceAdvisorUUID,inputEvent.mServiceAdvisorUUID)
                || !Objects.equals(mParentEventUUID,inputEvent.mParentEventUUID)
                || !Objects.equals(mOptionalFields,inputEvent.mOptionalFields)
                || !Objects.equals(mCreatedDate,inputEvent.mCreatedDate)
                || !Objects.equals(mSecondaryDriverUUID,inputEvent.mSecondaryDriverUUID)
                || !Objects.equals(mSecondaryDriverFirstName,inputEvent.mSecondaryDriverFirstName)
                || !Objects.equals(mSecondaryDriverLastName,inputEvent.mSecondaryDriverLastName)
                || !Objects.equals(mInternalRideType,inputEvent.mInternalRideType)
                || !Objects.equals(mSubTrips,inputEvent.mSubTrips)
                || !Objects.equals(mLoanerDescription,inputEvent.mLoanerDescription)
                || !Objects.equals(swappedLoanerDescription,inputEvent.swappedLoanerDescription)
                || !Objects.equals(serviceAdvisorName,inputEvent.serviceAdvisorName)
                ){
            return false;
        }

        return true;
    }

    /**
     * Hashes exactly the fields that equals compares, mustStartBy left out of both. Equal events
     * therefore hash alike, provided Vehicle and SubTripLight keep their own equals and hashCode
     * consistent. Objects.hash boxes the booleans and counts a null element as zero.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mStartTime, mEndTime, mAssignedByDealerAssociateUUID,
                mDealerAssociateUUID, mRideType, mCustomerUUID, mVehicleIdentifiers,
                mDealerUUID, mDealerDepartmentUUID, moriginLocationLat, moriginLocationLon,
                mCustomerSignatureUrl, mEventUUID, mCustomerFirstName, mCustomerLastName,
                mDealerAssociateFirstName, mDealerAssociateLastName, mloanerModel,
                mcustomerDlVerified, mcustomerInsuranceVerified, mdestLocationLat,
                mdestLocationLon, mStatus, mloanerVehicleRequired, moriginAddress,
                mdestinationAddress, mloanerVehicleUuid, loanerVehicleInspectionId,
                mSwappedLoanerVehicleUuid, customerVehicleInspectionId, mIsValid,
                mupdatedByDealerAssociateUuid, mServiceAdvisorUUID, mParentEventUUID,
                mOptionalFields, mCreatedDate, mSecondaryDriverUUID, mSecondaryDriverFirstName,
                mSecondaryDriverLastName, mInternalRideType, mSubTrips, mLoanerDescription, swappedLoanerDescription, serviceAdvisorName);
    }

    /**
     * Returns whether the given driver has finished this trip. A MISCELLANEOUS ride with status
     * COMPLETED counts as finished for anyone. Any other trip needs at least one completed
     * OUTBOUND sub-trip and at least one completed INBOUND sub-trip, both driven by this driver.
     * Every string match ignores case.
     */
    public boolean getTripCompleteStatus(String currentDrivingAssociateUuId){
        // The ride type is read first and must be non-null. The status is read only when the ride
        // type matches, because && short-circuits.
        if(getRideType().equalsIgnoreCase("MISCELLANEOUS") && getStatus().equalsIgnoreCase("COMPLETED")){
            return true;
        }
        // Each flag only goes from false to true. A later unfinished sub-trip in the same
        // direction cannot undo an earlier completed one, so the order of the list does not change
        // the result.
        boolean isOutBoundCompleted = false;
        boolean isInBoundCompleted = false;

        // The sub-trip list must be non-null here. An empty list leaves both flags false, so the
        // method returns false.
        for(SubTripLight subTrip : getmSubTrips()){
                        // Sub-trips with no driver, or with a different driver, are skipped, so
                        // legs that another associate completed never count. Example: OUTBOUND
                        // COMPLETED by A and INBOUND COMPLETED by B gives false for both A and B.
                        if(subTrip.getmDriverUUID()!=null && subTrip.getmDriverUUID().equalsIgnoreCase(currentDrivingAssociateUuId)){
                            // For a sub-trip with a matching driver, the sub ride type and the
                            // sub-trip status must be non-null. A sub ride type other than
                            // OUTBOUND or INBOUND falls through both branches and changes nothing.
                            if(subTrip.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                                if(subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")){
                                    isOutBoundCompleted = true;
                                }
                            }
                            else if(subTrip.getSubRideType().equalsIgnoreCase("INBOUND")){
                                if(subTrip.getSubTripStatus().equalsIgnoreCase("COMPLETED")){
                                    isInBoundCompleted = true;
                                }
                            }
                        }
                    }
        // Both directions are needed. Example: OUTBOUND COMPLETED and INBOUND at any other status
        // for this driver gives false, and it turns true once that INBOUND sub-trip is COMPLETED.
        return isInBoundCompleted && isOutBoundCompleted;
    }

}
