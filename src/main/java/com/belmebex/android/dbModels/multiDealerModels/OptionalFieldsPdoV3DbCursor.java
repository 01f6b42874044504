/*
 * Writes OptionalFieldsPdoV3Db objects into the ObjectBox store. The store builds this cursor
 * within a transaction through Factory. put first saves the related PickupDeliveryTripEventDb when
 * its ToOne needs that, then passes the two strings and the target id to collect313311, copies the
 * returned id back into the entity and attaches the store. Property ids are read once from
 * OptionalFieldsPdoV3Db_ into static fields.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class OptionalFieldsPdoV3DbCursor extends Cursor<OptionalFieldsPdoV3Db> {

    private final static OptionalFieldsPdoV3Db_.OptionalFieldsPdoV3DbIdGetter ID_GETTER = OptionalFieldsPdoV3Db_.__ID_GETTER;

    private final static int __ID_fieldName = OptionalFieldsPdoV3Db_.fieldName.id;
    private final static int __ID_fieldValue = OptionalFieldsPdoV3Db_.fieldValue.id;
    private final static int __ID_pickupDeliveryTripEventDbId = OptionalFieldsPdoV3Db_.pickupDeliveryTripEventDbId.id;

    @Internal
    static final class Factory implements CursorFactory<OptionalFieldsPdoV3Db> {
        @Override
        public Cursor<OptionalFieldsPdoV3Db> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new OptionalFieldsPdoV3DbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public OptionalFieldsPdoV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OptionalFieldsPdoV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(OptionalFieldsPdoV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(OptionalFieldsPdoV3Db entity) {
        ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = entity.pickupDeliveryTripEventDb;
        // An unsaved target has no id yet, so it is written first through its own cursor;
        // otherwise getTargetId below would give the link no id to store.
        if (pickupDeliveryTripEventDb != null && pickupDeliveryTripEventDb.internalRequiresPutTarget()) {
            Cursor<PickupDeliveryTripEventDb> targetCursor = getRelationTargetCursor(PickupDeliveryTripEventDb.class);
            try {
                pickupDeliveryTripEventDb.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when its put throws.
                targetCursor.close();
            }
        }

        String fieldName = entity.fieldName;
        // A null string is paired with id 0 so its slot is skipped instead of being written.
        int __id = fieldName != null ? __ID_fieldName : 0;
        String fieldValue = entity.fieldValue;
        int __id2 = fieldValue != null ? __ID_fieldValue : 0;

        // Arguments come in id and value pairs grouped by type: three string slots, one byte slot,
        // then long slots, where the relation's target id goes under pickupDeliveryTripEventDbId;
        // every pair with id 0 is unused. An entity id of 0 asks the store for a new id, and the
        // returned id replaces it on the next line.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id, fieldName, __id2, fieldValue, 0, null, 0, null, __ID_pickupDeliveryTripEventDbId, entity.pickupDeliveryTripEventDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(OptionalFieldsPdoV3Db entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
