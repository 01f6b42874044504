/*
 * Fills the injected vehicleInspectionService field of a DebugLogsFactory from a Provider, either
 * through an instance made by create and its injectMembers or through the static
 * injectVehicleInspectionService. The field has to be set before sendDebugLogsToServer runs,
 * because that method calls it with no null check.
 */
package com.belmebex.android.utils;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugLogsFactory_MembersInjector implements MembersInjector<DebugLogsFactory> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public DebugLogsFactory_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<DebugLogsFactory> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new DebugLogsFactory_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(DebugLogsFactory instance) {
    // A null target fails here at once with a NullPointerException rather than later, when the
    // field is first used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectVehicleInspectionService(DebugLogsFactory instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
