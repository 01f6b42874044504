/*
 * Describes UserExtendedWithDealerAssociateMinimalDTODb to the ObjectBox store: name, entity id,
 * eleven properties, id property, id getter and cursor factory, plus four backlink relations. The
 * store reads the metadata through the EntityInfo getters, each returning a static constant.
 * Queries use the static Property fields, and the cursor uses their ids. Each relation describes a
 * list on this entity that the store fills from the target entity's ToOne link back to this user.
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
 * Entity info, query properties and backlink relations of {@link UserExtendedWithDealerAssociateMinimalDTODb}.
 */
public final class UserExtendedWithDealerAssociateMinimalDTODb_ implements EntityInfo<UserExtendedWithDealerAssociateMinimalDTODb> {

    public static final String __ENTITY_NAME = "UserExtendedWithDealerAssociateMinimalDTODb";

    public static final int __ENTITY_ID = 34;

    public static final Class<UserExtendedWithDealerAssociateMinimalDTODb> __ENTITY_CLASS = UserExtendedWithDealerAssociateMinimalDTODb.class;

    public static final String __DB_NAME = "UserExtendedWithDealerAssociateMinimalDTODb";

    /**
     * Shared factory that returns a new cursor per call; getCursorFactory hands it to the store.
     */
    public static final CursorFactory<UserExtendedWithDealerAssociateMinimalDTODb> __CURSOR_FACTORY = new UserExtendedWithDealerAssociateMinimalDTODbCursor.Factory();

    @Internal
    static final UserExtendedWithDealerAssociateMinimalDTODbIdGetter __ID_GETTER = new UserExtendedWithDealerAssociateMinimalDTODbIdGetter();

    /**
     * This must be created before the four RelationInfo fields further down. Static fields
     * initialize in source order and each relation passes __INSTANCE as its source, so moving this
     * line lower would hand them null.
     */
    public final static UserExtendedWithDealerAssociateMinimalDTODb_ __INSTANCE = new UserExtendedWithDealerAssociateMinimalDTODb_();

    /**
     * The first number is the index in __ALL_PROPERTIES and the second is the property id, which
     * the cursor reads as .id; true marks id as the key. Property ids run from 1 for id to 11 for
     * uuid.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property firstName = new Property(1, 2, String.class, "firstName");
    public final static Property lastName = new Property(2, 3, String.class, "lastName");
    public final static Property userName = new Property(3, 4, String.class, "userName");
    public final static Property email = new Property(4, 5, String.class, "email");
    public final static Property phone = new Property(5, 6, String.class, "phone");
    public final static Property passwordExpires = new Property(6, 7, String.class, "passwordExpires");
    /**
     * Typed as boxed Boolean to match the nullable field, so a missing value stays distinct from
     * false.
     */
    public final static Property forcePasswordChange = new Property(7, 8, Boolean.class, "forcePasswordChange");
    public final static Property nickName = new Property(8, 9, String.class, "nickName");
    public final static Property textNumber = new Property(9, 10, String.class, "textNumber");
    public final static Property uuid = new Property(10, 11, String.class, "uuid");

