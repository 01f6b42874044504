/*
 * Describes DealerAssociateMinimalDTODb to ObjectBox as five properties: the long id key, two
 * strings, and two long columns that hold the target ids of its to-one relations. The constants
 * are created once at class load and returned unchanged by the EntityInfo methods.
 * DealerAssociateMinimalDTODbCursor reads the property ids and the id getter from here when it
 * writes objects. __CURSOR_FACTORY is the route by which the library reaches that cursor.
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
 * Properties for entity "DealerAssociateMinimalDTODb". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DealerAssociateMinimalDTODb_ implements EntityInfo<DealerAssociateMinimalDTODb> {

    public static final String __ENTITY_NAME = "DealerAssociateMinimalDTODb";

    public static final String __DB_NAME = "DealerAssociateMinimalDTODb";

    public static final int __ENTITY_ID = 51;

    public static final Class<DealerAssociateMinimalDTODb> __ENTITY_CLASS = DealerAssociateMinimalDTODb.class;

    public static final CursorFactory<DealerAssociateMinimalDTODb> __CURSOR_FACTORY = new DealerAssociateMinimalDTODbCursor.Factory();

    /**
     * Package-private because DealerAssociateMinimalDTODbCursor copies it into its own ID_GETTER
     * and calls it from getId.
     */
    @Internal
    static final DealerAssociateMinimalDTODbIdGetter __ID_GETTER = new DealerAssociateMinimalDTODbIdGetter();

    /**
     * Declared ahead of the relation constants because static fields initialise top-down. If it
     * were moved below them, department and userExtendedWithDealerAssociateMinimalDTODb would be
     * built with a null source.
     */
    public final static DealerAssociateMinimalDTODb_ __INSTANCE = new DealerAssociateMinimalDTODb_();

    /**
     * Position 0 and property id 1, with true marking it as the primary key. Each of the other
     * properties follows the same pattern, with its id one above its position.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property uuid = new Property(1, 2, String.class, "uuid");

    public final static Property userUuid = new Property(2, 3, String.class, "userUuid");

    /**
     * departmentId and userExtendedWithDealerAssociateMinimalDTODbId are the columns the cursor
     * fills from each ToOne's getTargetId, so a value of 0 here means no target is set.
     */
    public final static Property departmentId = new Property(3, 4, long.class, "departmentId");

    public final static Property userExtendedWithDealerAssociateMinimalDTODbId = new Property(4, 5, long.class, "userExtendedWithDealerAssociateMinimalDTODbId");

    /**
     * Must stay in position order 0 to 4, matching each Property's first argument.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        uuid,
        userUuid,
        departmentId,
        userExtendedWithDealerAssociateMinimalDTODbId
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * Ties the department ToOne to the departmentId column; the getter lets the library read or
     * set that field on any instance.
     */
    public final static RelationInfo<DepartmentMinimalDTODb> department = new RelationInfo<>(__INSTANCE, DepartmentMinimalDTODb_.__INSTANCE,
                departmentId, new ToOneGetter<DealerAssociateMinimalDTODb>() {
                    @Override
                    public ToOne<DepartmentMinimalDTODb> getToOne(DealerAssociateMinimalDTODb entity) {
                        return entity.department;
                    }
                });

    /**
     * Same arrangement for the user link, which is stored in
     * userExtendedWithDealerAssociateMinimalDTODbId.
     */
    public final static RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb =
                    new RelationInfo<>(__INSTANCE, UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE,
                    userExtendedWithDealerAssociateMinimalDTODbId, new ToOneGetter<DealerAssociateMinimalDTODb>() {
                @Override
                public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(DealerAssociateMinimalDTODb entity) {
                    return entity.userExtendedWithDealerAssociateMinimalDTODb;
                }
            });

    @Override
    public Class<DealerAssociateMinimalDTODb> getEntityClass() {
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
    public IdGetter<DealerAssociateMinimalDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DealerAssociateMinimalDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the raw id field, which stays 0 until the cursor's put copies the assigned id into
     * it.
     */
    @Internal
    static final class DealerAssociateMinimalDTODbIdGetter implements IdGetter<DealerAssociateMinimalDTODb> {
        @Override
        public long getId(DealerAssociateMinimalDTODb object) {
            return object.id;
        }
    }

}
