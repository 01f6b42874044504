/*
 * Writes PickUpDropOffEventDb entities into an ObjectBox store by turning each field into a
 * property id and value pair for the native cursor. The store gets an instance through the nested
 * Factory for a given transaction. put then runs in a fixed order: it stores a pending vehicle
 * target, sends all fields over a chain of collect calls that begins with PUT_FLAG_FIRST and ends
 * with PUT_FLAG_COMPLETE, writes the returned id back, attaches the store, and applies the two
 * list relations. The property ids are resolved once from the generated PickUpDropOffEventDb_ meta
 * class and shared by every instance.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity "PickUpDropOffEventDb".
 */
public final class PickUpDropOffEventDbCursor extends Cursor<PickUpDropOffEventDb> {
    private static final PickUpDropOffEventDb_.PickUpDropOffEventDbIdGetter ID_GETTER = PickUpDropOffEventDb_.__ID_GETTER;

    /**
     * Each __ID_ constant caches the numeric property id that the generated PickUpDropOffEventDb_
     * meta class holds for one field. put passes it beside the value so the native side knows
     * which column it fills.
     */
    private static final int __ID_startTime = PickUpDropOffEventDb_.startTime.id;
    private static final int __ID_endTime = PickUpDropOffEventDb_.endTime.id;
    private static final int __ID_assignedByDealerAssociateUUID = PickUpDropOffEventDb_.assignedByDealerAssociateUUID.id;
    private static final int __ID_dealerAssociateUUID = PickUpDropOffEventDb_.dealerAssociateUUID.id;
    private static final int __ID_rideType = PickUpDropOffEventDb_.rideType.id;
    private static final int __ID_customerUUID = PickUpDropOffEventDb_.customerUUID.id;
    private static final int __ID_dealerUUID = PickUpDropOffEventDb_.dealerUUID.id;
    private static final int __ID_dealerDepartmentUUID = PickUpDropOffEventDb_.dealerDepartmentUUID.id;
    private static final int __ID_customerSignatureUrl = PickUpDropOffEventDb_.customerSignatureUrl.id;
    private static final int __ID_eventUUID = PickUpDropOffEventDb_.eventUUID.id;
    private static final int __ID_customerFirstName = PickUpDropOffEventDb_.customerFirstName.id;
    private static final int __ID_customerLastName = PickUpDropOffEventDb_.customerLastName.id;
    private static final int __ID_dealerAssociateFirstName = PickUpDropOffEventDb_.dealerAssociateFirstName.id;
    private static final int __ID_dealerAssociateLastName = PickUpDropOffEventDb_.dealerAssociateLastName.id;
    private static final int __ID_loanerModel = PickUpDropOffEventDb_.loanerModel.id;
    private static final int __ID_status = PickUpDropOffEventDb_.status.id;
    private static final int __ID_originAddress = PickUpDropOffEventDb_.originAddress.id;
    private static final int __ID_destinationAddress = PickUpDropOffEventDb_.destinationAddress.id;
    private static final int __ID_loanerVehicleUuid = PickUpDropOffEventDb_.loanerVehicleUuid.id;
    private static final int __ID_loanerVehicleInspectionId = PickUpDropOffEventDb_.loanerVehicleInspectionId.id;
    private static final int __ID_swappedLoanerVehicleUuid = PickUpDropOffEventDb_.swappedLoanerVehicleUuid.id;
    private static final int __ID_customerVehicleInspectionId = PickUpDropOffEventDb_.customerVehicleInspectionId.id;
    private static final int __ID_updatedByDealerAssociateUuid = PickUpDropOffEventDb_.updatedByDealerAssociateUuid.id;
    private static final int __ID_serviceAdvisorUUID = PickUpDropOffEventDb_.serviceAdvisorUUID.id;
    private static final int __ID_parentEventUUID = PickUpDropOffEventDb_.parentEventUUID.id;
    private static final int __ID_createdDate = PickUpDropOffEventDb_.createdDate.id;
    private static final int __ID_secondaryDriverUUID = PickUpDropOffEventDb_.secondaryDriverUUID.id;
    private static final int __ID_secondaryDriverFirstName = PickUpDropOffEventDb_.secondaryDriverFirstName.id;
    private static final int __ID_secondaryDriverLastName = PickUpDropOffEventDb_.secondaryDriverLastName.id;
    private static final int __ID_internalRideType = PickUpDropOffEventDb_.internalRideType.id;
    private static final int __ID_loanerDescription = PickUpDropOffEventDb_.loanerDescription.id;
    private static final int __ID_swappedLoanerDescription = PickUpDropOffEventDb_.swappedLoanerDescription.id;
    private static final int __ID_serviceAdvisorName = PickUpDropOffEventDb_.serviceAdvisorName.id;
    private static final int __ID_mustStartBy = PickUpDropOffEventDb_.mustStartBy.id;
    /**
     * The four coordinates are boxed Double fields, and put checks each one on its own, so a
     * latitude can be stored without its longitude.
     */
    private static final int __ID_originLocationLat = PickUpDropOffEventDb_.originLocationLat.id;
    private static final int __ID_originLocationLon = PickUpDropOffEventDb_.originLocationLon.id;
    private static final int __ID_destLocationLat = PickUpDropOffEventDb_.destLocationLat.id;
    private static final int __ID_destLocationLon = PickUpDropOffEventDb_.destLocationLon.id;
    /**
     * These three flags and isValid always go out with their real id, never 0, so every put writes
     * all four of them.
     */
    private static final int __ID_customerDlVerified = PickUpDropOffEventDb_.customerDlVerified.id;
    private static final int __ID_customerInsuranceVerified = PickUpDropOffEventDb_.customerInsuranceVerified.id;
    private static final int __ID_loanerVehicleRequired = PickUpDropOffEventDb_.loanerVehicleRequired.id;
    private static final int __ID_isValid = PickUpDropOffEventDb_.isValid.id;
    /**
     * Column for the target id of the vehiclePdoEventDb ToOne relation, sent in the collect002033
     * call.
     */
    private static final int __ID_vehiclePdoEventDbId = PickUpDropOffEventDb_.vehiclePdoEventDbId.id;

