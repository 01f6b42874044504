/*
 * Describes the PdoSignatureV3Db entity to ObjectBox: its name, entity id 55, and six properties,
 * each with an ordinal and a property id. PdoSignatureV3DbCursor reads the property ids from these
 * static Property fields when writing. It reaches the factory and id getter through this class.
 * There are no relations, so every stored value is a plain column.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import java.util.Date;

public final class PdoSignatureV3Db_ implements io.objectbox.EntityInfo<PdoSignatureV3Db> {

    // Leave initializers at the top
    public static final String __DB_NAME = "PdoSignatureV3Db";

    public static final int __ENTITY_ID = 55;

    public static final String __ENTITY_NAME = "PdoSignatureV3Db";

    public static final Class<PdoSignatureV3Db> __ENTITY_CLASS = PdoSignatureV3Db.class;

    /**
     * ObjectBox uses this factory to create a PdoSignatureV3DbCursor for a transaction.
     */
    public static final io.objectbox.internal.CursorFactory<PdoSignatureV3Db> __CURSOR_FACTORY = new PdoSignatureV3DbCursor.Factory();
    @io.objectbox.annotation.apihint.Internal
    static final PdoSignatureV3DbIdGetter __ID_GETTER = new PdoSignatureV3DbIdGetter();

    /**
     * Static fields are initialised in declaration order; the cursor constructor passes this
     * instance as the entity's metadata.
     */
    public final static PdoSignatureV3Db_ __INSTANCE = new PdoSignatureV3Db_();

    /**
     * Arguments are ordinal, property id, Java type and name; the id property adds true and its
     * stored name.
     */
    public final static io.objectbox.Property id = new io.objectbox.Property(0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property pdoSignatureEventUUID = new io.objectbox.Property(1, 2, String.class, "pdoSignatureEventUUID");

    public final static io.objectbox.Property signatureFileUrl = new io.objectbox.Property(2, 3, String.class, "signatureFileUrl");

    public final static io.objectbox.Property localSignatureFileUrl = new io.objectbox.Property(3, 4, String.class, "localSignatureFileUrl");

    /**
     * Declared as Date, but written by the cursor as epoch milliseconds.
     */
    public final static io.objectbox.Property syncTimeStamp = new io.objectbox.Property(4, 5, Date.class, "syncTimeStamp");

    public final static io.objectbox.Property sessionID = new io.objectbox.Property(5, 6, String.class, "sessionID");

    /**
     * The array order matches the ordinals 0 to 5 of the properties above.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            pdoSignatureEventUUID,
            signatureFileUrl,
            localSignatureFileUrl,
            syncTimeStamp,
            sessionID
    };

    public final static io.objectbox.Property __ID_PROPERTY = id;

    @Override
    public Class<PdoSignatureV3Db> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * DB name as it is stored in ObjectBox.
     */
    @Override
    public String getDbName() {
        // This literal must stay equal to __DB_NAME and __ENTITY_NAME.
        return "PdoSignatureV3Db";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<PdoSignatureV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PdoSignatureV3Db> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // This must match __ENTITY_ID.
        return 55;
    }

    @Override
    public String getEntityName() {
        return "PdoSignatureV3Db";
    }

    @io.objectbox.annotation.apihint.Internal
    static final class PdoSignatureV3DbIdGetter implements io.objectbox.internal.IdGetter<PdoSignatureV3Db> {
        @Override
        public long getId(PdoSignatureV3Db object) {
            return object.id;
        }
    }
}
