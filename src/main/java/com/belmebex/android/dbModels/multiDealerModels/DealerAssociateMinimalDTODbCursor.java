/*
 * Writes DealerAssociateMinimalDTODb objects into an ObjectBox store within one transaction. put
 * first saves any not-yet-stored department or userExtendedWithDealerAssociateMinimalDTODb target
 * through that target's own cursor. It then sends the two strings and two relation ids in one
 * collect313311 call, copies the returned id back onto the object and attaches the store to it.
 * Property ids are read once from DealerAssociateMinimalDTODb_, and the nested Factory is what
 * that class's __CURSOR_FACTORY uses to create instances.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity for DealerAssociateMinimalDTODb.
 */
public final class DealerAssociateMinimalDTODbCursor extends Cursor<DealerAssociateMinimalDTODb> {

    private final static DealerAssociateMinimalDTODb_.DealerAssociateMinimalDTODbIdGetter ID_GETTER =
            DealerAssociateMinimalDTODb_.__ID_GETTER;

    /**
     * These cached values are property ids such as 2 for uuid and 3 for userUuid, not positions in
     * the properties array.
     */
    private final static int __ID_uuid = DealerAssociateMinimalDTODb_.uuid.id;

    private final static int __ID_userUuid = DealerAssociateMinimalDTODb_.userUuid.id;

    private final static int __ID_departmentId = DealerAssociateMinimalDTODb_.departmentId.id;

    private final static int __ID_userExtendedWithDealerAssociateMinimalDTODbId =
            DealerAssociateMinimalDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.id;

    public DealerAssociateMinimalDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DealerAssociateMinimalDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DealerAssociateMinimalDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DealerAssociateMinimalDTODb entity) {
        ToOne<DepartmentMinimalDTODb> department = entity.department;
        // A ToOne needs its target put when it points at an object that has not been stored.
        // Saving that target first gives it an id, so getTargetId below returns a real value
        // instead of 0. The target cursor is closed in finally even if that put throws.
        if (department != null && department.internalRequiresPutTarget()) {
            Cursor<DepartmentMinimalDTODb> targetCursor = getRelationTargetCursor(DepartmentMinimalDTODb.class);
            try {
                department.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = entity.userExtendedWithDealerAssociateMinimalDTODb;
        if (userExtendedWithDealerAssociateMinimalDTODb != null && userExtendedWithDealerAssociateMinimalDTODb.internalRequiresPutTarget()) {
            Cursor<UserExtendedWithDealerAssociateMinimalDTODb> targetCursor = getRelationTargetCursor(UserExtendedWithDealerAssociateMinimalDTODb.class);
            try {
                userExtendedWithDealerAssociateMinimalDTODb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = entity.uuid;
        // A null string gets property id 0, which makes collect313311 skip that slot, so the
        // column is left unset rather than written.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String userUuid = entity.userUuid;
        int __id2 = userUuid != null ? __ID_userUuid : 0;

        // Slots are id/value pairs grouped by type: three strings, one byte array, three longs,
        // three ints, one float and one double. Unused slots carry id 0. PUT_FLAG_FIRST together
        // with PUT_FLAG_COMPLETE marks this single call as the whole write. When entity.id is 0
        // the store assigns a new id; otherwise the object with that id is replaced.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, uuid,
                __id2, userUuid,
                0, null,
                0, null,
                __ID_departmentId, entity.department.getTargetId(),
                __ID_userExtendedWithDealerAssociateMinimalDTODbId, entity.userExtendedWithDealerAssociateMinimalDTODb.getTargetId(),
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.id = __assignedId;

        // Gives the object the store reference that its relation fields use to load their targets
        // later.
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(DealerAssociateMinimalDTODb __entity) {
        __entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DealerAssociateMinimalDTODb> {
        @Override
        public Cursor<DealerAssociateMinimalDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DealerAssociateMinimalDTODbCursor(tx, cursor, boxStore);
        }
    }
}
