/*
 * Describes UuidToAwsIdDb to ObjectBox through four properties: the id, hotspotID, observerID and
 * the walkaroundDataId link column. A RelationInfo ties that link column to WalkaroundData. The
 * entity's constructor uses the RelationInfo to build its ToOne. The cursor uses the property ids
 * and the shared id getter in put.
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

public final class UuidToAwsIdDb_ implements EntityInfo<UuidToAwsIdDb> {

    public static final Class<UuidToAwsIdDb> __ENTITY_CLASS = UuidToAwsIdDb.class;

    public static final CursorFactory<UuidToAwsIdDb> __CURSOR_FACTORY = new UuidToAwsIdDbCursor.Factory();

    @Internal
    static final UuidToAwsIdDbIdGetter __ID_GETTER = new UuidToAwsIdDbIdGetter();

    @SuppressWarnings("unchecked")
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");

    public final static Property hotspotID = new Property(1, 2, String.class, "hotspotID");

    public final static Property observerID = new Property(2, 3, int.class, "observerID");
    /**
     * Holds the WalkaroundData target id. The entity has no field of its own for it; put fills it
     * from the ToOne's target id.
     */
    public final static Property walkaroundDataId = new Property(3, 4, long.class, "walkaroundDataId");

    /**
     * Listed in ordinal order, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            hotspotID,
            observerID,
            walkaroundDataId
    };

    public final static Property __ID_PROPERTY = id;

    public final static UuidToAwsIdDb_ __INSTANCE = new UuidToAwsIdDb_();

    /**
     * Must stay below __INSTANCE, because static fields initialize in textual order and placed
     * above it the source side of the relation would be null. The ToOneGetter hands the library an
     * entity's walkaroundData field.
     */
    public final static RelationInfo<WalkaroundData> walkaroundData =
            new RelationInfo<>(__INSTANCE, WalkaroundData_.__INSTANCE, walkaroundDataId, new ToOneGetter<UuidToAwsIdDb>() {
                @Override
                public ToOne<WalkaroundData> getToOne(UuidToAwsIdDb entity) {
                    return entity.walkaroundData;
                }
            });
    @Override
    public Class<UuidToAwsIdDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "UuidToAwsIdDb";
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
    public IdGetter<UuidToAwsIdDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UuidToAwsIdDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class UuidToAwsIdDbIdGetter implements IdGetter<UuidToAwsIdDb> {
        @Override
        public long getId(UuidToAwsIdDb object) {
            return object.id;
        }
    }

    public final static String __DB_NAME = "UuidToAwsIdDb";

    /**
     * The entity id reported by getEntityId.
     */
    public final static int __ENTITY_ID = 19;

    public final static String __ENTITY_NAME = "UuidToAwsIdDb";

}
