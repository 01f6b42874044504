/*
 * Holds providers for the two injected services of LocationTrackIntentService. injectMembers
 * copies one value from each provider into the instance. Each static inject method sets a single
 * field with one get() on its provider.
 */
package com.belmebex.android.services;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the service's package-private fields directly, so those fields must not become private.
 */
public final class LocationTrackIntentService_MembersInjector implements MembersInjector<LocationTrackIntentService> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MapsAPIService> mapsAPIServiceProvider;

  public LocationTrackIntentService_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<MapsAPIService> mapsAPIServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.mapsAPIServiceProvider = mapsAPIServiceProvider;
  }

  public static MembersInjector<LocationTrackIntentService> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<MapsAPIService> mapsAPIServiceProvider) {
    return new LocationTrackIntentService_MembersInjector(vehiclePickUpDropOffServiceProvider, mapsAPIServiceProvider);
  }

  @Override
  public void injectMembers(LocationTrackIntentService instance) {
    // A null instance fails here, before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so injecting twice replaces both fields with whatever
    // the providers return at that time.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.mapsAPIService = mapsAPIServiceProvider.get();
  }

  /**
   * Sets only the trip-log service and leaves the maps field as it is.
   */
  public static void injectVehiclePickUpDropOffService(LocationTrackIntentService instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectMapsAPIService(LocationTrackIntentService instance, Provider<MapsAPIService> mapsAPIServiceProvider) {
    instance.mapsAPIService = mapsAPIServiceProvider.get();
  }
}
