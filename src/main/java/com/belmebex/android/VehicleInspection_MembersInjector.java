/*
 * Dagger-style members injector for VehicleInspection: it stores one VehicleInspectionService
 * provider and performs injection by handing that provider to VehicleInspectionV3's static
 * injector. Both injectMembers and the static helper make the same delegating call.
 */
package com.belmebex.android;

import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3_MembersInjector;
import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the vehicleInspectionService that VehicleInspection inherits, through VehicleInspectionV3's injector.
 */
public final class VehicleInspection_MembersInjector implements MembersInjector<VehicleInspection> {
  /**
   * Kept as a Provider, not a resolved service, because the V3 injector is called with the
   * provider itself.
   */
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public VehicleInspection_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<VehicleInspection> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new VehicleInspection_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(VehicleInspection instance) {
    // A null instance fails here with NullPointerException, before any delegation takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    VehicleInspectionV3_MembersInjector.injectVehicleInspectionService(instance, vehicleInspectionServiceProvider);
  }

  /**
   * Static form for callers holding an instance and provider but no injector object; it does the
   * same delegation as injectMembers, without the null check.
   */
  public static void injectVehicleInspectionService(VehicleInspection instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    VehicleInspectionV3_MembersInjector.injectVehicleInspectionService(instance, vehicleInspectionServiceProvider);
  }
}
