/*
 * Writes PickupDeliveryOfflineActionDb objects into the store. put first saves the
 * PdoOfflineActionHolder target when the link requires it, then sends the fields in three collect
 * calls that together make up one put, writes the returned id back to the entity and attaches the
 * store to it. Property ids are read once from PickupDeliveryOfflineActionDb_, and the nested
 * Factory is what that class gives the store for creating these cursors.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class PickupDeliveryOfflineActionDbCursor extends Cursor<PickupDeliveryOfflineActionDb> {
    /**
     * Taken from the metadata class, so getId and the store read ids the same way.
     */
    private static final PickupDeliveryOfflineActionDb_.PickupDeliveryOfflineActionDbIdGetter ID_GETTER = PickupDeliveryOfflineActionDb_.__ID_GETTER;

    /**
     * Each of these is the second number of a descriptor in PickupDeliveryOfflineActionDb_, read
     * once when the class loads; for example, actionTimeStamp yields 2.
     */
    private static final int __ID_actionTimeStamp = PickupDeliveryOfflineActionDb_.actionTimeStamp.id;
    private static final int __ID_locationLat = PickupDeliveryOfflineActionDb_.locationLat.id;
    private static final int __ID_locationLon = PickupDeliveryOfflineActionDb_.locationLon.id;
    private static final int __ID_altitude = PickupDeliveryOfflineActionDb_.altitude.id;
    private static final int __ID_speed = PickupDeliveryOfflineActionDb_.speed.id;
    private static final int __ID_orientation = PickupDeliveryOfflineActionDb_.orientation.id;
    private static final int __ID_subTripUUID = PickupDeliveryOfflineActionDb_.subTripUUID.id;
    private static final int __ID_driverUUID = PickupDeliveryOfflineActionDb_.driverUUID.id;
    private static final int __ID_action = PickupDeliveryOfflineActionDb_.action.id;
    private static final int __ID_pdoOfflineActionHolderId = PickupDeliveryOfflineActionDb_.pdoOfflineActionHolderId.id;

    public PickupDeliveryOfflineActionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PickupDeliveryOfflineActionDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PickupDeliveryOfflineActionDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PickupDeliveryOfflineActionDb entity) {
        ToOne<PdoOfflineActionHolder> pdoOfflineActionHolder = entity.pdoOfflineActionHolder;
        // A holder that is set on the link but still needs storing is put first, so that
        // getTargetId further down yields the id of a stored holder.
        if (pdoOfflineActionHolder != null && pdoOfflineActionHolder.internalRequiresPutTarget()) {
            Cursor<PdoOfflineActionHolder> targetCursor = getRelationTargetCursor(PdoOfflineActionHolder.class);
            try {
                pdoOfflineActionHolder.internalPutTarget(targetCursor);
            } finally {
                // The target cursor is closed even if saving the holder throws; the exception then
                // leaves put before any field has been written.
                targetCursor.close();
            }
        }
        String actionTimeStamp = entity.actionTimeStamp;
        // A property id of 0 tells the collect call to skip that slot, so a null string is left
        // out instead of being written; the same test is applied to each nullable field below.
        int __id1 = actionTimeStamp != null ? __ID_actionTimeStamp : 0;
        String subTripUUID = entity.subTripUUID;
        int __id6 = subTripUUID != null ? __ID_subTripUUID : 0;
        String driverUUID = entity.driverUUID;
        int __id7 = driverUUID != null ? __ID_driverUUID : 0;
        String action = entity.action;
        int __id8 = action != null ? __ID_action : 0;

        // Flags: 1 starts a put, 0 continues it, 2 completes it
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, actionTimeStamp, __id6, subTripUUID, __id7, driverUUID, __id8, action);

        Double locationLat = entity.locationLat;
        int __id2 = locationLat != null ? __ID_locationLat : 0;
        Double locationLon = entity.locationLon;
        int __id3 = locationLon != null ? __ID_locationLon : 0;
        Double altitude = entity.altitude;
        int __id4 = altitude != null ? __ID_altitude : 0;

        // The holder's id goes into the long slot for pdoOfflineActionHolderId; after the put
        // above, it belongs to a stored holder.
        long __id9 = pdoOfflineActionHolder.getTargetId();

        // Each collect002033 call has three trailing slots for floating values, so the five Double
        // fields need two calls; this call carries locationLat, locationLon and altitude, and
        // every unused slot is given id 0.
        collect002033(cursor, 0, 0,
                __ID_pdoOfflineActionHolderId, __id9, 0, 0, 0, 0, 0, 0, 0, 0,
                __id2, __id2 != 0 ? locationLat : 0,
                __id3, __id3 != 0 ? locationLon : 0,
                __id4, __id4 != 0 ? altitude : 0);

        Double speed = entity.speed;
        int __id5 = speed != null ? __ID_speed : 0;
        Double orientation = entity.orientation;
        int __id10 = orientation != null ? __ID_orientation : 0;

        // Only this completing call receives entity.id; when that id is 0 the store assigns a new
        // one, otherwise the record with that id is replaced.
        long id = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __id5, __id5 != 0 ? speed : 0,
                __id10, __id10 != 0 ? orientation : 0,
                0, 0);
        // Writing the id back means a later put of the same object updates this record instead of
        // adding another.
        entity.id = id;

        attachEntity(entity);
        return id;
    }

    private void attachEntity(PickupDeliveryOfflineActionDb entity) {
        // Gives the entity a reference to the store, so its relation fields can load their targets
        // after the put.
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<PickupDeliveryOfflineActionDb> {
        @Override
        public Cursor<PickupDeliveryOfflineActionDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PickupDeliveryOfflineActionDbCursor(tx, cursor, boxStore);
        }
    }
}
