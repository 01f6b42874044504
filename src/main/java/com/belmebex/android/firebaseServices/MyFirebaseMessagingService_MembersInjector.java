/*
 * Fills the injected VehiclePickUpDropOffService field of MyFirebaseMessagingService from a
 * Provider. injectMembers rejects a null instance and then calls get() on the provider each time,
 * so whether instances are shared depends on how the provider is bound. The service triggers this
 * through its app component at the start of every message.
 */
package com.belmebex.android.firebaseServices;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector
    implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new MyFirebaseMessagingService_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * This static helper assigns the field without the null check, so a null instance fails with a
   * plain NullPointerException on assignment.
   */
  public static void injectVehiclePickUpDropOffService(
      MyFirebaseMessagingService instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
