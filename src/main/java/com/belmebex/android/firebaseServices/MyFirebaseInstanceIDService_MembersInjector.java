/*
 * A Dagger members injector that fills the multiDealerCustomServices field of
 * MyFirebaseInstanceIDService from a Provider. create wraps a provider in a new injector, and
 * injectMembers performs the assignment on a given service.
 */
package com.belmebex.android.firebaseServices;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseInstanceIDService_MembersInjector implements MembersInjector<MyFirebaseInstanceIDService> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public MyFirebaseInstanceIDService_MembersInjector(Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<MyFirebaseInstanceIDService> create(Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new MyFirebaseInstanceIDService_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(MyFirebaseInstanceIDService instance) {
    // A null instance is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * A static variant that injects using the given provider; unlike injectMembers, it has no null
   * check of its own.
   */
  public static void injectMultiDealerCustomServices(MyFirebaseInstanceIDService instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
