/*
 * Fills the single @Inject field of a CustomerCreationV3 from a stored provider. An injector made
 * by create keeps the MultiDealerCustomServices provider, and each injectMembers call sets the
 * field from a new get() on that provider.
 */
package com.belmebex.android.activity.multiDealerActivities;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerCreationV3_MembersInjector implements MembersInjector<CustomerCreationV3> {
  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public CustomerCreationV3_MembersInjector(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<CustomerCreationV3> create(
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new CustomerCreationV3_MembersInjector(multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(CustomerCreationV3 instance) {
    // A null instance fails at once with a NullPointerException, before the provider is asked for
    // a service.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Static form that sets the same field from a provider without building an injector first.
   */
  public static void injectMultiDealerCustomServices(CustomerCreationV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
