/*
 * Writes PdoSyncDb objects into an ObjectBox store with one native collect call per put. The
 * nested Factory builds a cursor for a transaction. Property ids are cached from PdoSyncDb_, and
 * ids are read with that class's shared getter.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PdoSyncDbCursor extends Cursor<PdoSyncDb> {
    @Internal
    static final class Factory implements CursorFactory<PdoSyncDb> {

        @Override
        public Cursor<PdoSyncDb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PdoSyncDbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final PdoSyncDb_.PdoSyncDbIdGetter ID_GETTER = PdoSyncDb_.__ID_GETTER;


    /**
     * Cached property ids taken from PdoSyncDb_, for example __ID_inspectLoaner is 2 and
     * __ID_isMultiDealer is 6.
     */
    private static final int __ID_inspectLoaner = PdoSyncDb_.inspectLoaner.id;
    private static final int __ID_pdoEventUUID = PdoSyncDb_.pdoEventUUID.id;
    private static final int __ID_actualInspectionUUID = PdoSyncDb_.actualInspectionUUID.id;
    private static final int __ID_offlineInspectionID = PdoSyncDb_.offlineInspectionID.id;
    private static final int __ID_isMultiDealer = PdoSyncDb_.isMultiDealer.id;


    public PdoSyncDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, PdoSyncDb_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(PdoSyncDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PdoSyncDb entity) {
        String pdoEventUUID = entity.pdoEventUUID;
        // Null strings get slot id 0 so their slot is skipped.
        int __id2 = pdoEventUUID != null ? __ID_pdoEventUUID : 0;
        String actualInspectionUUID = entity.actualInspectionUUID;
        int __id3 = actualInspectionUUID != null ? __ID_actualInspectionUUID : 0;
        String offlineInspectionID = entity.offlineInspectionID;
        int __id4 = offlineInspectionID != null ? __ID_offlineInspectionID : 0;

        // The three strings fill the string slots, and the trailing 0, null leaves the byte-array
        // slot empty. Both booleans always use their real ids and go into long slots as 1L or 0L.
        // The returned id is assigned back into entity.id.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, pdoEventUUID, __id3, actualInspectionUUID, __id4, offlineInspectionID, 0, null,
                __ID_inspectLoaner, entity.inspectLoaner ? 1L : 0L, __ID_isMultiDealer, entity.isMultiDealer ? 1L : 0L,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
