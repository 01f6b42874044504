/*
 * Writes SessionExtendedDTODb entities to ObjectBox through a native cursor. put first stores a
 * pending "user" target through a cursor for that target class. It then packs mkID, isImpersonate
 * and the user target ID into one collect call, writes the returned ID back to the entity and
 * attaches the store so relations can resolve later. The Factory is what SessionExtendedDTODb_
 * hands out to create this cursor for each transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class SessionExtendedDTODbCursor extends Cursor<SessionExtendedDTODb> {
    private final static SessionExtendedDTODb_.SessionExtendedDTODbIdGetter ID_GETTER = SessionExtendedDTODb_.__ID_GETTER;

    /**
     * Property IDs come from SessionExtendedDTODb_: mkID is 2, isImpersonate is 3 and userId is 4,
     * the second Property constructor argument there.
     */
    private final static int __ID_mkID = SessionExtendedDTODb_.mkID.id;
    private final static int __ID_isImpersonate = SessionExtendedDTODb_.isImpersonate.id;
    private final static int __ID_userId = SessionExtendedDTODb_.userId.id;

    public SessionExtendedDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SessionExtendedDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SessionExtendedDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the given entity to the database, first putting the "user" target if it still needs it.
     * The entity gets the (new) ID assigned.
     *
     * @return The entity's (new) ID.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final long put(SessionExtendedDTODb entity) {
        ToOne<UserExtendedWithDealerAssociateMinimalDTODb> user = entity.user;
        // The target is put before this entity so that getTargetId below returns its assigned ID,
        // not 0 for a new user. The target cursor is closed in finally even if that put throws.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<UserExtendedWithDealerAssociateMinimalDTODb> targetCursor = getRelationTargetCursor(UserExtendedWithDealerAssociateMinimalDTODb.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String mkID = entity.mkID;
        // A slot ID of 0 leaves the property out, so a null mkID is not written; a non-null one
        // pairs with ID 2.
        int __id1 = mkID != null ? __ID_mkID : 0;
        Boolean isImpersonate = entity.isImpersonate;
        // A non-null Boolean is sent as a long, for example true gives the pair (3, 1), while null
        // gives (0, 0).
        int __id2 = isImpersonate != null ? __ID_isImpersonate : 0;

        long id = entity.id;
        long __assignedId = collect313311(cursor, id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, mkID,
                0, null,
                0, null,
                0, null,
                __ID_userId, entity.user.getTargetId(),
                __id2, __id2 != 0 ? (isImpersonate ? 1 : 0) : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.id = __assignedId;
        attachEntity(entity);

        return __assignedId;
    }

    private void attachEntity(SessionExtendedDTODb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<SessionExtendedDTODb> {
        @Override
        public Cursor<SessionExtendedDTODb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SessionExtendedDTODbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
