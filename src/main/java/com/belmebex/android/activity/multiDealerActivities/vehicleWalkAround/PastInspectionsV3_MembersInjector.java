/*
 * Dagger members injector for PastInspectionsV3 covering four fields: vehicleInspectionService,
 * multiDealerCustomServices, vehiclePickUpDropOffService and inbox2Service. Providers are stored
 * at construction in that order, and injectMembers draws one value from each per call after
 * refusing a null target. The four static methods each fill one field from a provider handed in by
 * the caller, which lets a single dependency be set without touching the rest.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastInspectionsV3_MembersInjector implements MembersInjector<PastInspectionsV3> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  /**
   * The four providers have distinct types, so swapping two arguments is caught at compile time.
   */
  public PastInspectionsV3_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
  }

  public static MembersInjector<PastInspectionsV3> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    return new PastInspectionsV3_MembersInjector(vehicleInspectionServiceProvider, multiDealerCustomServicesProvider, vehiclePickUpDropOffServiceProvider, inbox2ServiceProvider);
  }

  @Override
  public void injectMembers(PastInspectionsV3 instance) {
    // Checked before any provider is called, so a null target costs no lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written one after another; a provider that throws leaves the fields after it
    // unchanged on the instance.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  /**
   * Like the other static helpers, this skips the null check, so a null instance throws
   * NullPointerException at the assignment.
   */
  public static void injectVehicleInspectionService(PastInspectionsV3 instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(PastInspectionsV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Sets only vehiclePickUpDropOffService; the other three fields keep whatever value they had.
   */
  public static void injectVehiclePickUpDropOffService(PastInspectionsV3 instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectInbox2Service(PastInspectionsV3 instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }
}