    /**
     * Kept in index order, so the entry at position i has first number i, from id at 0 to uuid at
     * 10.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            firstName,
            lastName,
            userName,
            email,
            phone,
            passwordExpires,
            forcePasswordChange,
            nickName,
            textNumber,
            uuid
    };

    /**
     * getIdProperty returns this, and the id getter reads the same long id field.
     */
    public final static Property __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Class<UserExtendedWithDealerAssociateMinimalDTODb> getEntityClass() {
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

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserExtendedWithDealerAssociateMinimalDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserExtendedWithDealerAssociateMinimalDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Backlink relation: the list is entity.dealerAssociates, but the stored link is
     * userExtendedWithDealerAssociateMinimalDTODbId on each DealerAssociateMinimalDTODb. The
     * list's members are the associates whose link holds this user's id. The ToOne getter gives
     * the store each associate's link field, and the ToMany getter gives it this user's list.
     */
    public final static RelationInfo<DealerAssociateMinimalDTODb> dealerAssociates = new RelationInfo<>(__INSTANCE,
            DealerAssociateMinimalDTODb_.__INSTANCE,
            new ToManyGetter<UserExtendedWithDealerAssociateMinimalDTODb>() {
                @Override
                public List<DealerAssociateMinimalDTODb> getToMany(UserExtendedWithDealerAssociateMinimalDTODb entity) {
                    return entity.dealerAssociates;
                }
            }, DealerAssociateMinimalDTODb_.userExtendedWithDealerAssociateMinimalDTODbId,
            new ToOneGetter<DealerAssociateMinimalDTODb>() {
                @Override
                public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(DealerAssociateMinimalDTODb entity) {
                    return entity.userExtendedWithDealerAssociateMinimalDTODb;
                }
            });

    /**
     * Same backlink shape for preferences: members are the PreferenceDTODb objects whose
     * userExtendedWithDealerAssociateMinimalDTODbId holds this user's id.
     */
    public final static RelationInfo<PreferenceDTODb> userPreferences = new RelationInfo<>(__INSTANCE,
            PreferenceDTODb_.__INSTANCE,
            new ToManyGetter<UserExtendedWithDealerAssociateMinimalDTODb>() {
                @Override
                public List<PreferenceDTODb> getToMany(UserExtendedWithDealerAssociateMinimalDTODb entity) {
                    return entity.userPreferences;
                }
            }, PreferenceDTODb_.userExtendedWithDealerAssociateMinimalDTODbId,
            new ToOneGetter<PreferenceDTODb>() {
                @Override
                public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(PreferenceDTODb entity) {
                    return entity.userExtendedWithDealerAssociateMinimalDTODb;
                }
            });

    /**
     * Same backlink shape for features, linked through
     * FeatureDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.
     */
    public final static RelationInfo<FeatureDTODb> userFeatures = new RelationInfo<>(__INSTANCE,
            FeatureDTODb_.__INSTANCE,
            new ToManyGetter<UserExtendedWithDealerAssociateMinimalDTODb>() {
                @Override
                public List<FeatureDTODb> getToMany(UserExtendedWithDealerAssociateMinimalDTODb entity) {
                    return entity.userFeatures;
                }
            }, FeatureDTODb_.userExtendedWithDealerAssociateMinimalDTODbId,
            new ToOneGetter<FeatureDTODb>() {
                @Override
                public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(FeatureDTODb entity) {
                    return entity.userExtendedWithDealerAssociateMinimalDTODb;
                }
            });

    /**
     * Same backlink shape for authorities, linked through
     * AuthorityDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.
     */
    public final static RelationInfo<AuthorityDTODb> userAuthorities = new RelationInfo<>(__INSTANCE,
            AuthorityDTODb_.__INSTANCE,
            new ToManyGetter<UserExtendedWithDealerAssociateMinimalDTODb>() {
                @Override
                public List<AuthorityDTODb> getToMany(UserExtendedWithDealerAssociateMinimalDTODb entity) {
                    return entity.userAuthorities;
                }
            }, AuthorityDTODb_.userExtendedWithDealerAssociateMinimalDTODbId,
            new ToOneGetter<AuthorityDTODb>() {
                @Override
                public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(AuthorityDTODb entity) {
                    return entity.userExtendedWithDealerAssociateMinimalDTODb;
                }
            });

    @Internal
    static final class UserExtendedWithDealerAssociateMinimalDTODbIdGetter implements IdGetter<UserExtendedWithDealerAssociateMinimalDTODb> {
        @Override
        public long getId(UserExtendedWithDealerAssociateMinimalDTODb object) {
            // Reads the public id field; the cursor's getId calls this through its ID_GETTER
            // constant.
            return object.id;
        }
    }

}
