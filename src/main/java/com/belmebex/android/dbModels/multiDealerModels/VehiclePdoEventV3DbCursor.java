/*
 * Writes a VehiclePdoEventV3Db into the store in two native calls. The first opens the record and
 * carries four string properties; the second carries vin, the entity id and PUT_FLAG_COMPLETE, and
 * returns the stored id. Values are read through the entity's getters, and the returned id is
 * written back to entity.id. The entity has no relations here, so put ends once the id is set.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "VehiclePdoEventV3Db". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class VehiclePdoEventV3DbCursor extends Cursor<VehiclePdoEventV3Db> {
    @Internal
    static final class Factory implements CursorFactory<VehiclePdoEventV3Db> {
        @Override
        public Cursor<VehiclePdoEventV3Db> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VehiclePdoEventV3DbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final VehiclePdoEventV3Db_.VehiclePdoEventV3DbIdGetter ID_GETTER = VehiclePdoEventV3Db_.__ID_GETTER;


    /**
     * Property ids are copied once from VehiclePdoEventV3Db_, so put can pass plain ints.
     */
    private static final int __ID_estimatedMileage = VehiclePdoEventV3Db_.estimatedMileage.id;
    private static final int __ID_vehicleMake = VehiclePdoEventV3Db_.vehicleMake.id;
    private static final int __ID_vehicleModel = VehiclePdoEventV3Db_.vehicleModel.id;
    private static final int __ID_vehicleYear = VehiclePdoEventV3Db_.vehicleYear.id;
    private static final int __ID_vin = VehiclePdoEventV3Db_.vin.id;
    
    public VehiclePdoEventV3DbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VehiclePdoEventV3Db_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VehiclePdoEventV3Db entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VehiclePdoEventV3Db entity) {
        String estimatedMileage = entity.getEstimatedMileage();
        // A null value gets id 0 so the collect call skips that slot; for example, a null
        // vehicleMake sends 0 in place of __ID_vehicleMake.
        int __id6 = estimatedMileage != null ? __ID_estimatedMileage : 0;

        String vehicleMake = entity.getVehicleMake();
        int __id8 = vehicleMake != null ? __ID_vehicleMake : 0;


        String vehicleModel = entity.getVehicleModel();
        int __id14 = vehicleModel != null ? __ID_vehicleModel : 0;


        String vehicleYear = entity.getVehicleYear();     
        int __id22 = vehicleYear != null ? __ID_vehicleYear :0;
        
        // PUT_FLAG_FIRST opens the record with key 0; the real id is passed only on the closing
        // call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id6, estimatedMileage, __id8, vehicleMake, __id14, vehicleModel,
                __id22, vehicleYear);

        String vin = entity.getVin();        
        int __id26 = vin != null ? __ID_vin : 0;
        // Only the first string slot is used, and every other id is 0. When entity.id is 0 the
        // store assigns a new id, which this call returns.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id26, vin, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
