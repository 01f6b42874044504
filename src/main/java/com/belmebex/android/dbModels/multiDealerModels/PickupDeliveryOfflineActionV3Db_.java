/*
 * Describes the PickupDeliveryOfflineActionV3Db entity to ObjectBox: its names, entity id,
 * properties, id property, id getter, cursor factory and its to-one link to
 * PdoOfflineActionHolderV3Db. The store reads it through the EntityInfo methods, while
 * PickupDeliveryOfflineActionV3DbCursor copies property ids from the static Property fields when
 * it writes. __INSTANCE is declared before the relation field because static fields initialize in
 * order, so the RelationInfo gets a non-null source.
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
 * Properties for entity "PickupDeliveryOfflineActionV3Db". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PickupDeliveryOfflineActionV3Db_ implements EntityInfo<PickupDeliveryOfflineActionV3Db> {
    public static final String __DB_NAME = "PickupDeliveryOfflineActionV3Db";
    public static final int __ENTITY_ID = 28;
    public static final String __ENTITY_NAME = "PickupDeliveryOfflineActionV3Db";
    public static final Class<PickupDeliveryOfflineActionV3Db> __ENTITY_CLASS = PickupDeliveryOfflineActionV3Db.class;
    public static final CursorFactory<PickupDeliveryOfflineActionV3Db> __CURSOR_FACTORY = new PickupDeliveryOfflineActionV3DbCursor.Factory();

    @Internal
    static final PickupDeliveryOfflineActionV3DbIdGetter __ID_GETTER = new PickupDeliveryOfflineActionV3DbIdGetter();

    /**
     * The first number matches the position in __ALL_PROPERTIES, and the second is the id the
     * cursor reads through .id. Only this property passes true, which marks it as the id.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property locationLat = new Property(1, 2, Double.class, "locationLat");
    public static final Property locationLon = new Property(2, 3, Double.class, "locationLon");
    public static final Property altitude = new Property(3, 4, Double.class, "altitude");
    public static final Property speed = new Property(4, 5, Double.class, "speed");
    public static final Property orientation = new Property(5, 6, Double.class, "orientation");
    public static final Property subTripUUID = new Property(6, 7, String.class, "subTripUUID");
    public static final Property driverUUID = new Property(7, 8, String.class, "driverUUID");
    public static final Property action = new Property(8, 9, String.class, "action");
    public static final Property actionTimeStamp = new Property(9, 10, String.class, "actionTimeStamp");
    /**
     * Long column holding the holder's target id. The cursor writes it from ToOne.getTargetId, and
     * the RelationInfo below uses it as the link's key.
     */
    public static final Property pdoOfflineActionHolderV3DbToOneId = new Property(10, 11, long.class, "pdoOfflineActionHolderV3DbToOneId");

    /**
     * The order follows the first constructor numbers; for example, speed is number 4 and sits at
     * index 4.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            locationLat,
            locationLon,
            altitude,
            speed,
            orientation,
            subTripUUID,
            driverUUID,
            action,
            actionTimeStamp,
            pdoOfflineActionHolderV3DbToOneId
    };
    public static final Property __ID_PROPERTY = id;
    public static final PickupDeliveryOfflineActionV3Db_ __INSTANCE = new PickupDeliveryOfflineActionV3Db_();

    /**
     * The anonymous getter hands the library each entity's ToOne field so it can read or set the
     * holder target.
     */
    public static final RelationInfo<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbToOne =
            new RelationInfo<>(__INSTANCE, PdoOfflineActionHolderV3Db_.__INSTANCE,
            pdoOfflineActionHolderV3DbToOneId,
            new ToOneGetter<PickupDeliveryOfflineActionV3Db>() {
                @Override
                public ToOne<PdoOfflineActionHolderV3Db> getToOne(PickupDeliveryOfflineActionV3Db entity) {
                    return entity.pdoOfflineActionHolderV3DbToOne;
                }
            });

    @Override
    public Class<PickupDeliveryOfflineActionV3Db> getEntityClass() {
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
        // Returns the literal instead of __ENTITY_NAME. Both hold the same text, so renaming one
        // alone would make them disagree.
        return "PickupDeliveryOfflineActionV3Db";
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
    public IdGetter<PickupDeliveryOfflineActionV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PickupDeliveryOfflineActionV3Db> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field; the cursor's getId delegates here through __ID_GETTER.
     */
    @Internal
    static final class PickupDeliveryOfflineActionV3DbIdGetter implements IdGetter<PickupDeliveryOfflineActionV3Db> {
        @Override
        public long getId(PickupDeliveryOfflineActionV3Db object) {
            return object.id;
        }
    }
}
