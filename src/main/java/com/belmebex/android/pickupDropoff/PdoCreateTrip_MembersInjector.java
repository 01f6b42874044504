/*
 * Fills the vehiclePickUpDropOffService field of a PdoCreateTrip from a Dagger provider, either
 * through an injector instance or through the static helper, which PdoCreateTripV3's injector
 * calls for the inherited field.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoCreateTrip_MembersInjector implements MembersInjector<PdoCreateTrip> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PdoCreateTrip_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoCreateTrip> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoCreateTrip_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoCreateTrip instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so the field gets whatever the provider hands out
    // at that moment; nothing is cached here.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(
      PdoCreateTrip instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    // Unlike injectMembers there is no null check here, so a null instance fails with a plain
    // NullPointerException on the field write.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