    /**
     * The meta instance PickUpDropOffEventDb_.__INSTANCE tells the base Cursor which entity type
     * and properties this native cursor handle belongs to.
     */
    public PickUpDropOffEventDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PickUpDropOffEventDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PickUpDropOffEventDb entity) {
        // Returns the id as held in the entity, which is 0 until the first put assigns one.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PickUpDropOffEventDb entity) {
        // A vehicle set but not yet stored is put first, so its id is known below.
        ToOne<VehiclePdoEventDb> vehiclePdoEventDb = entity.vehiclePdoEventDb;
        // The relation object is null-checked before use, and internalRequiresPutTarget asks it
        // whether its target object still needs a put of its own.
        if (vehiclePdoEventDb != null && vehiclePdoEventDb.internalRequiresPutTarget()) {
            // The cursor is obtained for the VehiclePdoEventDb box from within this cursor, so the
            // vehicle is written in the same put flow as the event.
            Cursor<VehiclePdoEventDb> targetCursor = getRelationTargetCursor(VehiclePdoEventDb.class);
            try {
                vehiclePdoEventDb.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when internalPutTarget
                // throws.
                targetCursor.close();
            }
        }

        // 34 strings: four per collect400000 call; a null string passes property id 0 and is skipped.
        // PUT_FLAG_FIRST opens the put, the calls between pass 0, and the last call completes it.
        String startTime = entity.startTime;
        // Example: a startTime of "10:00" sends (__ID_startTime, "10:00"), while a null startTime
        // sends (0, null). Each id comes directly before its value in the argument list.
        int __id_startTime = startTime != null ? __ID_startTime : 0;
        String endTime = entity.endTime;
        int __id_endTime = endTime != null ? __ID_endTime : 0;
        String assignedByDealerAssociateUUID = entity.assignedByDealerAssociateUUID;
        int __id_assignedByDealerAssociateUUID = assignedByDealerAssociateUUID != null ? __ID_assignedByDealerAssociateUUID : 0;
        String dealerAssociateUUID = entity.dealerAssociateUUID;
        int __id_dealerAssociateUUID = dealerAssociateUUID != null ? __ID_dealerAssociateUUID : 0;
        // The second argument is the entity key. It stays 0 in every call except the completing
        // one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_startTime, startTime, __id_endTime, endTime, __id_assignedByDealerAssociateUUID, assignedByDealerAssociateUUID, __id_dealerAssociateUUID, dealerAssociateUUID);
        String rideType = entity.rideType;
        int __id_rideType = rideType != null ? __ID_rideType : 0;
        String customerUUID = entity.customerUUID;
        int __id_customerUUID = customerUUID != null ? __ID_customerUUID : 0;
        String dealerUUID = entity.dealerUUID;
        int __id_dealerUUID = dealerUUID != null ? __ID_dealerUUID : 0;
        String dealerDepartmentUUID = entity.dealerDepartmentUUID;
        int __id_dealerDepartmentUUID = dealerDepartmentUUID != null ? __ID_dealerDepartmentUUID : 0;
        // Flag 0 marks a middle call, so these values are added to the put that the first call
        // opened.
        collect400000(cursor, 0, 0,
                __id_rideType, rideType, __id_customerUUID, customerUUID, __id_dealerUUID, dealerUUID, __id_dealerDepartmentUUID, dealerDepartmentUUID);
        String customerSignatureUrl = entity.customerSignatureUrl;
        int __id_customerSignatureUrl = customerSignatureUrl != null ? __ID_customerSignatureUrl : 0;
        String eventUUID = entity.eventUUID;
        int __id_eventUUID = eventUUID != null ? __ID_eventUUID : 0;
        String customerFirstName = entity.customerFirstName;
        int __id_customerFirstName = customerFirstName != null ? __ID_customerFirstName : 0;
        String customerLastName = entity.customerLastName;
        int __id_customerLastName = customerLastName != null ? __ID_customerLastName : 0;
        collect400000(cursor, 0, 0,
                __id_customerSignatureUrl, customerSignatureUrl, __id_eventUUID, eventUUID, __id_customerFirstName, customerFirstName, __id_customerLastName, customerLastName);
        String dealerAssociateFirstName = entity.dealerAssociateFirstName;
        int __id_dealerAssociateFirstName = dealerAssociateFirstName != null ? __ID_dealerAssociateFirstName : 0;
        String dealerAssociateLastName = entity.dealerAssociateLastName;
        int __id_dealerAssociateLastName = dealerAssociateLastName != null ? __ID_dealerAssociateLastName : 0;
        String loanerModel = entity.loanerModel;
        int __id_loanerModel = loanerModel != null ? __ID_loanerModel : 0;
        String status = entity.status;
        int __id_status = status != null ? __ID_status : 0;
        collect400000(cursor, 0, 0,
                __id_dealerAssociateFirstName, dealerAssociateFirstName, __id_dealerAssociateLastName, dealerAssociateLastName, __id_loanerModel, loanerModel, __id_status, status);
        String originAddress = entity.originAddress;
        int __id_originAddress = originAddress != null ? __ID_originAddress : 0;
        String destinationAddress = entity.destinationAddress;
        int __id_destinationAddress = destinationAddress != null ? __ID_destinationAddress : 0;
        String loanerVehicleUuid = entity.loanerVehicleUuid;
        int __id_loanerVehicleUuid = loanerVehicleUuid != null ? __ID_loanerVehicleUuid : 0;
        String loanerVehicleInspectionId = entity.loanerVehicleInspectionId;
        int __id_loanerVehicleInspectionId = loanerVehicleInspectionId != null ? __ID_loanerVehicleInspectionId : 0;
        collect400000(cursor, 0, 0,
                __id_originAddress, originAddress, __id_destinationAddress, destinationAddress, __id_loanerVehicleUuid, loanerVehicleUuid, __id_loanerVehicleInspectionId, loanerVehicleInspectionId);
        String swappedLoanerVehicleUuid = entity.swappedLoanerVehicleUuid;
        int __id_swappedLoanerVehicleUuid = swappedLoanerVehicleUuid != null ? __ID_swappedLoanerVehicleUuid : 0;
        String customerVehicleInspectionId = entity.customerVehicleInspectionId;
        int __id_customerVehicleInspectionId = customerVehicleInspectionId != null ? __ID_customerVehicleInspectionId : 0;
        String updatedByDealerAssociateUuid = entity.updatedByDealerAssociateUuid;
        int __id_updatedByDealerAssociateUuid = updatedByDealerAssociateUuid != null ? __ID_updatedByDealerAssociateUuid : 0;
        String serviceAdvisorUUID = entity.serviceAdvisorUUID;
        int __id_serviceAdvisorUUID = serviceAdvisorUUID != null ? __ID_serviceAdvisorUUID : 0;
        collect400000(cursor, 0, 0,
                __id_swappedLoanerVehicleUuid, swappedLoanerVehicleUuid, __id_customerVehicleInspectionId, customerVehicleInspectionId, __id_updatedByDealerAssociateUuid, updatedByDealerAssociateUuid, __id_serviceAdvisorUUID, serviceAdvisorUUID);
        String parentEventUUID = entity.parentEventUUID;
        int __id_parentEventUUID = parentEventUUID != null ? __ID_parentEventUUID : 0;
        String createdDate = entity.createdDate;
        int __id_createdDate = createdDate != null ? __ID_createdDate : 0;
        String secondaryDriverUUID = entity.secondaryDriverUUID;
        int __id_secondaryDriverUUID = secondaryDriverUUID != null ? __ID_secondaryDriverUUID : 0;
        String secondaryDriverFirstName = entity.secondaryDriverFirstName;
        int __id_secondaryDriverFirstName = secondaryDriverFirstName != null ? __ID_secondaryDriverFirstName : 0;
        collect400000(cursor, 0, 0,
                __id_parentEventUUID, parentEventUUID, __id_createdDate, createdDate, __id_secondaryDriverUUID, secondaryDriverUUID, __id_secondaryDriverFirstName, secondaryDriverFirstName);
        String secondaryDriverLastName = entity.secondaryDriverLastName;
        int __id_secondaryDriverLastName = secondaryDriverLastName != null ? __ID_secondaryDriverLastName : 0;
        String internalRideType = entity.internalRideType;
        int __id_internalRideType = internalRideType != null ? __ID_internalRideType : 0;
        String loanerDescription = entity.loanerDescription;
        int __id_loanerDescription = loanerDescription != null ? __ID_loanerDescription : 0;
        String swappedLoanerDescription = entity.swappedLoanerDescription;
        int __id_swappedLoanerDescription = swappedLoanerDescription != null ? __ID_swappedLoanerDescription : 0;
        collect400000(cursor, 0, 0,
                __id_secondaryDriverLastName, secondaryDriverLastName, __id_internalRideType, internalRideType, __id_loanerDescription, loanerDescription, __id_swappedLoanerDescription, swappedLoanerDescription);

        // Coordinates: a null Double passes id 0 and value 0.
        Double originLocationLat = entity.originLocationLat;
        // The value expressions below unbox only when the id is nonzero, and the id is nonzero
        // only for a non-null Double. A null therefore never reaches the unboxing: a null
        // originLocationLat is sent as (0, 0).
        int __id_originLocationLat = originLocationLat != null ? __ID_originLocationLat : 0;
        Double originLocationLon = entity.originLocationLon;
        int __id_originLocationLon = originLocationLon != null ? __ID_originLocationLon : 0;
        Double destLocationLat = entity.destLocationLat;
        int __id_destLocationLat = destLocationLat != null ? __ID_destLocationLat : 0;
        Double destLocationLon = entity.destLocationLon;
        int __id_destLocationLon = destLocationLon != null ? __ID_destLocationLon : 0;
        // Carries the vehicle relation's target id, read after the target was put above so a newly
        // stored vehicle's id is used, plus three coordinates. The unused slots pass id 0, and
        // destLocationLon goes in the next call because this call takes only three pairs of that
        // kind.
        collect002033(cursor, 0, 0,
                __ID_vehiclePdoEventDbId, vehiclePdoEventDb.getTargetId(), 0, 0,
                0, 0, 0, 0, 0, 0,
                __id_originLocationLat, __id_originLocationLat != 0 ? originLocationLat : 0, __id_originLocationLon, __id_originLocationLon != 0 ? originLocationLon : 0, __id_destLocationLat, __id_destLocationLat != 0 ? destLocationLat : 0);

        // These are the last two of the 34 strings. They share the next call with the flags and
        // destLocationLon, and its two remaining string slots are sent as (0, null).
        String serviceAdvisorName = entity.serviceAdvisorName;
        int __id_serviceAdvisorName = serviceAdvisorName != null ? __ID_serviceAdvisorName : 0;
        String mustStartBy = entity.mustStartBy;
        int __id_mustStartBy = mustStartBy != null ? __ID_mustStartBy : 0;
        // Flags are stored as 1 or 0.
        collect313311(cursor, 0, 0,
                __id_serviceAdvisorName, serviceAdvisorName, __id_mustStartBy, mustStartBy, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_customerDlVerified, entity.customerDlVerified ? 1 : 0, __ID_customerInsuranceVerified, entity.customerInsuranceVerified ? 1 : 0, __ID_loanerVehicleRequired, entity.loanerVehicleRequired ? 1 : 0,
                0, 0, __id_destLocationLon, __id_destLocationLon != 0 ? destLocationLon : 0);

        // The completing call carries the entity id; 0 makes the store assign a new one.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isValid, entity.isValid ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back makes a later put of the same object update its row. For example, a
        // new entity is put with id 0 and gets 57, and its next put passes 57.
        entity.id = __assignedId;

        // The backlinked lists are applied once this entity has its id, because each row holds it.
        attachEntity(entity);
        // Each list is applied through its own box, OptionalFieldsPdoDb here and SubTripLightDb
        // below. This runs after attachEntity, so the entity already carries its store.
        checkApplyToManyToDb(entity.optionalFieldsPdoDbs, OptionalFieldsPdoDb.class);
        checkApplyToManyToDb(entity.subTripLightDbs, SubTripLightDb.class);
        // Returns the same value that is now held in entity.id.
        return __assignedId;
    }

    /**
     * Gives the entity the store it was put into, so its relation fields can load and save their
     * targets later. put calls this before applying the lists.
     */
    private void attachEntity(PickUpDropOffEventDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<PickUpDropOffEventDb> {
        @Override
        public Cursor<PickUpDropOffEventDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Each call returns a new cursor over the handle and transaction supplied by the
            // caller.
            return new PickUpDropOffEventDbCursor(tx, cursor, boxStore);
        }
    }
}
