/*
 * Metadata that ObjectBox uses for WarningDTODb: its names, entity id 45, cursor factory, id
 * getter and one Property for each stored column. The columns include
 * SessionExtendedDTOResponseDbId, which holds the target id of the to-one relation. The
 * RelationInfo ties that column to the ToOne field on the entity. Both the ToOne built in
 * WarningDTODb and the cursor's put depend on it.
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

public final class WarningDTODb_ implements EntityInfo<WarningDTODb> {

    public static final Class<WarningDTODb> __ENTITY_CLASS = WarningDTODb.class;
    public static final String __ENTITY_NAME = "WarningDTODb";
    public static final String __DB_NAME = "WarningDTODb";
    public static final int __ENTITY_ID = 45;
    public static final CursorFactory<WarningDTODb> __CURSOR_FACTORY = new WarningDTODbCursor.Factory();
    @Internal
    static final WarningDTODbIdGetter __ID_GETTER = new WarningDTODbIdGetter();

    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * The Integer type matches the nullable field on the entity.
     */
    public final static Property warningCode = new Property(1, 2, Integer.class, "warningCode");
    public final static Property warningTitle = new Property(2, 3, String.class, "warningTitle");
    public final static Property warningMessage = new Property(3, 4, String.class, "warningMessage");
    /**
     * The entity has no field of this name; the value lives in the ToOne, and the cursor reads it
     * with getTargetId.
     */
    public final static Property SessionExtendedDTOResponseDbId = new Property(4, 5, long.class, "SessionExtendedDTOResponseDbId");

    /**
     * The order follows the first Property argument, 0 through 4.
     */
    public final static Property[] __ALL_PROPERTIES = {
            id,
            warningCode,
            warningTitle,
            warningMessage,
            SessionExtendedDTOResponseDbId
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * This must stay above the RelationInfo below, which takes it as the source entity; static
     * fields initialize in text order, so moving it lower would pass null.
     */
    public final static WarningDTODb_ __INSTANCE = new WarningDTODb_();

    /**
     * The anonymous getter returns the entity's ToOne, so ObjectBox can reach the relation from
     * any WarningDTODb object.
     */
    public static final RelationInfo<SessionExtendedDTOResponseDb> SessionExtendedDTOResponseDb = new RelationInfo<>(__INSTANCE, SessionExtendedDTOResponseDb_.__INSTANCE,
            SessionExtendedDTOResponseDbId, new ToOneGetter<WarningDTODb>() {
        @Override
        public ToOne<SessionExtendedDTOResponseDb> getToOne(WarningDTODb entity) {
            return entity.SessionExtendedDTOResponseDb;
        }
    });

    @Override
    public final Class<WarningDTODb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public final String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public final Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final String getDbName() {
        return __DB_NAME;
    }

    @Override
    public final IdGetter<WarningDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final int getEntityId() {
        // Returns the literal 45, so this value has to be kept equal to __ENTITY_ID.
        return 45;
    }

    @Override
    public final CursorFactory<WarningDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class WarningDTODbIdGetter implements IdGetter<WarningDTODb> {
        @Override
        public long getId(WarningDTODb object) {
            return object.id;
        }
    }

}
