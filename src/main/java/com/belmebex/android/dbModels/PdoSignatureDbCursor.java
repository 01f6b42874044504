/*
 * Writes PdoSignatureDb objects into an ObjectBox store. The nested Factory creates a cursor for a
 * transaction. put packs the four data fields into one native collect call, using property ids
 * cached from PdoSignatureDb_. Ids are read through that class's shared getter.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class PdoSignatureDbCursor extends Cursor<PdoSignatureDb> {
    @Internal
    static final class Factory implements CursorFactory<PdoSignatureDb> {

        @Override
        public Cursor<PdoSignatureDb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PdoSignatureDbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final PdoSignatureDb_.PdoSignatureDbIdGetter ID_GETTER = PdoSignatureDb_.__ID_GETTER;


    /**
     * Property ids are cached once from the metadata: __ID_pdoSignatureEventUUID is 2 and
     * __ID_syncTimeStamp is 5.
     */
    private static final int __ID_pdoSignatureEventUUID = PdoSignatureDb_.pdoSignatureEventUUID.id;
    private static final int __ID_signatureFileUrl = PdoSignatureDb_.signatureFileUrl.id;
    private static final int __ID_localSignatureFileUrl = PdoSignatureDb_.localSignatureFileUrl.id;
    private static final int __ID_syncTimeStamp = PdoSignatureDb_.syncTimeStamp.id;


    public PdoSignatureDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, PdoSignatureDb_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(PdoSignatureDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoSignatureDb entity) {
        String pdoSignatureEventUUID = entity.pdoSignatureEventUUID;
        // A null string gets slot id 0, which leaves that slot unused so nothing is written for
        // it. A non-null value gets its real property id.
        int __id1 = pdoSignatureEventUUID != null ? __ID_pdoSignatureEventUUID : 0;
        String signatureFileUrl = entity.signatureFileUrl;
        int __id2 = signatureFileUrl != null ? __ID_signatureFileUrl : 0;
        String localSignatureFileUrl = entity.localSignatureFileUrl;
        int __id3 = localSignatureFileUrl != null ? __ID_localSignatureFileUrl : 0;

        Date syncTimeStamp = entity.syncTimeStamp;
        // The date goes into a long slot as getTime epoch milliseconds. A null date sends id 0
        // with 0L.
        int __id4 = syncTimeStamp != null ? __ID_syncTimeStamp : 0;

        // Both flags mark this as the single, complete write for the object. The returned id is
        // assigned back to entity.id, so an object put with id 0 carries its new id afterwards.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, pdoSignatureEventUUID, __id2, signatureFileUrl, __id3, localSignatureFileUrl, 0, null,
                __id4, __id4 != 0 ? syncTimeStamp.getTime() : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
