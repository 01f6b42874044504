/*
 * Describes the LocalFileUrlDb entity to ObjectBox: its names, numeric entity id, four stored
 * properties, ID property, cursor factory and ID getter, plus a to-one relation to WalkaroundData.
 * The relation is keyed by the walkaroundDataId column and reads the entity's walkaroundData
 * holder. Every EntityInfo method only returns one of the static constants. Static fields
 * initialize from top to bottom, so __INSTANCE has to exist before the relation that refers to it.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.WalkaroundData_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class LocalFileUrlDb_ implements EntityInfo<LocalFileUrlDb> {

    /** Internal DB name "LocalFileUrlDb". */
    public static final String __DB_NAME = "LocalFileUrlDb";

    /** Entity name, "LocalFileUrlDb". */
    public static final String __ENTITY_NAME = "LocalFileUrlDb";

    public static final Class<LocalFileUrlDb> __ENTITY_CLASS = LocalFileUrlDb.class;

    public static final CursorFactory<LocalFileUrlDb> __CURSOR_FACTORY = new LocalFileUrlDbCursor.Factory();
    @Internal
    static final LocalFileUrlDbIdGetter __ID_GETTER = new LocalFileUrlDbIdGetter();

    /** Entity ID (table ID), see {@link #getEntityId()}. */
    public static final int __ENTITY_ID = 6;

    /**
     * Must stay above walkaroundData: RelationInfo takes this instance, and if it were declared
     * later the relation would capture null.
     */
    public final static LocalFileUrlDb_ __INSTANCE = new LocalFileUrlDb_();
    /**
     * The first number equals the property's index in __ALL_PROPERTIES, and the true flag marks it
     * as the ID property, which is also returned as __ID_PROPERTY.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    public final static Property hotspotUUID = new Property(1, 2, String.class, "hotspotUUID");
    public final static Property localFileUrl = new Property(2, 3, String.class, "localFileUrl");
    /**
     * Stores the id of the WalkaroundData that the walkaroundData relation points to, rather than
     * the object itself.
     */
    public final static Property walkaroundDataId = new Property(3, 4, long.class, "walkaroundDataId");

    /**
     * Links the walkaroundDataId column to the entity's walkaroundData ToOne, and the getter below
     * is how ObjectBox reaches that holder on a given object.
     */
    public final static RelationInfo<WalkaroundData> walkaroundData = new RelationInfo<>(__INSTANCE, WalkaroundData_.__INSTANCE, walkaroundDataId,
    new ToOneGetter<LocalFileUrlDb>() {
        @Override
        public ToOne<WalkaroundData> getToOne(LocalFileUrlDb entity) {
            return entity.walkaroundData;
        }
    });

    /**
     * The order matches each property's first constructor argument: id 0, hotspotUUID 1,
     * localFileUrl 2, walkaroundDataId 3.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        hotspotUUID,
        localFileUrl,
        walkaroundDataId
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Class<LocalFileUrlDb> getEntityClass() {
        return __ENTITY_CLASS;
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
    public IdGetter<LocalFileUrlDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LocalFileUrlDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class LocalFileUrlDbIdGetter implements IdGetter<LocalFileUrlDb> {
        @Override
        public long getId(LocalFileUrlDb object) {
            return object.id;
        }
    }
}
