/*
 * Gives ObjectBox the metadata for ErrorDTODb: five properties, the id property, the entity name
 * and id, an id getter and a cursor factory. ErrorDTODbCursor takes its property ids from the
 * Property fields. The RelationInfo ties the SessionExtendedDTOResponseDb ToOne to the
 * SessionExtendedDTOResponseDbId property, which stores the target's id. The interface methods
 * only return static fields, which are set up once when the class is initialised.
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

public final class ErrorDTODb_ implements EntityInfo<ErrorDTODb> {

    /**
     * Position 0 and property id 1. The true flag marks it as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property errorTitle = new Property(1, 2, String.class, "errorTitle");
    public static final Property errorMessage = new Property(2, 3, String.class, "errorMessage");
    /**
     * Declared as Integer rather than int, so a missing code can be stored as null. The cursor
     * leaves it out of the write in that case.
     */
    public static final Property errorCode = new Property(3, 4, Integer.class, "errorCode");
    /**
     * Holds the id of the linked SessionExtendedDTOResponseDb. The cursor writes it from the ToOne
     * on each put.
     */
    public static final Property SessionExtendedDTOResponseDbId = new Property(4, 5, long.class, "SessionExtendedDTOResponseDbId");

    /**
     * Array order follows the positions 0 to 4 given to each Property.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            errorTitle,
            errorMessage,
            errorCode,
            SessionExtendedDTOResponseDbId,
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * Must come before the RelationInfo below, which reads it. Static fields are set in textual
     * order, and a later declaration would give null.
     */
    public static final ErrorDTODb_ __INSTANCE = new ErrorDTODb_();

    /**
     * Links ErrorDTODb to SessionExtendedDTOResponseDb by the SessionExtendedDTOResponseDbId
     * property. The getter returns an object's ToOne field.
     */
    public static final RelationInfo<SessionExtendedDTOResponseDb> SessionExtendedDTOResponseDb = new RelationInfo<>(__INSTANCE, SessionExtendedDTOResponseDb_.__INSTANCE, SessionExtendedDTOResponseDbId, new ToOneGetter<ErrorDTODb>() {
        @Override
        public ToOne<SessionExtendedDTOResponseDb> getToOne(ErrorDTODb entity) {
            return entity.SessionExtendedDTOResponseDb;
        }
    });

    @Override
    public Class<ErrorDTODb> getEntityClass() {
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
    public IdGetter<ErrorDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ErrorDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final Class<ErrorDTODb> __ENTITY_CLASS = ErrorDTODb.class;

    public static final String __DB_NAME = "ErrorDTODb";

    public static final String __ENTITY_NAME = "ErrorDTODb";

    public static final int __ENTITY_ID = 41;

    /**
     * The store obtains this through getCursorFactory to open an ErrorDTODbCursor.
     */
    public static final CursorFactory<ErrorDTODb> __CURSOR_FACTORY = new ErrorDTODbCursor.Factory();

    @Internal
    static final ErrorDTODbIdGetter __ID_GETTER = new ErrorDTODbIdGetter();

    @Internal
    static final class ErrorDTODbIdGetter implements IdGetter<ErrorDTODb> {
        @Override
        public long getId(ErrorDTODb object) {
            // An id of 0 means the object has not been stored yet. The cursor's put replaces it
            // with the assigned id.
            return object.id;
        }
    }
}
