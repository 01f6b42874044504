/*
 * Dagger members injector for PastInspectionsCalendar that fills its two service fields from
 * providers given to the constructor or to create. injectMembers rejects a null instance, then
 * calls get on each provider once per injection. The static inject methods set one field each, for
 * injectors that need to fill only that field.
 */
package com.belmebex.android.vehicle.walkaround;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastInspectionsCalendar_MembersInjector implements MembersInjector<PastInspectionsCalendar> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  public PastInspectionsCalendar_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
  }

  public static MembersInjector<PastInspectionsCalendar> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    return new PastInspectionsCalendar_MembersInjector(vehicleInspectionServiceProvider, inbox2ServiceProvider);
  }

  @Override
  public void injectMembers(PastInspectionsCalendar instance) {
    // Fails fast with a clear message instead of a NullPointerException from the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must be reachable from this package rather than
    // private.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectVehicleInspectionService(PastInspectionsCalendar instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectInbox2Service(PastInspectionsCalendar instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }
}
