/*
 * Writes PdoOfflineActionHolder objects into an ObjectBox store. ObjectBox gets instances through
 * the nested Factory, which the meta class PdoOfflineActionHolder_ exposes, and then calls put for
 * each object. put passes the two nullable properties to the native collect call and writes the
 * store-assigned id back into the object. It then attaches the store and saves pending changes of
 * the object's to-many list. Property ids are read once from the meta class into static fields.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * ObjectBox generated Cursor for the PdoOfflineActionHolder entity class.
 */
public final class PdoOfflineActionHolderCursor extends Cursor<PdoOfflineActionHolder> {
    private static final PdoOfflineActionHolder_.PdoOfflineActionHolderIdGetter ID_GETTER = PdoOfflineActionHolder_.__ID_GETTER;

    private static final int __ID_eventUUID = PdoOfflineActionHolder_.eventUUID.id;
    private static final int __ID_syncTimeStamp = PdoOfflineActionHolder_.syncTimeStamp.id;

    public PdoOfflineActionHolderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PdoOfflineActionHolder_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<PdoOfflineActionHolder> {
        @Override
        public Cursor<PdoOfflineActionHolder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PdoOfflineActionHolderCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(PdoOfflineActionHolder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoOfflineActionHolder entity) {
        String eventUUID = entity.eventUUID;
        // A null eventUUID is sent with property id 0, so no value is written for it; otherwise
        // the id taken from the meta class tags the string.
        int __id1 = eventUUID != null ? __ID_eventUUID : 0;
        Date syncTimeStamp = entity.syncTimeStamp;
        // The date follows the same rule and is stored as epoch milliseconds; when it is null,
        // __id3 is 0, the ternary below passes 0L and getTime is never called, so there is no
        // NullPointerException.
        int __id3 = syncTimeStamp != null ? __ID_syncTimeStamp : 0;

        // flags 3: first and complete put of this entity
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, eventUUID, 0, null, 0, null,
                0, null, __id3, __id3 != 0 ? syncTimeStamp.getTime() : 0L,
                0, 0L, 0, 0L,
                0, 0, 0, 0,
                0, 0, 0, 0.0F,
                0, 0.0);
        // An object whose id was 0 gets a fresh id here; storing it back lets a later put update
        // the same record instead of inserting a new one.
        entity.id = __assignedId;
        attachEntity(entity);

        // This must run only after the id is set, because the children in this to-many list refer
        // to the holder by that id.
        checkApplyToManyToDb(entity.pickupDeliveryOfflineActionDb, PickupDeliveryOfflineActionDb.class);
        return __assignedId;
    }

    private void attachEntity(PdoOfflineActionHolder entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
