/*
 * Describes how PickupDeliveryOfflineActionDb objects are stored: the entity name and id, eleven
 * property descriptors, the id getter, the cursor factory and one to-one relation to
 * PdoOfflineActionHolder. PickupDeliveryOfflineActionDbCursor reads its property ids from these
 * descriptors when it writes an object, and the EntityInfo methods give the store the same static
 * constants.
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

public final class PickupDeliveryOfflineActionDb_ implements EntityInfo<PickupDeliveryOfflineActionDb> {

    public static final String __DB_NAME = "PickupDeliveryOfflineActionDb";

    /**
     * The store's id for this entity type, separate from the property ids below.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "PickupDeliveryOfflineActionDb";

    public static final Class<PickupDeliveryOfflineActionDb> __ENTITY_CLASS = PickupDeliveryOfflineActionDb.class;

    public static final CursorFactory<PickupDeliveryOfflineActionDb> __CURSOR_FACTORY = new PickupDeliveryOfflineActionDbCursor.Factory();

    @Internal
    static final PickupDeliveryOfflineActionDbIdGetter __ID_GETTER = new PickupDeliveryOfflineActionDbIdGetter();

    // Properties
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * The second number is the property id the cursor uses, here 2; the timestamp is typed String,
     * so queries compare it as text.
     */
    public static final Property actionTimeStamp = new Property(1, 2, String.class, "actionTimeStamp");
    /**
     * Location, altitude, speed and orientation are boxed Doubles; the cursor leaves a null one
     * unwritten instead of storing 0.
     */
    public static final Property locationLat = new Property(2, 3, Double.class, "locationLat");
    public static final Property locationLon = new Property(3, 4, Double.class, "locationLon");
    public static final Property altitude = new Property(4, 5, Double.class, "altitude");
    public static final Property speed = new Property(5, 6, Double.class, "speed");
    public static final Property orientation = new Property(6, 7, Double.class, "orientation");
    public static final Property subTripUUID = new Property(7, 8, String.class, "subTripUUID");
    public static final Property driverUUID = new Property(8, 9, String.class, "driverUUID");
    public static final Property action = new Property(9, 10, String.class, "action");
    /**
     * A long holding the PdoOfflineActionHolder id; on each put the cursor fills it from the
     * relation's target id.
     */
    public static final Property pdoOfflineActionHolderId = new Property(10, 11, long.class, "pdoOfflineActionHolderId");

    /**
     * The order follows the first number of each descriptor, 0 to 10, and the array must stay
     * below those fields because static fields are set up in declaration order.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        actionTimeStamp,
        locationLat,
        locationLon,
        altitude,
        speed,
        orientation,
        subTripUUID,
        driverUUID,
        action,
        pdoOfflineActionHolderId
    };

    public static final Property __ID_PROPERTY = id;
    /**
     * Must come before the relation below, which passes it as the source entity and would
     * otherwise receive null.
     */
    public static final PickupDeliveryOfflineActionDb_ __INSTANCE = new PickupDeliveryOfflineActionDb_();

    /**
     * Only the source side is described: the link lives in pdoOfflineActionHolderId, and the
     * getter gives the cursor the ToOne that it saves and reads the target id from.
     */
    public static final RelationInfo<PdoOfflineActionHolder> pdoOfflineActionHolder = new RelationInfo<>(__INSTANCE, PdoOfflineActionHolder_.__INSTANCE,
            pdoOfflineActionHolderId,
            new ToOneGetter<PickupDeliveryOfflineActionDb>() {
                @Override
                public ToOne<PdoOfflineActionHolder> getToOne(PickupDeliveryOfflineActionDb entity) {
                    return entity.pdoOfflineActionHolder;
                }
            }
    );

    @Override
    public Class<PickupDeliveryOfflineActionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the shared static array, so a caller writing into it would change it for every user.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PickupDeliveryOfflineActionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PickupDeliveryOfflineActionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class PickupDeliveryOfflineActionDbIdGetter implements IdGetter<PickupDeliveryOfflineActionDb> {
        /**
         * Reads the public id field directly; the cursor's getId and the id that put writes back
         * both depend on this same field.
         */
        @Override
        public long getId(PickupDeliveryOfflineActionDb object) {
            return object.id;
        }
    }

}
