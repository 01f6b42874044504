/*
 * Describes the PdoSignatureDb entity to ObjectBox: its property table, id property, entity id and
 * names, the factory for PdoSignatureDbCursor, and the getter that reads an object's id. The
 * runtime reaches these through the single __INSTANCE. The cursor reads property ids and the id
 * getter straight from these statics, so renumbering a Property changes what the cursor writes.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class PdoSignatureDb_ implements EntityInfo<PdoSignatureDb> {

    public static final PdoSignatureDb_ __INSTANCE = new PdoSignatureDb_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id the
     * cursor writes with. Here id sits at index 0 with property id 1, and the true flag marks it
     * as the id property.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");

    public static final Property pdoSignatureEventUUID = new Property(1, 2, String.class, "pdoSignatureEventUUID");

    public static final Property signatureFileUrl = new Property(2, 3, String.class, "signatureFileUrl");

    public static final Property localSignatureFileUrl = new Property(3, 4, String.class, "localSignatureFileUrl");

    public static final Property syncTimeStamp = new Property(4, 5, Date.class, "syncTimeStamp");

    /**
     * Array order matches each Property's index, 0 through 4.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            pdoSignatureEventUUID,
            signatureFileUrl,
            localSignatureFileUrl,
            syncTimeStamp
    };

    public static final Property __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        // Returns the same literal held in __DB_NAME.
        return "PdoSignatureDb";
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
    public IdGetter<PdoSignatureDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PdoSignatureDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PdoSignatureDb> getEntityClass() {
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
    static final class PdoSignatureDbIdGetter implements IdGetter<PdoSignatureDb> {
        @Override
        public long getId(PdoSignatureDb object) {
            // Reads the field directly, so the value is whatever the last put or setter left
            // there.
            return object.id;
        }
    }
    /**
     * Entity id returned by getEntityId.
     */
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "PdoSignatureDb";
    public static final Class<PdoSignatureDb> __ENTITY_CLASS = PdoSignatureDb.class;
    public static final String __DB_NAME = "PdoSignatureDb";
    /**
     * One shared, stateless factory. Each createCursor call builds a fresh cursor bound to the
     * given transaction.
     */
    public static final CursorFactory<PdoSignatureDb> __CURSOR_FACTORY = new PdoSignatureDbCursor.Factory();
    /**
     * Shared getter that PdoSignatureDbCursor caches as its ID_GETTER.
     */
    @Internal
    static final PdoSignatureDbIdGetter __ID_GETTER = new PdoSignatureDbIdGetter();
}
