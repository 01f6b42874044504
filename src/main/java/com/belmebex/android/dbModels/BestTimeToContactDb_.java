/*
 * Holds the ObjectBox metadata for BestTimeToContactDb: its names, entity id 12, its three
 * properties and its id property. It also hands out the id getter and the cursor factory that the
 * store uses to read ids and open cursors. Every value is built once when the class loads and
 * returned unchanged by the interface methods. BestTimeToContactDbCursor reads its property ids
 * and __ID_GETTER from here.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BestTimeToContactDb_ implements EntityInfo<BestTimeToContactDb> {

    public static final String __DB_NAME = "BestTimeToContactDb";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "BestTimeToContactDb";
    public static final Class<BestTimeToContactDb> __ENTITY_CLASS = BestTimeToContactDb.class;
    public static final CursorFactory<BestTimeToContactDb> __CURSOR_FACTORY = new BestTimeToContactDbCursor.Factory();

    public static final Property id;
    public static final Property mEndTime;
    public static final Property mStartTime;

    @Internal
    static final BestTimeToContactDbIdGetter __ID_GETTER;

    public final static Property[] __ALL_PROPERTIES;
    public final static Property __ID_PROPERTY;
    public final static BestTimeToContactDb_ __INSTANCE;

    static {
        __ID_GETTER = new BestTimeToContactDbIdGetter();

        // The second argument is the property id that the cursor reads through .id, giving 1, 2
        // and 3 for id, mEndTime and mStartTime. Only id passes true, which marks it as the id
        // property.
        id = new Property(0, 1, long.class, "id", true, "id");
        mEndTime = new Property(1, 2, String.class, "mEndTime");
        mStartTime = new Property(2, 3, String.class, "mStartTime");

        // The array order follows the first constructor arguments 0, 1 and 2.
        __ALL_PROPERTIES = new Property[]{
                id,
                mEndTime,
                mStartTime
        };

        __ID_PROPERTY = id;
        // __INSTANCE is built last, after every static it returns has been set. The cursor
        // constructor passes it to the base Cursor.
        __INSTANCE = new BestTimeToContactDb_();
    }

    @Override
    public Class<BestTimeToContactDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // This literal matches __ENTITY_NAME, and getDbName returns the same text as __DB_NAME.
        return "BestTimeToContactDb";
    }

    @Override
    public String getDbName() {
        return "BestTimeToContactDb";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BestTimeToContactDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BestTimeToContactDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class BestTimeToContactDbIdGetter implements IdGetter<BestTimeToContactDb> {

        @Override
        public long getId(BestTimeToContactDb object) {
            // Reads the id through the entity's getter, which the cursor uses to decide which row
            // an object belongs to.
            return object.getId();
        }
    }

    @Override
    public int getEntityId() {
        // Returns the same literal as __ENTITY_ID, so a change to one must be made to both.
        return 12;
    }
}
