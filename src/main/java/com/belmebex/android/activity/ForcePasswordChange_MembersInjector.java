/*
 * Dagger members injector that fills the two @Inject service fields of ForcePasswordChange from
 * their providers. The activity calls the app component's inject in onCreate, which goes through
 * injectMembers; the static helpers each set one field. The fields are package-private, so this
 * class has to stay in the same package as the activity.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForcePasswordChange_MembersInjector implements MembersInjector<ForcePasswordChange> {
  private final Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public ForcePasswordChange_MembersInjector(
      Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.belmeBexRestServiceProvider = belmeBexRestServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<ForcePasswordChange> create(
      Provider<BelmeBexRestService> belmeBexRestServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new ForcePasswordChange_MembersInjector(belmeBexRestServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(ForcePasswordChange instance) {
    // A null activity is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider again; whether that yields a new or a shared
    // service depends on the binding.
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectBelmeBexRestService(ForcePasswordChange instance,
      Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(ForcePasswordChange instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
