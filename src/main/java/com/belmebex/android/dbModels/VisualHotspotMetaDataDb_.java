package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * This class will store the information associated with the VisualHotspotMetaDataDb_ object
 * @see VisualHotspotMetaDataDb
 */
public final class VisualHotspotMetaDataDb_ implements EntityInfo<VisualHotspotMetaDataDb> {

    public final static String __DB_NAME = "VisualHotspotMetaDataDb";
    /**
     * getEntityId returns 25 as a literal, so this constant and that return value must be kept
     * equal.
     */
    public final static int __ENTITY_ID = 25;
    public final static String __ENTITY_NAME = "VisualHotspotMetaDataDb";
    public final static Class<VisualHotspotMetaDataDb> __ENTITY_CLASS = VisualHotspotMetaDataDb.class;
    public final static CursorFactory<VisualHotspotMetaDataDb> __CURSOR_FACTORY = new VisualHotspotMetaDataDbCursor.Factory();
    @Internal
    final static VisualHotspotMetaDataDbIdGetter __ID_GETTER = new VisualHotspotMetaDataDbIdGetter();

    /**
     * The arguments are the slot in __ALL_PROPERTIES, the id the cursor writes under, the type and
     * the name. The trailing true marks this as the primary key.
     */
    public final static Property id = new Property (0, 1, Long.TYPE, "id", true, "id");
    public final static Property customerName = new Property(1, 2, String.class, "customerName");
    public final static Property inspectionType = new Property(2, 3, String.class, "inspectionType");
    public final static Property videoUrl = new Property(3, 4, String.class, "videoUrl");
    public final static Property awsVideoUrl = new Property(4, 5, String.class, "awsVideoUrl");
    public final static Property[] __ALL_PROPERTIES;
    public final static Property __ID_PROPERTY = id;
    public final static VisualHotspotMetaDataDb_ __INSTANCE = new VisualHotspotMetaDataDb_();

    /**
     * Method to fetch the entity class
     * @see VisualHotspotMetaDataDb_
     * @return the Class object of VisualHotspotMetaDataDb
     */
    @Override
    public Class<VisualHotspotMetaDataDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Method to fetch the name of the entity
     * @see VisualHotspotMetaDataDb_
     * @return String containing the name of the entity of VisualHotspotMetaDataDb_
     */
    @Override
    public String getEntityName() {
        // This literal duplicates __ENTITY_NAME and __DB_NAME. Renaming one without the others
        // makes the reported names disagree.
        return "VisualHotspotMetaDataDb";
    }

    /**
     * Method to fetch the entity id
     * @see VisualHotspotMetaDataDb_
     * @return int containing the id of the VisualHotspotMetaDataDb entity
     */
    @Override
    public int getEntityId() {
        return 25;
    }

    /**
     * Method to fetch the id property
     * @see VisualHotspotMetaDataDb_
     * @return Property instance containing the id of the entity
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Method to fetch the id getter
     * @see VisualHotspotMetaDataDb_
     * @return IdGetter object containing the id of the entity
     */
    @Override
    public IdGetter<VisualHotspotMetaDataDb> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Method to fetch the cursor factory of the table
     * @see VisualHotspotMetaDataDb_
     * @return CursorFactory object
     */
    @Override
    public CursorFactory<VisualHotspotMetaDataDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // Order follows the first Property argument, 0 through 4. Adding a property means
        // appending it here and also giving it a slot in the cursor's put.
        __ALL_PROPERTIES = new Property[]{id, customerName, inspectionType, videoUrl, awsVideoUrl};
    }

    /**
     * Method to fetch the name of the db
     * @see VisualHotspotMetaDataDb_
     * @return String containing the name of the db of VisualHotspotMetaDataDb_
     */
    @Override
    public String getDbName() {
        return "VisualHotspotMetaDataDb";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    final static class VisualHotspotMetaDataDbIdGetter implements IdGetter<VisualHotspotMetaDataDb> {


        VisualHotspotMetaDataDbIdGetter() {
        }

        public long getId(VisualHotspotMetaDataDb object) {
            // An entity that has never been put reports 0 here.
            return object.id;
        }
    }

}
