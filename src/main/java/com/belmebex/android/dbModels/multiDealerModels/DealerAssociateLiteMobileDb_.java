/*
 * Describes to ObjectBox how DealerAssociateLiteMobileDb is stored: its name, numeric entity id,
 * thirteen properties, id accessor and cursor factory. All of these are static constants created
 * once when the class loads, and the EntityInfo methods at the end hand them back to the library
 * unchanged. Query code can reference the Property constants directly. The RelationInfo constants
 * describe four to-one links, each stored as a long id column on this entity, and three to-many
 * links that are resolved from a back-pointer column on the other entity.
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
 * Properties for entity "DealerAssociateLiteMobileDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DealerAssociateLiteMobileDb_ implements EntityInfo<DealerAssociateLiteMobileDb> {

    public static final String __ENTITY_NAME = "DealerAssociateLiteMobileDb";

    public static final String __DB_NAME = "DealerAssociateLiteMobileDb";

    public static final int __ENTITY_ID = 48;

    public static final Class<DealerAssociateLiteMobileDb> __ENTITY_CLASS = DealerAssociateLiteMobileDb.class;

    /**
     * Returned by getCursorFactory so the library can build the cursor that reads and writes this
     * entity inside a transaction.
     */
    public static final CursorFactory<DealerAssociateLiteMobileDb> __CURSOR_FACTORY = new DealerAssociateLiteMobileDbCursor.Factory();

    /**
     * Package-private so code in this package, such as a cursor, can reach it without going
     * through getIdGetter.
     */
    @Internal
    static final DealerAssociateLiteMobileDbIdGetter __ID_GETTER = new DealerAssociateLiteMobileDbIdGetter();

    /**
     * Must be declared before the RelationInfo fields below, because static fields initialise in
     * textual order. A relation constant placed above this line would receive null as its source
     * entity.
     */
    public final static DealerAssociateLiteMobileDb_ __INSTANCE = new DealerAssociateLiteMobileDb_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its
     * property id. The trailing true marks this long as the primary key, which is why id is also
     * __ID_PROPERTY.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property sessionID = new Property(1, 2, String.class, "sessionID");

    public final static Property uuid = new Property(2, 3, String.class, "uuid");

    public final static Property mId = new Property(3, 4, String.class, "mId");

    public final static Property fName = new Property(4, 5, String.class, "fName");

    public final static Property lName = new Property(5, 6, String.class, "lName");

    public final static Property phone = new Property(6, 7, String.class, "phone");

    /**
     * Here position and id differ: textNumber sits at position 7 but carries id 13, while email at
     * position 8 keeps id 8. Code that writes values, like the cursors in this package, must pass
     * Property.id and not the array index.
     */
    public final static Property textNumber = new Property(7, 13, String.class, "textNumber");

    public final static Property email = new Property(8, 8, String.class, "email");

    /**
     * roleId, dealerDepartmentId, dealerId and mobileSessionDbId hold the target ids of the to-one
     * relations declared below, and each RelationInfo names one of them as its id property.
     */
    public final static Property roleId = new Property(9, 9, long.class, "roleId");

    public final static Property dealerDepartmentId = new Property(10, 10, long.class, "dealerDepartmentId");

    public final static Property dealerId = new Property(11, 11, long.class, "dealerId");

    public final static Property mobileSessionDbId = new Property(12, 12, long.class, "mobileSessionDbId");

    /**
     * The order must follow each property's first constructor argument, 0 through 12.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        sessionID,
        uuid,
        mId,
        fName,
        lName,
        phone,
        textNumber,
        email,
        roleId,
        dealerDepartmentId,
        dealerId,
        mobileSessionDbId
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * To-one relation that links this entity to RoleLiteMobileDb through the roleId column. The
     * getter gives the library access to the entity's role ToOne so it can read or set its target.
     */
    public final static RelationInfo<RoleLiteMobileDb> role = new RelationInfo<>(__INSTANCE, RoleLiteMobileDb_.__INSTANCE,
                roleId, new ToOneGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public ToOne<RoleLiteMobileDb> getToOne(DealerAssociateLiteMobileDb entity) {
                        return entity.role;
                    }
                });

    public final static RelationInfo<DealerDepartmentLiteMobileDb> dealerDepartment =
                new RelationInfo<>(__INSTANCE, DealerDepartmentLiteMobileDb_.__INSTANCE, dealerDepartmentId,
                new ToOneGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public ToOne<DealerDepartmentLiteMobileDb> getToOne(DealerAssociateLiteMobileDb entity) {
                        return entity.dealerDepartment;
                    }
                });

    public final static RelationInfo<DealerLiteMobileDb> dealer = new RelationInfo<>(__INSTANCE, DealerLiteMobileDb_.__INSTANCE,
                dealerId, new ToOneGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public ToOne<DealerLiteMobileDb> getToOne(DealerAssociateLiteMobileDb entity) {
                        return entity.dealer;
                    }
                });

    public final static RelationInfo<MobileSessionDb> mobileSessionDb = new RelationInfo<>(__INSTANCE, MobileSessionDb_.__INSTANCE,
                    mobileSessionDbId, new ToOneGetter<DealerAssociateLiteMobileDb>() {
                        @Override
                        public ToOne<MobileSessionDb> getToOne(DealerAssociateLiteMobileDb entity) {
                            return entity.mobileSessionDb;
                        }
                    });

    /**
     * To-many backlink that stores no column on this entity. The authorities list is filled from
     * DealerAssociateAuthorityLiteMobileDb objects whose dealerAssociateLiteMobileDbId equals this
     * entity's id. The second getter exposes each such object's own ToOne that points back here.
     */
    public final static RelationInfo<DealerAssociateAuthorityLiteMobileDb> authorities =
                new RelationInfo<>(__INSTANCE, DealerAssociateAuthorityLiteMobileDb_.__INSTANCE,
                new ToManyGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public List<DealerAssociateAuthorityLiteMobileDb> getToMany(DealerAssociateLiteMobileDb entity) {
                        return entity.authorities;
                    }
                }, DealerAssociateAuthorityLiteMobileDb_.dealerAssociateLiteMobileDbId, new ToOneGetter<DealerAssociateAuthorityLiteMobileDb>() {
                @Override
                public ToOne<DealerAssociateLiteMobileDb> getToOne(DealerAssociateAuthorityLiteMobileDb entity) {
                    return entity.dealerAssociateLiteMobileDb;
                }
            });

    /**
     * features is resolved the same way as authorities, through FeatureLiteMobileDb's
     * dealerAssociateLiteMobileDbId column.
     */
    public final static RelationInfo<FeatureLiteMobileDb> features = new RelationInfo<>(__INSTANCE, FeatureLiteMobileDb_.__INSTANCE,
                new ToManyGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public List<FeatureLiteMobileDb> getToMany(DealerAssociateLiteMobileDb entity) {
                        return entity.features;
                    }
                }, FeatureLiteMobileDb_.dealerAssociateLiteMobileDbId, new ToOneGetter<FeatureLiteMobileDb>() {
                @Override
                public ToOne<DealerAssociateLiteMobileDb> getToOne(FeatureLiteMobileDb entity) {
                    return entity.dealerAssociateLiteMobileDb;
                }
            });

    /**
     * preferences follows DealerAssociatePreferenceLiteMobileDb's dealerAssociateLiteMobileDbId.
     * That entity's cursor writes this column from its dealerAssociateLiteMobileDb ToOne on every
     * put.
     */
    public final static RelationInfo<DealerAssociatePreferenceLiteMobileDb> preferences =
                new RelationInfo<>(__INSTANCE, DealerAssociatePreferenceLiteMobileDb_.__INSTANCE,
                new ToManyGetter<DealerAssociateLiteMobileDb>() {
                    @Override
                    public List<DealerAssociatePreferenceLiteMobileDb> getToMany(DealerAssociateLiteMobileDb entity) {
                        return entity.preferences;
                    }
                }, DealerAssociatePreferenceLiteMobileDb_.dealerAssociateLiteMobileDbId, new ToOneGetter<DealerAssociatePreferenceLiteMobileDb>() {
                @Override
                public ToOne<DealerAssociateLiteMobileDb> getToOne(DealerAssociatePreferenceLiteMobileDb entity) {
                    return entity.dealerAssociateLiteMobileDb;
                }
            });

    /**
     * The EntityInfo getters return the static constants themselves, so every caller shares the
     * same objects. Writing into the array returned by getAllProperties would change it for all of
     * them.
     */
    @Override
    public Class<DealerAssociateLiteMobileDb> getEntityClass() {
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
    public IdGetter<DealerAssociateLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DealerAssociateLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public id field directly. Under ObjectBox's convention, an id of 0 means the
     * object has not been stored yet.
     */
    @Internal
    static final class DealerAssociateLiteMobileDbIdGetter implements IdGetter<DealerAssociateLiteMobileDb> {
        @Override
        public long getId(DealerAssociateLiteMobileDb object) {
            return object.id;
        }
    }

}
