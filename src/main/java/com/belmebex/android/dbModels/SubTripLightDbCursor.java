/*
 * Stores SubTripLightDb objects through ObjectBox. put first saves a new related
 * PickUpDropOffEventDb when needed. It then sends the seven strings and the target's id in two
 * native collect calls, the first flagged FIRST and the last COMPLETE. Finally it writes the id
 * and the store back into the entity. The static fields cache property ids from SubTripLightDb_,
 * and Factory lets the store create a cursor for each transaction.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for {@link SubTripLightDb}. Used for any interactions with the database like put, get or delete
 */
public final class SubTripLightDbCursor extends Cursor<SubTripLightDb> {
    private static final SubTripLightDb_.SubTripLightDbIdGetter ID_GETTER = SubTripLightDb_.__ID_GETTER;

    private static final int __ID_driverUUID = SubTripLightDb_.driverUUID.id;
    private static final int __ID_driverFirstName = SubTripLightDb_.driverFirstName.id;
    private static final int __ID_driverLastName = SubTripLightDb_.driverLastName.id;
    private static final int __ID_subTripStatus = SubTripLightDb_.subTripStatus.id;
    private static final int __ID_transportType = SubTripLightDb_.transportType.id;
    private static final int __ID_subRideType = SubTripLightDb_.subRideType.id;
    private static final int __ID_subTripUUID = SubTripLightDb_.subTripUUID.id;
    private static final int __ID_pickUpDropOffEventDbId = SubTripLightDb_.pickUpDropOffEventDbId.id;

    public SubTripLightDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SubTripLightDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SubTripLightDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SubTripLightDb entity) {

        // The target is saved before the link's id is read below, so a new event object gets its
        // id first; its cursor is closed in finally even if that put throws.
        ToOne<PickUpDropOffEventDb> pickUpDropOffEventDbEntity = entity.getPickUpDropOffEventDb();
        if (pickUpDropOffEventDbEntity != null && pickUpDropOffEventDbEntity.internalRequiresPutTarget()) {
            Cursor<PickUpDropOffEventDb> targetCursor = getRelationTargetCursor(PickUpDropOffEventDb.class);
            try {
                pickUpDropOffEventDbEntity.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String driverUUID = entity.getDriverUUID();
        int __id1 = driverUUID != null ? __ID_driverUUID : 0;
        String driverFirstName = entity.getDriverFirstName();
        int __id2 = driverFirstName != null ? __ID_driverFirstName : 0;
        String driverLastName = entity.getDriverLastName();
        int __id3 = driverLastName != null ? __ID_driverLastName : 0;
        String subTripStatus = entity.getSubTripStatus();
        // Null strings send property id 0, which leaves their slot unwritten.
        int __id4 = subTripStatus != null ? __ID_subTripStatus : 0;

        // Opens the put with the first four strings; the entity id passed here is 0, the result is
        // ignored, and the real id comes from the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1,
                driverUUID, __id2, driverFirstName, __id3, driverLastName, __id4, subTripStatus);
         String transportType = entity.getTransportType();
        int __id5 = transportType != null ? __ID_transportType : 0;
         String subRideType = entity.getSubRideType();
        int __id6 = subRideType != null ? __ID_subRideType : 0;
        String subTripUUID = entity.getSubTripUUID();
        int subTripUUID_id = subTripUUID != null ? __ID_subTripUUID : 0;


        // Closes the put with three more strings, then the relation's target id in a long slot;
        // that id is 0 when no event is linked. An entity id of 0 makes the store assign a new
        // one.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id5, transportType, __id6, subRideType, subTripUUID_id, subTripUUID,
                0, null, __ID_pickUpDropOffEventDbId, entity.pickUpDropOffEventDb.getTargetId(), 0, 0, 0, 0, 0, 0,0,0,0,0,0,0,0,0);

        entity.setId(__id);
        // Sets the entity's transient __boxStore, so the object is bound to this store after the
        // put.
        attachEntity(entity);
        return __id;
    }

    private void attachEntity(SubTripLightDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<SubTripLightDb> {
        @Override
        public Cursor<SubTripLightDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SubTripLightDbCursor(tx, cursor, boxStore);
        }
    }
}
