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
 * Properties for entity "SessionExtendedDTODb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SessionExtendedDTODb_ implements EntityInfo<SessionExtendedDTODb> {

    /**
         * The entity class.
         */
        @Override
    public Class<SessionExtendedDTODb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** The entity name. */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /** The ID of this entity in the underlying data store. */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /** The DB name, as specified in {@link io.objectbox.annotation.Entity} or the entity name if not set. */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /** All properties, including the ID properties of to-one relations. */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /** The ID property of this entity. */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /** Used to resolve relation entities when putting entities. */
    @Override
    public IdGetter<SessionExtendedDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    /** Creates {@link io.objectbox.Cursor}s for this entity class. */
    @Override
    public CursorFactory<SessionExtendedDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class SessionExtendedDTODbIdGetter implements IdGetter<SessionExtendedDTODb> {
        @Override
        public long getId(SessionExtendedDTODb object) {
            // 0 means the object has not been put yet.
            return object.id;
        }
    }

    /** Container to reference all properties of the entity, e.g. for referencing in queries. */
    public static final Property id = new Property(0,1,Long.TYPE,"id",true,"id");
    /**
     * The first number is the ordinal and matches the position in __ALL_PROPERTIES; the cursor
     * passes the .id of each property to collect, so these numbers must stay as they are.
     */
    public static final Property mkID = new Property(1,2,String.class,"mkID");
    /**
     * Boxed Boolean, so "no value" can be represented; the cursor skips this property when it is
     * null.
     */
    public static final Property isImpersonate = new Property(2,3,Boolean.class,"isImpersonate");
    /**
     * Holds the target ID of the "user" to-one; the cursor writes it from user.getTargetId(), so 0
     * means no target.
     */
    public static final Property userId = new Property(3,4,Long.TYPE,"userId");

        /**
         * Order must follow the ordinals: id 0, mkID 1, isImpersonate 2, userId 3.
         */
        public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        mkID,
        isImpersonate,
        userId
        };

    /** The ID property of this entity. */
    public final static Property __ID_PROPERTY = id;

    /** The backing DB name of your entity class as specified at build time. */
    public final static String __DB_NAME = "SessionExtendedDTODb";

    /** The ID generated at build time to represent this entity in the underlying data store. */
    public final static int __ENTITY_ID = 38;

    /** The name equals __DB_NAME. */
    public final static String __ENTITY_NAME = __DB_NAME;

    public final static Class<SessionExtendedDTODb> __ENTITY_CLASS = SessionExtendedDTODb.class;

    public final static CursorFactory<SessionExtendedDTODb> __CURSOR_FACTORY = new SessionExtendedDTODbCursor.Factory();
    @Internal
    static final SessionExtendedDTODbIdGetter __ID_GETTER = new SessionExtendedDTODbIdGetter();

    /**
     * Must stay above the relation below: static fields initialize in text order, and the
     * RelationInfo would otherwise receive a null source entity.
     */
    public static final SessionExtendedDTODb_ __INSTANCE = new SessionExtendedDTODb_();

    /** To-one relation "user" to target entity "UserExtendedWithDealerAssociateMinimalDTODb" */
    public static final RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb> user =
            new RelationInfo<>(__INSTANCE, UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE,
                    userId,
                    new ToOneGetter<SessionExtendedDTODb>() {
                        // Lets the relation reach the "user" ToOne of any instance; the to-many
                        // getter is null because this relation is to-one only.
                        @Override
                        public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(SessionExtendedDTODb entity) {
                            return entity.user;
                        }
                    }
            );
}
