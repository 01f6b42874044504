/*
 * Describes the stored "VehicleDb" entity to ObjectBox. It holds one Property per stored field,
 * the ID getter and the cursor factory, all as static finals, so one set of metadata serves the
 * whole process. Each EntityInfo method returns one of these constants. __INSTANCE is the object
 * handed to the library wherever it needs this entity's description, and queries read the Property
 * constants to address fields.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VehicleDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VehicleDb_ implements EntityInfo<VehicleDb> {

    public static final String __DB_NAME = "VehicleDb";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "VehicleDb";

    public static final Class<VehicleDb> __ENTITY_CLASS = VehicleDb.class;

    public static final CursorFactory<VehicleDb> __CURSOR_FACTORY = new VehicleDbCursor.Factory();

    @Internal
    static final VehicleDbIdGetter __ID_GETTER = new VehicleDbIdGetter();

    public final static VehicleDb_ __INSTANCE = new VehicleDb_();

    /**
     * The first argument is the position within __ALL_PROPERTIES (0 here) and the second is the
     * property ID. The trailing true marks this long as the object's ID.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property estimatedMileage = new Property(1, 2, String.class, "estimatedMileage");

    public final static Property vehicleMake = new Property(2, 3, String.class, "vehicleMake");

    public final static Property vehicleModel = new Property(3, 4, String.class, "vehicleModel");

    public final static Property vehicleYear = new Property(4, 5, String.class, "vehicleYear");

    public final static Property vin = new Property(5, 6, String.class, "vin");

    /**
     * Keep this order in step with each Property's first argument, 0 through 5, so that index i
     * holds the property whose position is i.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        estimatedMileage,
        vehicleMake,
        vehicleModel,
        vehicleYear,
        vin
    };

    /**
     * Must be the same Property that the constructor flagged as the ID (true).
     */
    public final static Property __ID_PROPERTY = id;

    @Override
    public Class<VehicleDb> getEntityClass() {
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
    public IdGetter<VehicleDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VehicleDb> getCursorFactory() {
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
    static final class VehicleDbIdGetter implements IdGetter<VehicleDb> {

        /**
         * Reads the public id field directly rather than through reflection, so the library can
         * get an object's stored ID cheaply.
         */
        @Override
        public long getId(VehicleDb object) {
            return object.id;
        }
    }

}
