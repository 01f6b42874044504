/*
 * Writes VisualHotspotDb objects to ObjectBox. put first stores a pending WalkaroundData target,
 * then spreads ten fields over three native calls. The first call carries four strings. The second
 * carries the fifth string, the relation's target ID and positionInSec. The third carries the
 * other three Double values and the object's ID. Only that last call completes the put and returns
 * the ID, which is written back before the entity is bound to the box store. Property IDs are
 * copied from VisualHotspotDb_ once, when the class loads.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * {@link Cursor} implementation for "VisualHotspotDb".
 */
public final class VisualHotspotDbCursor extends Cursor<VisualHotspotDb> {

    private final static VisualHotspotDb_.VisualHotspotDbIdGetter ID_GETTER = VisualHotspotDb_.__ID_GETTER;

    /**
     * Property IDs cached from VisualHotspotDb_ so each put avoids looking them up.
     */
    private final static int __ID_hotspotUUID = VisualHotspotDb_.hotspotUUID.id;
    private final static int __ID_type = VisualHotspotDb_.type.id;
    private final static int __ID_dateTime = VisualHotspotDb_.dateTime.id;
    private final static int __ID_comment = VisualHotspotDb_.comment.id;
    private final static int __ID_fileUrl = VisualHotspotDb_.fileUrl.id;
    private final static int __ID_positionInSec = VisualHotspotDb_.positionInSec.id;
    private final static int __ID_sizeInMB = VisualHotspotDb_.sizeInMB.id;
    private final static int __ID_xCoordinate = VisualHotspotDb_.xCoordinate.id;
    private final static int __ID_yCoordinate = VisualHotspotDb_.yCoordinate.id;
    private final static int __ID_walkaroundDataId = VisualHotspotDb_.walkaroundDataId.id;

    public VisualHotspotDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VisualHotspotDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VisualHotspotDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VisualHotspotDb entity) {
        ToOne<WalkaroundData> walkaroundData = entity.walkaroundData;
        // The target is written first so that it has an ID before walkaroundDataId is stored. The
        // finally block closes the target cursor even if that write throws.
        if (walkaroundData != null && walkaroundData.internalRequiresPutTarget()) {
            Cursor<WalkaroundData> targetCursor = getRelationTargetCursor(WalkaroundData.class);
            try {
                walkaroundData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String hotspotUUID = entity.hotspotUUID;
        // A null value gets ID 0, which tells the store to skip the slot, so the property stays
        // unset.
        int __id1 = hotspotUUID != null ? __ID_hotspotUUID : 0;
        String type = entity.type;
        int __id2 = type != null ? __ID_type : 0;
        String dateTime = entity.dateTime;
        int __id3 = dateTime != null ? __ID_dateTime : 0;
        String comment = entity.comment;
        int __id4 = comment != null ? __ID_comment : 0;

        // PUT_FLAG_FIRST opens a put that spans several calls, with key 0. The four strings use up
        // this call's string slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, hotspotUUID, __id2, type, __id3, dateTime, __id4, comment);

        String fileUrl = entity.fileUrl;
        int __id5 = fileUrl != null ? __ID_fileUrl : 0;
        Double positionInSec = entity.positionInSec;
        // positionInSec is a Double that may be null, so its ID decides below whether it is
        // unboxed at all.
        int __id6 = positionInSec != null ? __ID_positionInSec : 0;

        // This middle call passes key 0 and flags 0, which continues the open put without
        // completing it, so its return value is ignored. A null positionInSec is never unboxed: it
        // is sent as 0 with ID 0, and the store skips it.
        collect313311(cursor, 0, 0,
                __id5, fileUrl, 0, null, 0, null, 0, null,
                __ID_walkaroundDataId, entity.walkaroundData.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __id6, __id6 != 0 ? positionInSec : 0);

        // These three Doubles may also be null and follow the same rule: ID 0 and value 0 when
        // absent.
        Double sizeInMB = entity.sizeInMB;
        int __id7 = sizeInMB != null ? __ID_sizeInMB : 0;
        Double xCoordinate = entity.xCoordinate;
        int __id8 = xCoordinate != null ? __ID_xCoordinate : 0;
        Double yCoordinate = entity.yCoordinate;
        int __id9 = yCoordinate != null ? __ID_yCoordinate : 0;

        // The closing call passes entity.id, where 0 asks for a new ID. The ten leading zeros fill
        // unused slots, and the three doubles are unboxed only when present.
        long __assignedId = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __id7, __id7 != 0 ? sizeInMB : 0, __id8, __id8 != 0 ? xCoordinate : 0, __id9, __id9 != 0 ? yCoordinate : 0);

        // Storing the ID back makes a later put of the same object update its record.
        entity.id = __assignedId;
        attachEntity(entity);
        return __assignedId;
    }

    /**
     * Gives the entity the box store, so its ToOne can load the WalkaroundData target later.
     */
    private void attachEntity(VisualHotspotDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<VisualHotspotDb> {
        /**
         * The factory builds a VisualHotspotDbCursor for the given transaction and native cursor
         * handle.
         */
        @Override
        public Cursor<VisualHotspotDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VisualHotspotDbCursor(tx, cursor, boxStore);
        }
    }
}
