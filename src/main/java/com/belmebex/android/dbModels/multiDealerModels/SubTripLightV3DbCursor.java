/*
 * Writes SubTripLightV3Db entities to ObjectBox. put first stores a pending
 * pickupDeliveryTripEventDb target. It then splits the entity's seven strings across two collect
 * calls: four go in the first, and three plus the target ID go in the second. That second call
 * also carries the entity ID and returns the assigned ID, which is written back to the entity
 * before the store is attached. The Factory creates this cursor for each transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class SubTripLightV3DbCursor extends Cursor<SubTripLightV3Db> {
    private final static SubTripLightV3Db_.SubTripLightV3DbIdGetter ID_GETTER = SubTripLightV3Db_.__ID_GETTER;

    /**
     * Property IDs are cached from SubTripLightV3Db_ so put needs no lookups on each call.
     */
    private final static int __ID_driverFirstName = SubTripLightV3Db_.driverFirstName.id;
    private final static int __ID_driverLastName = SubTripLightV3Db_.driverLastName.id;
    private final static int __ID_subTripStatus = SubTripLightV3Db_.subTripStatus.id;
    private final static int __ID_transportType = SubTripLightV3Db_.transportType.id;
    private final static int __ID_subRideType = SubTripLightV3Db_.subRideType.id;
    private final static int __ID_subTripUUID = SubTripLightV3Db_.subTripUUID.id;
    private final static int __ID_driverUUID = SubTripLightV3Db_.driverUUID.id;
    private final static int __ID_pickupDeliveryTripEventDbId = SubTripLightV3Db_.pickupDeliveryTripEventDbId.id;

    public SubTripLightV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SubTripLightV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SubTripLightV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the given entity to the database in two collect calls, first putting the
     * "pickupDeliveryTripEventDb" target if it still needs it. The entity gets the (new) ID assigned.
     *
     * @return The entity's (new) ID.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final long put(SubTripLightV3Db entity) {
        ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = entity.pickupDeliveryTripEventDb;
        // The target cursor is closed in finally even if putting the target throws. Putting the
        // target first means getTargetId below yields its new ID instead of 0.
        if (pickupDeliveryTripEventDb != null && pickupDeliveryTripEventDb.internalRequiresPutTarget()) {
            Cursor<PickupDeliveryTripEventDb> targetCursor = getRelationTargetCursor(PickupDeliveryTripEventDb.class);
            try {
                pickupDeliveryTripEventDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String driverFirstName = entity.getDriverFirstName();
        // Each string pairs with its property ID when non-null and with 0 otherwise. A 0 slot is
        // skipped, so a null driverFirstName, for example, leaves that property absent from the
        // record.
        int __id1 = driverFirstName != null ? __ID_driverFirstName : 0;
        String driverLastName = entity.getDriverLastName();
        int __id2 = driverLastName != null ? __ID_driverLastName : 0;
        String subTripStatus = entity.getSubTripStatus();
        int __id3 = subTripStatus != null ? __ID_subTripStatus : 0;
        String transportType = entity.getTransportType();
        int __id4 = transportType != null ? __ID_transportType : 0;

        long id = entity.getId();
        // PUT_FLAG_FIRST opens the record without finishing it. The ID is passed as 0 here; the
        // real one goes with the completing call, whose return value is the assigned ID.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, driverFirstName, __id2, driverLastName,
                __id3, subTripStatus, __id4, transportType);

        String subRideType = entity.getSubRideType();
        int __id6 = subRideType != null ? __ID_subRideType : 0;
        String subTripUUID = entity.getSubTripUUID();
        int __id7 = subTripUUID != null ? __ID_subTripUUID : 0;
        String driverUUID = entity.getDriverUUID();
        int __id8 = driverUUID != null ? __ID_driverUUID : 0;
        // PUT_FLAG_COMPLETE finishes the record begun above. The fourth object slot stays empty,
        // and the target ID fills the first long slot.
        long __assignedId = collect313311(cursor, id, PUT_FLAG_COMPLETE,
                __id6, subRideType,
                __id7, subTripUUID,
                __id8, driverUUID,
                0, null,
                __ID_pickupDeliveryTripEventDbId, entity.pickupDeliveryTripEventDb.getTargetId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        // Writing back a nonzero ID makes a later put of this object update the same row rather
        // than insert a new one.
        entity.setId(__assignedId);
        attachEntity(entity);

        return __assignedId;
    }

    private void attachEntity(SubTripLightV3Db entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<SubTripLightV3Db> {
        @Override
        public Cursor<SubTripLightV3Db> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SubTripLightV3DbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
