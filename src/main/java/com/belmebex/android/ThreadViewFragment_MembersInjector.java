/*
 * Dagger members injector that fills ThreadViewFragment's three @Inject service fields from
 * providers. injectMembers takes one value from each provider on every call, and the static inject
 * methods set one field each for callers that inject fields separately. The fields are
 * package-private, so this class, in the same package, writes them directly.
 */
package com.belmebex.android;

import com.belmebex.android.services.GenericSearchService;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreadViewFragment_MembersInjector implements MembersInjector<ThreadViewFragment> {
  private final Provider<GenericSearchService> genericSearchServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public ThreadViewFragment_MembersInjector(
      Provider<GenericSearchService> genericSearchServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.genericSearchServiceProvider = genericSearchServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<ThreadViewFragment> create(
      Provider<GenericSearchService> genericSearchServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new ThreadViewFragment_MembersInjector(
        genericSearchServiceProvider, inbox2ServiceProvider, vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(ThreadViewFragment instance) {
    // A null target is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get() returns a shared or a new instance depends on how the provider is bound,
    // not on this class.
    instance.genericSearchService = genericSearchServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectGenericSearchService(
      ThreadViewFragment instance, Provider<GenericSearchService> genericSearchServiceProvider) {
    instance.genericSearchService = genericSearchServiceProvider.get();
  }

  public static void injectInbox2Service(
      ThreadViewFragment instance, Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(
      ThreadViewFragment instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
