/*
 * Sets the single MultiDealerCustomServices field of a PickupCustomerSearchV3 from a provider,
 * through injectMembers or the static injectMultiDealerCustomServices. The provider's get() runs
 * on every injection, so the provider's scoping decides whether activities share one service.
 */
package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupCustomerSearchV3_MembersInjector
    implements MembersInjector<PickupCustomerSearchV3> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public PickupCustomerSearchV3_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<PickupCustomerSearchV3> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new PickupCustomerSearchV3_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(PickupCustomerSearchV3 instance) {
    // A null target throws before the provider is queried, so no service is obtained for a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectMultiDealerCustomServices(
      PickupCustomerSearchV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    // Unlike injectMembers, this static path does no null check on the instance.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
