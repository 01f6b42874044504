/*
 * Writes PickupDeliveryTripEventDb objects into the store as one native put spread over a series
 * of collect calls. put first stores a new vehicle through its own cursor. It then reads each
 * property through the entity's getters and hands them to the native cursor in groups, pairing
 * every value with its property id from PickupDeliveryTripEventDb_, or with 0 when the value is
 * null. The completing call returns the id, which is written back before the box store is attached
 * and the two lists are applied. Factory creates one such cursor per call, and the static ids are
 * read once when the class loads.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity "PickupDeliveryTripEventDb". Most fields of the entity are private, so the
 * values are read through its getters.
 */
public final class PickupDeliveryTripEventDbCursor extends Cursor<PickupDeliveryTripEventDb> {
    /**
     * getId below delegates to this getter from the metadata class instead of reading anything on
     * the entity itself.
     */
    private static final PickupDeliveryTripEventDb_.PickupDeliveryTripEventDbIdGetter ID_GETTER = PickupDeliveryTripEventDb_.__ID_GETTER;

    /**
     * Property ids from the entity's metadata class, one per stored property. put passes each one
     * to the native side to name the value that follows it, and passes 0 in its place when the
     * value is null.
     */
    private static final int __ID_appointmentTime = PickupDeliveryTripEventDb_.appointmentTime.id;
    private static final int __ID_mustStartBy = PickupDeliveryTripEventDb_.mustStartBy.id;
    private static final int __ID_rideType = PickupDeliveryTripEventDb_.rideType.id;
    private static final int __ID_eventUUID = PickupDeliveryTripEventDb_.eventUUID.id;
    private static final int __ID_tripStatus = PickupDeliveryTripEventDb_.tripStatus.id;
    private static final int __ID_parentEventUUID = PickupDeliveryTripEventDb_.parentEventUUID.id;
    private static final int __ID_internalRideType = PickupDeliveryTripEventDb_.internalRideType.id;
    private static final int __ID_customerUUID = PickupDeliveryTripEventDb_.customerUUID.id;
    private static final int __ID_customerFirstName = PickupDeliveryTripEventDb_.customerFirstName.id;
    private static final int __ID_customerLastName = PickupDeliveryTripEventDb_.customerLastName.id;
    private static final int __ID_customerSignatureUrl = PickupDeliveryTripEventDb_.customerSignatureUrl.id;
    private static final int __ID_customerVehicleInspectionId = PickupDeliveryTripEventDb_.customerVehicleInspectionId.id;
    private static final int __ID_roNumber = PickupDeliveryTripEventDb_.roNumber.id;
    private static final int __ID_dealerUUID = PickupDeliveryTripEventDb_.dealerUUID.id;
    private static final int __ID_dealerDepartmentUUID = PickupDeliveryTripEventDb_.dealerDepartmentUUID.id;
    private static final int __ID_dealerName = PickupDeliveryTripEventDb_.dealerName.id;
    private static final int __ID_originAddress = PickupDeliveryTripEventDb_.originAddress.id;
    private static final int __ID_destinationAddress = PickupDeliveryTripEventDb_.destinationAddress.id;
    private static final int __ID_loanerModel = PickupDeliveryTripEventDb_.loanerModel.id;
    private static final int __ID_loanerVehicleUuid = PickupDeliveryTripEventDb_.loanerVehicleUuid.id;
    private static final int __ID_swappedLoanerVehicleUuid = PickupDeliveryTripEventDb_.swappedLoanerVehicleUuid.id;
    private static final int __ID_loanerVehicleInspectionId = PickupDeliveryTripEventDb_.loanerVehicleInspectionId.id;
    private static final int __ID_loanerDescription = PickupDeliveryTripEventDb_.loanerDescription.id;
    private static final int __ID_swappedLoanerDescription = PickupDeliveryTripEventDb_.swappedLoanerDescription.id;
    private static final int __ID_assignedByDealerAssociateUUID = PickupDeliveryTripEventDb_.assignedByDealerAssociateUUID.id;
    private static final int __ID_updatedByDealerAssociateUuid = PickupDeliveryTripEventDb_.updatedByDealerAssociateUuid.id;
    private static final int __ID_serviceAdvisorUUID = PickupDeliveryTripEventDb_.serviceAdvisorUUID.id;
    private static final int __ID_serviceAdvisorName = PickupDeliveryTripEventDb_.serviceAdvisorName.id;
    private static final int __ID_primaryDriverUUID = PickupDeliveryTripEventDb_.primaryDriverUUID.id;
    private static final int __ID_primaryDriverFirstName = PickupDeliveryTripEventDb_.primaryDriverFirstName.id;
    private static final int __ID_primaryDriverLastName = PickupDeliveryTripEventDb_.primaryDriverLastName.id;
    private static final int __ID_secondaryDriverUUID = PickupDeliveryTripEventDb_.secondaryDriverUUID.id;
    private static final int __ID_secondaryDriverFirstName = PickupDeliveryTripEventDb_.secondaryDriverFirstName.id;
    private static final int __ID_secondaryDriverLastName = PickupDeliveryTripEventDb_.secondaryDriverLastName.id;
    private static final int __ID_createdDate = PickupDeliveryTripEventDb_.createdDate.id;
    private static final int __ID_originLocationLat = PickupDeliveryTripEventDb_.originLocationLat.id;
    private static final int __ID_originLocationLon = PickupDeliveryTripEventDb_.originLocationLon.id;
    private static final int __ID_destLocationLat = PickupDeliveryTripEventDb_.destLocationLat.id;
    private static final int __ID_destLocationLon = PickupDeliveryTripEventDb_.destLocationLon.id;
    private static final int __ID_customerDlVerified = PickupDeliveryTripEventDb_.customerDlVerified.id;
    private static final int __ID_customerInsuranceVerified = PickupDeliveryTripEventDb_.customerInsuranceVerified.id;
    private static final int __ID_sendMessageToCustomer = PickupDeliveryTripEventDb_.sendMessageToCustomer.id;
    private static final int __ID_loanerVehicleRequired = PickupDeliveryTripEventDb_.loanerVehicleRequired.id;
    private static final int __ID_isDropCar = PickupDeliveryTripEventDb_.isDropCar.id;
    private static final int __ID_isValid = PickupDeliveryTripEventDb_.isValid.id;
    /**
     * Id of the to-one relation column. put passes it with no null test, paired with whatever the
     * vehicle ToOne reports as its target id, so this column is written on every put.
     */
    private static final int __ID_vehiclePdoEventV3DbId = PickupDeliveryTripEventDb_.vehiclePdoEventV3DbId.id;

