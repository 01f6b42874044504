/*
 * Writes BestTimeToContactDb objects into the ObjectBox store. put reads both time strings through
 * the getters, pairs each with its property id taken from BestTimeToContactDb_, and sends them
 * with the entity id in one collect call. The nested Factory lets the store open this cursor for a
 * transaction and a native cursor handle.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BestTimeToContactDbCursor extends Cursor<BestTimeToContactDb> {
    private static final BestTimeToContactDb_.BestTimeToContactDbIdGetter ID_GETTER = BestTimeToContactDb_.__ID_GETTER;

    private final static int __ID_mEndTime = BestTimeToContactDb_.mEndTime.id;
    private final static int __ID_mStartTime = BestTimeToContactDb_.mStartTime.id;

    public BestTimeToContactDbCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, BestTimeToContactDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BestTimeToContactDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(BestTimeToContactDb entity) {
        String mEndTime = entity.getMEndTime();
        // A null string gets property id 0, so collect skips that slot and does not write it.
        int __id1 = mEndTime != null ? __ID_mEndTime : 0;
        String mStartTime = entity.getMStartTime();
        int __id2 = mStartTime != null ? __ID_mStartTime : 0;

        // One call carries both flags, PUT_FLAG_FIRST and PUT_FLAG_COMPLETE, so the whole object
        // is written at once. The trailing zero and null arguments are unused slots.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, mEndTime, __id2, mStartTime, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back lets a new entity, which started at id 0, carry its assigned id for
        // later puts.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BestTimeToContactDb> {
        @Override
        public Cursor<BestTimeToContactDb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BestTimeToContactDbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
