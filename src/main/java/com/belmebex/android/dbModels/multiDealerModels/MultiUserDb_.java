/*
 * Describes the MultiUserDb entity to ObjectBox: one Property per stored field, the id property,
 * the entity's name and number, and the objects the store uses to read ids and create cursors.
 * Every member is a static constant, and the EntityInfo methods below only hand these back through
 * the single __INSTANCE, so query code can also use the properties directly.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MultiUserDb_ implements EntityInfo<MultiUserDb> {

    /**
     * Each Property takes its position in __ALL_PROPERTIES, then its property id, Java type and
     * name; the true flag marks id as the primary key, stored under the column name "id".
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property userFname = new Property(1, 2, String.class, "userFname");

    public static final Property userLname = new Property(2, 3, String.class, "userLname");

    public static final Property userUUID = new Property(3, 4, String.class, "userUUID");

    public static final Property userMkid = new Property(4, 5, String.class, "userMkid");

    public static final Property userKid = new Property(5, 6, String.class, "userKid");

    public static final Property isActive = new Property(6, 7, boolean.class, "isActive");

    /**
     * Built after the seven properties above, so it holds no nulls, and kept in the same order as
     * each property's first constructor argument, 0 to 6.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            userFname,
            userLname,
            userUUID,
            userMkid,
            userKid,
            isActive
    };

    public final static Property __ID_PROPERTY = id;

    public final static MultiUserDb_ __INSTANCE = new MultiUserDb_();
    
    public static final Class<MultiUserDb> __ENTITY_CLASS = MultiUserDb.class;

    public static final CursorFactory<MultiUserDb> __CURSOR_FACTORY = new MultiUserDbCursor.Factory();
    @Internal
    final static MultiUserDbIdGetter __ID_GETTER = new MultiUserDbIdGetter();

    public static final String __DB_NAME = "MultiUserDb";
    
    public static final int __ENTITY_ID = 56;
    
    public static final String __ENTITY_NAME = "MultiUserDb";
    
    @Override
    public Class<MultiUserDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
    
    @Override
    public IdGetter<MultiUserDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MultiUserDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal 
    final static class MultiUserDbIdGetter implements IdGetter<MultiUserDb> {
        @Override
        public long getId(MultiUserDb object) {
            // Reads the public id field directly rather than through getId on the entity.
            return object.id;
        }
    }

}
