/*
 * Stores DealerAssociatePreferenceLiteMobileDb objects, each holding a keyName and a value string
 * plus a link to a DealerAssociateLiteMobileDb. put first saves the linked object if it has not
 * been stored yet. It then writes keyName, value and the linked id in one collect313311 call, sets
 * the assigned id on the object and attaches the store. The dealerAssociateLiteMobileDbId column
 * written here is the back-pointer that DealerAssociateLiteMobileDb_.preferences follows to build
 * its list.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity for DealerAssociatePreferenceLiteMobileDb.
 */
public final class DealerAssociatePreferenceLiteMobileDbCursor extends Cursor<DealerAssociatePreferenceLiteMobileDb> {

    private final static DealerAssociatePreferenceLiteMobileDb_.DealerAssociatePreferenceLiteMobileDbIdGetter ID_GETTER =
            DealerAssociatePreferenceLiteMobileDb_.__ID_GETTER;

    private final static int __ID_keyName = DealerAssociatePreferenceLiteMobileDb_.keyName.id;

    private final static int __ID_value = DealerAssociatePreferenceLiteMobileDb_.value.id;

    private final static int __ID_dealerAssociateLiteMobileDbId = DealerAssociatePreferenceLiteMobileDb_.dealerAssociateLiteMobileDbId.id;

    public DealerAssociatePreferenceLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DealerAssociatePreferenceLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DealerAssociatePreferenceLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DealerAssociatePreferenceLiteMobileDb entity) {
        ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = entity.dealerAssociateLiteMobileDb;
        // If the linked object has not been stored yet, it is put first through its own cursor, so
        // getTargetId below returns its new id instead of 0. That cursor is closed in finally even
        // if the put fails.
        if (dealerAssociateLiteMobileDb != null && dealerAssociateLiteMobileDb.internalRequiresPutTarget()) {
            Cursor<DealerAssociateLiteMobileDb> targetCursor = getRelationTargetCursor(DealerAssociateLiteMobileDb.class);
            try {
                dealerAssociateLiteMobileDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String keyName = entity.keyName;
        // Null strings get id 0, so collect313311 skips them and their columns stay unset.
        int __id1 = keyName != null ? __ID_keyName : 0;
        String value = entity.value;
        int __id2 = value != null ? __ID_value : 0;

        // Only three slots carry data, the two strings and one long; every other id/value pair is
        // 0. An entity id of 0 asks the store to assign a new id.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, keyName,
                __id2, value,
                0, null,
                0, null,
                __ID_dealerAssociateLiteMobileDbId, entity.dealerAssociateLiteMobileDb.getTargetId(),
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.id = __assignedId;

        // Attaching the store lets the dealerAssociateLiteMobileDb ToOne load its target later.
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(DealerAssociatePreferenceLiteMobileDb __entity) {
        __entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DealerAssociatePreferenceLiteMobileDb> {
        @Override
        public Cursor<DealerAssociatePreferenceLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DealerAssociatePreferenceLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
