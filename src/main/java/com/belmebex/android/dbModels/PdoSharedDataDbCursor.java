/*
 * Writes PdoSharedDataDb objects into an ObjectBox store through put, which ObjectBox calls on
 * instances made by the nested Factory exposed by PdoSharedDataDb_. put runs in a fixed order: it
 * first saves any unsaved targets of the three ToOne links so they have ids. It then writes the
 * relation ids and flags in one native call, and the timestamps together with the record id in a
 * second call. Finally it writes the assigned id back and saves pending changes in the message
 * list. Property ids are cached from the meta class in static fields.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * ObjectBox generated Cursor for the PdoSharedDataDb entity class.
 */
public final class PdoSharedDataDbCursor extends Cursor<PdoSharedDataDb> {
    private static final PdoSharedDataDb_.PdoSharedDataDbIdGetter ID_GETTER = PdoSharedDataDb_.__ID_GETTER;

    private static final int __ID_inboundTripStarted = PdoSharedDataDb_.inboundTripStarted.id;
    private static final int __ID_atDestination = PdoSharedDataDb_.atDestination.id;
    private static final int __ID_tripEnded = PdoSharedDataDb_.tripEnded.id;
    private static final int __ID_autoCompleteTimeStamp = PdoSharedDataDb_.autoCompleteTimeStamp.id;
    private static final int __ID_secondaryTimerTimeStamp = PdoSharedDataDb_.secondaryTimerTimeStamp.id;
    private static final int __ID_pickUpDropOffEventDbId = PdoSharedDataDb_.pickUpDropOffEventDbId.id;
    private static final int __ID_matchingCustomerDbId = PdoSharedDataDb_.matchingCustomerDbId.id;
    private static final int __ID_threadViewDataDbId = PdoSharedDataDb_.threadViewDataDbId.id;

    public PdoSharedDataDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PdoSharedDataDb_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<PdoSharedDataDb> {
        @Override
        public Cursor<PdoSharedDataDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PdoSharedDataDbCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(PdoSharedDataDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoSharedDataDb entity) {
        // pickUpDropOffEventDb
        ToOne<PickUpDropOffEventDb> related_pickUpDropOffEventDb = entity.getPickUpDropOffEventDb();
        // internalRequiresPutTarget is true when the ToOne holds a target object that is not
        // stored yet; putting that target first gives it an id, so the target id written below is
        // not 0.
        if (related_pickUpDropOffEventDb != null && related_pickUpDropOffEventDb.internalRequiresPutTarget()) {
            Cursor targetCursor0 = getRelationTargetCursor(PickUpDropOffEventDb.class);
            try {
                related_pickUpDropOffEventDb.internalPutTarget(targetCursor0);
            } finally {
                // Each target cursor is closed in finally, so it is released even if the nested
                // put throws.
                targetCursor0.close();
            }
        }

        // matchingCustomerDb
        ToOne<MatchingCustomerDb> related_matchingCustomerDb = entity.getMatchingCustomerDb();
        if (related_matchingCustomerDb != null && related_matchingCustomerDb.internalRequiresPutTarget()) {
            Cursor targetCursor1 = getRelationTargetCursor(MatchingCustomerDb.class);
            try {
                related_matchingCustomerDb.internalPutTarget(targetCursor1);
            } finally {
                targetCursor1.close();
            }
        }

        // threadViewDataDb
        ToOne<ThreadViewDataDb> related_threadViewDataDb = entity.getThreadViewDataDb();
        if (related_threadViewDataDb != null && related_threadViewDataDb.internalRequiresPutTarget()) {
            Cursor targetCursor2 = getRelationTargetCursor(ThreadViewDataDb.class);
            try {
                related_threadViewDataDb.internalPutTarget(targetCursor2);
            } finally {
                targetCursor2.close();
            }
        }

        // flags 1: first part of a put that is completed by the next call
        collect313311(cursor, 0L, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __ID_pickUpDropOffEventDbId,
                entity.getPickUpDropOffEventDb().getTargetId(),
                __ID_matchingCustomerDbId,
                entity.getMatchingCustomerDb().getTargetId(),
                __ID_threadViewDataDbId,
                entity.getThreadViewDataDb().getTargetId(),
                __ID_inboundTripStarted, (entity.isInboundTripStarted() ? 1 : 0), __ID_atDestination, (entity.isAtDestination() ? 1 : 0),
                __ID_tripEnded, (entity.isTripEnded() ? 1 : 0),
                0, 0.0F, 0, 0.0);

        // The first native call above carried the three target ids and the flags, with each
        // boolean encoded as 1 or 0, and passed record id 0L. This second group handles the
        // nullable dates, which are tagged with id 0 when null, so nothing is written for them and
        // getTime is never called.
        Date autoCompleteTimeStamp = entity.getAutoCompleteTimeStamp();
        int __id3 = autoCompleteTimeStamp != null ? __ID_autoCompleteTimeStamp : 0;
        Date secondaryTimerTimeStamp = entity.getSecondaryTimerTimeStamp();
        int __id4 = secondaryTimerTimeStamp != null ? __ID_secondaryTimerTimeStamp : 0;

        // flags 2: completes the put
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id3, __id3 != 0 ? autoCompleteTimeStamp.getTime() : 0L,
                __id4, __id4 != 0 ? secondaryTimerTimeStamp.getTime() : 0L,
                0, 0L, 0, 0L
                );
        // The completing call returns the id the store used, which is a fresh one when the
        // entity's id was 0; setting it lets the next put update this record.
        entity.setId(__assignedId);
        attachEntity(entity);

        // Runs after the id is known, because the MessageViewDataDb records refer back to this
        // entity by that id.
        checkApplyToManyToDb(entity.getMessageViewDataDb(), MessageViewDataDb.class);
        return __assignedId;
    }

    private void attachEntity(PdoSharedDataDb entity) {
        // Gives the object the store it was saved in, so its relations can resolve their targets
        // later.
        entity.__boxStore = boxStoreForEntities;
    }
}
