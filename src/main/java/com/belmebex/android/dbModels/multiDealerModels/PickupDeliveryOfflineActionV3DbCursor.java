/*
 * Writes PickupDeliveryOfflineActionV3Db objects into the ObjectBox store, and through the nested
 * Factory lets the store create this cursor. put saves the linked holder first when its to-one
 * needs it, then sends the values in three batched calls, tagging each null value with property id
 * 0. The last call carries the entity id and the completion flag. The id it returns is written
 * back before the store reference is attached. Every property id comes from
 * PickupDeliveryOfflineActionV3Db_.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "PickupDeliveryOfflineActionV3Db".
*/
public final class PickupDeliveryOfflineActionV3DbCursor extends Cursor<PickupDeliveryOfflineActionV3Db> {
    private static final PickupDeliveryOfflineActionV3Db_.PickupDeliveryOfflineActionV3DbIdGetter ID_GETTER = PickupDeliveryOfflineActionV3Db_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata fields. put names each value by its id and
     * passes 0 where a slot is unused or the value is null.
     */
    private static final int __ID_locationLat = PickupDeliveryOfflineActionV3Db_.locationLat.id;
    private static final int __ID_locationLon = PickupDeliveryOfflineActionV3Db_.locationLon.id;
    private static final int __ID_altitude = PickupDeliveryOfflineActionV3Db_.altitude.id;
    private static final int __ID_speed = PickupDeliveryOfflineActionV3Db_.speed.id;
    private static final int __ID_orientation = PickupDeliveryOfflineActionV3Db_.orientation.id;
    private static final int __ID_subTripUUID = PickupDeliveryOfflineActionV3Db_.subTripUUID.id;
    private static final int __ID_driverUUID = PickupDeliveryOfflineActionV3Db_.driverUUID.id;
    private static final int __ID_action = PickupDeliveryOfflineActionV3Db_.action.id;
    private static final int __ID_actionTimeStamp = PickupDeliveryOfflineActionV3Db_.actionTimeStamp.id;
    private static final int __ID_pdoOfflineActionHolderV3DbToOneId = PickupDeliveryOfflineActionV3Db_.pdoOfflineActionHolderV3DbToOneId.id;


    public PickupDeliveryOfflineActionV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PickupDeliveryOfflineActionV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PickupDeliveryOfflineActionV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PickupDeliveryOfflineActionV3Db entity) {
        ToOne<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbToOne = entity.pdoOfflineActionHolderV3DbToOne;
        // The holder is saved first when its to-one still needs a put, so it has an id before that
        // id is written below. The relation cursor is closed in finally even if that put throws.
        if (pdoOfflineActionHolderV3DbToOne != null && pdoOfflineActionHolderV3DbToOne.internalRequiresPutTarget()) {
            Cursor<PdoOfflineActionHolderV3Db> targetCursor = getRelationTargetCursor(PdoOfflineActionHolderV3Db.class);
            try {
                pdoOfflineActionHolderV3DbToOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String subTripUUID = entity.subTripUUID;
        // Example: a null driverUUID makes __id7 0, so that string is left out while the other
        // three are written.
        int __id6 = subTripUUID != null ? __ID_subTripUUID : 0;
        String driverUUID = entity.driverUUID;
        int __id7 = driverUUID != null ? __ID_driverUUID : 0;
        String action = entity.action;
        int __id8 = action != null ? __ID_action : 0;
        String actionTimeStamp = entity.actionTimeStamp;
        int __id9 = actionTimeStamp != null ? __ID_actionTimeStamp : 0;

        // The first call opens the record with PUT_FLAG_FIRST, and the next two calls add to the
        // same record.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id6, subTripUUID, __id7, driverUUID, __id8, action, __id9, actionTimeStamp);

        Double locationLat = entity.locationLat;
        int __id1 = locationLat != null ? __ID_locationLat : 0;
        Double locationLon = entity.locationLon;
        int __id2 = locationLon != null ? __ID_locationLon : 0;
        Double altitude = entity.altitude;
        int __id3 = altitude != null ? __ID_altitude : 0;

        // The middle call has no flag and sends the holder's target id plus the three coordinates,
        // with 0 as the value wherever the id is 0.
        collect002033(cursor, 0, 0,
                __ID_pdoOfflineActionHolderV3DbToOneId, entity.pdoOfflineActionHolderV3DbToOne.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0,
                __id1, __id1 != 0 ? locationLat : 0, __id2, __id2 != 0 ? locationLon : 0, __id3, __id3 != 0 ? altitude : 0);

        Double speed = entity.speed;
        int __id4 = speed != null ? __ID_speed : 0;
        Double orientation = entity.orientation;
        int __id5 = orientation != null ? __ID_orientation : 0;

        // Passing entity.id with PUT_FLAG_COMPLETE finishes the record and yields the id the store
        // kept or assigned. Copying it back makes a later put of this object update it.
        long id = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __id4, __id4 != 0 ? speed : 0, __id5, __id5 != 0 ? orientation : 0, 0, 0);
        entity.id = id;

        attachEntity(entity);
        return id;
    }

    private void attachEntity(PickupDeliveryOfflineActionV3Db entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<PickupDeliveryOfflineActionV3Db> {
        @Override
        public Cursor<PickupDeliveryOfflineActionV3Db> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PickupDeliveryOfflineActionV3DbCursor(tx, cursor, boxStore);
        }
    }
}
