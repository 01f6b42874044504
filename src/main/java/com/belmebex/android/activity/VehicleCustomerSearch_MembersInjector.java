/*
 * Fills the two injected service fields of VehicleCustomerSearch from providers. The providers are
 * stored once, by the constructor or through create, and each injectMembers call asks both of them
 * for a value with get. Whether activities share one service object therefore depends on how those
 * providers are scoped. injectMembers rejects a null target with a NullPointerException before it
 * touches any field. The two static helpers each set one field and do no null check.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleCustomerSearch_MembersInjector implements MembersInjector<VehicleCustomerSearch> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public VehicleCustomerSearch_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<VehicleCustomerSearch> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new VehicleCustomerSearch_MembersInjector(vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(VehicleCustomerSearch instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, so a provider that throws leaves the second field
    // unset.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehicleInspectionService(VehicleCustomerSearch instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(VehicleCustomerSearch instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
