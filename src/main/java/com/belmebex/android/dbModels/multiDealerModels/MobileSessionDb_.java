/*
 * Describes MobileSessionDb to ObjectBox: entity and table names, the entity id, its single id
 * property, the id getter and the cursor factory. Its dealerAssociateList relation is a backlink
 * with no column on this side. It pairs the session's ToMany list with the mobileSessionDbId
 * property and mobileSessionDb ToOne of DealerAssociateLiteMobileDb. Whether a dealer associate
 * belongs to the list is therefore decided by that associate's stored session id.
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

import java.util.List;

/**
 * Properties for entity "MobileSessionDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MobileSessionDb_ implements EntityInfo<MobileSessionDb> {

    public static final String __ENTITY_NAME = "MobileSessionDb";

    public static final String __DB_NAME = "MobileSessionDb";

    public static final int __ENTITY_ID = 30;

    public static final Class<MobileSessionDb> __ENTITY_CLASS = MobileSessionDb.class;

    public static final CursorFactory<MobileSessionDb> __CURSOR_FACTORY = new MobileSessionDbCursor.Factory();

    @Internal
    static final MobileSessionDbIdGetter __ID_GETTER = new MobileSessionDbIdGetter();

    /**
     * Set before the relation below, which takes it as its source entity; static fields are
     * initialized in textual order.
     */
    public final static MobileSessionDb_ __INSTANCE = new MobileSessionDb_();

    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * The arguments are this side's info, the target's info, a getter for this side's list, the
     * target property holding the session id, and a getter for the target's ToOne that points back
     * here.
     */
    public final static RelationInfo<DealerAssociateLiteMobileDb> dealerAssociateList = new RelationInfo<>(__INSTANCE, DealerAssociateLiteMobileDb_.__INSTANCE,
            new ToManyGetter<MobileSessionDb>() {
                @Override
                public List<DealerAssociateLiteMobileDb> getToMany(MobileSessionDb entity) {
                    return entity.dealerAssociateList;
                }
            }
            ,
            DealerAssociateLiteMobileDb_.mobileSessionDbId,
            new ToOneGetter<DealerAssociateLiteMobileDb>() {
                @Override
                public ToOne<MobileSessionDb> getToOne(DealerAssociateLiteMobileDb entity) {
                    return entity.mobileSessionDb;
                }
            }
    );

    /**
     * Only id is a column, since the relation's data is kept on the dealer associate side.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MobileSessionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MobileSessionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MobileSessionDb> getEntityClass() {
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

    @Internal
    static final class MobileSessionDbIdGetter implements IdGetter<MobileSessionDb> {
        @Override
        public long getId(MobileSessionDb object) {
            // A session that was never put reports 0, the Java default for a long field.
            return object.id;
        }
    }

}
