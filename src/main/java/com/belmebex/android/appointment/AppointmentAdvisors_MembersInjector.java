/*
 * Supplies an AppointmentAdvisors instance with its MultiDealerCustomServices field, asking the
 * provider for a value each time injection runs. The constructor and create only store the
 * provider. The assignment itself happens in injectMembers or in the static
 * injectMultiDealerCustomServices.
 */
package com.belmebex.android.appointment;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentAdvisors_MembersInjector
    implements MembersInjector<AppointmentAdvisors> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public AppointmentAdvisors_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<AppointmentAdvisors> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new AppointmentAdvisors_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(AppointmentAdvisors instance) {
    // Rejects a null target before its field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Makes the same assignment as injectMembers, but without the null check on instance.
   */
  public static void injectMultiDealerCustomServices(AppointmentAdvisors instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
