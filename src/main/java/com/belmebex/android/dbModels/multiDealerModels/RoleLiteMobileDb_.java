/*
 * Describes RoleLiteMobileDb to ObjectBox: a long id key plus the roleName and roleAcronym
 * strings, the cursor factory that writes them, and the getter that reads the id. The entity
 * declares no relations, so there are no RelationInfo fields. Each EntityInfo method returns a
 * static constant, so every caller sees the same objects.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RoleLiteMobileDb_ implements EntityInfo<RoleLiteMobileDb> {

    public static final String __DB_NAME = "RoleLiteMobileDb";
    public static final int __ENTITY_ID = 40;
    public static final String __ENTITY_NAME = "RoleLiteMobileDb";
    public static final Class<RoleLiteMobileDb> __ENTITY_CLASS = RoleLiteMobileDb.class;
    /**
     * Shared factory; RoleLiteMobileDbCursor in turn takes its property ids and __ID_GETTER from
     * this class.
     */
    public static final CursorFactory<RoleLiteMobileDb> __CURSOR_FACTORY = new RoleLiteMobileDbCursor.Factory();

    @Internal
    static final RoleLiteMobileDbIdGetter __ID_GETTER = new RoleLiteMobileDbIdGetter();

// Properties
public static final Property id = new Property(0, 1, long.class, "id", true, "id");public static final Property roleName = new Property(1, 2, String.class, "roleName");public static final Property roleAcronym = new Property(2, 3, String.class, "roleAcronym");

    /**
     * The order must match each Property's first constructor argument (id 0, roleName 1,
     * roleAcronym 2). The array stays below the declarations because static fields are set in
     * textual order.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        roleName,
        roleAcronym
    };

    public static final Property __ID_PROPERTY = id;

    
    /**
     * One shared instance, handed to each RoleLiteMobileDbCursor through its constructor as the
     * entity description.
     */
    public static final RoleLiteMobileDb_ __INSTANCE = new RoleLiteMobileDb_();

    
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }
    
    @Override
    public IdGetter<RoleLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }
    
    @Override
    public CursorFactory<RoleLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RoleLiteMobileDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the public id field; RoleLiteMobileDbCursor.getId delegates here.
     */
    @Internal
    static final class RoleLiteMobileDbIdGetter implements IdGetter<RoleLiteMobileDb> {
        @Override
        public long getId(RoleLiteMobileDb object) {
            return object.id;
        }
    }
}
