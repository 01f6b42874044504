/*
 * Writes MobileSessionDb objects. Since the only stored value is the id, put passes just that id;
 * it then attaches the store and applies any pending changes in the dealer associate list.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MobileSessionDb".
 */
public final class MobileSessionDbCursor extends Cursor<MobileSessionDb> {
    private static final MobileSessionDb_.MobileSessionDbIdGetter ID_GETTER = MobileSessionDb_.__ID_GETTER;





    public MobileSessionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MobileSessionDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MobileSessionDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MobileSessionDb entity) {

        // Every value slot is 0 because the entity has no column besides its id; the call still
        // returns the id the store assigned or kept.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0,0,0,0,0,0,0,0);
        entity.setId(__assignedId);

        attachEntity(entity);
        // Runs after the id is set because the linked dealer associates store this session's id,
        // which must be known by then.
        checkApplyToManyToDb(entity.getDealerAssociateList(), DealerAssociateLiteMobileDb.class);
        return __assignedId;
    }

    private void attachEntity(MobileSessionDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<MobileSessionDb> {
        @Override
        public Cursor<MobileSessionDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MobileSessionDbCursor(tx, cursor, boxStore);
        }
    }
}
