/*
 * Fetches a customer's internal and external subscriber lists from the server and shows them in
 * the notification screen's two list views. onPreExecute shows the progress bar on the UI thread.
 * doInBackground posts a JSON request and returns the raw reply text. onPostExecute parses that
 * reply with Jackson, stores both lists on the activity and binds each list to its own adapter.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belmebex.android.NotificationActivity;
import com.belmebex.android.customView.NotificationAdapter;
import com.belmebex.android.model.Subscribers;
import com.belmebex.android.model.SubscriptionList;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class NotificationAsyncTask extends AsyncTask<Object, Void, String> {
	
	private static final String LOG_TAG = "NotificationAsyncTask";
	/**
	 * Set by the constructor and used only in onPreExecute and onPostExecute, both on the UI
	 * thread; doInBackground does not touch it.
	 */
	NotificationActivity notificationActivity;

	public NotificationAsyncTask(NotificationActivity notificationActivity) {
		super();
		this.notificationActivity = notificationActivity;
	}

	@Override
	protected void onPreExecute() {
		notificationActivity.getNotificationProgressBar().setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Object... inputs) {
		
		// Stays empty when anything in the try block throws, so onPostExecute then receives an
		// empty string.
		String result = "";
		HttpURLConnection urlConnection = null;
		URL url = null;
		JSONObject jsonParam = null;
		try {

			// Expects inputs in this order: dealer ID, customer ID and department ID (each a
			// Long), then the subscription type (String), then the server base URL at index 4, to
			// which the endpoint path is appended. An input of the wrong type fails its cast
			// below, is caught and yields the empty result.
			url = new URL(inputs[4] + "/getsubscriptionlist");
			urlConnection = (HttpURLConnection) url.openConnection();
			// Read timeout is 10 s and connect timeout 15 s; when either expires, the exception is
			// caught and logged below.
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type","application/json");
			Long dealerID = (Long)inputs[0];
			Long customerID = (Long)inputs[1];
			Long dealerDepartmentID = (Long)inputs[2];
			String subscriptionType = (String)inputs[3];
			jsonParam = new JSONObject();
			jsonParam.put("dealerID", dealerID);
			jsonParam.put("customerID", customerID);
			jsonParam.put("dealerDepartmentID", dealerDepartmentID);
			jsonParam.put("subscriptionType", subscriptionType);

			// Send POST output.
			DataOutputStream printout = new DataOutputStream(
					urlConnection.getOutputStream());
			// The JSON body has to be written before getInputStream is called, because that call
			// sends the request and waits for the reply.
			printout.writeBytes(jsonParam.toString());
			printout.flush();
			printout.close();

			// Get Response
			InputStream is = urlConnection.getInputStream();
			InputStreamReader isw = new InputStreamReader(is);

			// Reads the reply one char at a time using the platform default charset and appends
			// each char to result.
			int data = isw.read();
			while (data != -1) {
				result += (char) data;
				data = isw.read();
			}

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error-Get Subscribers", e);
		} finally {
			if (urlConnection != null) {
				// Disconnecting in finally releases the connection on both the success path and
				// the failure path.
				urlConnection.disconnect();
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("Result: \n\n",result);
		// Any failure here is logged, the progress bar is hidden and a short message is shown.
		// This includes the "" returned after a network error, which does not parse.
		try {	
			
			ObjectMapper om = new ObjectMapper();
			// Both lists are handed to the activity before any view is touched, so the activity
			// holds the new data even if a later view step throws.
			SubscriptionList subScriberList = om.readValue(result, SubscriptionList.class);
			
			List<Subscribers> internalSubscriberList = subScriberList
					.getInternalSubscriberList();
			List<Subscribers> externalSubscriberList = subScriberList
					.getExternalSubscriberList();
			
			notificationActivity.setInternalSubscribers(internalSubscriberList);
			notificationActivity.setExternalSubscribers(externalSubscriberList);

			// Hidden only after parsing has succeeded; if a later view step throws, the catch
			// hides it again and shows the toast.
			notificationActivity.getNotificationProgressBar().setVisibility(View.GONE);
			
			//Internal Subscriber List
			ListView internalListView = notificationActivity.getInternalListView();
			// getVerticalScrollbarPosition returns the side the vertical scrollbar is drawn on,
			// and that same setting is reapplied once the adapter has been set or refreshed.
			int internalScrollPosition = internalListView.getVerticalScrollbarPosition();
			
			NotificationAdapter internalNotificationAdapter = (NotificationAdapter) internalListView.getAdapter();
			
			// The first load creates the adapter, with true as the third argument for the internal
			// list and the current assignee passed in. Later loads reuse the adapter, swap in the
			// new list and call notifyDataSetChanged so the ListView redraws.
			if (internalNotificationAdapter == null) {
				
				internalNotificationAdapter = new NotificationAdapter(internalSubscriberList, notificationActivity, true,  notificationActivity.getCurrentAssignee());
				internalNotificationAdapter.setRevokeSubscriberListener(notificationActivity);
				internalListView.setAdapter(internalNotificationAdapter);
					
			} else {
				
				internalNotificationAdapter.setSubscribersList(internalSubscriberList);
				// The revoke listener is set again on reuse, so the activity is the listener on
				// either path.
				internalNotificationAdapter.setRevokeSubscriberListener(notificationActivity);
				internalNotificationAdapter.notifyDataSetChanged();
				
			}

			internalListView.setVerticalScrollbarPosition(internalScrollPosition);
			
			//External Subscriber List
			ListView externalListView = notificationActivity.getExternalListView();
			int externalScrollPosition = externalListView.getVerticalScrollbarPosition();
			
			NotificationAdapter externalNotificationAdapter = (NotificationAdapter) externalListView.getAdapter();
			
			if(externalNotificationAdapter == null) {
				
				// Built the same way as the internal adapter, but with false as the third argument
				// for the external list.
				externalNotificationAdapter = new NotificationAdapter(externalSubscriberList,notificationActivity, false, notificationActivity.getCurrentAssignee());
				externalNotificationAdapter.setRevokeSubscriberListener(notificationActivity);
				externalListView.setAdapter(externalNotificationAdapter);
				
			} else {
				
				externalNotificationAdapter.setSubscribersList(externalSubscriberList);
				externalNotificationAdapter.setRevokeSubscriberListener(notificationActivity);
				externalNotificationAdapter.notifyDataSetChanged();
				
			}

			externalListView.setVerticalScrollbarPosition(externalScrollPosition);
			
		} catch (Exception e) {
			
			Log.e(LOG_TAG, "Post-Get Subscribers", e);
			notificationActivity.getNotificationProgressBar().setVisibility(View.GONE);
			Toast.makeText(notificationActivity, "Could not load subscribers", Toast.LENGTH_SHORT).show();
			
		} 

	}
}
