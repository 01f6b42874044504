/*
 * Supplies a VinScanHere with two service fields, vehicleInspectionService and
 * vehiclePickUpDropOffService, each from its own Provider captured at construction. injectMembers
 * null-checks the target and then sets both fields in one call. Each static helper sets one field
 * from a Provider the caller passes in, so one field can be refilled without touching the other.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VinScanHere_MembersInjector implements MembersInjector<VinScanHere> {
    private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

    private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

    public VinScanHere_MembersInjector(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
        this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    }

    public static MembersInjector<VinScanHere> create(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        return new VinScanHere_MembersInjector(vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
    }

    @Override
    public void injectMembers(VinScanHere instance) {
        // Because null is rejected here, neither Provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The fields are filled in this order, so if this get() throws,
            // vehiclePickUpDropOffService keeps whatever value it had before.
            instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
            instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
        }
    }

    public static void injectVehicleInspectionService(VinScanHere instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    }

    /**
     * Like the helper above, it has no null check; with a null instance, the Provider's get()
     * still runs before the NullPointerException.
     */
    public static void injectVehiclePickUpDropOffService(VinScanHere instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    }
}
