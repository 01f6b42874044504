/*
 * Sets the fragment's VehiclePickUpDropOffService field from a provider, either through
 * injectMembers or through the static injectVehiclePickUpDropOffService helper.
 */
package com.belmebex.android;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupListViewFragment_MembersInjector implements MembersInjector<PickupListViewFragment> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PickupListViewFragment_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PickupListViewFragment> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PickupListViewFragment_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PickupListViewFragment instance) {
    // A null fragment is rejected with NullPointerException before the provider is asked for a
    // service.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(PickupListViewFragment instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    // This does the same work as injectMembers but has no null check, so a null instance fails on
    // the field write.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
