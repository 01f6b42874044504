/*
 * Writes PdoSignatureV3Db objects into the ObjectBox store. The nested factory lets ObjectBox
 * create this cursor for a transaction. A put sends the four Strings in a first collect call
 * opened with PUT_FLAG_FIRST. It then sends the sync time in a second call closed with
 * PUT_FLAG_COMPLETE, which returns the stored id.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PdoSignatureV3DbCursor extends Cursor<PdoSignatureV3Db> {
    @Internal
    static final class Factory implements CursorFactory<PdoSignatureV3Db> {
        @Override
        public Cursor<PdoSignatureV3Db> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PdoSignatureV3DbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    /**
     * Property ids copied from PdoSignatureV3Db_; the collect calls use them to tag each value.
     */
    private static final PdoSignatureV3Db_.PdoSignatureV3DbIdGetter ID_GETTER = PdoSignatureV3Db_.__ID_GETTER;
    private static final int __ID_pdoSignatureEventUUID = PdoSignatureV3Db_.pdoSignatureEventUUID.id;
    private static final int __ID_signatureFileUrl = PdoSignatureV3Db_.signatureFileUrl.id;
    private static final int __ID_localSignatureFileUrl = PdoSignatureV3Db_.localSignatureFileUrl.id;
    private static final int __ID_syncTimeStamp = PdoSignatureV3Db_.syncTimeStamp.id;
    private static final int __ID_sessionID = PdoSignatureV3Db_.sessionID.id;
    public PdoSignatureV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PdoSignatureV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PdoSignatureV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoSignatureV3Db entity) {
        String pdoSignatureEventUUID = entity.pdoSignatureEventUUID;
        // A null String gets slot id 0, so the property is skipped. For example, a null sessionID
        // leaves __id4 at 0 and sends null.
        int __id1 = pdoSignatureEventUUID != null ? __ID_pdoSignatureEventUUID : 0;
        String signatureFileUrl = entity.signatureFileUrl;
        int __id2 = signatureFileUrl != null ? __ID_signatureFileUrl : 0;
        String localSignatureFileUrl = entity.localSignatureFileUrl;
        int __id3 = localSignatureFileUrl != null ? __ID_localSignatureFileUrl : 0;
        String sessionID = entity.sessionID;
        int __id4 = sessionID != null ? __ID_sessionID : 0;
        // The four string slots of this call exactly fit the entity's four String properties. Id
        // 0L with PUT_FLAG_FIRST starts the put.
        collect400000(cursor, 0L, PUT_FLAG_FIRST,
                __id1, __id1 != 0 ? pdoSignatureEventUUID : null,
                __id2, __id2 != 0 ? signatureFileUrl : null,
                __id3, __id3 != 0 ? localSignatureFileUrl : null,
                __id4, __id4 != 0 ? sessionID : null);
        
        // Converted to epoch milliseconds; null gives id 0 so the time is not stored.
        Date syncTimeStamp = entity.syncTimeStamp;
        int __id5;
        long __value5;
        if (syncTimeStamp != null) {
            __id5 = __ID_syncTimeStamp;
            __value5 = syncTimeStamp.getTime();
        } else {
            __id5 = 0;
            __value5 = 0;
        }
        
        // Completes the put. An entity.id of 0 makes the store assign a new id, and any other
        // value overwrites that row. The three trailing pairs are unused.
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, __value5,
                0, 0,
                0, 0,
                0, 0);
        // The id is written back so a later put of the same object updates it rather than
        // inserting a copy.
        entity.id = __insertedId;
        return __insertedId;
    }
}
