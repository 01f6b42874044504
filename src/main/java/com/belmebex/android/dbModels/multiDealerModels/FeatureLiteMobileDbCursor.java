/*
 * Writes FeatureLiteMobileDb objects into the store inside a transaction. put first stores each
 * related dealer associate or dealer whose ToOne reports that its target needs storing, using a
 * cursor for that target type which is closed afterwards. It then writes the key and both target
 * ids in one call and copies the assigned id back onto the object. The store creates these cursors
 * through the nested Factory, which FeatureLiteMobileDb_ exposes as its cursor factory.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "FeatureLiteMobileDb".
 */
public final class FeatureLiteMobileDbCursor extends Cursor<FeatureLiteMobileDb> {
    private static final FeatureLiteMobileDb_.FeatureLiteMobileDbIdGetter ID_GETTER = FeatureLiteMobileDb_.__ID_GETTER;


    /**
     * Property ids are looked up once from the metadata class; each one tags the value passed
     * beside it in the write call.
     */
    private static final int __ID_key = FeatureLiteMobileDb_.key.id;
    private static final int __ID_dealerAssociateLiteMobileDbId = FeatureLiteMobileDb_.dealerAssociateLiteMobileDbId.id;
    private static final int __ID_dealerLiteMobileDbId = FeatureLiteMobileDb_.dealerLiteMobileDbId.id;

    public FeatureLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FeatureLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FeatureLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FeatureLiteMobileDb entity) {
        { 
            // Targets are stored before the owner, so their ids exist by the time getTargetId is
            // read for the write below.
            final ToOne<DealerAssociateLiteMobileDb> account = entity.getDealerAssociateLiteMobileDb();
            if (account != null && account.internalRequiresPutTarget()) {
                Cursor<DealerAssociateLiteMobileDb> targetCursor =
                        getRelationTargetCursor(DealerAssociateLiteMobileDb.class);
                try {
                    account.internalPutTarget(targetCursor);
                } finally {
                    // Closed in finally so the target cursor is released even if storing the
                    // target throws.
                    targetCursor.close();
                }
            }
        }
        { 
            final ToOne<DealerLiteMobileDb> account = entity.getDealerLiteMobileDb();
            if (account != null && account.internalRequiresPutTarget()) {
                Cursor<DealerLiteMobileDb> targetCursor =
                        getRelationTargetCursor(DealerLiteMobileDb.class);
                try {
                    account.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        String key = entity.getKey();
        // An id of 0 leaves the slot unused, so a null key is skipped rather than written as a
        // value.
        int __id1 = key != null ? __ID_key : 0;

        // PUT_FLAG_FIRST together with PUT_FLAG_COMPLETE makes this one call the whole write. Both
        // ToOne fields are read here without a null check, so both must be non-null. The entity's
        // own id goes in, and the id the store used comes back.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, key, 0, null, 0, null, 0, null,
                __ID_dealerAssociateLiteMobileDbId, entity.getDealerAssociateLiteMobileDb().getTargetId(),
                __ID_dealerLiteMobileDbId, entity.getDealerLiteMobileDb().getTargetId(),
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0.0f, 0, 0);
        // With the id copied back, a later put of the same object targets the same record instead
        // of adding a new one.
        entity.setId(__assignedId);

        // Runs only after the write succeeded, so a failed put leaves __boxStore as it was.
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(FeatureLiteMobileDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<FeatureLiteMobileDb> {
        @Override
        public Cursor<FeatureLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FeatureLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
