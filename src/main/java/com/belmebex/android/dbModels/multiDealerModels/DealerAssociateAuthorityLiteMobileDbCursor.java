/*
 * Stores DealerAssociateAuthorityLiteMobileDb objects in an ObjectBox store through a native
 * cursor handle. put first stores the pending target of the dealerAssociateLiteMobileDb to-one
 * relation, using a short-lived cursor for that type, so the target has an id. It then sends the
 * authority string and that target id in one native collect call, which returns the row id. The
 * property ids come from the DealerAssociateAuthorityLiteMobileDb_ metadata, and the nested
 * Factory is how the store builds this cursor for a transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for table "DealerAssociateAuthorityLiteMobileDb".
 */
public final class DealerAssociateAuthorityLiteMobileDbCursor extends Cursor<DealerAssociateAuthorityLiteMobileDb> {
    /**
     * The same getter instance the metadata class exposes; it reads the entity's id field
     * directly.
     */
    private static final DealerAssociateAuthorityLiteMobileDb_.DealerAssociateAuthorityLiteMobileDbIdGetter ID_GETTER = DealerAssociateAuthorityLiteMobileDb_.__ID_GETTER;
    
    /**
     * Property ids are resolved once when the class loads. The collect calls pass 0 in place of an
     * id for any slot they leave unused.
     */
    private static final int __ID_authority = DealerAssociateAuthorityLiteMobileDb_.authority.id;
    private static final int __ID_dealerAssociateLiteMobileDbId = DealerAssociateAuthorityLiteMobileDb_.dealerAssociateLiteMobileDbId.id;

    /**
     * Binds the cursor to an open transaction and its native cursor handle; instances come from
     * Factory, not from callers.
     */
    public DealerAssociateAuthorityLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DealerAssociateAuthorityLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DealerAssociateAuthorityLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DealerAssociateAuthorityLiteMobileDb entity) {
        ToOne<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = entity.dealerAssociateLiteMobileDb;
        // The target is put only when the ToOne reports it holds an object that still needs
        // storing, so getTargetId in the collect call below returns that object's assigned id.
        if (dealerAssociateLiteMobileDb != null && dealerAssociateLiteMobileDb.internalRequiresPutTarget()) {
            java.lang.Class<DealerAssociateLiteMobileDb> __dealerAssociateLiteMobileDbRelCls = null;
            io.objectbox.Cursor<DealerAssociateLiteMobileDb> __dealerAssociateLiteMobileDbRelCursor = null;
            try {
                __dealerAssociateLiteMobileDbRelCls = DealerAssociateLiteMobileDb.class;
                // The target cursor runs in this cursor's transaction, and the finally block
                // closes it even when the put throws.
                __dealerAssociateLiteMobileDbRelCursor = getRelationTargetCursor(__dealerAssociateLiteMobileDbRelCls);
                dealerAssociateLiteMobileDb.internalPutTarget(__dealerAssociateLiteMobileDbRelCursor);
            } finally {
                if (__dealerAssociateLiteMobileDbRelCursor != null) {
                    __dealerAssociateLiteMobileDbRelCursor.close();
                }
            }
        }

        String authorityVal = entity.authority;
        // A null authority sends slot id 0, so no value is written for that field; any non-null
        // string, empty included, goes out under __ID_authority.
        int __assignedId_authority = authorityVal != null ? __ID_authority : 0;
        // Both flags are set because every value fits one call, which opens and completes the row
        // at once. When entity.id is 0 the store assigns a new id; otherwise the existing row is
        // overwritten.
        long __assignedId_dealerAssociateLiteMobileDbId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __assignedId_authority, authorityVal, 0, null, 0, null, 0, null, __ID_dealerAssociateLiteMobileDbId, entity.dealerAssociateLiteMobileDb.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the returned id back makes a later put of the same object update this row
        // instead of inserting another.
        entity.id = __assignedId_dealerAssociateLiteMobileDbId;
        attachEntity(entity);

        return __assignedId_dealerAssociateLiteMobileDbId;
    }

    /**
     * Gives the stored entity the store reference that its relation objects use.
     */
    private void attachEntity(DealerAssociateAuthorityLiteMobileDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DealerAssociateAuthorityLiteMobileDb> {
        @Override
        public Cursor<DealerAssociateAuthorityLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DealerAssociateAuthorityLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
