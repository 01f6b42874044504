/*
 * Writes UuidToAwsIdDb objects to the store. When the relation reports that a linked
 * WalkaroundData must be stored, it is stored first, so its id exists before the link column is
 * written. The Factory creates a cursor per transaction. put sends all three columns in one
 * collect call flagged both first and complete, then records the store on the entity.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class UuidToAwsIdDbCursor extends Cursor<UuidToAwsIdDb> {
    private static final UuidToAwsIdDb_.UuidToAwsIdDbIdGetter ID_GETTER = UuidToAwsIdDb_.__ID_GETTER;

    private static final int __ID_hotspotID =
            UuidToAwsIdDb_.hotspotID.id;

    private static final int __ID_observerID =
            UuidToAwsIdDb_.observerID.id;

    /**
     * Id of the long column that holds the WalkaroundData target id.
     */
    private static final int __ID_walkaroundDataId =
            UuidToAwsIdDb_.walkaroundDataId.id;
    public UuidToAwsIdDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, UuidToAwsIdDb_.__INSTANCE, boxStoreForEntities);
    }

    @Internal
    static final class Factory implements CursorFactory<UuidToAwsIdDb> {
        @Override
        public Cursor<UuidToAwsIdDb> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new UuidToAwsIdDbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(UuidToAwsIdDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Put method defined for UuidToAwsIdDbCursor.
     * Stores the relation target first if needed, then writes all properties in one complete put.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public final long put(UuidToAwsIdDb entity) {
        ToOne<WalkaroundData> walkaroundData = entity.walkaroundData;
        // When the ToOne reports that its target must be stored, the target is written through a
        // WalkaroundData cursor. That cursor is closed in finally, even if the put throws.
        if(walkaroundData != null && walkaroundData.internalRequiresPutTarget()) {
            Cursor<WalkaroundData> targetCursor = getRelationTargetCursor(WalkaroundData.class);
            try {
                walkaroundData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String hotspotID = entity.hotspotID;
        int hotspotIDId = hotspotID != null ? __ID_hotspotID : 0;

        // A single call flagged PUT_FLAG_FIRST | PUT_FLAG_COMPLETE carries every column. hotspotID
        // goes in the first string slot, the relation's target id in the first long slot, and
        // observerID, widened to long, in the second long slot; every other slot is 0. The
        // returned id is stored in entity.id and kept for the return value.
        long id = entity.id = collect313311(
                cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                hotspotIDId,
                hotspotID,
                0, null,
                0, null,
                0, null,
                __ID_walkaroundDataId,entity.walkaroundData.getTargetId(),
                __ID_observerID,entity.observerID,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0
        );
        // Runs after the id is known, so the entity is tied to this store only once it has been
        // written.
        attachEntity(entity);
        return id;
    }

    private void attachEntity(UuidToAwsIdDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
