/*
 * Describes the VisualHotspotDb entity to ObjectBox: its name and numeric id, eleven property
 * descriptors, the id getter, the cursor factory and the to-one link to WalkaroundData. The store
 * reads these through the EntityInfo getters, and each getter returns a static constant, so all
 * callers share one set of descriptors. Static fields initialize in textual order, so the
 * properties come first, then __INSTANCE, then the relation that needs both.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.WalkaroundData_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * This class will store the information associated with the VisualHotspotDb object
 * @see VisualHotspotDb
 */
public final class VisualHotspotDb_ implements EntityInfo<VisualHotspotDb> {

    public final static String __DB_NAME = "VisualHotspotDb";
    /**
     * Entity id 5 also appears as a literal in getEntityId, and the name appears as a literal in
     * getEntityName and getDbName, so each pair must change together.
     */
    public final static int __ENTITY_ID = 5;
    public final static String __ENTITY_NAME = "VisualHotspotDb";
    public final static Class<VisualHotspotDb> __ENTITY_CLASS = VisualHotspotDb.class;
    public final static CursorFactory<VisualHotspotDb> __CURSOR_FACTORY = new VisualHotspotDbCursor.Factory();
    @Internal
    final static VisualHotspotDbIdGetter __ID_GETTER = new VisualHotspotDbIdGetter();

    /**
     * Each Property takes its ordinal first and its property id second: hotspotUUID has ordinal 1
     * and id 2, and so on up to walkaroundDataId at 10 and 11. The declaration order here differs
     * from the ordinal order; the ordinals and the array in the static block set the order
     * instead.
     */
    public final static Property hotspotUUID = new Property(1, 2, String.class, "hotspotUUID");
    public final static Property type = new Property(2, 3, String.class, "type");
    public final static Property fileUrl = new Property(5, 6, String.class, "fileUrl");
    /**
     * Only the id property passes true, which marks it as the key. It is a primitive long.
     */
    public final static Property id = new Property(0, 1, Long.TYPE, "id", true, "id");
    public final static Property dateTime = new Property(3, 4, String.class, "dateTime");
    public final static Property comment = new Property(4, 5, String.class, "comment");
    public final static Property positionInSec = new Property(6, 7, Double.class, "positionInSec");
    public final static Property sizeInMB = new Property(7, 8, Double.class, "sizeInMB");
    public final static Property xCoordinate = new Property(8, 9, Double.class, "xCoordinate");
    public final static Property yCoordinate = new Property(9, 10, Double.class, "yCoordinate");
    /**
     * Holds the target id of the walkaroundData relation as a plain long column; the RelationInfo
     * below binds it to WalkaroundData_.
     */
    public final static Property walkaroundDataId = new Property(10, 11, Long.TYPE, "walkaroundDataId");
    public final static Property[] __ALL_PROPERTIES;
    public final static Property __ID_PROPERTY = id;
    public final static VisualHotspotDb_ __INSTANCE = new VisualHotspotDb_();
    /**
     * Declared after __INSTANCE because a static initializer placed earlier in the class would
     * read __INSTANCE as null. The anonymous getter returns the entity's own ToOne field.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<WalkaroundData> walkaroundData = new RelationInfo<>(__INSTANCE, WalkaroundData_.__INSTANCE, walkaroundDataId, new ToOneGetter<VisualHotspotDb>() {
        public ToOne<WalkaroundData> getToOne(VisualHotspotDb entity) {
            return entity.walkaroundData;
        }
    });

    @Override
    public Class<VisualHotspotDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "VisualHotspotDb";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VisualHotspotDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VisualHotspotDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // Lists the properties by ordinal, 0 through 10, rather than by declaration order.
        // getAllProperties returns this same array, so a caller that writes into it changes it for
        // every other caller.
        __ALL_PROPERTIES = new Property[]{id, hotspotUUID, type, dateTime, comment, fileUrl, positionInSec, sizeInMB, xCoordinate, yCoordinate, walkaroundDataId};
    }

    @Override
    public String getDbName() {
        return "VisualHotspotDb";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Class to getId  of VisualHotspotDb
     */
    @Internal
    final static class VisualHotspotDbIdGetter implements IdGetter<VisualHotspotDb> {


        VisualHotspotDbIdGetter() {
        }

        /**
         * Reads the id field directly, so a null object throws NullPointerException.
         */
        public long getId(VisualHotspotDb object) {
            return object.id;
        }
    }
}
