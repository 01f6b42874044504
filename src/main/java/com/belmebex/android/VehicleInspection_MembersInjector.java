package com.belmebex.android;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleInspection_MembersInjector implements MembersInjector<VehicleInspection> {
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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectVehicleInspectionService(VehicleInspection instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
