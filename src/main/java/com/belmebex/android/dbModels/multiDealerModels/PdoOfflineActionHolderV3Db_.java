/*
 * Describes PdoOfflineActionHolderV3Db to ObjectBox: four properties with id as primary key, plus
 * a to-many backlink to PickupDeliveryOfflineActionV3Db. The cursor reads its property ids and
 * __ID_GETTER from here, and the EntityInfo methods return the static constants through the single
 * __INSTANCE.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;
import java.util.List;

/**
 * Properties for entity "PdoOfflineActionHolderV3Db". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PdoOfflineActionHolderV3Db_ implements EntityInfo<PdoOfflineActionHolderV3Db> {

    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property eventUUID = new Property(1, 2, String.class, "eventUUID");

    /**
     * Declared as Date, but the cursor writes it as milliseconds in a long slot.
     */
    public static final Property syncTimeStamp = new Property(2, 3, Date.class, "syncTimeStamp");

    public static final Property dealerUUID = new Property(3, 4, String.class, "dealerUUID");

    /**
     * Same order as each property's first constructor argument, 0 to 3, and built after them so it
     * holds no nulls.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            eventUUID,
            syncTimeStamp,
            dealerUUID
    };

    public final static Property __ID_PROPERTY = id;

    public final static PdoOfflineActionHolderV3Db_ __INSTANCE = new PdoOfflineActionHolderV3Db_();

    /**
     * Backlink relation: the holder's list is the set of PickupDeliveryOfflineActionV3Db objects
     * whose pdoOfflineActionHolderV3DbToOneId equals this holder's id. The ToManyGetter returns
     * the holder's list and the ToOneGetter returns the action's to-one, so the store can resolve
     * and update both sides. It is declared after __INSTANCE because static fields are set in
     * order.
     */
    public static final RelationInfo<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3Db= new RelationInfo<>(__INSTANCE, PickupDeliveryOfflineActionV3Db_.__INSTANCE, new ToManyGetter<PdoOfflineActionHolderV3Db>() {
            @Override
            public List<PickupDeliveryOfflineActionV3Db> getToMany(PdoOfflineActionHolderV3Db entity) {
                return entity.pickupDeliveryOfflineActionV3Db;
            }
        }, PickupDeliveryOfflineActionV3Db_.pdoOfflineActionHolderV3DbToOneId, new ToOneGetter<PickupDeliveryOfflineActionV3Db>() {
            @Override
            public ToOne<PdoOfflineActionHolderV3Db> getToOne(PickupDeliveryOfflineActionV3Db entity) {
                return entity.pdoOfflineActionHolderV3DbToOne;
            }
        }
    );

    public static final Class<PdoOfflineActionHolderV3Db> __ENTITY_CLASS = PdoOfflineActionHolderV3Db.class;

    /**
     * The factory is how the store creates a PdoOfflineActionHolderV3DbCursor within a
     * transaction.
     */
    public static final CursorFactory<PdoOfflineActionHolderV3Db> __CURSOR_FACTORY = new PdoOfflineActionHolderV3DbCursor.Factory();
    @Internal
    final static PdoOfflineActionHolderV3DbIdGetter __ID_GETTER = new PdoOfflineActionHolderV3DbIdGetter();

    public static final String __DB_NAME = "PdoOfflineActionHolderV3Db";

    public static final int __ENTITY_ID = 53;

    public static final String __ENTITY_NAME = "PdoOfflineActionHolderV3Db";

    @Override
    public Class<PdoOfflineActionHolderV3Db> getEntityClass() {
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
    public IdGetter<PdoOfflineActionHolderV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PdoOfflineActionHolderV3Db> getCursorFactory() {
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
    final static class PdoOfflineActionHolderV3DbIdGetter implements IdGetter<PdoOfflineActionHolderV3Db> {
        @Override
        public long getId(PdoOfflineActionHolderV3Db object) {
            // Reads the id field that PdoOfflineActionHolderV3DbCursor.put replaces with the
            // store's assigned id.
            return object.id;
        }
    }

}
