/*
 * Holds one trip event as an ObjectBox entity: scheduling and status strings, customer, dealer,
 * address and coordinate, loaner, advisor and driver details, and links to sub-trips, optional
 * fields and a vehicle record. The constructor binds the two backlinked to-many lists and the
 * to-one link to this object and sets three Boolean defaults; every other field starts null or 0.
 * Access goes through the public fields or plain getter and setter pairs. None of them validates,
 * converts or copies a value, so time and id strings keep whatever text callers give.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class PickupDeliveryTripEventDb {
    /**
     * Store key. As a primitive long it stays 0 until a put assigns one, and ObjectBox treats 0 as
     * a new object.
     */
    @Id
    public long id;
    /**
     * Times are kept as plain strings; nothing here parses them or checks their format.
     */
    public String appointmentTime;
    public String mustStartBy;
    public String rideType;
    /**
     * eventUUID and parentEventUUID are independent strings, and this class never looks one up
     * from the other.
     */
    public String eventUUID;
    public String tripStatus;
    public String parentEventUUID;
    public String internalRideType;

    /**
     * Backlink: the list comes from SubTripLightV3Db objects whose to-one points at this event, so
     * no sub-trip ids are stored on this entity.
     */
    @Backlink
    public ToMany<SubTripLightV3Db> subTripLightV3Dbs;

    /**
     * Also a backlink, built the same way from OptionalFieldsPdoV3Db objects that point here.
     */
    @Backlink
    public ToMany<OptionalFieldsPdoV3Db> optionalFieldsPdoV3Dbs;

    /**
     * Forward to-one: this entity owns the link to a VehiclePdoEventV3Db, so setting its target
     * changes this event's stored data.
     */
    public ToOne<VehiclePdoEventV3Db> vehiclePdoEventV3Db;

    /**
     * The three customer fields here are public like the ones above. Every field from
     * customerSignatureUrl down is private and reached through its accessors.
     */
    public String customerUUID;
    public String customerFirstName;
    public String customerLastName;
    private String customerSignatureUrl;
    /**
     * Boxed Booleans with no default start null, and unboxing one into a boolean then throws
     * NullPointerException.
     */
    private Boolean customerDlVerified;
    private Boolean customerInsuranceVerified;
    private String customerVehicleInspectionId;
    private Boolean sendMessageToCustomer;
    private String roNumber;

    /**
     * Dealer identity is kept as UUID strings plus a display name, with no link object to a dealer
     * record.
     */
    private String dealerUUID;
    private String dealerDepartmentUUID;
    private String dealerName;
    private String originAddress;
    /**
     * Coordinates are boxed Doubles, so a missing position stays null rather than reading as 0.0.
     */
    private Double originLocationLat;
    private Double originLocationLon;
    private String destinationAddress;
    private Double destLocationLat;
    private Double destLocationLon;
    private String loanerModel;
    private Boolean loanerVehicleRequired;
    private Boolean isDropCar;
    private String loanerVehicleUuid;
    /**
     * Current and swapped loaner values are kept as separate fields, and nothing in this class
     * copies one into the other.
     */
    private String swappedLoanerVehicleUuid;
    private String loanerVehicleInspectionId;
    private String loanerDescription;
    private String swappedLoanerDescription;
    /**
     * The one Boolean here that the constructor sets to true.
     */
    private Boolean isValid;
    private String assignedByDealerAssociateUUID;
    private String updatedByDealerAssociateUuid;
    private String serviceAdvisorUUID;
    private String serviceAdvisorName;
    /**
     * Each driver's UUID and name parts are set separately, and nothing here keeps them
     * consistent.
     */
    private String primaryDriverUUID;
    private String primaryDriverFirstName;
    private String primaryDriverLastName;
    private String secondaryDriverUUID;
    private String secondaryDriverFirstName;
    private String secondaryDriverLastName;
    private String createdDate;

    /**
     * Store reference for this object, null after construction. transient keeps it out of Java
     * serialization, and package-private access lets other classes in this package set it.
     */
    transient BoxStore __boxStore;

    /**
     * Each relation object is bound to this entity with its metadata from
     * PickupDeliveryTripEventDb_. The relation getters therefore return a non-null object unless a
     * setter later replaces it with null.
     */
    public PickupDeliveryTripEventDb() {
        subTripLightV3Dbs = new ToMany<>(this, PickupDeliveryTripEventDb_.subTripLightV3Dbs);
        optionalFieldsPdoV3Dbs = new ToMany<>(this, PickupDeliveryTripEventDb_.optionalFieldsPdoV3Dbs);
        vehiclePdoEventV3Db = new ToOne<>(this, PickupDeliveryTripEventDb_.vehiclePdoEventV3Db);

        // Defaults for three of the six Boolean fields; customerDlVerified,
        // customerInsuranceVerified and loanerVehicleRequired start null.
        this.sendMessageToCustomer = false;
        this.isDropCar = false;
        this.isValid = true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    /**
     * The name omits V3 but returns the optionalFieldsPdoV3Dbs backlink list.
     */
    public ToMany<OptionalFieldsPdoV3Db> getOptionalFieldsPdoDbs() {
        return optionalFieldsPdoV3Dbs;
    }

    /**
     * Replaces the list bound in the constructor. The new list keeps whatever owner and relation
     * it was created with.
     */
    public void setOptionalFieldsPdoDbs(ToMany<OptionalFieldsPdoV3Db> optionalFieldsPdoV3Dbs) {
        this.optionalFieldsPdoV3Dbs = optionalFieldsPdoV3Dbs;
    }

    /**
     * Returns the live backlink list held in the field, not a copy.
     */
    public ToMany<SubTripLightV3Db> getSubTripLightV3Dbs() {
        return subTripLightV3Dbs;
    }

    /**
     * Same replacement rule as setOptionalFieldsPdoDbs.
     */
    public void setSubTripLightV3Dbs(ToMany<SubTripLightV3Db> subTripLightV3Dbs) {
        this.subTripLightV3Dbs = subTripLightV3Dbs;
    }

    public String getInternalRideType() {
        return internalRideType;
    }

    public void setInternalRideType(String internalRideType) {
        this.internalRideType = internalRideType;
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

    /**
     * Returns the live link object, so changes made through it act on this entity's relation.
     */
    public ToOne<VehiclePdoEventV3Db> getVehiclePdoEventV3Db() {
        return vehiclePdoEventV3Db;
    }

    /**
     * Swaps out the whole to-one object. To change the linked vehicle on the existing link, set
     * its target instead.
     */
    public void setVehiclePdoEventV3Db(ToOne<VehiclePdoEventV3Db> vehiclePdoEventV3Db) {
        this.vehiclePdoEventV3Db = vehiclePdoEventV3Db;
    }

    public String getCustomerSignatureUrl() {
        return customerSignatureUrl;
    }

    public void setCustomerSignatureUrl(String customerSignatureUrl) {
        this.customerSignatureUrl = customerSignatureUrl;
    }

    /**
     * Null until set, since the constructor gives it no default.
     */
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

    /**
     * Returns false from the constructor default, and null only after
     * setSendMessageToCustomer(null).
     */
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

    /**
     * Null when no origin coordinate was set; the same holds for the other three coordinate
     * getters.
     */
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

    /**
     * Has no default, so this can be null even on a fresh object, unlike getIsDropCar.
     */
    public Boolean getLoanerVehicleRequired() {
        return loanerVehicleRequired;
    }

    public void setLoanerVehicleRequired(Boolean loanerVehicleRequired) {
        this.loanerVehicleRequired = loanerVehicleRequired;
    }

    /**
     * Returns false from the constructor default, and null only after setIsDropCar(null).
     */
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

    /**
     * Starts true, and returns null only after setIsValid(null).
     */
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

    /**
     * The class does not fill this when an object is created; callers supply the text.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
