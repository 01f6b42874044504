/*
 * Describes the PdoOfflineActionHolder entity to ObjectBox: its name, entity id, three properties,
 * id accessor, cursor factory and one to-many relation. ObjectBox reads it through the EntityInfo
 * methods, each of which returns one of the static fields. The cursor class reads the Property
 * objects' ids from here. Static fields initialize in text order, so each Property must come
 * before __ALL_PROPERTIES and __INSTANCE must come before the RelationInfo that takes it;
 * reordering would pass null to those constructors.
 */
package com.belmebex.android.dbModels;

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
 * ObjectBox generated java meta data class holding the type and property information of the entity PdoOfflineActionHolder.
 */
public final class PdoOfflineActionHolder_ implements EntityInfo<PdoOfflineActionHolder> {

    public static final String __DB_NAME = "PdoOfflineActionHolder";

    public static final int __ENTITY_ID = 23;

    public static final String __ENTITY_NAME = "PdoOfflineActionHolder";

    public static final Class<PdoOfflineActionHolder> __ENTITY_CLASS = PdoOfflineActionHolder.class;

    public static final CursorFactory<PdoOfflineActionHolder> __CURSOR_FACTORY = new PdoOfflineActionHolderCursor.Factory();

    @Internal
    static final PdoOfflineActionHolderIdGetter __ID_GETTER = new PdoOfflineActionHolderIdGetter();

    /**
     * The first number is the property's position in __ALL_PROPERTIES (0 for id, 1 for eventUUID,
     * 2 for syncTimeStamp); the true flag marks it as the id property, which getIdProperty also
     * returns.
     */
    public final static Property id =
        new Property(0, 1, long.class, "id", true, "id");

    public final static Property eventUUID =
        new Property(1, 2, String.class, "eventUUID");

    /**
     * Written by the cursor as Date.getTime() milliseconds, and left unwritten when null.
     */
    public final static Property syncTimeStamp =
        new Property(2, 3, Date.class, "syncTimeStamp");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        eventUUID,
        syncTimeStamp
    };

    public final static Property __ID_PROPERTY = id;

    public final static PdoOfflineActionHolder_ __INSTANCE = new PdoOfflineActionHolder_();

    /**
     * A to-many whose rows live in PickupDeliveryOfflineActionDb: each child stores the holder's
     * id in pdoOfflineActionHolderId and its pdoOfflineActionHolder ToOne is the reverse side, so
     * the list is made of children pointing here rather than stored on the holder itself.
     */
    public static final RelationInfo<PickupDeliveryOfflineActionDb> pickupDeliveryOfflineActionDb =
            new RelationInfo<>(__INSTANCE, PickupDeliveryOfflineActionDb_.__INSTANCE,
            new ToManyGetter<PdoOfflineActionHolder>() {
                @Override
                public List<PickupDeliveryOfflineActionDb> getToMany(PdoOfflineActionHolder entity) {
                    return entity.pickupDeliveryOfflineActionDb;
                }
            }, PickupDeliveryOfflineActionDb_.pdoOfflineActionHolderId,
            new ToOneGetter<PickupDeliveryOfflineActionDb>() {
                @Override
                public ToOne<PdoOfflineActionHolder> getToOne(PickupDeliveryOfflineActionDb entity) {
                    return entity.pdoOfflineActionHolder;
                }
            });

    @Override
    public Class<PdoOfflineActionHolder> getEntityClass() {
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
    public IdGetter<PdoOfflineActionHolder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PdoOfflineActionHolder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Repeats the __DB_NAME literal instead of using the constant, so a rename must change
        // both.
        return "PdoOfflineActionHolder";
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID.
        return 23;
    }

    @Override
    public String getEntityName() {
        return "PdoOfflineActionHolder";
    }

    @Internal
    static final class PdoOfflineActionHolderIdGetter implements IdGetter<PdoOfflineActionHolder> {
        @Override
        public long getId(PdoOfflineActionHolder object) {
            // Reads the public field directly; the cursor's getId goes through this getter.
            return object.id;
        }
    }

}
