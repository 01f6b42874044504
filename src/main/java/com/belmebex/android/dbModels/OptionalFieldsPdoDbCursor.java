/*
 * Writes OptionalFieldsPdoDb objects, each a name and value pair linked to one
 * PickUpDropOffEventDb, into ObjectBox. put stores an unsaved relation target first. It then sends
 * both strings and the relation's target id in a single native call that both opens and completes
 * the put, and finally gives the entity the store reference.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * CURSOR class of the ObjectBox entity .for retrieving records from ObjectBox
 * THe OptionalFieldsPdoDb class has one to one relation to the PickUpDropOffEventDb
 */
public final class OptionalFieldsPdoDbCursor extends Cursor<OptionalFieldsPdoDb> {
    /**
     * Reads the entity's public id field through the metadata class.
     */
    private final static OptionalFieldsPdoDb_.OptionalFieldsPdoDbIdGetter ID_GETTER = OptionalFieldsPdoDb_.__ID_GETTER;

    private final static int __ID_fieldName = OptionalFieldsPdoDb_.fieldName.id;
    private final static int __ID_fieldValue = OptionalFieldsPdoDb_.fieldValue.id;
    private final static int __ID_pickUpDropOffEventDbId = OptionalFieldsPdoDb_.pickUpDropOffEventDbId.id;

    public OptionalFieldsPdoDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OptionalFieldsPdoDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OptionalFieldsPdoDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OptionalFieldsPdoDb entity) {
        ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb = entity.pickUpDropOffEventDb;
        // An event that was set on the relation but not yet stored is put through its own cursor
        // first, so its id is available when getTargetId is read; the finally closes that cursor
        // even if the put fails.
        if (pickUpDropOffEventDb != null && pickUpDropOffEventDb.internalRequiresPutTarget()) {
            Cursor<PickUpDropOffEventDb> targetCursor = getRelationTargetCursor(PickUpDropOffEventDb.class);
            try {
                pickUpDropOffEventDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // A null fieldName or fieldValue gets id 0, so its slot is skipped and nothing is written.
        int __id1 = entity.fieldName != null ? __ID_fieldName : 0;
        int __id2 = entity.fieldValue != null ? __ID_fieldValue : 0;

        // to-one relation target id for pickUpDropOffEventDb
        int __id3 = __ID_pickUpDropOffEventDbId;
        long __value3 = entity.pickUpDropOffEventDb.getTargetId();
        // One call is enough because two strings and one long fit the collect313311 slots, so both
        // flags are combined. entity.id is the key; when it is 0 ObjectBox assigns a new id, which
        // is written back to entity.id.
        long assignedEntityId = entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, entity.fieldName, __id2, entity.fieldValue, 0, null, 0, null, __id3, __value3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        attachEntity(entity);
        return assignedEntityId;
    }

    private void attachEntity(OptionalFieldsPdoDb db) {
        db.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<OptionalFieldsPdoDb> {
        @Override
        public Cursor<OptionalFieldsPdoDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // ObjectBox calls this through OptionalFieldsPdoDb_.__CURSOR_FACTORY for each cursor
            // it opens.
            return new OptionalFieldsPdoDbCursor(tx, cursor, boxStore);
        }
    }
}
