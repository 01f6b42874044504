/*
 * Writes PdoSharedDataV3Db objects into the ObjectBox store through a native cursor handle. The
 * nested factory lets ObjectBox build this cursor for a transaction. A put first saves any to-one
 * targets that still need saving, so their ids are known. It then sends the fields in two collect
 * calls: the first is opened with PUT_FLAG_FIRST, and the second is closed with PUT_FLAG_COMPLETE
 * and returns the stored id. Finally the entity is bound to the store and its to-many list is
 * applied, because that step needs the parent id.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import com.belmebex.android.dbModels.MatchingCustomerDb;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

public final class PdoSharedDataV3DbCursor extends Cursor<PdoSharedDataV3Db> {
    @Internal
    static final class Factory implements CursorFactory<PdoSharedDataV3Db> {
        @Override
        public Cursor<PdoSharedDataV3Db> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PdoSharedDataV3DbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    /**
     * Property ids are copied once from the metadata class. The collect calls tag each value with
     * one of these ids, and the code passes 0 in a slot whose value is absent or unused.
     */
    private static final PdoSharedDataV3Db_.PdoSharedDataV3DbIdGetter ID_GETTER = PdoSharedDataV3Db_.__ID_GETTER;
    private static final int __ID_inboundTripStarted = PdoSharedDataV3Db_.inboundTripStarted.id;
    private static final int __ID_atDestination = PdoSharedDataV3Db_.atDestination.id;
    private static final int __ID_tripEnded = PdoSharedDataV3Db_.tripEnded.id;
    private static final int __ID_autoCompleteTimeStamp = PdoSharedDataV3Db_.autoCompleteTimeStamp.id;
    private static final int __ID_secondaryTimerTimeStamp = PdoSharedDataV3Db_.secondaryTimerTimeStamp.id;
    private static final int __ID_pickupDeliveryTripEventDbId = PdoSharedDataV3Db_.pickupDeliveryTripEventDbId.id;
    private static final int __ID_matchingCustomerDbId = PdoSharedDataV3Db_.matchingCustomerDbId.id;
    private static final int __ID_threadViewDataDbId = PdoSharedDataV3Db_.threadViewDataDbId.id;
    public PdoSharedDataV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Passing __INSTANCE gives the base cursor the entity's metadata.
        super(tx, cursor, PdoSharedDataV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PdoSharedDataV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoSharedDataV3Db entity) {
        // Each to-one target is written before the parent row, so that getTargetId below returns a
        // stored id. A target is written only when its ToOne reports that it needs it. The target
        // cursor is closed in finally even if the write throws.
        ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = entity.pickupDeliveryTripEventDb;
        if (pickupDeliveryTripEventDb != null && pickupDeliveryTripEventDb.internalRequiresPutTarget()) {
            
            Cursor<PickupDeliveryTripEventDb> targetCursor = getRelationTargetCursor(PickupDeliveryTripEventDb.class);
            try {
                pickupDeliveryTripEventDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<MatchingCustomerDb> matchingCustomerDb = entity.matchingCustomerDb;
        if (matchingCustomerDb != null && matchingCustomerDb.internalRequiresPutTarget()) {
            
            Cursor<MatchingCustomerDb> targetCursor = getRelationTargetCursor(MatchingCustomerDb.class);
            try {
                matchingCustomerDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<ThreadViewDataDb> threadViewDataDb = entity.threadViewDataDb;
        if (threadViewDataDb != null && threadViewDataDb.internalRequiresPutTarget()) {
            
            Cursor<ThreadViewDataDb> targetCursor = getRelationTargetCursor(ThreadViewDataDb.class);
            try {
                threadViewDataDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // The slot numbers follow the property ids: relation ids 7 to 9 and booleans 2 to 4. The
        // local names do not show this.
        int __id9 = __ID_pickupDeliveryTripEventDbId;
        int __id10 = __ID_matchingCustomerDbId;
        int __id11 = __ID_threadViewDataDbId;
        int __id1 = __ID_inboundTripStarted;
        // Booleans travel as int 1 or 0. For example, tripEnded true is sent as 1.
        int __value1 = entity.inboundTripStarted ? 1 : 0;
        int __id2 = __ID_atDestination;
        int __value2 = entity.atDestination ? 1 : 0;
        int __id3 = __ID_tripEnded;
        int __value3 = entity.tripEnded ? 1 : 0;
        // This call opens the put with id 0L. Its four string slots are unused (0, null). It
        // carries three long relation target ids and three int booleans, and the trailing slots
        // are zeros.
        collect313311(cursor, 0L, PUT_FLAG_FIRST,
                0, null,
                0, null,
                0, null,
                0, null,
                __id9, entity.pickupDeliveryTripEventDb.getTargetId(),
                __id10, entity.matchingCustomerDb.getTargetId(),
                __id11, entity.threadViewDataDb.getTargetId(),
                __id1, __value1,
                __id2, __value2,
                __id3, __value3,
                0, 0, 0, 0);
        
        // Dates are stored as epoch milliseconds from getTime. A null Date gets id 0, so the
        // property is left out of the row instead of being stored as 0 ms.
        Date autoCompleteTimeStamp = entity.autoCompleteTimeStamp;
        int __id4;
        long __value4;
        if (autoCompleteTimeStamp != null) {
            __id4 = __ID_autoCompleteTimeStamp;
            __value4 = autoCompleteTimeStamp.getTime();
        } else {
            __id4 = 0;
            __value4 = 0;
        }
        Date secondaryTimerTimeStamp = entity.secondaryTimerTimeStamp;
        int __id5;
        long __value5;
        if (secondaryTimerTimeStamp != null) {
            __id5 = __ID_secondaryTimerTimeStamp;
            __value5 = secondaryTimerTimeStamp.getTime();
        } else {
            __id5 = 0;
            __value5 = 0;
        }
        
        // This call completes the put. If entity.id is 0, the store assigns a new id; otherwise
        // the row with that id is overwritten.
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id4, __value4,
                __id5, __value5,
                0, 0,
                0, 0);
        // The id is written back so that a later put of the same object updates its row instead of
        // inserting another.
        entity.id = __insertedId;
        attachEntity(entity);
        // This runs after the id is set, because each MessageViewDataDb in the list points back to
        // this row by its id.
        checkApplyToManyToDb(entity.messageViewDataDb, MessageViewDataDb.class);
        return __insertedId;
    }

    private void attachEntity(PdoSharedDataV3Db entity) {
        // Binding the store lets the entity's relation fields load and save through it later.
        entity.__boxStore = boxStoreForEntities;
    }
}
