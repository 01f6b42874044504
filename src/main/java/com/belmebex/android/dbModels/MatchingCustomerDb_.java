/*
 * Describes MatchingCustomerDb to ObjectBox: its names, entity id, the id and customerDbId
 * columns, cursor factory and ID getter, plus two relations. customerDb is a to-one relation
 * stored in customerDbId. vehiclePdoDbs is a backlink with no column here; it is defined by
 * VehiclePdoDb's own to-one relation. The EntityInfo methods only return the static constants, and
 * __INSTANCE has to be initialized before the relations that use it.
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

import java.util.List;

/**
 * Properties for entity "MatchingCustomerDb".
 */
public final class MatchingCustomerDb_ implements EntityInfo<MatchingCustomerDb> {

    /** Internal DB name "MatchingCustomerDb". */
    public static final String __DB_NAME = "MatchingCustomerDb";

    /** Entity name, "MatchingCustomerDb". */
    public static final String __ENTITY_NAME = "MatchingCustomerDb";

    public static final Class<MatchingCustomerDb> __ENTITY_CLASS = MatchingCustomerDb.class;

    public static final CursorFactory<MatchingCustomerDb> __CURSOR_FACTORY = new MatchingCustomerDbCursor.Factory();
    @Internal
    static final MatchingCustomerDbIdGetter __ID_GETTER = new MatchingCustomerDbIdGetter();

    /** Entity ID (table ID), see {@link #getEntityId()}. */
    public static final int __ENTITY_ID = 17;

    /**
     * Declared before both RelationInfo fields, which take it as their source entity; static
     * fields initialize in the order they are written.
     */
    public final static MatchingCustomerDb_ __INSTANCE = new MatchingCustomerDb_();
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * MatchingCustomerDb has no field of this name; the cursor fills this column from
     * getCustomerDb().getTargetId().
     */
    public final static Property customerDbId = new Property(1, 2, long.class, "customerDbId");

    /**
     * Joins the customerDbId column to the entity's customerDb holder, read through the getter
     * below.
     */
    public final static RelationInfo<CustomerDb> customerDb = new RelationInfo<>(__INSTANCE, CustomerDb_.__INSTANCE, customerDbId,
    new ToOneGetter<MatchingCustomerDb>() {
        @Override
        public ToOne<CustomerDb> getToOne(MatchingCustomerDb entity) {
            return entity.customerDb;
        }
    });

    /**
     * Backlink: the list is every VehiclePdoDb whose matchingCustomerDbId holds this entity's id,
     * so it is stored on the VehiclePdoDb side.
     */
    public final static RelationInfo<VehiclePdoDb> vehiclePdoDbs = new RelationInfo<>(__INSTANCE, VehiclePdoDb_.__INSTANCE, new ToManyGetter<MatchingCustomerDb>() {
        @Override
        public List<VehiclePdoDb> getToMany(MatchingCustomerDb entity) {
            return entity.getVehiclePdoDbs();
        }
    }, VehiclePdoDb_.matchingCustomerDbId, new ToOneGetter<VehiclePdoDb>(){
        @Override
        public ToOne<MatchingCustomerDb> getToOne(VehiclePdoDb entity) {
            return entity.matchingCustomerDb;
        }

    });

    /**
     * Only two columns exist, because the backlinked list adds none to this entity.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        customerDbId
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Class<MatchingCustomerDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
    public IdGetter<MatchingCustomerDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MatchingCustomerDb> getCursorFactory() {
        return __CURSOR_FACTORY;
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
    static final class MatchingCustomerDbIdGetter implements IdGetter<MatchingCustomerDb> {
        @Override
        public long getId(MatchingCustomerDb object) {
            return object.id;
        }
    }
}
