/*
 * Describes SubTripLightDb to ObjectBox: names, entity id 2, nine properties, the id getter, the
 * cursor factory and the relation to PickUpDropOffEventDb. The store queries these through the
 * EntityInfo methods. The cursor reads each Property's id, and the entity's ToOne field is built
 * from the RelationInfo here, so all three classes rely on this numbering.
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
 * Class that stores Entity Properties, Entity ID, IDgettter, Cursor Factory
 * <br>This class is for internal use of the framework like getting getCursorFactory for a property etc.
 */
public final class SubTripLightDb_ implements EntityInfo<SubTripLightDb> {
    public static final String __DB_NAME = "SubTripLightDb";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "SubTripLightDb";

    public static final Class<SubTripLightDb> __ENTITY_CLASS = SubTripLightDb.class;

    /**
     * Built at class load, so the store can obtain cursors as soon as it reads this info.
     */
    public static final CursorFactory<SubTripLightDb> __CURSOR_FACTORY = new SubTripLightDbCursor.Factory();

    @Internal
    static final SubTripLightDbIdGetter __ID_GETTER = new SubTripLightDbIdGetter();

    /**
     * Arguments are ordinal, property id, type and name; ordinals run 0 to 8 in the same order as
     * __ALL_PROPERTIES.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property driverUUID = new Property(1, 2, String.class, "driverUUID");

    public static final Property driverFirstName = new Property(2, 3, String.class, "driverFirstName");

    public static final Property driverLastName = new Property(3, 4, String.class, "driverLastName");

    public static final Property subTripStatus = new Property(4, 5, String.class, "subTripStatus");

    public static final Property transportType = new Property(5, 6, String.class, "transportType");

    public static final Property subRideType = new Property(6, 7, String.class, "subRideType");

    public static final Property subTripUUID = new Property(7, 8, String.class, "subTripUUID");

    /**
     * Holds the id of the linked PickUpDropOffEventDb; the entity has no field for it, and put
     * fills it from the ToOne's target id.
     */
    public static final Property pickUpDropOffEventDbId = new Property(8, 9, long.class, "pickUpDropOffEventDbId");

    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        driverUUID,
        driverFirstName,
        driverLastName,
        subTripStatus,
        transportType,
        subRideType,
        subTripUUID,
        pickUpDropOffEventDbId
    };

    public static final Property __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    public static final SubTripLightDb_ __INSTANCE = new SubTripLightDb_();

    /**
     * Declared after __INSTANCE and pickUpDropOffEventDbId because static fields initialise in
     * text order; placed earlier, it would receive null for both. The getter hands the relation
     * the entity's own ToOne field.
     */
    public static final RelationInfo<PickUpDropOffEventDb> pickUpDropOffEventDb = new RelationInfo<>(__INSTANCE, PickUpDropOffEventDb_.__INSTANCE,
            pickUpDropOffEventDbId, new ToOneGetter<SubTripLightDb>() {
        @Override
        public ToOne<PickUpDropOffEventDb> getToOne(SubTripLightDb entity) {
            return entity.pickUpDropOffEventDb;
        }
    });

    @Override
    public Class<SubTripLightDb> getEntityClass() {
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
    public IdGetter<SubTripLightDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SubTripLightDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "SubTripLightDb";
    }

    @Internal
    static final class SubTripLightDbIdGetter implements IdGetter<SubTripLightDb> {
        @Override
        public long getId(SubTripLightDb object) {
            // Returns 0 for an entity that has not been put yet.
            return object.id;
        }
    }
}