    /**
     * Built by Factory for the native cursor handle of the given transaction. __INSTANCE supplies
     * the entity info that the base Cursor works with for this box.
     */
    public PickupDeliveryTripEventDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PickupDeliveryTripEventDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PickupDeliveryTripEventDb entity) {
        // Reads the id through ID_GETTER, not through the entity's own getter.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PickupDeliveryTripEventDb entity) {
        // A vehicle set but not yet stored is put first, so its id is known below.
        ToOne<VehiclePdoEventV3Db> vehiclePdoEventV3Db = entity.getVehiclePdoEventV3Db();
        // A null ToOne, or one whose vehicle is already stored, skips this block, and the
        // vehicle's existing id is used as it stands.
        if (vehiclePdoEventV3Db != null && vehiclePdoEventV3Db.internalRequiresPutTarget()) {
            // The target cursor belongs to this same transaction, so the vehicle and the trip are
            // committed or rolled back together.
            Cursor<VehiclePdoEventV3Db> targetCursor = getRelationTargetCursor(VehiclePdoEventV3Db.class);
            try {
                vehiclePdoEventV3Db.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally, so the extra native cursor is released even when putting the
                // vehicle throws.
                targetCursor.close();
            }
        }

        // 35 strings: four per collect400000 call; a null string passes property id 0 and is skipped.
        // PUT_FLAG_FIRST opens the put, the calls between pass 0, and the last call completes it.
        String appointmentTime = entity.getAppointmentTime();
        // Each getter is read once into a local, so the null test and the value passed to
        // collect400000 see the same string. Example: appointmentTime "10:00" with mustStartBy
        // null sends the appointmentTime id with "10:00", and the pair 0, null for mustStartBy.
        int __id_appointmentTime = appointmentTime != null ? __ID_appointmentTime : 0;
        String mustStartBy = entity.getMustStartBy();
        int __id_mustStartBy = mustStartBy != null ? __ID_mustStartBy : 0;
        String rideType = entity.getRideType();
        int __id_rideType = rideType != null ? __ID_rideType : 0;
        String eventUUID = entity.getEventUUID();
        int __id_eventUUID = eventUUID != null ? __ID_eventUUID : 0;
        // The key argument stays 0 in every call but the completing one, which is the only call
        // that carries the entity id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_appointmentTime, appointmentTime, __id_mustStartBy, mustStartBy, __id_rideType, rideType, __id_eventUUID, eventUUID);
        String tripStatus = entity.getTripStatus();
        int __id_tripStatus = tripStatus != null ? __ID_tripStatus : 0;
        String parentEventUUID = entity.getParentEventUUID();
        int __id_parentEventUUID = parentEventUUID != null ? __ID_parentEventUUID : 0;
        String internalRideType = entity.getInternalRideType();
        int __id_internalRideType = internalRideType != null ? __ID_internalRideType : 0;
        String customerUUID = entity.getCustomerUUID();
        int __id_customerUUID = customerUUID != null ? __ID_customerUUID : 0;
        // Second group of four strings; which four properties share a call has no meaning of its
        // own, but each one appears in exactly one call.
        collect400000(cursor, 0, 0,
                __id_tripStatus, tripStatus, __id_parentEventUUID, parentEventUUID, __id_internalRideType, internalRideType, __id_customerUUID, customerUUID);
        String customerFirstName = entity.getCustomerFirstName();
        int __id_customerFirstName = customerFirstName != null ? __ID_customerFirstName : 0;
        String customerLastName = entity.getCustomerLastName();
        int __id_customerLastName = customerLastName != null ? __ID_customerLastName : 0;
        String customerSignatureUrl = entity.getCustomerSignatureUrl();
        int __id_customerSignatureUrl = customerSignatureUrl != null ? __ID_customerSignatureUrl : 0;
        String customerVehicleInspectionId = entity.getCustomerVehicleInspectionId();
        int __id_customerVehicleInspectionId = customerVehicleInspectionId != null ? __ID_customerVehicleInspectionId : 0;
        collect400000(cursor, 0, 0,
                __id_customerFirstName, customerFirstName, __id_customerLastName, customerLastName, __id_customerSignatureUrl, customerSignatureUrl, __id_customerVehicleInspectionId, customerVehicleInspectionId);
        String roNumber = entity.getRoNumber();
        int __id_roNumber = roNumber != null ? __ID_roNumber : 0;
        String dealerUUID = entity.getDealerUUID();
        int __id_dealerUUID = dealerUUID != null ? __ID_dealerUUID : 0;
        String dealerDepartmentUUID = entity.getDealerDepartmentUUID();
        int __id_dealerDepartmentUUID = dealerDepartmentUUID != null ? __ID_dealerDepartmentUUID : 0;
        String dealerName = entity.getDealerName();
        int __id_dealerName = dealerName != null ? __ID_dealerName : 0;
        collect400000(cursor, 0, 0,
                __id_roNumber, roNumber, __id_dealerUUID, dealerUUID, __id_dealerDepartmentUUID, dealerDepartmentUUID, __id_dealerName, dealerName);
        String originAddress = entity.getOriginAddress();
        int __id_originAddress = originAddress != null ? __ID_originAddress : 0;
        String destinationAddress = entity.getDestinationAddress();
        int __id_destinationAddress = destinationAddress != null ? __ID_destinationAddress : 0;
        String loanerModel = entity.getLoanerModel();
        int __id_loanerModel = loanerModel != null ? __ID_loanerModel : 0;
        String loanerVehicleUuid = entity.getLoanerVehicleUuid();
        int __id_loanerVehicleUuid = loanerVehicleUuid != null ? __ID_loanerVehicleUuid : 0;
        // Addresses and loaner fields are plain strings here too; their coordinates are sent
        // separately as doubles further down.
        collect400000(cursor, 0, 0,
                __id_originAddress, originAddress, __id_destinationAddress, destinationAddress, __id_loanerModel, loanerModel, __id_loanerVehicleUuid, loanerVehicleUuid);
        String swappedLoanerVehicleUuid = entity.getSwappedLoanerVehicleUuid();
        int __id_swappedLoanerVehicleUuid = swappedLoanerVehicleUuid != null ? __ID_swappedLoanerVehicleUuid : 0;
        String loanerVehicleInspectionId = entity.getLoanerVehicleInspectionId();
        int __id_loanerVehicleInspectionId = loanerVehicleInspectionId != null ? __ID_loanerVehicleInspectionId : 0;
        String loanerDescription = entity.getLoanerDescription();
        int __id_loanerDescription = loanerDescription != null ? __ID_loanerDescription : 0;
        String swappedLoanerDescription = entity.getSwappedLoanerDescription();
        int __id_swappedLoanerDescription = swappedLoanerDescription != null ? __ID_swappedLoanerDescription : 0;
        collect400000(cursor, 0, 0,
                __id_swappedLoanerVehicleUuid, swappedLoanerVehicleUuid, __id_loanerVehicleInspectionId, loanerVehicleInspectionId, __id_loanerDescription, loanerDescription, __id_swappedLoanerDescription, swappedLoanerDescription);
        String assignedByDealerAssociateUUID = entity.getAssignedByDealerAssociateUUID();
        int __id_assignedByDealerAssociateUUID = assignedByDealerAssociateUUID != null ? __ID_assignedByDealerAssociateUUID : 0;
        String updatedByDealerAssociateUuid = entity.getUpdatedByDealerAssociateUuid();
        int __id_updatedByDealerAssociateUuid = updatedByDealerAssociateUuid != null ? __ID_updatedByDealerAssociateUuid : 0;
        String serviceAdvisorUUID = entity.getServiceAdvisorUUID();
        int __id_serviceAdvisorUUID = serviceAdvisorUUID != null ? __ID_serviceAdvisorUUID : 0;
        String serviceAdvisorName = entity.getServiceAdvisorName();
        int __id_serviceAdvisorName = serviceAdvisorName != null ? __ID_serviceAdvisorName : 0;
        collect400000(cursor, 0, 0,
                __id_assignedByDealerAssociateUUID, assignedByDealerAssociateUUID, __id_updatedByDealerAssociateUuid, updatedByDealerAssociateUuid, __id_serviceAdvisorUUID, serviceAdvisorUUID, __id_serviceAdvisorName, serviceAdvisorName);
        String primaryDriverUUID = entity.getPrimaryDriverUUID();
        int __id_primaryDriverUUID = primaryDriverUUID != null ? __ID_primaryDriverUUID : 0;
        String primaryDriverFirstName = entity.getPrimaryDriverFirstName();
        int __id_primaryDriverFirstName = primaryDriverFirstName != null ? __ID_primaryDriverFirstName : 0;
        String primaryDriverLastName = entity.getPrimaryDriverLastName();
        int __id_primaryDriverLastName = primaryDriverLastName != null ? __ID_primaryDriverLastName : 0;
        String secondaryDriverUUID = entity.getSecondaryDriverUUID();
        int __id_secondaryDriverUUID = secondaryDriverUUID != null ? __ID_secondaryDriverUUID : 0;
        // secondaryDriverUUID takes this group's last slot, so the secondary driver's names move
        // to the mixed call further down.
        collect400000(cursor, 0, 0,
                __id_primaryDriverUUID, primaryDriverUUID, __id_primaryDriverFirstName, primaryDriverFirstName, __id_primaryDriverLastName, primaryDriverLastName, __id_secondaryDriverUUID, secondaryDriverUUID);

        // Coordinates: a null Double passes id 0 and value 0.
        Double originLocationLat = entity.getOriginLocationLat();
        // Example: originLocationLat null makes this id 0, and the ternary in the call then picks
        // the literal 0. The null Double is never unboxed, which would throw NullPointerException.
        int __id_originLocationLat = originLocationLat != null ? __ID_originLocationLat : 0;
        Double originLocationLon = entity.getOriginLocationLon();
        int __id_originLocationLon = originLocationLon != null ? __ID_originLocationLon : 0;
        Double destLocationLat = entity.getDestLocationLat();
        int __id_destLocationLat = destLocationLat != null ? __ID_destLocationLat : 0;
        Double destLocationLon = entity.getDestLocationLon();
        int __id_destLocationLon = destLocationLon != null ? __ID_destLocationLon : 0;
        // Fills the relation column and three coordinates. destLocationLon has no slot left here
        // and goes with the flags in the next call. The vehicle's target id is read after the
        // block above, so a freshly put vehicle contributes its new id. The six zero arguments
        // fill slots that no property of this entity uses.
        collect002033(cursor, 0, 0,
                __ID_vehiclePdoEventV3DbId, vehiclePdoEventV3Db.getTargetId(), 0, 0,
                0, 0, 0, 0, 0, 0,
                __id_originLocationLat, __id_originLocationLat != 0 ? originLocationLat : 0, __id_originLocationLon, __id_originLocationLon != 0 ? originLocationLon : 0, __id_destLocationLat, __id_destLocationLat != 0 ? destLocationLat : 0);

        // These three strings take the first three string slots of collect313311. The fourth slot
        // is passed as 0, null, so nothing is written there.
        String secondaryDriverFirstName = entity.getSecondaryDriverFirstName();
        int __id_secondaryDriverFirstName = secondaryDriverFirstName != null ? __ID_secondaryDriverFirstName : 0;
        String secondaryDriverLastName = entity.getSecondaryDriverLastName();
        int __id_secondaryDriverLastName = secondaryDriverLastName != null ? __ID_secondaryDriverLastName : 0;
        String createdDate = entity.getCreatedDate();
        int __id_createdDate = createdDate != null ? __ID_createdDate : 0;
        // Flags are nullable Booleans, stored as 1 or 0; a null one passes id 0 and is skipped.
        Boolean customerDlVerified = entity.getCustomerDlVerified();
        // The && stops before a null Boolean is unboxed. A null flag gives id 0 and value 0. TRUE
        // gives the property id and 1, and FALSE gives the property id and 0, so false and unset
        // stay apart by the id.
        int __id_customerDlVerified = customerDlVerified != null ? __ID_customerDlVerified : 0;
        Boolean customerInsuranceVerified = entity.getCustomerInsuranceVerified();
        int __id_customerInsuranceVerified = customerInsuranceVerified != null ? __ID_customerInsuranceVerified : 0;
        Boolean sendMessageToCustomer = entity.getSendMessageToCustomer();
        int __id_sendMessageToCustomer = sendMessageToCustomer != null ? __ID_sendMessageToCustomer : 0;
        Boolean loanerVehicleRequired = entity.getLoanerVehicleRequired();
        int __id_loanerVehicleRequired = loanerVehicleRequired != null ? __ID_loanerVehicleRequired : 0;
        Boolean isDropCar = entity.getIsDropCar();
        int __id_isDropCar = isDropCar != null ? __ID_isDropCar : 0;
        Boolean isValid = entity.getIsValid();
        int __id_isValid = isValid != null ? __ID_isValid : 0;
        // Carries three strings, the first three flags and destLocationLon. The remaining three
        // flags need a second call of the same shape.
        collect313311(cursor, 0, 0,
                __id_secondaryDriverFirstName, secondaryDriverFirstName, __id_secondaryDriverLastName, secondaryDriverLastName, __id_createdDate, createdDate, 0, null,
                0, 0, 0, 0, 0, 0,
                __id_customerDlVerified, __id_customerDlVerified != 0 && customerDlVerified ? 1 : 0, __id_customerInsuranceVerified, __id_customerInsuranceVerified != 0 && customerInsuranceVerified ? 1 : 0, __id_sendMessageToCustomer, __id_sendMessageToCustomer != 0 && sendMessageToCustomer ? 1 : 0,
                0, 0, __id_destLocationLon, __id_destLocationLon != 0 ? destLocationLon : 0);

        // The completing call carries the entity id; 0 makes the store assign a new one.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __id_loanerVehicleRequired, __id_loanerVehicleRequired != 0 && loanerVehicleRequired ? 1 : 0, __id_isDropCar, __id_isDropCar != 0 && isDropCar ? 1 : 0, __id_isValid, __id_isValid != 0 && isValid ? 1 : 0,
                0, 0, 0, 0);
        // Written back so the caller's object holds its stored id. Putting the same object again
        // then updates this row instead of inserting another.
        entity.setId(__assignedId);

        // The backlinked lists are applied once this entity has its id, because each row holds it.
        attachEntity(entity);
        // Applies any pending changes to the optional-fields list; a list with nothing pending is
        // left alone.
        checkApplyToManyToDb(entity.getOptionalFieldsPdoDbs(), OptionalFieldsPdoV3Db.class);
        // The sub-trip list is applied the same way, after the store has been attached just above.
        checkApplyToManyToDb(entity.getSubTripLightV3Dbs(), SubTripLightV3Db.class);
        // Returns the same id that was just set on the entity.
        return __assignedId;
    }

    /**
     * Gives the entity the store that its ToOne and ToMany fields need to load their targets
     * later. put calls it before the lists are applied.
     */
    private void attachEntity(PickupDeliveryTripEventDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<PickupDeliveryTripEventDb> {
        @Override
        public Cursor<PickupDeliveryTripEventDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Each call returns a new cursor bound to the given transaction and native handle.
            return new PickupDeliveryTripEventDbCursor(tx, cursor, boxStore);
        }
    }
}
