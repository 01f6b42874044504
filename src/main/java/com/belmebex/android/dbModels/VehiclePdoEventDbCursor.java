/*
 * Writes VehiclePdoEventDb objects to ObjectBox through two native calls. The first call opens the
 * put with four strings; the second adds vin and closes the put with the object's ID. The strings
 * are read through the entity's getters, while id is read and set as a public field. The assigned
 * ID is written back, so a later put updates the same record. No relation is read, so no target is
 * stored first and no box store is attached.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * {@link Cursor} implementation for "VehiclePdoEventDb".
 */
public final class VehiclePdoEventDbCursor extends Cursor<VehiclePdoEventDb> {

    /**
     * Property IDs cached from VehiclePdoEventDb_; for example, estimatedMileage is 2 and vin is
     * 6.
     */
    private final static VehiclePdoEventDb_.VehiclePdoEventDbIdGetter ID_GETTER = VehiclePdoEventDb_.__ID_GETTER;

    private final static int __ID_estimatedMileage = VehiclePdoEventDb_.estimatedMileage.id;
    private final static int __ID_vehicleMake = VehiclePdoEventDb_.vehicleMake.id;
    private final static int __ID_vehicleModel = VehiclePdoEventDb_.vehicleModel.id;
    private final static int __ID_vehicleYear = VehiclePdoEventDb_.vehicleYear.id;
    private final static int __ID_vin = VehiclePdoEventDb_.vin.id;

    public VehiclePdoEventDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VehiclePdoEventDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VehiclePdoEventDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VehiclePdoEventDb entity) {
        String estimatedMileage = entity.getEstimatedMileage();
        // A null value gets ID 0, so the store skips that slot and the property stays unset. With
        // estimatedMileage set, __id1 is 2.
        int __id1 = estimatedMileage != null ? __ID_estimatedMileage : 0;
        String vehicleMake = entity.getVehicleMake();
        int __id2 = vehicleMake != null ? __ID_vehicleMake : 0;
        String vehicleModel = entity.getVehicleModel();
        int __id3 = vehicleModel != null ? __ID_vehicleModel : 0;
        String vehicleYear = entity.getVehicleYear();
        int __id4 = vehicleYear != null ? __ID_vehicleYear : 0;

        // PUT_FLAG_FIRST opens the put with key 0. The four strings fill every string slot of this
        // call, so vin waits for the next call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, estimatedMileage, __id2, vehicleMake, __id3, vehicleModel, __id4, vehicleYear);

        String vin = entity.getVin();
        int __id5 = vin != null ? __ID_vin : 0;

        // entity.id goes in as the key, where 0 asks for a new ID. Only vin is set in this call;
        // every other slot is 0 or null.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, vin, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Storing the ID back makes a later put of this object overwrite its record instead of
        // adding one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<VehiclePdoEventDb> {
        /**
         * The factory builds a VehiclePdoEventDbCursor for the given transaction and native cursor
         * handle.
         */
        @Override
        public Cursor<VehiclePdoEventDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VehiclePdoEventDbCursor(tx, cursor, boxStore);
        }
    }
}
