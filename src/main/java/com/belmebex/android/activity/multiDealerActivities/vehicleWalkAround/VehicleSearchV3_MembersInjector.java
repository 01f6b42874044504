/*
 * Fills the multiDealerCustomServices field of a VehicleSearchV3 from a Provider. An injector
 * built once, through the constructor or create, can fill any number of instances with
 * injectMembers. The static helper does the same for a single instance. Each injection calls get()
 * again, so sharing depends on the provider's binding.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSearchV3_MembersInjector implements MembersInjector<VehicleSearchV3> {
    private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

    public VehicleSearchV3_MembersInjector(Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    }

    public static MembersInjector<VehicleSearchV3> create(Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        return new VehicleSearchV3_MembersInjector(multiDealerCustomServicesProvider);
    }

    @Override
    public void injectMembers(VehicleSearchV3 instance) {
        // A null target throws NullPointerException before get() is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.multiDealerCustomServices = this.multiDealerCustomServicesProvider.get();
        }
    }

    /**
     * Has no null check; with a null instance, get() still runs before the assignment throws
     * NullPointerException.
     */
    public static void injectMultiDealerCustomServices(VehicleSearchV3 instance, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
        instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    }
}
