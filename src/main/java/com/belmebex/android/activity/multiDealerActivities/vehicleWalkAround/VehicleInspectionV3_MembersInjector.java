/*
 * Fills the vehicleInspectionService field of a VehicleInspectionV3 from a Provider. The injector
 * wraps the provider once, through the constructor or create, and injectMembers can then fill any
 * number of instances. The static helper does the same for a single instance without an injector
 * object. Each injection calls get() again, so whether instances share one service depends on how
 * the provider is bound.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleInspectionV3_MembersInjector implements MembersInjector<VehicleInspectionV3> {
    private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

    public VehicleInspectionV3_MembersInjector(Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    }

    public static MembersInjector<VehicleInspectionV3> create(Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        return new VehicleInspectionV3_MembersInjector(vehicleInspectionServiceProvider);
    }

    @Override
    public void injectMembers(VehicleInspectionV3 instance) {
        // A null target throws NullPointerException before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vehicleInspectionService = this.vehicleInspectionServiceProvider.get();
        }
    }

    /**
     * Has no null check of its own; with a null instance, get() still runs before the field
     * assignment throws NullPointerException.
     */
    public static void injectVehicleInspectionService(VehicleInspectionV3 instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    }
}
