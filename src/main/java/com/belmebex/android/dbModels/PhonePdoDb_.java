/*
 * Describes the PhonePdoDb entity to ObjectBox: its properties, including the customerDbId link
 * column, plus its id property, names, entity id, cursor factory and id getter. It also defines
 * the RelationInfo that ties the customerDb ToOne to customerDbId and CustomerDb_. PhonePdoDb
 * objects pass that RelationInfo into their ToOne when constructed.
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

public final class PhonePdoDb_ implements EntityInfo<PhonePdoDb> {

    public static final PhonePdoDb_ __INSTANCE = new PhonePdoDb_();

    /**
     * Position index comes first, then property id. id is index 0 with property id 1, and the true
     * flag marks it as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property label = new Property(1, 2, String.class, "label");

    public static final Property okToCall = new Property(2, 3, boolean.class, "okToCall");

    public static final Property okToText = new Property(3, 4, boolean.class, "okToText");

    public static final Property phoneNumber = new Property(4, 5, String.class, "phoneNumber");

    /**
     * Link column for the to-one relation: index 5, property id 6. The cursor fills it from the
     * ToOne target id.
     */
    public static final Property customerDbId = new Property(5, 6, long.class, "customerDbId");

    /**
     * Order matches each Property's index, 0 through 5.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            label,
            okToCall,
            okToText,
            phoneNumber,
            customerDbId
    };

    /**
     * The same object as id.
     */
    public static final Property __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return "PhonePdoDb";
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
    public IdGetter<PhonePdoDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PhonePdoDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PhonePdoDb> getEntityClass() {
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
    static final class PhonePdoDbIdGetter implements IdGetter<PhonePdoDb> {
        @Override
        public long getId(PhonePdoDb object) {
            // Reads the id field directly.
            return object.id;
        }
    }

    /**
     * To-one relation "customerDb".
     */
    public static final RelationInfo<CustomerDb> customerDb = new RelationInfo<>(__INSTANCE,
            CustomerDb_.__INSTANCE,
            customerDbId,
            new ToOneGetter<PhonePdoDb>() {
                // Lets the relation reach an entity's ToOne without reflection. The enclosing
                // RelationInfo must stay declared after __INSTANCE and customerDbId, because
                // static fields initialise in textual order and declaring it earlier would capture
                // nulls.
                @Override
                public ToOne<CustomerDb> getToOne(PhonePdoDb entity) {
                    return entity.customerDb;
                }
            });
    /**
     * Entity id returned by getEntityId.
     */
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "PhonePdoDb";
    public static final Class<PhonePdoDb> __ENTITY_CLASS = PhonePdoDb.class;
    public static final String __DB_NAME = "PhonePdoDb";
    /**
     * One shared, stateless factory, each call giving a new cursor for the given transaction.
     */
    public static final CursorFactory<PhonePdoDb> __CURSOR_FACTORY = new PhonePdoDbCursor.Factory();
    /**
     * Shared getter that PhonePdoDbCursor caches as its ID_GETTER.
     */
    @Internal
    static final PhonePdoDbIdGetter __ID_GETTER = new PhonePdoDbIdGetter();
}
