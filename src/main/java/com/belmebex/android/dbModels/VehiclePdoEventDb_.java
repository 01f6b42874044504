/*
 * Describes the "VehiclePdoEventDb" entity to ObjectBox: six Property constants, an ID getter and
 * the factory for VehiclePdoEventDbCursor. It has no relation. Every EntityInfo method returns a
 * static constant, so one shared description serves every box and query of this entity.
 * VehiclePdoEventDbCursor copies the property IDs from here when it loads, so changing an ID here
 * changes where put writes that field.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VehiclePdoEventDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VehiclePdoEventDb_ implements EntityInfo<VehiclePdoEventDb> {

    public static final String __DB_NAME = "VehiclePdoEventDb";

    public static final int __ENTITY_ID = 24;

    public static final String __ENTITY_NAME = "VehiclePdoEventDb";

    public static final Class<VehiclePdoEventDb> __ENTITY_CLASS = VehiclePdoEventDb.class;

    /**
     * The library uses this factory to open a VehiclePdoEventDbCursor inside a transaction.
     */
    public static final CursorFactory<VehiclePdoEventDb> __CURSOR_FACTORY = new VehiclePdoEventDbCursor.Factory();

    @Internal
    static final VehiclePdoEventDbIdGetter __ID_GETTER = new VehiclePdoEventDbIdGetter();

    /**
     * The single description object that VehiclePdoEventDbCursor passes to its Cursor superclass.
     */
    public final static VehiclePdoEventDb_ __INSTANCE = new VehiclePdoEventDb_();

    /**
     * The first argument is the position within __ALL_PROPERTIES and the second is the property
     * ID. true marks this long as the object ID.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property estimatedMileage = new Property(1, 2, String.class, "estimatedMileage");

    public final static Property vehicleMake = new Property(2, 3, String.class, "vehicleMake");

    public final static Property vehicleModel = new Property(3, 4, String.class, "vehicleModel");

    public final static Property vehicleYear = new Property(4, 5, String.class, "vehicleYear");

    public final static Property vin = new Property(5, 6, String.class, "vin");

    /**
     * Keep this order in step with each Property's first argument, 0 through 5, so that the
     * property at index i has position i.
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
     * Must be the Property flagged true above, since the library takes the object ID from it.
     */
    public final static Property __ID_PROPERTY = id;

    @Override
    public Class<VehiclePdoEventDb> getEntityClass() {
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
    public IdGetter<VehiclePdoEventDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VehiclePdoEventDb> getCursorFactory() {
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
    static final class VehiclePdoEventDbIdGetter implements IdGetter<VehiclePdoEventDb> {

        /**
         * Reads the public id field directly, so the cursor's getId needs no reflection.
         */
        @Override
        public long getId(VehiclePdoEventDb object) {
            return object.id;
        }
    }

}
