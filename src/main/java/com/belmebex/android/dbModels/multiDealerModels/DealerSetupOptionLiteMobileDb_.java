/*
 * Describes the DealerSetupOptionLiteMobileDb entity to ObjectBox: its five properties, which one
 * is the id, its names, its entity id, how to read an object's id and how to make its cursor. The
 * cursor class reads its property ids from the Property fields here. The RelationInfo ties the
 * ToOne field dealerLiteMobileDb to the dealerLiteMobileDbId property, which stores the target's
 * id. Every EntityInfo method only returns one of the static fields, so these values are built
 * once, when the class is initialised.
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

public final class DealerSetupOptionLiteMobileDb_ implements EntityInfo<DealerSetupOptionLiteMobileDb> {

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id. Here
     * id has position 0 and property id 1, and true marks it as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * The cursor passes property id 2 for this field whenever optionKey is not null.
     */
    public static final Property optionKey = new Property(1, 2, String.class, "optionKey");
    public static final Property optionValue = new Property(2, 3, String.class, "optionValue");
    public static final Property inModule = new Property(3, 4, String.class, "inModule");
    /**
     * Holds the id of the linked DealerLiteMobileDb. The cursor fills it from the ToOne's target
     * id on every put, and it is the key the relation below is built on.
     */
    public static final Property dealerLiteMobileDbId = new Property(4, 5, long.class, "dealerLiteMobileDbId");

    /**
     * The order must match the first constructor argument of each Property, from 0 through 4.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            optionKey,
            optionValue,
            inModule,
            dealerLiteMobileDbId,
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * This must stay above the RelationInfo field. Static fields are set in textual order, so
     * declaring it later would pass null into the relation.
     */
    public static final DealerSetupOptionLiteMobileDb_ __INSTANCE = new DealerSetupOptionLiteMobileDb_();

    /**
     * Links this entity to DealerLiteMobileDb through dealerLiteMobileDbId. The ToOneGetter
     * returns each object's dealerLiteMobileDb field, so the relation can reach it.
     */
    public static final RelationInfo<DealerLiteMobileDb> dealerLiteMobileDb = new RelationInfo<>(__INSTANCE, DealerLiteMobileDb_.__INSTANCE, dealerLiteMobileDbId, new ToOneGetter<DealerSetupOptionLiteMobileDb>() {
        @Override
        public ToOne<DealerLiteMobileDb> getToOne(DealerSetupOptionLiteMobileDb entity) {
            return entity.dealerLiteMobileDb;
        }
    });

    @Override
    public Class<DealerSetupOptionLiteMobileDb> getEntityClass() {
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
    public IdGetter<DealerSetupOptionLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DealerSetupOptionLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final Class<DealerSetupOptionLiteMobileDb> __ENTITY_CLASS = DealerSetupOptionLiteMobileDb.class;

    public static final String __DB_NAME = "DealerSetupOptionLiteMobileDb";

    public static final String __ENTITY_NAME = "DealerSetupOptionLiteMobileDb";

    public static final int __ENTITY_ID = 27;

    /**
     * The store calls getCursorFactory and uses this factory to open a
     * DealerSetupOptionLiteMobileDbCursor.
     */
    public static final CursorFactory<DealerSetupOptionLiteMobileDb> __CURSOR_FACTORY = new DealerSetupOptionLiteMobileDbCursor.Factory();

    @Internal
    static final DealerSetupOptionLiteMobileDbIdGetter __ID_GETTER = new DealerSetupOptionLiteMobileDbIdGetter();

    @Internal
    static final class DealerSetupOptionLiteMobileDbIdGetter implements IdGetter<DealerSetupOptionLiteMobileDb> {
        @Override
        public long getId(DealerSetupOptionLiteMobileDb object) {
            // Reads the field directly. An id of 0 means the object has not been stored yet, and
            // the cursor's put then assigns one.
            return object.id;
        }
    }
}
