/*
 * Assigns the single injected field of CustomNotificationActions from a Dagger provider. create,
 * or the constructor it wraps, keeps the provider. injectMembers rejects a null target with
 * NullPointerException and then sets multiDealerCustomServices from provider.get(). The static
 * injectMultiDealerCustomServices does the same for one instance without that explicit check.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomNotificationActions_MembersInjector implements MembersInjector<CustomNotificationActions> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public CustomNotificationActions_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<CustomNotificationActions> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new CustomNotificationActions_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(CustomNotificationActions instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether instances share one service depends on the
    // provider's binding.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectMultiDealerCustomServices(
      CustomNotificationActions instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
