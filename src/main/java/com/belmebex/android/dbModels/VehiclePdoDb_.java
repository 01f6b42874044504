/*
 * Describes the "VehiclePdoDb" entity to ObjectBox: seven Property constants, the ID getter, the
 * cursor factory and the to-one relation to MatchingCustomerDb. VehiclePdoDbCursor reads the
 * Property IDs and the ID getter from here. The factory builds that cursor whenever the library
 * needs one for a transaction. The relation ties the matchingCustomerDbId property to the entity's
 * ToOne field, so relation and query code can follow the link by ID.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "VehiclePdoDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VehiclePdoDb_ implements EntityInfo<VehiclePdoDb> {

    public static final String __DB_NAME = "VehiclePdoDb";

    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "VehiclePdoDb";

    public static final Class<VehiclePdoDb> __ENTITY_CLASS = VehiclePdoDb.class;

    /**
     * The factory hands back a VehiclePdoDbCursor bound to the given transaction and native cursor
     * handle.
     */
    public static final CursorFactory<VehiclePdoDb> __CURSOR_FACTORY = new VehiclePdoDbCursor.Factory();

    @Internal
    static final VehiclePdoDbIdGetter __ID_GETTER = new VehiclePdoDbIdGetter();

    /**
     * This must stay above the relation at the end of the class. Static fields initialize in
     * textual order, so moving it below would give the RelationInfo a null source entity.
     */
    public final static VehiclePdoDb_ __INSTANCE = new VehiclePdoDb_();

    /**
     * The first argument is the position within __ALL_PROPERTIES and the second is the property ID
     * that VehiclePdoDbCursor caches. true marks the object ID.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property vehicleMake = new Property(1, 2, String.class, "vehicleMake");

    public final static Property vehicleModel = new Property(2, 3, String.class, "vehicleModel");

    public final static Property vehicleYear = new Property(3, 4, String.class, "vehicleYear");

    public final static Property vin = new Property(4, 5, String.class, "vin");

    public final static Property estimatedMileage = new Property(5, 6, String.class, "estimatedMileage");

    /**
     * Holds the ID of the MatchingCustomerDb that the relation points at. VehiclePdoDbCursor.put
     * fills it from the ToOne's target ID.
     */
    public final static Property matchingCustomerDbId = new Property(6, 7, long.class, "matchingCustomerDbId");

    /**
     * Keep this order in step with each Property's first argument, 0 through 6.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        vehicleMake,
        vehicleModel,
        vehicleYear,
        vin,
        estimatedMileage,
        matchingCustomerDbId
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Class<VehiclePdoDb> getEntityClass() {
        return __ENTITY_CLASS;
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
    public IdGetter<VehiclePdoDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VehiclePdoDb> getCursorFactory() {
        return __CURSOR_FACTORY;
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

    @Internal
    static final class VehiclePdoDbIdGetter implements IdGetter<VehiclePdoDb> {

        /**
         * Reads the public id field directly, so the library can get a VehiclePdoDb's ID without
         * reflection.
         */
        @Override
        public long getId(VehiclePdoDb object) {
            return object.id;
        }
    }

    /** To-one relation "matchingCustomerDb" to target entity "MatchingCustomerDb". */
    public static final RelationInfo<MatchingCustomerDb> matchingCustomerDb = new RelationInfo<>(__INSTANCE, MatchingCustomerDb_.__INSTANCE, matchingCustomerDbId, new ToOneGetter<VehiclePdoDb>() {
        // Lets relation code reach the entity's ToOne field without reflection. It returns the
        // field as it stands, which may be null.
        @Override
        public ToOne<MatchingCustomerDb> getToOne(VehiclePdoDb entity) {
            return entity.matchingCustomerDb;
        }
    });
}
