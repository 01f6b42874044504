package com.belmebex.android.activity.multiDealerActivities;

import android.content.Intent;
import android.os.Bundle;

import com.belmebex.android.MyApplication;
import com.belmebex.android.activity.CustomerCreation;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerCreationResponse;
import com.belmebex.android.model.SetCustomerRequest;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.pickupDropoff.v3.PdoCreateTripV3;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Multi-dealer twin of CustomerCreation, for the dealer named by the "dealerUUID" extra: the same
 * form, sent with that dealer associate's session. On success it opens PdoCreateTripV3 (caller
 * "pdo") or CustomerVehicleActivityV3, both for that dealer.
 */
public class CustomerCreationV3 extends CustomerCreation {

	@Inject MultiDealerCustomServices multiDealerCustomServices;
	private String dealerUUID = "";
	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.get(this).getAppComponent().inject(this);
		dealerUUID = getIntent().getStringExtra("dealerUUID");
		// The associate of that dealer supplies the session for the create call.
		dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
	}

	@Override
	protected Call<CustomerCreationResponse> createNewCustomerCall(SetCustomerRequest body) {
		return multiDealerCustomServices.createNewCustomer("kid=" + dealerAssociateLiteMobileDb.getSessionID(), body);
	}

	@Override
	protected Intent nextScreenIntent(Class<?> screen) {
		Intent intent = new Intent(this, screen == PdoCreateTrip.class ? PdoCreateTripV3.class : CustomerVehicleActivityV3.class);
		intent.putExtra("dealerUUID", dealerUUID);
		return intent;
	}
}
