/*
 * Fills three service fields of a VinScanHereV3 (vehicleInspectionService,
 * vehiclePickUpDropOffService and multiDealerCustomServices) from three Providers held by the
 * injector. Build it once through the constructor or create, then call injectMembers for each
 * instance. Each field also has its own static helper that fills just that field, so a caller can
 * set the fields one at a time. Each injection calls get() on the matching provider.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VinScanHereV3_MembersInjector implements MembersInjector<VinScanHereV3> {
    private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

    private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

    private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

    /**
     * The argument order matters: inspection, then pick-up/drop-off, then multi-dealer. Swapping
     * two providers of the same type would not be caught here.
     */
    public VinScanHereV3_MembersInjector(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
        this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
        this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    }

    public static MembersInjector<VinScanHereV3> create(Provider<VehicleInspectionService> vehicleInspectionServiceProvider, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        return new VinScanHereV3_MembersInjector(vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
    }

    @Override
    public void injectMembers(VinScanHereV3 instance) {
        // A null target throws NullPointerException before any provider's get() is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled in the order written. If a get() throws part way, the earlier
            // fields stay set and the later ones keep their previous values.
            instance.vehicleInspectionService = this.vehicleInspectionServiceProvider.get();
            instance.vehiclePickUpDropOffService = this.vehiclePickUpDropOffServiceProvider.get();
            instance.multiDealerCustomServices = this.multiDealerCustomServicesProvider.get();
        }
    }

    /**
     * The static helpers skip the null check: with a null instance, get() runs first, and then the
     * assignment throws NullPointerException.
     */
    public static void injectVehicleInspectionService(VinScanHereV3 instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
        instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    }

    public static void injectVehiclePickUpDropOffService(VinScanHereV3 instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
        instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    }

    public static void injectMultiDealerCustomServices(VinScanHereV3 instance, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    }
}
