/*
 * Writes AddressLiteMobileDb entities into an ObjectBox store, one record per put, from eleven
 * string fields and two Float coordinates. put splits each record over four native collect calls
 * that must run in this order: the first opens the record, the middle two add fields, and the last
 * completes it and returns the id. Factory creates the cursor for each transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * This class will store the information associated with the AddressLiteMobileDbCursor object
 * @see AddressLiteMobileDb
 */
public final class AddressLiteMobileDbCursor extends Cursor<AddressLiteMobileDb> {

    private final static AddressLiteMobileDb_.AddressLiteMobileDbIdGetter ID_GETTER = AddressLiteMobileDb_.__ID_GETTER;


    /**
     * Each constant caches the descriptor id from AddressLiteMobileDb_, from line1 at 2 up to
     * longitude at 14. A zero in a call slot means that slot carries no value.
     */
    private final static int __ID_line1 = AddressLiteMobileDb_.line1.id;
    private final static int __ID_line2 = AddressLiteMobileDb_.line2.id;
    private final static int __ID_city = AddressLiteMobileDb_.city.id;
    private final static int __ID_zip = AddressLiteMobileDb_.zip.id;
    private final static int __ID_zipExt = AddressLiteMobileDb_.zipExt.id;
    private final static int __ID_addressType = AddressLiteMobileDb_.addressType.id;
    private final static int __ID_phone = AddressLiteMobileDb_.phone.id;
    private final static int __ID_stateCode = AddressLiteMobileDb_.stateCode.id;
    private final static int __ID_stateDescription = AddressLiteMobileDb_.stateDescription.id;
    private final static int __ID_countryCode = AddressLiteMobileDb_.countryCode.id;
    private final static int __ID_country = AddressLiteMobileDb_.country.id;
    private final static int __ID_latitude = AddressLiteMobileDb_.latitude.id;
    private final static int __ID_longitude = AddressLiteMobileDb_.longitude.id;

    public AddressLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AddressLiteMobileDb_.__INSTANCE, boxStore);
    }



    @Override
    public final long getId(AddressLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }



    @Override
    public final long put(AddressLiteMobileDb entity) {

        String line1 = entity.line1;
        int __id2 = line1 != null ? __ID_line1 : 0;
        String line2 = entity.line2;
        int __id3 = line2 != null ? __ID_line2 : 0;
        String city = entity.city;
        int __id4 = city != null ? __ID_city : 0;
        String zip = entity.zip;
        int __id5 = zip != null ? __ID_zip : 0;
        // PUT_FLAG_FIRST opens the record. The id argument is 0 because only the final call
        // supplies the key. The first four strings go here.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, line1, __id3, line2, __id4, city, __id5, zip);
        String zipExt = entity.zipExt;
        int __id6 = zipExt != null ? __ID_zipExt : 0;
        String addressType = entity.addressType;
        int __id7 = addressType != null ? __ID_addressType : 0;
        String phone = entity.phone;
        int __id8 = phone != null ? __ID_phone : 0;
        String stateCode = entity.stateCode;
        int __id9 = stateCode != null ? __ID_stateCode : 0;
        // Flags of 0 mark a continuation call that neither opens nor closes the record. Four more
        // strings are added here.
        collect400000(cursor, 0, 0, __id6, zipExt, __id7, addressType, __id8, phone, __id9, stateCode);
        String stateDescription = entity.stateDescription;
        int __id10 = stateDescription != null ? __ID_stateDescription : 0;
        String countryCode = entity.countryCode;
        int __id11 = countryCode != null ? __ID_countryCode : 0;
        String country = entity.country;
        int __id12 = country != null ? __ID_country : 0;
        Float latitude = entity.latitude;
        int __id13 = latitude != null ? __ID_latitude : 0;

        // Three strings go in the string slots and latitude in the float slot; every other slot
        // carries id 0 and is skipped. The ternary unboxes latitude only when it is non-null,
        // because unboxing a null Float throws, so a null latitude sends id 0 and value 0.
        collect313311(cursor, 0, 0, __id10, stateDescription, __id11, countryCode, __id12, country, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __id13, __id13 != 0 ? latitude : 0, 0, 0);
        Float longitude = entity.longitude;
        int __id14 = longitude != null ? __ID_longitude : 0;

        // This last call carries only longitude, which takes the same float position as latitude
        // did above. It passes entity.id with PUT_FLAG_COMPLETE, so the record is written and its
        // key returned, and an id of 0 gets a new one assigned. With all fields set, the four
        // calls carry 4 strings, 4 strings, 3 strings plus latitude, and then longitude.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __id14, __id14 != 0 ? longitude : 0, 0, 0);


        // The assigned id goes back on the entity so that a later put updates this record.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    final static class Factory implements CursorFactory<AddressLiteMobileDb> {
        @Override
        public Cursor<AddressLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AddressLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
