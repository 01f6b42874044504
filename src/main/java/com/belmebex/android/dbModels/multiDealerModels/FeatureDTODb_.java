/*
 * Describes the FeatureDTODb entity to the ObjectBox store: its entity and table names, its entity
 * id, its three stored properties, which one is the id, the cursor factory and an id getter. The
 * store and query code reach these through the EntityInfo methods at the end, which only return
 * the static fields, so any change to a field here is what every caller then sees. The relation
 * field links each FeatureDTODb to at most one UserExtendedWithDealerAssociateMinimalDTODb through
 * the stored target-id property.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "FeatureDTODb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FeatureDTODb_ implements EntityInfo<FeatureDTODb> {

    public static final String __ENTITY_NAME = "FeatureDTODb";

    public static final String __DB_NAME = "FeatureDTODb";

    public static final int __ENTITY_ID = 54;

    public static final Class<FeatureDTODb> __ENTITY_CLASS = FeatureDTODb.class;

    public static final CursorFactory<FeatureDTODb> __CURSOR_FACTORY = new FeatureDTODbCursor.Factory();

    @Internal
    static final FeatureDTODbIdGetter __ID_GETTER = new FeatureDTODbIdGetter();

    /**
     * Static fields are set in textual order, and the relation below passes __INSTANCE as its
     * source entity, so this line must stay above that relation.
     */
    public final static FeatureDTODb_ __INSTANCE = new FeatureDTODb_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second the property id; true
     * marks this long as the object id, which __ID_PROPERTY also names.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property key = new Property(1, 2, String.class, "key");

    /**
     * A plain long column with ordinal 2; it is the column the relation below reads its target id
     * from.
     */
    public final static Property userExtendedWithDealerAssociateMinimalDTODbId = new Property(2, 3, long.class, "userExtendedWithDealerAssociateMinimalDTODbId");

    /**
     * This is a to-one relation only; its target id is kept in the column above. The getter reads the entity's
     * field directly.
     */
    public final static RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = new RelationInfo<>(__INSTANCE, UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE, userExtendedWithDealerAssociateMinimalDTODbId, new ToOneGetter<FeatureDTODb>() {
        @Override
        public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(FeatureDTODb entity) {
            return entity.userExtendedWithDealerAssociateMinimalDTODb;
        }
    });

    /**
     * Listed in ordinal order, so index 0 is id, 1 is key and 2 is the target-id column; the
     * relation is not a column and so is not listed.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        key,
        userExtendedWithDealerAssociateMinimalDTODbId
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FeatureDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FeatureDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FeatureDTODb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class FeatureDTODbIdGetter implements IdGetter<FeatureDTODb> {
        @Override
        public long getId(FeatureDTODb object) {
            // Reads the public field directly, so an object that has never been put reports 0, the
            // Java default for a long.
            return object.id;
        }
    }

}
