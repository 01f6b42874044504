/*
 * Fills the vehiclePickUpDropOffService field of a PdoOfflineDataSyncer from a Provider, either
 * through injectMembers or through the static helper that takes the instance and the provider
 * directly. The provider is asked for a value on every injection, so whether instances share one
 * service depends on how that provider is bound.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoOfflineDataSyncer_MembersInjector implements MembersInjector<PdoOfflineDataSyncer> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PdoOfflineDataSyncer_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoOfflineDataSyncer> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoOfflineDataSyncer_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoOfflineDataSyncer instance) {
    // A null target is rejected with an exception before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(PdoOfflineDataSyncer instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
