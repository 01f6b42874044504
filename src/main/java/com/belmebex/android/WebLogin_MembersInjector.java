/*
 * Fills the three dependency fields of a WebLogin instance from Dagger providers. The constructor,
 * or the create factory that only wraps it, keeps one provider per field. injectMembers then calls
 * get on each provider and writes the result straight into the instance's fields, so those fields
 * must be visible to this package. The static inject methods each set one field from a given
 * provider, so a caller can set fields one at a time instead of all three together.
 */
package com.belmebex.android;

import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import java.net.CookieManager;

import javax.inject.Provider;

public final class WebLogin_MembersInjector implements MembersInjector<WebLogin> {
  private final Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  public WebLogin_MembersInjector(
      Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<CookieManager> cookieManagerProvider) {
    this.belmeBexRestServiceProvider = belmeBexRestServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  public static MembersInjector<WebLogin> create(
      Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<CookieManager> cookieManagerProvider) {
    return new WebLogin_MembersInjector(
        belmeBexRestServiceProvider, multiDealerCustomServicesProvider, cookieManagerProvider);
  }

  @Override
  public void injectMembers(WebLogin instance) {
    // The null check runs before any provider is consulted, so a null target never triggers a get
    // call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injectMembers call; whether it hands back a shared or a new
    // object depends on how the provider is bound.
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.cookieManager = cookieManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters have no explicit null check, so a null instance
   * ends in a plain NullPointerException on the field write.
   */
  public static void injectBelmeBexRestService(
      WebLogin instance, Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(
      WebLogin instance, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectCookieManager(
      WebLogin instance, Provider<CookieManager> cookieManagerProvider) {
    instance.cookieManager = cookieManagerProvider.get();
  }
}
