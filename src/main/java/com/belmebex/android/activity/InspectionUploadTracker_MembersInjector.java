/*
 * Dagger members injector for InspectionUploadTracker, holding one provider for
 * VehicleInspectionService. Neither injectMembers nor the static helper assigns the field here.
 * Both write it through InspectionUploadTrackerV3_MembersInjector's static method, so how that
 * field gets set is decided in that one class.
 */
package com.belmebex.android.activity;

import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3_MembersInjector;
import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionUploadTracker_MembersInjector implements MembersInjector<InspectionUploadTracker> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public InspectionUploadTracker_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<InspectionUploadTracker> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new InspectionUploadTracker_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(InspectionUploadTracker instance) {
    // Null is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is handed on, not a resolved service.
    InspectionUploadTrackerV3_MembersInjector.injectVehicleInspectionService(instance, vehicleInspectionServiceProvider);
  }

  public static void injectVehicleInspectionService(InspectionUploadTracker instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    InspectionUploadTrackerV3_MembersInjector.injectVehicleInspectionService(instance, vehicleInspectionServiceProvider);
  }
}
