/*
 * Dagger MembersInjector for PdoOfflineEventProcessor that sets its single @Inject field,
 * vehiclePickUpDropOffService, from the provider passed at construction.
 */
package com.belmebex.android.offlineProcessors;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoOfflineEventProcessor_MembersInjector
    implements MembersInjector<PdoOfflineEventProcessor> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PdoOfflineEventProcessor_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoOfflineEventProcessor> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoOfflineEventProcessor_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoOfflineEventProcessor instance) {
    // A null target fails here with an explicit message before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * This static helper sets the same field without the null check.
   */
  public static void injectVehiclePickUpDropOffService(PdoOfflineEventProcessor instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
