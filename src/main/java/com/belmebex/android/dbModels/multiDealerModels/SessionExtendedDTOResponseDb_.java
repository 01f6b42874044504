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
 * Properties for entity "SessionExtendedDTOResponseDb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SessionExtendedDTOResponseDb_ implements EntityInfo<SessionExtendedDTOResponseDb> {

    /**
         * The entity class.
         */
        @Override
    public Class<SessionExtendedDTOResponseDb> getEntityClass() {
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
    public IdGetter<SessionExtendedDTOResponseDb> getIdGetter() {
        return __ID_GETTER;
    }

    /** Creates {@link io.objectbox.Cursor}s for this entity class. */
    @Override
    public CursorFactory<SessionExtendedDTOResponseDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class SessionExtendedDTOResponseDbIdGetter implements IdGetter<SessionExtendedDTOResponseDb> {
        @Override
        public long getId(SessionExtendedDTOResponseDb object) {
            // Read through the getter; 0 means not yet put.
            return object.getId();
        }
    }

    /** Container to reference all properties of the entity, e.g. for referencing in queries. */
    public static final Property id = new Property(0,1,Long.TYPE,"id",true,"id");
    /**
     * Holds the target ID of the "session" to-one; it is written from session.getTargetId().
     */
    public static final Property sessionId = new Property(1,2,Long.TYPE,"sessionId");

        /**
         * Order follows the ordinals: id 0, sessionId 1.
         */
        public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        sessionId
        };

    /** The ID property of this entity. */
    public final static Property __ID_PROPERTY = id;

    /** The backing DB name of your entity class as specified at build time. */
    public final static String __DB_NAME = "SessionExtendedDTOResponseDb";

    /** The ID generated at build time to represent this entity in the underlying data store. */
    public final static int __ENTITY_ID = 47;

    /** The name equals __DB_NAME. */
    public final static String __ENTITY_NAME = __DB_NAME;

    public final static Class<SessionExtendedDTOResponseDb> __ENTITY_CLASS = SessionExtendedDTOResponseDb.class;

    public final static CursorFactory<SessionExtendedDTOResponseDb> __CURSOR_FACTORY = new SessionExtendedDTOResponseDbCursor.Factory();
    @Internal
    static final SessionExtendedDTOResponseDbIdGetter __ID_GETTER = new SessionExtendedDTOResponseDbIdGetter();

    /**
     * Must stay above the three RelationInfo fields, which pass it as their source; if it moved
     * below them, they would be built with null.
     */
    public static final SessionExtendedDTOResponseDb_ __INSTANCE = new SessionExtendedDTOResponseDb_();

    /** To-one relation "session" to target entity "SessionExtendedDTODb" */
    public static final RelationInfo<SessionExtendedDTODb> session =
            new RelationInfo<>(__INSTANCE, SessionExtendedDTODb_.__INSTANCE,
                    sessionId,
                    new ToOneGetter<SessionExtendedDTOResponseDb>() {
                        @Override
                        public ToOne<SessionExtendedDTODb> getToOne(SessionExtendedDTOResponseDb entity) {
                            return entity.session;
                        }
                    }
            );

    /** To-many relation "errors" to target entity "ErrorDTODb" */
    public static final RelationInfo<ErrorDTODb> errors =
            new RelationInfo<>(__INSTANCE, ErrorDTODb_.__INSTANCE,
            new ToManyGetter<SessionExtendedDTOResponseDb>() {
                @Override
                public List<ErrorDTODb> getToMany(SessionExtendedDTOResponseDb entity) {
                    return entity.errors;
                }
            }, ErrorDTODb_.SessionExtendedDTOResponseDbId, new ToOneGetter<ErrorDTODb>() {
                // Backlink wiring: ErrorDTODb_.SessionExtendedDTOResponseDbId is the column on the
                // error holding this entity's ID, and this getter returns that side's ToOne. If
                // that field is renamed, both must change together.
                @Override
                public ToOne<SessionExtendedDTOResponseDb> getToOne(ErrorDTODb entity) {
                    return entity.SessionExtendedDTOResponseDb;
                }
            });

    /** To-many relation "warnings" to target entity "WarningDTODb" */
    public static final RelationInfo<WarningDTODb> warnings =
            new RelationInfo<>(__INSTANCE, WarningDTODb_.__INSTANCE,
            new ToManyGetter<SessionExtendedDTOResponseDb>() {
                @Override
                public List<WarningDTODb> getToMany(SessionExtendedDTOResponseDb entity) {
                    return entity.warnings;
                }
            }, WarningDTODb_.SessionExtendedDTOResponseDbId, new ToOneGetter<WarningDTODb>() {
                // Same wiring as errors: WarningDTODb_.SessionExtendedDTOResponseDbId stores this
                // entity's ID, and the list is rebuilt from it.
                @Override
                public ToOne<SessionExtendedDTOResponseDb> getToOne(WarningDTODb entity) {
                    return entity.SessionExtendedDTOResponseDb;
                }
            });
}
