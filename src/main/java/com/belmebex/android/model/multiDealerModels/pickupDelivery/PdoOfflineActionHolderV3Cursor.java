/*
 * Writes PdoOfflineActionHolderV3 objects into the ObjectBox store. The constructor binds a
 * transaction and cursor handle to this entity's info. getId reads the id through the entity
 * info's id getter, and put sends every field, tagged with its property id, in one collect call.
 * The nested Factory creates the instances and is exposed by PdoOfflineActionHolderV3_.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "PdoOfflineActionHolderV3" to get and put EntityProperties.
 */
public final class PdoOfflineActionHolderV3Cursor extends Cursor<PdoOfflineActionHolderV3> {
    private static final PdoOfflineActionHolderV3_.PdoOfflineActionHolderV3IdGetter ID_GETTER
            = PdoOfflineActionHolderV3_.__ID_GETTER;

    /**
     * Property ids are read once from PdoOfflineActionHolderV3_, so eventUUID maps to 2,
     * syncTimeStamp to 3 and dealerUUID to 4.
     */
    private final static int __ID_eventUUID = PdoOfflineActionHolderV3_.eventUUID.id;
    private final static int __ID_syncTimeStamp = PdoOfflineActionHolderV3_.syncTimeStamp.id;
    private final static int __ID_dealerUUID = PdoOfflineActionHolderV3_.dealerUUID.id;

    public PdoOfflineActionHolderV3Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PdoOfflineActionHolderV3_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PdoOfflineActionHolderV3 entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the given entity in any case.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final long put(PdoOfflineActionHolderV3 entity) {
        String eventUUID = entity.getEventUUID();
        // A null field gets id 0, which tells the collect call that the slot carries no value. The
        // same rule covers dealerUUID and syncTimeStamp below.
        int __id1 = eventUUID != null ? __ID_eventUUID : 0;
        String dealerUUID = entity.getDealerUUID();
        int __id6 = dealerUUID != null ? __ID_dealerUUID : 0;

        java.util.Date syncTimeStamp = entity.getSyncTimeStamp();
        int __id3 = syncTimeStamp != null ? __ID_syncTimeStamp : 0;

        // Strings go in as id/value pairs and the Date as epoch milliseconds, with 0 sent when it
        // is null. An entity id of 0 asks the store to assign a new id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, eventUUID, __id6, dealerUUID,
                0, null, 0, null,
                __id3, __id3 != 0 ? syncTimeStamp.getTime() : 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);
        // Writing the returned id back lets a later put update the same record instead of adding
        // another.
        entity.setId(__assignedId);

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PdoOfflineActionHolderV3> {
        @Override
        public Cursor<PdoOfflineActionHolderV3> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PdoOfflineActionHolderV3Cursor(tx, cursor, boxStore);
        }
    }
}
