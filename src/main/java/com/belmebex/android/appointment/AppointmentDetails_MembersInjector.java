/*
 * Supplies AppointmentDetails with its service dependency by writing a fresh value from the held
 * Provider into the activity's multiDealerCustomServices field. The static create method builds
 * the injector; injectMultiDealerCustomServices makes the same assignment for a given instance
 * without needing an injector object.
 */
package com.belmebex.android.appointment;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentDetails_MembersInjector implements MembersInjector<AppointmentDetails> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public AppointmentDetails_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<AppointmentDetails> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new AppointmentDetails_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(AppointmentDetails instance) {
    // A null instance throws a NullPointerException with a message; it does not fail silently.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectMultiDealerCustomServices(AppointmentDetails instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
