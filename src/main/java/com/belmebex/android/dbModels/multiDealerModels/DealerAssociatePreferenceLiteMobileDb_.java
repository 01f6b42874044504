/*
 * Describes DealerAssociatePreferenceLiteMobileDb to ObjectBox. It gives the entity name, numeric
 * entity id, four properties with id as the primary key, one to-one relation to
 * DealerAssociateLiteMobileDb, the id getter and the cursor factory. All values are static
 * constants built once when the class loads and returned unchanged by the EntityInfo methods.
 * DealerAssociatePreferenceLiteMobileDbCursor reads property ids and the id getter from here.
 * DealerAssociateLiteMobileDb_.preferences uses dealerAssociateLiteMobileDbId as the back-pointer
 * for its to-many list.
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
 * Properties for entity "DealerAssociatePreferenceLiteMobileDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DealerAssociatePreferenceLiteMobileDb_ implements EntityInfo<DealerAssociatePreferenceLiteMobileDb> {

    public static final String __ENTITY_NAME = "DealerAssociatePreferenceLiteMobileDb";

    public static final String __DB_NAME = "DealerAssociatePreferenceLiteMobileDb";

    public static final int __ENTITY_ID = 33;

    public static final Class<DealerAssociatePreferenceLiteMobileDb> __ENTITY_CLASS = DealerAssociatePreferenceLiteMobileDb.class;

    public static final CursorFactory<DealerAssociatePreferenceLiteMobileDb> __CURSOR_FACTORY = new DealerAssociatePreferenceLiteMobileDbCursor.Factory();

    /**
     * Package-private so DealerAssociatePreferenceLiteMobileDbCursor can copy it into its
     * ID_GETTER.
     */
    @Internal
    static final DealerAssociatePreferenceLiteMobileDbIdGetter __ID_GETTER = new DealerAssociatePreferenceLiteMobileDbIdGetter();

    /**
     * Must precede the dealerAssociateLiteMobileDb relation below, since that RelationInfo takes
     * __INSTANCE as its source and static fields initialise in order.
     */
    public final static DealerAssociatePreferenceLiteMobileDb_ __INSTANCE = new DealerAssociatePreferenceLiteMobileDb_();

    /**
     * Position 0 and property id 1, flagged as the primary key. keyName, value and
     * dealerAssociateLiteMobileDbId follow with ids 2 to 4.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property keyName = new Property(1, 2, String.class, "keyName");

    public final static Property value = new Property(2, 3, String.class, "value");

    /**
     * Holds the linked DealerAssociateLiteMobileDb's id. The to-one relation below reads and
     * writes through this column, and that entity's preferences backlink matches on it.
     */
    public final static Property dealerAssociateLiteMobileDbId = new Property(3, 4, long.class, "dealerAssociateLiteMobileDbId");

    /**
     * Order must match each Property's position argument.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        keyName,
        value,
        dealerAssociateLiteMobileDbId
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * To-one link to DealerAssociateLiteMobileDb; the getter gives the library the entity's ToOne
     * field so it can set the target id and load the target.
     */
    public final static RelationInfo<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb =
                new RelationInfo<>(__INSTANCE, DealerAssociateLiteMobileDb_.__INSTANCE, dealerAssociateLiteMobileDbId,
                new ToOneGetter<DealerAssociatePreferenceLiteMobileDb>() {
                    @Override
                    public ToOne<DealerAssociateLiteMobileDb> getToOne(DealerAssociatePreferenceLiteMobileDb entity) {
                        return entity.dealerAssociateLiteMobileDb;
                    }
                });

    @Override
    public Class<DealerAssociatePreferenceLiteMobileDb> getEntityClass() {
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
    public IdGetter<DealerAssociatePreferenceLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DealerAssociatePreferenceLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id field directly; the cursor copies the assigned id into this field after each
     * put.
     */
    @Internal
    static final class DealerAssociatePreferenceLiteMobileDbIdGetter implements IdGetter<DealerAssociatePreferenceLiteMobileDb> {
        @Override
        public long getId(DealerAssociatePreferenceLiteMobileDb object) {
            return object.id;
        }
    }

}
