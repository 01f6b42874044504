/*
 * Holds the flat fields of a pickup or delivery event as an ObjectBox entity, with one vehicle
 * linked through a ToOne. Its optional fields and sub-trips are reached through backlinks, which
 * ObjectBox fills from the relations that point back at this event.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

/**
 * A pickup/delivery event kept for the trip in progress and for offline use
 * (PdoSharedDataDb.pickUpDropOffEventDb); the stored form of model.PickUpDropOffEvent.
 */
@Entity
public class PickUpDropOffEventDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    /**
     * Zero marks an event not yet stored; ObjectBox assigns the ID when the event is put.
     */
    @Id
    public long id;
    public String startTime;
    public String endTime;
    public String assignedByDealerAssociateUUID;
    public String dealerAssociateUUID;
    public String rideType;
    public String customerUUID;
    public String dealerUUID;
    public String dealerDepartmentUUID;
    /**
     * Boxed Doubles, so a missing coordinate is stored as null rather than 0.0.
     */
    public Double originLocationLat;
    public Double originLocationLon;
    public String customerSignatureUrl;
    public String eventUUID;
    public String customerFirstName;
    public String customerLastName;
    public String dealerAssociateFirstName;
    public String dealerAssociateLastName;
    public String loanerModel;
    public boolean customerDlVerified;
    public boolean customerInsuranceVerified;
    public Double destLocationLat;
    public Double destLocationLon;
    public String status;
    public boolean loanerVehicleRequired;
    public String originAddress;
    public String destinationAddress;
    public String loanerVehicleUuid;
    public String loanerVehicleInspectionId;
    public String swappedLoanerVehicleUuid;
    public String customerVehicleInspectionId;
    public boolean isValid;
    public String updatedByDealerAssociateUuid;
    public String serviceAdvisorUUID;
    public String parentEventUUID;
    public String createdDate;
    public String secondaryDriverUUID;
    public String secondaryDriverFirstName;
    public String secondaryDriverLastName;
    public String internalRideType;
    public String loanerDescription;
    public String swappedLoanerDescription;
    public String serviceAdvisorName;
    public String mustStartBy;
    /**
     * Links to a single vehicle record; the target is loaded lazily through __boxStore.
     */
    public ToOne<VehiclePdoEventDb> vehiclePdoEventDb = new ToOne<>(this, PickUpDropOffEventDb_.vehiclePdoEventDb);
    /**
     * This list has no storage of its own: an optional field joins it by pointing its
     * pickUpDropOffEventDb relation at this event.
     */
    @Backlink
    public ToMany<OptionalFieldsPdoDb> optionalFieldsPdoDbs = new ToMany<>(this, PickUpDropOffEventDb_.optionalFieldsPdoDbs);
    /**
     * Filled the same way, from the SubTripLightDb entities whose relation points at this event.
     */
    @Backlink
    public ToMany<SubTripLightDb> subTripLightDbs = new ToMany<>(this, PickUpDropOffEventDb_.subTripLightDbs);

    public long getId() {
        return id;
    }

    /**
     * The server-side event UUID, separate from the local ObjectBox ID above.
     */
    public String getEventUUID() {
        return eventUUID;
    }
}
