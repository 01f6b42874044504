/*
 * Describes the VehiclePdoEventV3Db entity to ObjectBox: its class, its names, its entity id, the
 * cursor factory used to read and write it, and one Property for each stored field. Each
 * EntityInfo getter returns one of the static constants below, so all callers share the single
 * __INSTANCE and the same Property objects.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VehiclePdoEventV3Db_ implements EntityInfo<VehiclePdoEventV3Db> {

    public static final Class<VehiclePdoEventV3Db> __ENTITY_CLASS = VehiclePdoEventV3Db.class;
    public static final String __ENTITY_NAME = "VehiclePdoEventV3Db";
    public static final String __DB_NAME = "VehiclePdoEventV3Db";
    /**
     * getEntityId returns the literal 42 rather than this field, so both must be changed together
     * or they will disagree.
     */
    public static final int __ENTITY_ID = 42;
    public static final CursorFactory<VehiclePdoEventV3Db> __CURSOR_FACTORY = new VehiclePdoEventV3DbCursor.Factory();
    @Internal
    static final VehiclePdoEventV3DbIdGetter __ID_GETTER = new VehiclePdoEventV3DbIdGetter();

    /**
     * The first two numbers are the position in __ALL_PROPERTIES and the property id within the
     * entity; the true flag marks this long as the ID property.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * Mileage and year are stored as String, like make, model and vin, not as numbers.
     */
    public final static Property estimatedMileage = new Property(1, 2, String.class, "estimatedMileage");
    public final static Property vehicleMake = new Property(2, 3, String.class, "vehicleMake");
    public final static Property vehicleModel = new Property(3, 4, String.class, "vehicleModel");
    public final static Property vehicleYear = new Property(4, 5, String.class, "vehicleYear");
    public final static Property vin = new Property(5, 6, String.class, "vin");

    /**
     * The order matches the first Property argument, 0 through 5.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            estimatedMileage,
            vehicleMake,
            vehicleModel,
            vehicleYear,
            vin
    };
    public final static Property __ID_PROPERTY = id;
    public final static VehiclePdoEventV3Db_ __INSTANCE = new VehiclePdoEventV3Db_();

    @Override
    public final Class<VehiclePdoEventV3Db> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public final String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public final Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final String getDbName() {
        return __DB_NAME;
    }

    @Override
    public final IdGetter<VehiclePdoEventV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final int getEntityId() {
        return 42;
    }

    @Override
    public final CursorFactory<VehiclePdoEventV3Db> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class VehiclePdoEventV3DbIdGetter implements IdGetter<VehiclePdoEventV3Db> {
        @Override
        public long getId(VehiclePdoEventV3Db object) {
            return object.id;
        }
    }

}
