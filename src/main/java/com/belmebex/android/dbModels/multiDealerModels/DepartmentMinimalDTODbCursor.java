/*
 * Stores DepartmentMinimalDTODb objects through an ObjectBox cursor, using the property ids and id
 * getter from DepartmentMinimalDTODb_. Put has a fixed order. It saves a pending
 * DealerMinimalDTODb target first, then writes name, uuid and the dealer's target id in one native
 * call, then copies the assigned id back and attaches the store. The Factory creates the cursor
 * for a given transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class DepartmentMinimalDTODbCursor extends Cursor<DepartmentMinimalDTODb> {
    private static final DepartmentMinimalDTODb_.DepartmentMinimalDTODbIdGetter ID_GETTER = DepartmentMinimalDTODb_.__ID_GETTER;

    /**
     * These hold property ids 2, 3 and 4, as set in DepartmentMinimalDTODb_.
     */
    private static final int __ID_name = DepartmentMinimalDTODb_.name.id;
    private static final int __ID_uuid = DepartmentMinimalDTODb_.uuid.id;
    private static final int __ID_dealerId = DepartmentMinimalDTODb_.dealerId.id;

    public DepartmentMinimalDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DepartmentMinimalDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DepartmentMinimalDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DepartmentMinimalDTODb entity) {
        ToOne<DealerMinimalDTODb> dealer = entity.dealer;
        // The dealer is only put when its ToOne needs the target stored, for example when it has
        // no id yet. Without this, getTargetId below would have no id to write into dealerId.
        if (dealer != null && dealer.internalRequiresPutTarget()) {
            Cursor<DealerMinimalDTODb> targetCursor = getRelationTargetCursor(DealerMinimalDTODb.class);
            try {
                dealer.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String name = entity.name;
        // When name is null the id 0 is passed, so the native call skips the slot and no name is
        // written.
        int __id2 = name != null ? __ID_name : 0;
        String uuid = entity.uuid;
        int __id3 = uuid != null ? __ID_uuid : 0;

        // Only two string pairs and one long pair, the dealer id, carry real ids. The remaining
        // zero pairs are ignored.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, name, __id3, uuid, 0, null, 0, null, __ID_dealerId, entity.dealer.getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // The returned id replaces entity.id, so a new object afterwards carries the id it was
        // stored under.
        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

    /**
     * The store reference lets the object's dealer ToOne resolve its target later.
     */
    private void attachEntity(DepartmentMinimalDTODb entity) { entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DepartmentMinimalDTODb> {
        @Override
        public Cursor<DepartmentMinimalDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DepartmentMinimalDTODbCursor(tx, cursor, boxStore);
        }
    }
}
