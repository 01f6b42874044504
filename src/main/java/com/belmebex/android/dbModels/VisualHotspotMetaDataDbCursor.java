/*
 * Writes VisualHotspotMetaDataDb entities into an ObjectBox store. The factory builds one cursor
 * for each transaction and native cursor handle. put packs the four string fields into a single
 * native collect call and then copies the returned id back onto the entity.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * This class will store the information associated with the VisualHotspotMetaDataDbCursor object
 * @see VisualHotspotMetaDataDb
 */
public final class VisualHotspotMetaDataDbCursor extends Cursor<VisualHotspotMetaDataDb> {

    /**
     * Property ids are read once from the VisualHotspotMetaDataDb_ descriptors, so they follow any
     * change made there.
     */
    private final static VisualHotspotMetaDataDb_.VisualHotspotMetaDataDbIdGetter ID_GETTER = VisualHotspotMetaDataDb_.__ID_GETTER;


    private final static int __ID_customerName = VisualHotspotMetaDataDb_.customerName.id;
    private final static int __ID_inspectionType = VisualHotspotMetaDataDb_.inspectionType.id;
    private final static int __ID_videoUrl = VisualHotspotMetaDataDb_.videoUrl.id;
    private final static int __ID_awsVideoUrl = VisualHotspotMetaDataDb_.awsVideoUrl.id;

    public VisualHotspotMetaDataDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VisualHotspotMetaDataDb_.__INSTANCE, boxStore);
    }



    @Override
    public final long getId(VisualHotspotMetaDataDb entity) {
        return ID_GETTER.getId(entity);
    }



    /**
     * A property id of 0 tells the collect call to skip that slot, so null strings are not
     * written. With customerName null, __id16 is 0; otherwise it is 2, the id from
     * VisualHotspotMetaDataDb_.
     */
    @Override
    public final long put(VisualHotspotMetaDataDb entity) {

        String customerName = entity.customerName;
        int __id16 = customerName != null ? __ID_customerName : 0;
        String inspectionType = entity.inspectionType;
        int __id32 = inspectionType != null ? __ID_inspectionType : 0;
        String videoUrl = entity.videoUrl;
        int __id24 = videoUrl != null ? __ID_videoUrl : 0;
        String awsVideoUrl = entity.awsVideoUrl;
        int __id40 = awsVideoUrl != null ? __ID_awsVideoUrl : 0;

        // FIRST and COMPLETE together make this one call both start and finish the record, because
        // all four strings fit in one collect400000 call. Passing an entity.id of 0 gets a newly
        // assigned id back.
        long __assignedId = collect400000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id16, customerName, __id32, inspectionType, __id24, videoUrl, __id40, awsVideoUrl);

        // Writing the id back lets a later put of the same object update the stored record instead
        // of adding another one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    final static class Factory implements CursorFactory<VisualHotspotMetaDataDb> {
        @Override
        public Cursor<VisualHotspotMetaDataDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VisualHotspotMetaDataDbCursor(tx, cursor, boxStore);
        }
    }
}
