/*
 * Dagger members injector for PastInspections that fills vehicleInspectionService, inbox2Service
 * and vehiclePickUpDropOffService from the three providers passed to the constructor or to create.
 * injectMembers checks for null, then assigns each field from its provider's get, in declaration
 * order. Each static inject method does the same for a single field and needs no injector
 * instance.
 */
package com.belmebex.android.vehicle.walkaround;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastInspections_MembersInjector implements MembersInjector<PastInspections> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PastInspections_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PastInspections> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PastInspections_MembersInjector(vehicleInspectionServiceProvider, inbox2ServiceProvider, vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PastInspections instance) {
    // A null instance is rejected before any provider is asked for a value, so no service is
    // obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider anew; whether that yields the same service object depends
    // on the provider's binding.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehicleInspectionService(PastInspections instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectInbox2Service(PastInspections instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  /**
   * Callable without an injector instance; it asks the provider once and overwrites any value
   * already in the field.
   */
  public static void injectVehiclePickUpDropOffService(PastInspections instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
