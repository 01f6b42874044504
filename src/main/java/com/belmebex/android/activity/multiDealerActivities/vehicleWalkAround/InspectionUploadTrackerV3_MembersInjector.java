/*
 * Dagger members injector that sets the vehicleInspectionService field of an
 * InspectionUploadTrackerV3 from a provider stored at construction. injectMembers is the normal
 * path and rejects a null target; the static injectVehicleInspectionService writes the same field
 * from a provider supplied by the caller.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionUploadTrackerV3_MembersInjector implements MembersInjector<InspectionUploadTrackerV3> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public InspectionUploadTrackerV3_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<InspectionUploadTrackerV3> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new InspectionUploadTrackerV3_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(InspectionUploadTrackerV3 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so injecting two trackers may or may not share one
    // service, depending on the binding behind it.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectVehicleInspectionService(InspectionUploadTrackerV3 instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
