/*
 * Sets the service field of an AppointmentNotes activity from a Provider, calling get() once per
 * injection so the provider decides whether activities share one instance. injectMembers rejects a
 * null activity with a NullPointerException before assigning; the static
 * injectMultiDealerCustomServices does the same assignment without that check.
 */
package com.belmebex.android.appointment;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentNotes_MembersInjector implements MembersInjector<AppointmentNotes> {
  /**
   * Held for the injector's lifetime and queried each time an activity is injected.
   */
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public AppointmentNotes_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<AppointmentNotes> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new AppointmentNotes_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(AppointmentNotes instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectMultiDealerCustomServices(AppointmentNotes instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
