package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Ends a classic session on the server, which also stops its push notifications. Same endpoint as
 * MultiDealerCustomServices.endMobileSession, here with the session passed as the "kid" cookie.
 * Inputs are the session id and the server base URL (ending in "/"), in that order.
 */
public class UnsubscribeAsyncTask extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... input) {
		String sessionId = input[0];
		String baseUrl = input[1];
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(baseUrl + "rest/session/endSessionForMobile");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Cookie", "kid=" + sessionId);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setDoOutput(true);
			OutputStream outputStream = urlConnection.getOutputStream();
			outputStream.write("platform=ANDROID".getBytes("UTF-8"));
			outputStream.close();
			Timber.i("Session ended: %d", urlConnection.getResponseCode());
		} catch (Exception e) {
			Timber.e(e, "Error ending session");
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
}
