/*
 * Persists ErrorDTODb objects in ObjectBox through a native cursor, using ids from ErrorDTODb_. On
 * put it first stores a pending SessionExtendedDTOResponseDb target. It then writes the title,
 * message, the nullable errorCode and the session's target id in one collect313311 call, copies
 * the resulting id into the object and attaches the store. The Factory makes the cursor for a
 * transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class ErrorDTODbCursor extends Cursor<ErrorDTODb> {
    private static final ErrorDTODb_.ErrorDTODbIdGetter ID_GETTER = ErrorDTODb_.__ID_GETTER;

    private static final int __ID_errorTitle = ErrorDTODb_.errorTitle.id;
    private static final int __ID_errorMessage = ErrorDTODb_.errorMessage.id;
    private static final int __ID_errorCode = ErrorDTODb_.errorCode.id;
    /**
     * The property id of the long that stores the linked session's id.
     */
    private static final int __ID_SessionExtendedDTOResponseDbId = ErrorDTODb_.SessionExtendedDTOResponseDbId.id;

    public ErrorDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ErrorDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ErrorDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ErrorDTODb entity) {
        ToOne<SessionExtendedDTOResponseDb> SessionExtendedDTOResponseDb = entity.SessionExtendedDTOResponseDb;
        // The session object is put first, when its ToOne calls for it, so that its id is known
        // before getTargetId is used. The target cursor is closed in finally.
        if (SessionExtendedDTOResponseDb != null && SessionExtendedDTOResponseDb.internalRequiresPutTarget()) {
            Cursor<SessionExtendedDTOResponseDb> targetCursor = getRelationTargetCursor(SessionExtendedDTOResponseDb.class);
            try {
                SessionExtendedDTOResponseDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String errorTitle = entity.errorTitle;
        int __id2 = errorTitle != null ? __ID_errorTitle : 0;
        String errorMessage = entity.errorMessage;
        int __id3 = errorMessage != null ? __ID_errorMessage : 0;
        Integer errorCode = entity.errorCode;
        // errorCode is an Integer, so null is possible. Its id becomes 0 in that case, just as it
        // does for the strings.
        int __id4 = errorCode != null ? __ID_errorCode : 0;

        // errorCode travels in a numeric pair, not in a string pair. The guard __id4 != 0 picks
        // the literal 0 when errorCode is null, so null is never unboxed, which would throw a
        // NullPointerException. For example, an errorCode of 404 gives id __ID_errorCode and value
        // 404, while null gives 0 and 0, and the code is left out.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, errorTitle, __id3, errorMessage, 0, null, 0, null, __ID_SessionExtendedDTOResponseDbId, entity.SessionExtendedDTOResponseDb.getTargetId(),
                __id4, __id4 != 0 ? errorCode : 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // A new object gets the store-assigned id here. An existing one keeps its id.
        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

    /**
     * Lets the object's ToOne load its session later through this store.
     */
    private void attachEntity(ErrorDTODb entity) { entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<ErrorDTODb> {
        @Override
        public Cursor<ErrorDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ErrorDTODbCursor(tx, cursor, boxStore);
        }
    }
}
