/*
 * Dagger members injector for NavBarActivity that sets its pickup/drop-off service and
 * multi-dealer service fields from providers. injectMembers rejects a null activity and then fills
 * both fields, while the static methods set one field each with a single get call.
 */
package com.belmebex.android;

import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavBarActivity_MembersInjector implements MembersInjector<NavBarActivity> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public NavBarActivity_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<NavBarActivity> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new NavBarActivity_MembersInjector(vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(NavBarActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(NavBarActivity instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(NavBarActivity instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
