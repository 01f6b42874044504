/*
 * Describes the OptionalFieldsPdoDb entity to ObjectBox: its name, entity id 11, cursor factory,
 * id getter, four Property definitions and one to-one relation to PickUpDropOffEventDb.
 * OptionalFieldsPdoDbCursor reads its property ids from here when its class initializes. ObjectBox
 * reads everything else through the EntityInfo getters at the end.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class OptionalFieldsPdoDb_ implements EntityInfo<OptionalFieldsPdoDb> {
    public final static String __DB_NAME = "OptionalFieldsPdoDb";
    public final static int __ENTITY_ID = 11;
    public final static String __ENTITY_NAME = "OptionalFieldsPdoDb";
    public final static Class<OptionalFieldsPdoDb> __ENTITY_CLASS = OptionalFieldsPdoDb.class;
    /**
     * The cursor factory and the id getter are single shared instances with no state of their own.
     */
    public final static CursorFactory<OptionalFieldsPdoDb> __CURSOR_FACTORY = new OptionalFieldsPdoDbCursor.Factory();@Internal
    final static OptionalFieldsPdoDbIdGetter __ID_GETTER = new OptionalFieldsPdoDbIdGetter();
    /**
     * Ordinal 0 and property id 1; the true flag marks it as the primary key.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property fieldName = new Property(1, 2, String.class, "fieldName");
    public final static Property fieldValue = new Property(2, 3, String.class, "fieldValue");
    /**
     * Holds the target id the cursor writes for the pickUpDropOffEventDb relation.
     */
    public final static Property pickUpDropOffEventDbId = new Property(3, 4, long.class, "pickUpDropOffEventDbId");

    /**
     * Entries are in ordinal order, from 0 to 3.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            fieldName,
            fieldValue,
            pickUpDropOffEventDbId
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * Must stay above pickUpDropOffEventDb: static fields initialize in text order, and moving
     * this below would pass null as the relation's source info.
     */
    public final static OptionalFieldsPdoDb_ __INSTANCE = new OptionalFieldsPdoDb_();

    /**
     * Links this entity to the PickUpDropOffEventDb_ info through pickUpDropOffEventDbId, with a
     * getter that returns the entity's ToOne field.
     */
    public final static RelationInfo<PickUpDropOffEventDb> pickUpDropOffEventDb =
            new RelationInfo<>(__INSTANCE, PickUpDropOffEventDb_.__INSTANCE,
                    pickUpDropOffEventDbId,
                    new ToOneGetter<OptionalFieldsPdoDb>() {
                        @Override
                        public ToOne<PickUpDropOffEventDb> getToOne(OptionalFieldsPdoDb entity) {
                            return entity.pickUpDropOffEventDb;
                        }
                    }
            );


    @Internal
    final static class OptionalFieldsPdoDbIdGetter implements IdGetter<OptionalFieldsPdoDb> {
        @Override
        public long getId(OptionalFieldsPdoDb object) {
            return object.id;
        }
    }

    @Override
    public Class<OptionalFieldsPdoDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the literal 11, the same value as __ENTITY_ID, so keep both in step.
     */
    @Override
    public int getEntityId() {
        return 11;
    }

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<OptionalFieldsPdoDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OptionalFieldsPdoDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
