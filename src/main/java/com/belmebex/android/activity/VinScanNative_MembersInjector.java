/*
 * Injects the two services a VinScanNative depends on, inspection and pick-up/drop-off, from
 * Providers stored when the injector is built. injectMembers null-checks the target and then fills
 * both fields, inspection first and pick-up/drop-off second. The static helpers each fill one
 * field from a Provider supplied by the caller.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VinScanNative_MembersInjector implements MembersInjector<VinScanNative> {
    private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

    private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

    /**
     * Both Providers are kept as given and asked for a value on every injection, not once here.
     */
    public VinScanNative_MembersInjector(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
        this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    }

    public static MembersInjector<VinScanNative> create(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        return new VinScanNative_MembersInjector(vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
    }

    @Override
    public void injectMembers(VinScanNative instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
            // This line runs only if the inspection Provider's get() returned without throwing;
            // otherwise this field is left unchanged.
            instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
        }
    }

    /**
     * Skips the null check; a null instance throws NullPointerException only after get() has been
     * called.
     */
    public static void injectVehicleInspectionService(VinScanNative instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    }

    public static void injectVehiclePickUpDropOffService(VinScanNative instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    }
}
