/*
 * Describes OptionalFieldsPdoV3Db to ObjectBox: four properties with id as primary key, and a
 * to-one relation to PickupDeliveryTripEventDb kept in the pickupDeliveryTripEventDbId column.
 * OptionalFieldsPdoV3DbCursor reads its property ids and __ID_GETTER from here, and the EntityInfo
 * methods return the static constants through __INSTANCE.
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
 * Properties for entity "OptionalFieldsPdoV3Db". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OptionalFieldsPdoV3Db_ implements EntityInfo<OptionalFieldsPdoV3Db> {

    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property fieldName = new Property(1, 2, String.class, "fieldName");

    public static final Property fieldValue = new Property(2, 3, String.class, "fieldValue");

    /**
     * Holds the target id that the cursor takes from the entity's ToOne; the relation below is
     * keyed on this property.
     */
    public static final Property pickupDeliveryTripEventDbId = new Property(3, 4, long.class, "pickupDeliveryTripEventDbId");

    /**
     * Kept in the same order as each property's first constructor argument, 0 to 3.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            fieldName,
            fieldValue,
            pickupDeliveryTripEventDbId
    };

    public final static Property __ID_PROPERTY = id;

    public final static OptionalFieldsPdoV3Db_ __INSTANCE = new OptionalFieldsPdoV3Db_();

    /**
     * Must be declared after __INSTANCE, because static fields are set in order and an earlier
     * RelationInfo would capture null as its source entity. The anonymous ToOneGetter hands the
     * store each entity's ToOne field, tying the relation to pickupDeliveryTripEventDbId.
     */
    public static final RelationInfo<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb= new RelationInfo<>(__INSTANCE, PickupDeliveryTripEventDb_.__INSTANCE, pickupDeliveryTripEventDbId, new ToOneGetter<OptionalFieldsPdoV3Db>() {
            @Override
            public ToOne<PickupDeliveryTripEventDb> getToOne(OptionalFieldsPdoV3Db entity) {
                return entity.pickupDeliveryTripEventDb;
            }
        }
    );

    public static final Class<OptionalFieldsPdoV3Db> __ENTITY_CLASS = OptionalFieldsPdoV3Db.class;

    /**
     * The cursor factory and id getter are single shared instances with no fields, so one of each
     * serves every caller.
     */
    public static final CursorFactory<OptionalFieldsPdoV3Db> __CURSOR_FACTORY = new OptionalFieldsPdoV3DbCursor.Factory();
    @Internal
    final static OptionalFieldsPdoV3DbIdGetter __ID_GETTER = new OptionalFieldsPdoV3DbIdGetter();

    public static final String __DB_NAME = "OptionalFieldsPdoV3Db";

    public static final int __ENTITY_ID = 31;

    public static final String __ENTITY_NAME = "OptionalFieldsPdoV3Db";

    @Override
    public Class<OptionalFieldsPdoV3Db> getEntityClass() {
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
    public IdGetter<OptionalFieldsPdoV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OptionalFieldsPdoV3Db> getCursorFactory() {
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
    final static class OptionalFieldsPdoV3DbIdGetter implements IdGetter<OptionalFieldsPdoV3Db> {
        @Override
        public long getId(OptionalFieldsPdoV3Db object) {
            // Reads the id field that OptionalFieldsPdoV3DbCursor.put overwrites with the id the
            // store assigns.
            return object.id;
        }
    }

}
