/*
 * Writes PdoOfflineActionHolderV3Db objects into the ObjectBox store. put sends the two strings
 * and the sync time in one collect313311 call, stores the returned id in the entity, attaches the
 * store, then applies any changes to the backlinked action list.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PdoOfflineActionHolderV3DbCursor extends Cursor<PdoOfflineActionHolderV3Db> {

    private final static PdoOfflineActionHolderV3Db_.PdoOfflineActionHolderV3DbIdGetter ID_GETTER = PdoOfflineActionHolderV3Db_.__ID_GETTER;

    private final static int __ID_eventUUID = PdoOfflineActionHolderV3Db_.eventUUID.id;
    private final static int __ID_syncTimeStamp = PdoOfflineActionHolderV3Db_.syncTimeStamp.id;
    private final static int __ID_dealerUUID = PdoOfflineActionHolderV3Db_.dealerUUID.id;

    @Internal
    static final class Factory implements CursorFactory<PdoOfflineActionHolderV3Db> {
        @Override
        public Cursor<PdoOfflineActionHolderV3Db> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new PdoOfflineActionHolderV3DbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public PdoOfflineActionHolderV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PdoOfflineActionHolderV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(PdoOfflineActionHolderV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(PdoOfflineActionHolderV3Db entity) {
        String eventUUID = entity.eventUUID;
        // Each null field gets id 0 so its slot is skipped; the strings are passed in the order
        // eventUUID then dealerUUID, which is why __id3 comes before __id2.
        int __id = eventUUID != null ? __ID_eventUUID : 0;
        String dealerUUID = entity.dealerUUID;
        int __id3 = dealerUUID != null ? __ID_dealerUUID : 0;
        Date syncTimeStamp = entity.syncTimeStamp;
        int __id2 = syncTimeStamp != null ? __ID_syncTimeStamp : 0;

        // The Date travels as a long of milliseconds from getTime; a Date 1500 ms after the epoch,
        // for example, is written as 1500. The check on __id2 keeps a null Date from being
        // dereferenced and sends 0 instead.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id, eventUUID, __id3, dealerUUID, 0, null, 0, null, __id2, __id2 != 0 ? syncTimeStamp.getTime() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = __assignedId;

        attachEntity(entity);
        // Runs after the id is set because the actions in the list must be linked to this holder's
        // assigned id.
        checkApplyToManyToDb(entity.pickupDeliveryOfflineActionV3Db, PickupDeliveryOfflineActionV3Db.class);
        return __assignedId;
    }

    private void attachEntity(PdoOfflineActionHolderV3Db entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
