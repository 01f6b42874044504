/*
 * Writes FeatureDTODb objects to ObjectBox through a native cursor, with property ids and the id
 * getter taken from FeatureDTODb_. A put first saves a pending
 * UserExtendedWithDealerAssociateMinimalDTODb target. It then stores the key string and that
 * target's id in one collect313311 call, copies the returned id into the object and attaches the
 * store. The Factory creates the cursor for a transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class FeatureDTODbCursor extends Cursor<FeatureDTODb> {
    private static final FeatureDTODb_.FeatureDTODbIdGetter ID_GETTER = FeatureDTODb_.__ID_GETTER;

    private static final int __ID_key = FeatureDTODb_.key.id;
    /**
     * The property id for the long that holds the linked user's id.
     */
    private static final int __ID_userExtendedWithDealerAssociateMinimalDTODbId = FeatureDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.id;

    public FeatureDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FeatureDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FeatureDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FeatureDTODb entity) {
        ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = entity.userExtendedWithDealerAssociateMinimalDTODb;
        // The linked user is stored first, when the ToOne asks for it, so that getTargetId has an
        // id to write. The borrowed cursor is closed in finally whatever happens.
        if (userExtendedWithDealerAssociateMinimalDTODb != null && userExtendedWithDealerAssociateMinimalDTODb.internalRequiresPutTarget()) {
            Cursor<UserExtendedWithDealerAssociateMinimalDTODb> targetCursor = getRelationTargetCursor(UserExtendedWithDealerAssociateMinimalDTODb.class);
            try {
                userExtendedWithDealerAssociateMinimalDTODb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String key = entity.key;
        // A null key passes id 0, so the key slot is skipped rather than stored as empty.
        int __id2 = key != null ? __ID_key : 0;

        // Only the first string pair and the user-link long pair carry real ids. Every other pair
        // is 0 and ignored.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, key, 0, null, 0, null, 0, null, __ID_userExtendedWithDealerAssociateMinimalDTODbId, entity.userExtendedWithDealerAssociateMinimalDTODb.getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // After this line a newly stored object carries its assigned id, so later puts update the
        // same record.
        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

    /**
     * The object keeps this store so that its ToOne can later load the linked user.
     */
    private void attachEntity(FeatureDTODb entity) { entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<FeatureDTODb> {
        /**
         * Called by the store through the factory that FeatureDTODb_ exposes, giving one cursor
         * per transaction handle.
         */
        @Override
        public Cursor<FeatureDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FeatureDTODbCursor(tx, cursor, boxStore);
        }
    }
}
