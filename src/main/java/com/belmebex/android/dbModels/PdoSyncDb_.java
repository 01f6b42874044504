/*
 * Describes the PdoSyncDb entity to ObjectBox: its six properties, id property, names, entity id,
 * cursor factory and id getter. PdoSyncDbCursor reads property ids and the getter from these
 * statics, and the runtime reaches the rest through __INSTANCE. Because the cursor writes with
 * each Property's id, changing a number here changes where values are stored.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PdoSyncDb_ implements EntityInfo<PdoSyncDb> {

    public static final PdoSyncDb_ __INSTANCE = new PdoSyncDb_();

    /**
     * Position index comes first, then property id. id is index 0 with property id 1, and the true
     * flag marks it as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    /**
     * The boolean flags are typed boolean.class, and the cursor stores them as 1L or 0L.
     */
    public static final Property inspectLoaner = new Property(1, 2, boolean.class, "inspectLoaner");

    public static final Property pdoEventUUID = new Property(2, 3, String.class, "pdoEventUUID");

    public static final Property actualInspectionUUID = new Property(3, 4, String.class, "actualInspectionUUID");

    public static final Property offlineInspectionID = new Property(4, 5, String.class, "offlineInspectionID");

    public static final Property isMultiDealer = new Property(5, 6, boolean.class, "isMultiDealer");

    /**
     * Order matches each Property's index, 0 through 5.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            inspectLoaner,
            pdoEventUUID,
            actualInspectionUUID,
            offlineInspectionID,
            isMultiDealer
    };

    /**
     * The same object as id, not a copy.
     */
    public static final Property __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME.
        return "PdoSyncDb";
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
    public IdGetter<PdoSyncDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PdoSyncDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PdoSyncDb> getEntityClass() {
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
    static final class PdoSyncDbIdGetter implements IdGetter<PdoSyncDb> {
        @Override
        public long getId(PdoSyncDb object) {
            // Reads the id field directly.
            return object.id;
        }
    }
    /**
     * Entity id returned by getEntityId.
     */
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "PdoSyncDb";
    public static final Class<PdoSyncDb> __ENTITY_CLASS = PdoSyncDb.class;
    public static final String __DB_NAME = "PdoSyncDb";
    /**
     * One shared, stateless factory, each call giving a new cursor for the given transaction.
     */
    public static final CursorFactory<PdoSyncDb> __CURSOR_FACTORY = new PdoSyncDbCursor.Factory();
    /**
     * Shared getter that PdoSyncDbCursor caches as its ID_GETTER.
     */
    @Internal
    static final PdoSyncDb_.PdoSyncDbIdGetter __ID_GETTER = new PdoSyncDb_.PdoSyncDbIdGetter();
}
