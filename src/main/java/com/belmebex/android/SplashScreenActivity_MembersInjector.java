/*
 * Fills the three service fields of a SplashScreenActivity from Dagger providers. injectMembers
 * sets all three in order: the pickup/drop-off service, the REST service, then the multi-dealer
 * services. Each static inject method sets just one field. Every assignment calls the provider's
 * get at that moment, so the instance received depends on how that provider is scoped.
 */
package com.belmebex.android;

import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public SplashScreenActivity_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<BelmeBexRestService> belmeBexRestServiceProvider, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {  
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.belmeBexRestServiceProvider = belmeBexRestServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<BelmeBexRestService> belmeBexRestServiceProvider, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {  return new SplashScreenActivity_MembersInjector(vehiclePickUpDropOffServiceProvider, belmeBexRestServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
  // Assigns straight to the activity's fields, so they must stay visible to this package.
  instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Sets only this one field and never checks for null, so a null instance fails when the field is
   * assigned.
   */
  public static void injectVehiclePickUpDropOffService(SplashScreenActivity instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectBelmeBexRestService(SplashScreenActivity instance, Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(SplashScreenActivity instance, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
