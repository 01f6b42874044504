/*
 * Describes PdoOfflineActionHolderV3 to ObjectBox with one Property object per field, the entity's
 * names and id, an id getter and a cursor factory. All of these are static constants built when
 * the class loads, and the EntityInfo methods only return them. The cursor takes its property ids
 * and id getter from here.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "PdoOfflineActionHolderV3". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PdoOfflineActionHolderV3_ implements EntityInfo<PdoOfflineActionHolderV3> {

    // Leave initializers in the front
    public static final io.objectbox.Property<PdoOfflineActionHolderV3> id = new io.objectbox.Property<>(0, 1, long.class, "id", true, "id");

    /**
     * The first two arguments are the ordinal position and the property id. The cursor reads the
     * id, so eventUUID is written under 2.
     */
    public static final io.objectbox.Property<PdoOfflineActionHolderV3> eventUUID = new io.objectbox.Property<>(1, 2, String.class, "eventUUID");

    public static final io.objectbox.Property<PdoOfflineActionHolderV3> syncTimeStamp = new io.objectbox.Property<>(2, 3, java.util.Date.class, "syncTimeStamp");

    public static final io.objectbox.Property<PdoOfflineActionHolderV3> dealerUUID = new io.objectbox.Property<>(3, 4, String.class, "dealerUUID");

    /**
     * Lists the four persisted fields in ordinal order, from 0 to 3.
     */
    public final static io.objectbox.Property<PdoOfflineActionHolderV3>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            eventUUID,
            syncTimeStamp,
            dealerUUID
    };

    public final static io.objectbox.Property<PdoOfflineActionHolderV3> __ID_PROPERTY = id;

    public static final java.lang.String __DB_NAME = "PdoOfflineActionHolderV3";
    /**
     * Returned unchanged by getEntityId.
     */
    public final static int __ENTITY_ID = 26;
    public static final java.lang.String __ENTITY_NAME = "PdoOfflineActionHolderV3";

    @SuppressWarnings("unchecked")
    public static final java.lang.Class<PdoOfflineActionHolderV3> __ENTITY_CLASS = PdoOfflineActionHolderV3.class;
    /**
     * getCursorFactory returns this factory, which builds PdoOfflineActionHolderV3Cursor instances
     * that read the property ids and __ID_GETTER of this class.
     */
    public final static io.objectbox.internal.CursorFactory<PdoOfflineActionHolderV3> __CURSOR_FACTORY = new PdoOfflineActionHolderV3Cursor.Factory();

    @Internal
    final static PdoOfflineActionHolderV3IdGetter __ID_GETTER = new PdoOfflineActionHolderV3IdGetter();

    public final static PdoOfflineActionHolderV3_ __INSTANCE = new PdoOfflineActionHolderV3_();

    @Override
    public java.lang.Class<PdoOfflineActionHolderV3> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public java.lang.String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public java.lang.String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.Property<PdoOfflineActionHolderV3>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<PdoOfflineActionHolderV3> getIdProperty() {
        return __ID_PROPERTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.objectbox.internal.IdGetter<PdoOfflineActionHolderV3> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PdoOfflineActionHolderV3> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class PdoOfflineActionHolderV3IdGetter implements io.objectbox.internal.IdGetter<PdoOfflineActionHolderV3> {
        @Override
        public long getId(PdoOfflineActionHolderV3 object) {
            return object.getId();
        }
    }

}
