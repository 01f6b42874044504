/*
 * Sets the multiDealerCustomServices field of an Appointments fragment from a Provider. The
 * constructor or create stores the provider. injectMembers rejects a null fragment and then
 * assigns the provider's current value. injectMultiDealerCustomServices makes the same assignment
 * from a provider passed to it, without the null check.
 */
package com.belmebex.android.appointment;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Appointments_MembersInjector implements MembersInjector<Appointments> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public Appointments_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<Appointments> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new Appointments_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(Appointments instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which lets this class in the same package assign it directly.
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectMultiDealerCustomServices(
      Appointments instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
