/*
 * Describes PreferenceDTODb to ObjectBox: four properties, the cursor factory, the id getter and
 * one to-one relation. The properties are the long id key, the keyName and value strings, and a
 * long that stores the linked user's id. PreferenceDTODbCursor reads the property ids from these
 * constants, and the relation ties userExtendedWithDealerAssociateMinimalDTODbId to the entity's
 * ToOne field. The EntityInfo methods return the same static objects on every call.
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

public final class PreferenceDTODb_ implements EntityInfo<PreferenceDTODb> {

    /**
     * Name under which the store keeps this entity; it equals __ENTITY_NAME.
     */
    public static final String __DB_NAME = "PreferenceDTODb";
    public static final int __ENTITY_ID = 52;
    public static final String __ENTITY_NAME = "PreferenceDTODb";
    public static final Class<PreferenceDTODb> __ENTITY_CLASS = PreferenceDTODb.class;
    /**
     * Built during class initialization; the cursor class in turn reads __ID_GETTER and the
     * property ids from this class.
     */
    public static final CursorFactory<PreferenceDTODb> __CURSOR_FACTORY = new PreferenceDTODbCursor.Factory();

    @Internal
    static final PreferenceDTODbIdGetter __ID_GETTER = new PreferenceDTODbIdGetter();

// Properties
public static final Property id = new Property(0, 1, long.class, "id", true, "id");public static final Property keyName = new Property(1, 2, String.class, "keyName");public static final Property value = new Property(2, 3, String.class, "value");public static final Property userExtendedWithDealerAssociateMinimalDTODbId = new Property(3, 4, long.class, "userExtendedWithDealerAssociateMinimalDTODbId");

    /**
     * Indexes match each Property's first constructor argument; the array must follow those
     * declarations because static fields initialize in textual order.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        keyName,
        value,
        userExtendedWithDealerAssociateMinimalDTODbId
    };

    /**
     * id is the only property marked as the key, through its fifth constructor argument being
     * true.
     */
    public static final Property __ID_PROPERTY = id;

    
    /**
     * Declared before the relation below, which passes it as the source during static
     * initialization; placed after, the relation would receive null.
     */
    public static final PreferenceDTODb_ __INSTANCE = new PreferenceDTODb_();

    /**
     * Plain to-one relation: the target's id lives in this entity's own
     * userExtendedWithDealerAssociateMinimalDTODbId property, the same one the cursor fills from
     * getTargetId, and the getter lets the relation reach the entity's ToOne field.
     */
    public static final RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb =
        new RelationInfo<>(__INSTANCE, UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE,
        userExtendedWithDealerAssociateMinimalDTODbId,
        new ToOneGetter<PreferenceDTODb>() {
            @Override
            public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getToOne(PreferenceDTODb entity) {
                return entity.userExtendedWithDealerAssociateMinimalDTODb;
            }
        });
    
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }
    
    @Override
    public IdGetter<PreferenceDTODb> getIdGetter() {
        return __ID_GETTER;
    }
    
    @Override
    public CursorFactory<PreferenceDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PreferenceDTODb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the public id field directly; PreferenceDTODbCursor.getId calls this instead of
     * reading the field itself.
     */
    @Internal
    static final class PreferenceDTODbIdGetter implements IdGetter<PreferenceDTODb> {
        @Override
        public long getId(PreferenceDTODb object) {
            return object.id;
        }
    }
}
