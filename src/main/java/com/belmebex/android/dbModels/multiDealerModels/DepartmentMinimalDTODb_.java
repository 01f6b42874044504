/*
 * Supplies ObjectBox with the metadata for DepartmentMinimalDTODb: four properties with their
 * positions and ids, the id property, its name, its entity id, an id getter and a cursor factory.
 * DepartmentMinimalDTODbCursor reads its property ids from here. The RelationInfo links the dealer
 * ToOne to DealerMinimalDTODb by way of the dealerId property. The EntityInfo overrides just hand
 * back static fields, so every caller shares the same objects.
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

public final class DepartmentMinimalDTODb_ implements EntityInfo<DepartmentMinimalDTODb> {

    /**
     * Position 0 and property id 1. The true flag makes this the id property that __ID_PROPERTY
     * points to.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property name = new Property(1, 2, String.class, "name");
    public static final Property uuid = new Property(2, 3, String.class, "uuid");
    /**
     * A long that stores the dealer's object id. The cursor sets it from
     * entity.dealer.getTargetId() on each put.
     */
    public static final Property dealerId = new Property(3, 4, long.class, "dealerId");

    /**
     * Positions 0 to 3 in this array match the first argument of each Property.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            name,
            uuid,
            dealerId,
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * This is declared before dealer because the RelationInfo constructor reads __INSTANCE. Static
     * fields are set top to bottom.
     */
    public static final DepartmentMinimalDTODb_ __INSTANCE = new DepartmentMinimalDTODb_();

    /**
     * Joins this entity to DealerMinimalDTODb through dealerId. The getter returns an object's
     * dealer field.
     */
    public static final RelationInfo<DealerMinimalDTODb> dealer = new RelationInfo<>(__INSTANCE, DealerMinimalDTODb_.__INSTANCE, dealerId, new ToOneGetter<DepartmentMinimalDTODb>() {
        @Override
        public ToOne<DealerMinimalDTODb> getToOne(DepartmentMinimalDTODb entity) {
            return entity.dealer;
        }
    });

    @Override
    public Class<DepartmentMinimalDTODb> getEntityClass() {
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
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DepartmentMinimalDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DepartmentMinimalDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final Class<DepartmentMinimalDTODb> __ENTITY_CLASS = DepartmentMinimalDTODb.class;

    public static final String __DB_NAME = "DepartmentMinimalDTODb";

    public static final String __ENTITY_NAME = "DepartmentMinimalDTODb";

    public static final int __ENTITY_ID = 29;

    /**
     * Returned by getCursorFactory. It builds a DepartmentMinimalDTODbCursor whenever the store
     * needs one for this entity.
     */
    public static final CursorFactory<DepartmentMinimalDTODb> __CURSOR_FACTORY = new DepartmentMinimalDTODbCursor.Factory();

    @Internal
    static final DepartmentMinimalDTODbIdGetter __ID_GETTER = new DepartmentMinimalDTODbIdGetter();

    @Internal
    static final class DepartmentMinimalDTODbIdGetter implements IdGetter<DepartmentMinimalDTODb> {
        @Override
        public long getId(DepartmentMinimalDTODb object) {
            // An id of 0 marks an object not yet stored. DepartmentMinimalDTODbCursor.put replaces
            // it with the assigned id.
            return object.id;
        }
    }
}
