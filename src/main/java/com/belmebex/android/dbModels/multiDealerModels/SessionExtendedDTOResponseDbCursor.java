/*
 * Writes SessionExtendedDTOResponseDb entities to ObjectBox. put stores a pending session target
 * first and writes the session target ID as sessionId in a single collect call. It then assigns
 * the returned ID and attaches the store. Only after that does it apply queued changes to the
 * errors and warnings backlinks. The Factory is the one SessionExtendedDTOResponseDb_ exposes for
 * creating this cursor.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class SessionExtendedDTOResponseDbCursor extends Cursor<SessionExtendedDTOResponseDb> {
    private final static SessionExtendedDTOResponseDb_.SessionExtendedDTOResponseDbIdGetter ID_GETTER = SessionExtendedDTOResponseDb_.__ID_GETTER;

    /**
     * Property ID 2, taken from the sessionId Property in SessionExtendedDTOResponseDb_.
     */
    private final static int __ID_sessionId = SessionExtendedDTOResponseDb_.sessionId.id;

    public SessionExtendedDTOResponseDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SessionExtendedDTOResponseDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SessionExtendedDTOResponseDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the given entity to the database, first putting the "session" target if it still needs it,
     * and afterwards applies pending changes of the "errors" and "warnings" backlinks.
     * The entity gets the (new) ID assigned.
     *
     * @return The entity's (new) ID.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final long put(SessionExtendedDTOResponseDb entity) {
        ToOne<SessionExtendedDTODb> session = entity.session;
        // Putting a new session first gives it an ID, so getTargetId below stores that ID rather
        // than 0.
        if (session != null && session.internalRequiresPutTarget()) {
            Cursor<SessionExtendedDTODb> targetCursor = getRelationTargetCursor(SessionExtendedDTODb.class);
            try {
                session.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        long id = entity.getId();
        // No string or other scalar is stored; the only filled slot is the session ID. FIRST
        // combined with COMPLETE makes this one call write the whole record.
        long __assignedId = collect313311(cursor, id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_sessionId, entity.session.getTargetId(),
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        entity.setId(__assignedId);

        attachEntity(entity);
        // Backlink items record this entity's ID, so they can only be applied once setId has given
        // the entity its final ID.
        checkApplyToManyToDb(entity.getErrors(), ErrorDTODb.class);
        checkApplyToManyToDb(entity.getWarnings(), WarningDTODb.class);
        return __assignedId;
    }

    private void attachEntity(SessionExtendedDTOResponseDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<SessionExtendedDTOResponseDb> {
        @Override
        public Cursor<SessionExtendedDTOResponseDb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SessionExtendedDTOResponseDbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
