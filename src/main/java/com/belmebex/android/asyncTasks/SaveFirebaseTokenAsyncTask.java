/*
 * Passes a refreshed push token, session ID and dealer ID, in that order, to
 * Utils.saveFirebaseToken on a background thread.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;

import com.belmebex.android.utils.Utils;

public class SaveFirebaseTokenAsyncTask extends AsyncTask<String, Void, Void>{

	@Override
	protected Void doInBackground(String... input) {
		String refreshedToken = input[0];
		String sessionId = input[1];
		String dealerId = input[2];
		Utils.saveFirebaseToken(refreshedToken, sessionId, dealerId);
		return null;
	}
}
