/*
 * Describes the SubTripLightV3Db entity to the ObjectBox store: its name, entity id, property
 * list, id property, id getter, cursor factory and one ToOne relation. The store reads this
 * metadata through the EntityInfo getters. Query code uses the static Property and RelationInfo
 * fields directly. Each getter returns a shared static constant, so nothing is built per call.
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
 * Entity info, query properties and the ToOne relation of {@link SubTripLightV3Db}.
 */
public final class SubTripLightV3Db_ implements EntityInfo<SubTripLightV3Db> {

    public static final String __ENTITY_NAME = "SubTripLightV3Db";

    public static final int __ENTITY_ID = 32;

    public static final Class<SubTripLightV3Db> __ENTITY_CLASS = SubTripLightV3Db.class;

    public static final String __DB_NAME = "SubTripLightV3Db";

    /**
     * Shared factory that the store uses to open a SubTripLightV3DbCursor inside a transaction;
     * getCursorFactory hands it out.
     */
    public static final CursorFactory<SubTripLightV3Db> __CURSOR_FACTORY = new SubTripLightV3DbCursor.Factory();

    @Internal
    static final SubTripLightV3DbIdGetter __ID_GETTER = new SubTripLightV3DbIdGetter();

    /**
     * This must stay above the RelationInfo field below. Static fields initialize in source order,
     * and that relation passes __INSTANCE as its source, so moving this line lower would hand it
     * null.
     */
    public final static SubTripLightV3Db_ __INSTANCE = new SubTripLightV3Db_();

    /**
     * In each Property, the first number is its index in __ALL_PROPERTIES and the second is its
     * property id; the trailing true marks id as the key.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property driverFirstName = new Property(1, 2, String.class, "driverFirstName");
    public final static Property driverLastName = new Property(2, 3, String.class, "driverLastName");
    public final static Property subTripStatus = new Property(3, 4, String.class, "subTripStatus");
    public final static Property transportType = new Property(4, 5, String.class, "transportType");
    public final static Property subRideType = new Property(5, 6, String.class, "subRideType");
    public final static Property subTripUUID = new Property(6, 7, String.class, "subTripUUID");
    public final static Property driverUUID = new Property(7, 8, String.class, "driverUUID");
    /**
     * Holds the stored target id of the pickupDeliveryTripEventDb relation, and is passed to the
     * RelationInfo below as its link property.
     */
    public final static Property pickupDeliveryTripEventDbId = new Property(8, 9, long.class, "pickupDeliveryTripEventDbId");
    
    /**
     * Listed in index order, so each entry sits at the position given by its first number, from 0
     * for id to 8 for pickupDeliveryTripEventDbId.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        driverFirstName,
        driverLastName,
        subTripStatus,
        transportType,
        subRideType,
        subTripUUID,
        driverUUID,
        pickupDeliveryTripEventDbId
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * ToOne relation from this entity to PickupDeliveryTripEventDb, stored through
     * pickupDeliveryTripEventDbId. The getter hands the store each entity's ToOne field so it can
     * read or set the target.
     */
    public final static RelationInfo<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = new RelationInfo<>(__INSTANCE,
            PickupDeliveryTripEventDb_.__INSTANCE, pickupDeliveryTripEventDbId,
            new ToOneGetter<SubTripLightV3Db>() {
                @Override
                public ToOne<PickupDeliveryTripEventDb> getToOne(SubTripLightV3Db entity) {
                    return entity.pickupDeliveryTripEventDb;
                }
            });
    
    @SuppressWarnings("unchecked")
    @Override
    public Class<SubTripLightV3Db> getEntityClass() {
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

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SubTripLightV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SubTripLightV3Db> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class SubTripLightV3DbIdGetter implements IdGetter<SubTripLightV3Db> {
        @Override
        public long getId(SubTripLightV3Db object) {
            // Reads the public id field directly; an id of 0 is what ObjectBox treats as an object
            // not yet stored.
            return object.id;
        }
    }
    
}
