/*
 * Writes WarningDTODb objects into ObjectBox. put first saves the related
 * SessionExtendedDTOResponseDb when its ToOne reports that it needs saving. It then passes the
 * non-null fields, each with its property id, to one native collect call. Finally it writes the
 * returned id back to the object and attaches the store. The Factory lets the store create this
 * cursor inside a transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class WarningDTODbCursor extends Cursor<WarningDTODb> {
    @Internal
    static final class Factory implements CursorFactory<WarningDTODb> {
        @Override
        public Cursor<WarningDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WarningDTODbCursor(tx, cursor, boxStore);
        }
    }

    private static final WarningDTODb_.WarningDTODbIdGetter ID_GETTER = WarningDTODb_.__ID_GETTER;


    /**
     * Property ids are read once from WarningDTODb_ so that put can pass them to the native call.
     */
    private final static int __ID_warningCode = WarningDTODb_.warningCode.id;
    private final static int __ID_warningTitle = WarningDTODb_.warningTitle.id;
    private final static int __ID_warningMessage = WarningDTODb_.warningMessage.id;
    private final static int __ID_SessionExtendedDTOResponseDbId = WarningDTODb_.SessionExtendedDTOResponseDbId.id;


    public WarningDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WarningDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WarningDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(WarningDTODb entity) {
        ToOne<SessionExtendedDTOResponseDb> sessionExtendedDTOResponseDb = entity.getSessionExtendedDTOResponseDb();
        // The target is saved first so its id is known before this object stores the link; the
        // target cursor is closed in finally even if that put throws.
        if (sessionExtendedDTOResponseDb != null && sessionExtendedDTOResponseDb.internalRequiresPutTarget()) {
            Cursor<SessionExtendedDTOResponseDb> targetCursor = getRelationTargetCursor(SessionExtendedDTOResponseDb.class);
            try {
                sessionExtendedDTOResponseDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String warningTitle = entity.getWarningTitle();
        // A null field gets property id 0, which makes collect skip it; for example, a null title
        // passes 0 and null.
        int __id2 = warningTitle != null ? __ID_warningTitle : 0;
        String warningMessage = entity.getWarningMessage();
        int __id3 = warningMessage != null ? __ID_warningMessage : 0;
        Integer warningCode = entity.getWarningCode();
        int __id1 = warningCode != null ? __ID_warningCode : 0;

        // The values go in as property-id/value pairs: two strings, two empty slots, then the
        // relation target id and the warning code, with the remaining slots zeroed. Both flags
        // mark this single call as the start and end of the object, and an id of 0 asks the store
        // to assign a new one.
        long __assignedId = collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, warningTitle, __id3, warningMessage, 0, null, 0, null, __ID_SessionExtendedDTOResponseDbId, entity.getSessionExtendedDTOResponseDb().getTargetId(), __id1, __id1 != 0 ? warningCode.intValue() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the assigned id back means a later put of the same object updates its row
        // instead of inserting a new one.
        entity.setId(__assignedId);
        this.attachEntity(entity);
        return __assignedId;
    }

    /**
     * Gives the entity this cursor's store reference.
     */
    private void attachEntity(WarningDTODb entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }
}
