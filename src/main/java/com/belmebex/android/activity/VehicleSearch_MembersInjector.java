/*
 * Fills the vehicleInspectionService field of a VehicleSearch from a Provider kept since
 * construction, either through injectMembers or through a static helper that takes its own
 * Provider.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSearch_MembersInjector implements MembersInjector<VehicleSearch> {
    private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

    public VehicleSearch_MembersInjector(Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    }

    public static MembersInjector<VehicleSearch> create(Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        return new VehicleSearch_MembersInjector(vehicleInspectionServiceProvider);
    }

    @Override
    public void injectMembers(VehicleSearch instance) {
        // A null target fails at once with an explicit message, before the Provider is asked for
        // anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
        }
    }

    /**
     * Uses the Provider passed in, not the stored one, and has no null check; with a null
     * instance, get() still runs before the field write throws NullPointerException.
     */
    public static void injectVehicleInspectionService(VehicleSearch instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    }
}
