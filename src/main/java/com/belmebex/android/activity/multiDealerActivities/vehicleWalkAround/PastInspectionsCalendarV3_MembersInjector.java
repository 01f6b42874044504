/*
 * Dagger members injector that fills the vehicleInspectionService, inbox2Service and
 * multiDealerCustomServices fields of a PastInspectionsCalendarV3. create and the constructor take
 * the providers in that order, and injectMembers reads each provider once per call after checking
 * the target for null. The three static methods set one field each from a caller's provider,
 * without the null check.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastInspectionsCalendarV3_MembersInjector implements MembersInjector<PastInspectionsCalendarV3> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  /**
   * All three providers have different types, so passing them in the wrong order fails to compile
   * rather than crossing fields.
   */
  public PastInspectionsCalendarV3_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<PastInspectionsCalendarV3> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new PastInspectionsCalendarV3_MembersInjector(vehicleInspectionServiceProvider, inbox2ServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(PastInspectionsCalendarV3 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Set in the same order as the providers were passed; an exception from one provider leaves
    // the later fields unset for this call.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectVehicleInspectionService(PastInspectionsCalendarV3 instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectInbox2Service(PastInspectionsCalendarV3 instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  /**
   * Writes only multiDealerCustomServices; a null instance throws NullPointerException from the
   * field access.
   */
  public static void injectMultiDealerCustomServices(PastInspectionsCalendarV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
