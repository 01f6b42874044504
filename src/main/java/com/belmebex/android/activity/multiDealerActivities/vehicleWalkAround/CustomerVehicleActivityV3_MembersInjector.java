/*
 * Dagger members injector for CustomerVehicleActivityV3 that sets its multiDealerCustomServices,
 * vehicleInspectionService and inbox2Service fields. The three providers are taken at
 * construction, directly or through create, and injectMembers reads each once per call after
 * rejecting a null target. The static inject methods each set one field from a provider passed in,
 * so a caller can fill fields singly; they do no null check, so a null instance throws from the
 * field access itself. The injector writes the fields directly, so they must stay reachable from
 * this package.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerVehicleActivityV3_MembersInjector implements MembersInjector<CustomerVehicleActivityV3> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  public CustomerVehicleActivityV3_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
  }

  public static MembersInjector<CustomerVehicleActivityV3> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    return new CustomerVehicleActivityV3_MembersInjector(multiDealerCustomServicesProvider, vehicleInspectionServiceProvider, inbox2ServiceProvider);
  }

  @Override
  public void injectMembers(CustomerVehicleActivityV3 instance) {
    // Rejected up front so no provider is queried for a target that cannot receive the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it are already set and
    // the later ones are left as they were.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(CustomerVehicleActivityV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectVehicleInspectionService(CustomerVehicleActivityV3 instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectInbox2Service(CustomerVehicleActivityV3 instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }
}
