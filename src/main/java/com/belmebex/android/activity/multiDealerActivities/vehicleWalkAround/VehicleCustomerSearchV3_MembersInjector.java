/*
 * Sets the activity's multiDealerCustomServices field from a Dagger provider; injectMembers and
 * the static helper each fetch a fresh value from the provider on every call.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleCustomerSearchV3_MembersInjector implements MembersInjector<VehicleCustomerSearchV3> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public VehicleCustomerSearchV3_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<VehicleCustomerSearchV3> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new VehicleCustomerSearchV3_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(VehicleCustomerSearchV3 instance) {
    // A null activity is rejected at once, before the provider is ever consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * A static form that skips the null check, for callers that already hold an instance and a
   * provider.
   */
  public static void injectMultiDealerCustomServices(VehicleCustomerSearchV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
