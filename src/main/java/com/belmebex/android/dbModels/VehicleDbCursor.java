/*
 * Writes VehicleDb objects to the store in two collect calls. The four string properties other
 * than vin go first under PUT_FLAG_FIRST, then vin completes the put with the entity's id as key.
 * Each null string is sent with property id 0, so it is skipped, and the id the store returns is
 * copied back into the entity.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class VehicleDbCursor extends Cursor<VehicleDb> {
    private static final VehicleDb_.VehicleDbIdGetter ID_GETTER = VehicleDb_.__ID_GETTER;

    /**
     * Schema property ids taken from VehicleDb_, one per stored string.
     */
    private static final int __ID_vin=
            VehicleDb_.vin.id;

    private static final int __ID_estimatedMileage =
            VehicleDb_.estimatedMileage.id;

    private static final int __ID_vehicleMake =
            VehicleDb_.vehicleMake.id;

    private static final int __ID_vehicleModel =
            VehicleDb_.vehicleModel.id;

    private static final int __ID_vehicleYear =VehicleDb_.vehicleYear.id;

    public VehicleDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, VehicleDb_.__INSTANCE, boxStoreForEntities);
    }

    @Internal
    static final class Factory implements CursorFactory<VehicleDb> {
        @Override
        public Cursor<VehicleDb> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VehicleDbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(VehicleDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Put method defined for VehicleDbCursor.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public final long put(VehicleDb entity) {

        // Each string is paired with its property id, or with 0 when it is null.
        String estimatedMileage = entity.getEstimatedMileage();
        int estimatedMileageId = estimatedMileage != null ? __ID_estimatedMileage : 0;
        String vehicleMake = entity.getVehicleMake();
        int vehicleMakeId = vehicleMake != null ? __ID_vehicleMake : 0;
        String vehicleModel = entity.getVehicleModel();
        int vehicleModelId = vehicleModel != null ? __ID_vehicleModel : 0;
        String vehicleYear = entity.getVehicleYear();
        int vehicleYearId = vehicleYear != null ? __ID_vehicleYear : 0;
        // collect400000 has exactly four string slots, so vin goes in the following call. The key
        // is 0 here because the id is given on the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, estimatedMileageId, estimatedMileage, vehicleMakeId, vehicleMake, vehicleModelId, vehicleModel, vehicleYearId, vehicleYear);

        String vinBytes = entity.getVin();
        int vinId = vinBytes != null ? __ID_vin : 0;
        // Completes with PUT_FLAG_COMPLETE: vin fills the first string slot and every other slot
        // is 0. A VehicleDb with id 0 comes back holding its newly assigned id in entity.id.
        return entity.id=collect313311(cursor, entity.id,PUT_FLAG_COMPLETE, vinId, vinBytes , 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0,0,0,0,0,0);
    }
}
