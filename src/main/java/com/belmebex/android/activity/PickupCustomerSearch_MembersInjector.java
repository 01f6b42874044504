/*
 * Supplies a PickupCustomerSearch with its VehiclePickUpDropOffService and its Picasso instance
 * through Dagger's MembersInjector contract. Each provider is asked for a value with get() and
 * written into the matching package-visible field. injectMembers sets both fields after a null
 * check, while the static inject methods set one field each without that check.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupCustomerSearch_MembersInjector implements MembersInjector<PickupCustomerSearch> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public PickupCustomerSearch_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<Picasso> picassoProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PickupCustomerSearch> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<Picasso> picassoProvider) {
    return new PickupCustomerSearch_MembersInjector(
        vehiclePickUpDropOffServiceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(PickupCustomerSearch instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service field is set before picasso. The two writes do not depend on each other.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.picasso = picassoProvider.get();
  }

  /**
   * Sets only the service field. A null instance fails on the field write, not with the explicit
   * message used by injectMembers.
   */
  public static void injectVehiclePickUpDropOffService(PickupCustomerSearch instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * Sets only the Picasso field, with the same null behaviour as the method above.
   */
  public static void injectPicasso(PickupCustomerSearch instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
