/*
 * Describes the DealerAssociateAuthorityLiteMobileDb entity to ObjectBox: its name, numeric entity
 * id, three properties and the to-one relation to DealerAssociateLiteMobileDb whose target id is
 * kept in the dealerAssociateLiteMobileDbId property. Queries reference the static Property
 * fields, and the cursor reads their ids when it writes a row. The single __INSTANCE is handed to
 * the cursor's super constructor and to the RelationInfo. The store gets ids through the IdGetter
 * and creates cursors through the factory this class returns.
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
 * Properties for entity "DealerAssociateAuthorityLiteMobileDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DealerAssociateAuthorityLiteMobileDb_ implements EntityInfo<DealerAssociateAuthorityLiteMobileDb> {

    /**
     * The table name and entity name match, and getDbName and getEntityName return the same text
     * as literals, so a rename has to change the constants and both methods.
     */
    public static final String __DB_NAME = "DealerAssociateAuthorityLiteMobileDb";
    /**
     * getEntityId returns the literal 37, so this constant and that method must stay equal.
     */
    public static final int __ENTITY_ID = 37;
    public static final String __ENTITY_NAME = "DealerAssociateAuthorityLiteMobileDb";
    public static final Class<DealerAssociateAuthorityLiteMobileDb> __ENTITY_CLASS = DealerAssociateAuthorityLiteMobileDb.class;
    /**
     * One shared factory; the store calls it for each transaction that needs a cursor.
     */
    public static final CursorFactory<DealerAssociateAuthorityLiteMobileDb> __CURSOR_FACTORY = new DealerAssociateAuthorityLiteMobileDbCursor.Factory();
    @Internal
    static final DealerAssociateAuthorityLiteMobileDbIdGetter __ID_GETTER = new DealerAssociateAuthorityLiteMobileDbIdGetter();

    /**
     * The true flag with the repeated column name marks this as the id property, the one
     * __ID_PROPERTY points at.
     */
    public static final Property id =
        new Property(0, 1, long.class, "id", true, "id");
    public static final Property authority =
        new Property(1, 2, String.class, "authority");
    /**
     * Column that stores the target id of the dealerAssociateLiteMobileDb relation; the
     * RelationInfo below names it as the relation's key.
     */
    public static final Property dealerAssociateLiteMobileDbId =
        new Property(2, 3, long.class, "dealerAssociateLiteMobileDbId");

    /**
     * Entries follow the ordinals 0, 1 and 2 given in the Property constructors.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        authority,
        dealerAssociateLiteMobileDbId
    };

    public static final Property __ID_PROPERTY = id;

    // Must be created before the relation below, which refers to it.
    public static final DealerAssociateAuthorityLiteMobileDb_ __INSTANCE = new DealerAssociateAuthorityLiteMobileDb_();

    // ToOne relation to DealerAssociateLiteMobileDb.
    public static final RelationInfo<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDb = new RelationInfo<>(__INSTANCE, DealerAssociateLiteMobileDb_.__INSTANCE, dealerAssociateLiteMobileDbId, new ToOneGetter<DealerAssociateAuthorityLiteMobileDb>() {
        // Lets the relation code reach the ToOne field of any entity instance without reflection.
        @Override
        public ToOne<DealerAssociateLiteMobileDb> getToOne(DealerAssociateAuthorityLiteMobileDb entity) {
            return entity.dealerAssociateLiteMobileDb;
        }
    });

    @Override
    public Class<DealerAssociateAuthorityLiteMobileDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "DealerAssociateAuthorityLiteMobileDb";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return 37;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DealerAssociateAuthorityLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DealerAssociateAuthorityLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "DealerAssociateAuthorityLiteMobileDb";
    }

    @Internal
    static final class DealerAssociateAuthorityLiteMobileDbIdGetter implements IdGetter<DealerAssociateAuthorityLiteMobileDb> {
        @Override
        public long getId(DealerAssociateAuthorityLiteMobileDb object) {
            return object.id;
        }
    }

}
