/*
 * Describes FeatureLiteMobileDb to ObjectBox: entity and table names, the entity id, four stored
 * properties, the id getter, the cursor factory and two to-one relations. Each relation pairs a
 * stored target-id property with a getter that returns the entity's matching ToOne field, one to
 * DealerAssociateLiteMobileDb and one to DealerLiteMobileDb. The EntityInfo methods at the end
 * return these static fields unchanged. FeatureLiteMobileDbCursor reads the property ids declared
 * here when it writes, so those ids and this class must stay in step.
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
 * Properties for entity "FeatureLiteMobileDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FeatureLiteMobileDb_ implements EntityInfo<FeatureLiteMobileDb> {

    public static final String __ENTITY_NAME = "FeatureLiteMobileDb";

    public static final String __DB_NAME = "FeatureLiteMobileDb";

    public static final int __ENTITY_ID = 35;

    public static final Class<FeatureLiteMobileDb> __ENTITY_CLASS = FeatureLiteMobileDb.class;

    public static final CursorFactory<FeatureLiteMobileDb> __CURSOR_FACTORY = new FeatureLiteMobileDbCursor.Factory();

    @Internal
    static final FeatureLiteMobileDbIdGetter __ID_GETTER = new FeatureLiteMobileDbIdGetter();

    /**
     * Must be set before the two RelationInfo fields below, which take it as their source entity;
     * static fields are initialized in textual order.
     */
    public final static FeatureLiteMobileDb_ __INSTANCE = new FeatureLiteMobileDb_();

    /**
     * First number is the position in __ALL_PROPERTIES, second the property id the cursor reads
     * through .id; true marks this as the object id.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property key = new Property(1, 2, String.class, "key");

    /**
     * The two target-id columns, ordinals 2 and 3, match their places in __ALL_PROPERTIES and are
     * what the cursor fills from getTargetId.
     */
    public final static Property dealerAssociateLiteMobileDbId = new Property(2, 3, long.class, "dealerAssociateLiteMobileDbId");

    public final static Property dealerLiteMobileDbId = new Property(3, 4, long.class, "dealerLiteMobileDbId");

    /**
     * The third argument is the target-id property; this relation is to-one only. The getter reads the
     * field, which must therefore stay accessible from this package.
     */
    public final static RelationInfo<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = new RelationInfo<>(__INSTANCE, DealerAssociateLiteMobileDb_.__INSTANCE, dealerAssociateLiteMobileDbId, new ToOneGetter<FeatureLiteMobileDb>() {
        @Override
        public ToOne<DealerAssociateLiteMobileDb> getToOne(FeatureLiteMobileDb entity) {
            return entity.dealerAssociateLiteMobileDb;
        }
    });

    /**
     * Same shape as the relation above, pairing dealerLiteMobileDbId with the entity's
     * dealerLiteMobileDb field.
     */
    public final static RelationInfo<DealerLiteMobileDb> dealerLiteMobileDb = new RelationInfo<>(__INSTANCE, DealerLiteMobileDb_.__INSTANCE, dealerLiteMobileDbId, new ToOneGetter<FeatureLiteMobileDb>() {
        @Override
        public ToOne<DealerLiteMobileDb> getToOne(FeatureLiteMobileDb entity) {
            return entity.dealerLiteMobileDb;
        }
    });

    /**
     * Holds every stored column in ordinal order; the relations are not columns and so are not
     * listed.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        key,
        dealerAssociateLiteMobileDbId,
        dealerLiteMobileDbId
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
    public IdGetter<FeatureLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FeatureLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FeatureLiteMobileDb> getEntityClass() {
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
    static final class FeatureLiteMobileDbIdGetter implements IdGetter<FeatureLiteMobileDb> {
        @Override
        public long getId(FeatureLiteMobileDb object) {
            // Reads the public id field, so a new object that was never put reports 0.
            return object.id;
        }
    }

}
