/*
 * Dagger members injector that fills the five @Inject fields of MyApplication from providers.
 * create builds it from the component's providers. injectMembers takes one instance from each
 * provider and assigns it, starting with the cookie manager. The static inject methods each set a
 * single field. Whether get returns a shared or a new instance depends on how each provider is
 * bound in the component.
 */
package com.belmebex.android;

import com.google.gson.Gson;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import java.net.CookieManager;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks them again.
   */
  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public MyApplication_MembersInjector(Provider<CookieManager> cookieManagerProvider,
      Provider<Gson> gsonProvider, Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.cookieManagerProvider = cookieManagerProvider;
    this.gsonProvider = gsonProvider;
    this.belmeBexRestServiceProvider = belmeBexRestServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<MyApplication> create(
      Provider<CookieManager> cookieManagerProvider, Provider<Gson> gsonProvider,
      Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new MyApplication_MembersInjector(cookieManagerProvider, gsonProvider, belmeBexRestServiceProvider, multiDealerCustomServicesProvider, vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cookieManager = cookieManagerProvider.get();
    instance.gson = gsonProvider.get();
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * These static setters let the component inject a single field; each calls get once and
   * overwrites the field.
   */
  public static void injectCookieManager(MyApplication instance,
      Provider<CookieManager> cookieManagerProvider) {
    instance.cookieManager = cookieManagerProvider.get();
  }

  public static void injectGson(MyApplication instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }

  public static void injectBelmeBexRestService(MyApplication instance,
      Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(MyApplication instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(MyApplication instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
