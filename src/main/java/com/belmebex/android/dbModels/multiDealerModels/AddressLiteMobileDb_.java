package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * This class will store the information associated with the AddressLiteMobileDb object
 * @see AddressLiteMobileDb
 */
public final class AddressLiteMobileDb_ implements EntityInfo<AddressLiteMobileDb> {

    /**
     * Both getEntityName and getDbName return this constant, so changing it renames the entity in
     * both places.
     */
    public final static String __DB_NAME = "AddressLiteMobileDb";
    /**
     * getEntityId returns the literal 49 rather than this constant, so the two must be kept equal.
     */
    public final static int __ENTITY_ID = 49;
    public final static String __ENTITY_NAME = "AddressLiteMobileDb";
    public final static Class<AddressLiteMobileDb> __ENTITY_CLASS = AddressLiteMobileDb.class;
    public final static CursorFactory<AddressLiteMobileDb> __CURSOR_FACTORY = new AddressLiteMobileDbCursor.Factory();
    @Internal
    final static AddressLiteMobileDbIdGetter __ID_GETTER = new AddressLiteMobileDbIdGetter();

    /**
     * The arguments are the position in __ALL_PROPERTIES, the id the cursor writes under, the type
     * and the name. The trailing true marks the primary key.
     */
    public final static Property id = new Property(0, 1, Long.TYPE, "id", true, "id");
    public final static Property line1 = new Property(1, 2, String.class, "line1");
    public final static Property line2 = new Property(2, 3, String.class, "line2");
    public final static Property city = new Property(3, 4, String.class, "city");
    public final static Property zip = new Property(4, 5, String.class, "zip");
    public final static Property zipExt = new Property(5, 6, String.class, "zipExt");
    public final static Property addressType = new Property(6, 7, String.class, "addressType");
    public final static Property phone = new Property(7, 8, String.class, "phone");
    public final static Property stateCode = new Property(8, 9, String.class, "stateCode");
    public final static Property stateDescription = new Property(9, 10, String.class, "stateDescription");
    public final static Property countryCode = new Property(10, 11, String.class, "countryCode");
    public final static Property country = new Property(11, 12, String.class, "country");
    /**
     * This is a boxed Float, so an unset coordinate can be null. The cursor then skips the slot
     * instead of storing 0.
     */
    public final static Property latitude = new Property(12, 13, Float.class, "latitude");
    /**
     * Handled like latitude, but written in a separate call because each collect313311 call
     * carries only one float.
     */
    public final static Property longitude = new Property(13, 14, Float.class, "longitude");
    public final static Property[] __ALL_PROPERTIES;
    public final static Property __ID_PROPERTY = id;
    public final static AddressLiteMobileDb_ __INSTANCE = new AddressLiteMobileDb_();

    /**
     * Method to fetch the entity class
     * @see AddressLiteMobileDb_
     * @return the Class object of AddressLiteMobileDb
     */
    @Override
    public Class<AddressLiteMobileDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Method to fetch the name of the entity
     * @see AddressLiteMobileDb_
     * @return String containing the name of the entity of AddressLiteMobileDb_
     */
    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    /**
     * Method to fetch the entity id
     * @see AddressLiteMobileDb_
     * @return int containing the id of the AddressLiteMobileDb entity
     */
    @Override
    public int getEntityId() {
        return 49;
    }

    /**
     * Method to fetch the id property
     * @see AddressLiteMobileDb_
     * @return Property instance containing the id of the entity
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Method to fetch the id getter
     * @see AddressLiteMobileDb_
     * @return IdGetter object containing the id of the entity
     */
    @Override
    public IdGetter<AddressLiteMobileDb> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Method to fetch the cursor factory of the table
     * @see AddressLiteMobileDb_
     * @return CursorFactory object
     */
    @Override
    public CursorFactory<AddressLiteMobileDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
        // Listed by the first Property argument, 0 through 13. A new property must be appended
        // here and also written by the cursor's put, which would then need another slot or call.
        __ALL_PROPERTIES = new Property[]{id, line1, line2, city, zip, zipExt, addressType, phone, stateCode, stateDescription, countryCode, country, latitude, longitude};
    }

    /**
     * Method to fetch the name of the db
     * @see AddressLiteMobileDb_
     * @return String containing the name of the db of AddressLiteMobileDb_
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Class to getId  of AddressLiteMobileDb
     */
    @Internal
    final static class AddressLiteMobileDbIdGetter implements IdGetter<AddressLiteMobileDb> {


        AddressLiteMobileDbIdGetter() {
        }

        public long getId(AddressLiteMobileDb object) {
            // An entity that has not been put yet reports 0.
            return object.id;
        }
    }

}
