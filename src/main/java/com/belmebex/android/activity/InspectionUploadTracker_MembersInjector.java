package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionUploadTracker_MembersInjector implements MembersInjector<InspectionUploadTracker> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public InspectionUploadTracker_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<InspectionUploadTracker> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new InspectionUploadTracker_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(InspectionUploadTracker instance) {
    // A null target throws before get() is called on the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  /**
   * Same assignment as injectMembers, exposed for setting this one field directly.
   */
  public static void injectVehicleInspectionService(InspectionUploadTracker instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
