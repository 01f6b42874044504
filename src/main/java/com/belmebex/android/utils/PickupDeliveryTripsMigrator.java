package com.belmebex.android.utils;

import com.google.gson.Gson;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.model.PdoSharedData;

import timber.log.Timber;

public class PickupDeliveryTripsMigrator {

	/**
	 * Copies the stored PdoSharedData JSON into the object box. A missing value parses to null,
	 * and nothing is stored. Any failure is only logged. Once stored, the value is emptied, so later
	 * starts do not store it again.
	 */
	public void migrateTripstoDb() {
		try {
			PdoSharedData response;
			String responseString = Utils.getSharedPreferenceValue("pdoSharedData",
					MyApplication.getInstance());
			response = new Gson().fromJson(responseString, PdoSharedData.class);
			if (response != null)
				MyApplication.getInstance().getBoxStore().boxFor(PdoSharedDataDb.class)
						.put(PdoObjectBoxConverter.convertpdoSharedData(response));
			Utils.saveSharedPreference("pdoSharedData", "", MyApplication.getInstance());
		} catch (Exception e) {
			Timber.i(e);
		}

	}

}
