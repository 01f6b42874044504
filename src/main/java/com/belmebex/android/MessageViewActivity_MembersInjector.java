/*
 * Dagger members injector for MessageViewActivity: it keeps two providers and, in injectMembers,
 * fills the activity's vehiclePickUpDropOffService and multiDealerCustomServices fields from them,
 * so both fields must stay non-private. Injecting into a null instance throws NullPointerException
 * before any field is touched. The two static helpers each set one field from a given provider,
 * allowing a single field to be filled without building the injector.
 */
package com.belmebex.android;

import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageViewActivity_MembersInjector implements MembersInjector<MessageViewActivity> {
  /**
   * Both providers are fixed at construction and queried again on each injection.
   */
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public MessageViewActivity_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<MessageViewActivity> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new MessageViewActivity_MembersInjector(vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(MessageViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in declaration order; each get() call may return a new or shared instance
    // depending on the provider's binding.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Sets only the vehicle pickup and drop-off field, leaving the other untouched.
   */
  public static void injectVehiclePickUpDropOffService(
      MessageViewActivity instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * Sets only the multi-dealer services field, leaving the other untouched.
   */
  public static void injectMultiDealerCustomServices(
      MessageViewActivity instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
