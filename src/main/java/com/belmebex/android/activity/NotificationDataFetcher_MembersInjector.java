/*
 * Supplies a NotificationDataFetcher with its MultiDealerCustomServices through Dagger's
 * MembersInjector contract. The injector keeps one provider, and both injectMembers and the static
 * injectMultiDealerCustomServices call get() on it and write the result straight into the target's
 * package-visible field.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDataFetcher_MembersInjector implements MembersInjector<NotificationDataFetcher> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public NotificationDataFetcher_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<NotificationDataFetcher> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new NotificationDataFetcher_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(NotificationDataFetcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether two fetchers share one services object is
    // decided by the provider's binding.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Static form for setting this single field without an injector; it has no null check, so a null
   * instance fails on the field write.
   */
  public static void injectMultiDealerCustomServices(NotificationDataFetcher instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
