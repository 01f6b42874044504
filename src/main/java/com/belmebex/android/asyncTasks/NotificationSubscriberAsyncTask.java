/*
 * Sends one add or revoke request for a single subscriber and, when the reply is "true", tells the
 * notification screen to update its lists. doInBackground builds a JSON body from the caller's
 * IDs, event name and subscriber, posts it to the given URL and returns the reply text.
 * onPostExecute hides the progress bar that onPreExecute showed, then either refreshes the
 * activity with that subscriber and event or shows an error toast.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.belmebex.android.NotificationActivity;
import com.belmebex.android.model.Subscribers;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NotificationSubscriberAsyncTask extends AsyncTask<Object, Void, String> {
                        
      private static final String LOG_TAG = "NotiSubsAsyncTask";
      
      private NotificationActivity notificationActivity;
      /**
       * This field is static, like the three IDs below. Every instance of this task shares one
       * copy, and each run overwrites the values the previous run stored.
       */
      private static Boolean isRevoked = false;
      /**
       * Set in doInBackground and read in onPostExecute. AsyncTask runs those two in that order,
       * so the callback sees this run's event and subscriber.
       */
      private String subscriptionType;
      private static Long dealerID, dealerDepartmentID, customerID;
      private Subscribers addRevokeSubscriber;

      public NotificationSubscriberAsyncTask(NotificationActivity activity){
            notificationActivity = activity;
      }

      @Override
      protected void onPreExecute() {
            notificationActivity.getNotificationProgressBar().setVisibility(View.VISIBLE);
      }

      @Override
      protected String doInBackground(Object... inputs) {
            
            String result = "";
            HttpURLConnection urlConnection = null;
            URL url = null;
            JSONObject jsonParam = null;
            try {
                  // The input order differs from NotificationAsyncTask: dealer ID, department ID
                  // and customer ID (Longs), then the event name, then the Subscribers to add or
                  // revoke, then the full endpoint URL at index 5.
                  url = new URL((String)inputs[5]);
                  urlConnection = (HttpURLConnection) url.openConnection();
                  urlConnection.setReadTimeout(10000);
                  urlConnection.setConnectTimeout(15000);
                  urlConnection.setRequestMethod("POST");
                  urlConnection.setDoInput(true);
                  urlConnection.setDoOutput(true);
                  urlConnection.setRequestProperty("Content-Type","application/json");
                  dealerID = (Long)inputs[0];
                  dealerDepartmentID = (Long)inputs[1];
                  customerID = (Long)inputs[2];
                  subscriptionType = (String)inputs[3];
                  addRevokeSubscriber = (Subscribers)inputs[4];
                  // The subscriber's dealer associate ID is sent as a string, so 42 becomes "42".
                  String subscriberDAID = String.valueOf(addRevokeSubscriber.getDealerAssociateID());
                  jsonParam = new JSONObject();
                  jsonParam.put("dealerID", dealerID);
                  jsonParam.put("customerID", customerID);
                  jsonParam.put("dealerDepartmentID", dealerDepartmentID);
                  jsonParam.put("eventName", subscriptionType);
                  // Only the two ADDED event names, compared ignoring case, count as an add and
                  // send the ID as subscriberDAID. Every other event name is treated as a revoke
                  // and sends the ID as revokedDAID.
                  if(subscriptionType.equalsIgnoreCase("INTERNAL_SUBSRICTION_ADDED") ||
                		 subscriptionType.equalsIgnoreCase("EXTERNAL_SUBSRIPTION_ADDED")) {
                	  isRevoked = false;
                	  jsonParam.put("subscriberDAID", subscriberDAID);
                  } else {
                	  jsonParam.put("revokedDAID", subscriberDAID);
                	  isRevoked = true;
                  }
                  // Send POST output.
                  DataOutputStream writer = new DataOutputStream(
                              urlConnection.getOutputStream());
                  // The body must be written before getInputStream is called, because that call
                  // sends the request and waits for the reply.
                  writer.writeBytes(jsonParam.toString());
                  writer.flush();
                  writer.close();

                  // Get Response
                  InputStream is = urlConnection.getInputStream();
                  InputStreamReader reader = new InputStreamReader(is);

                  int data = reader.read();
                  while (data != -1) {
                        result += (char) data;
                        data = reader.read();
                  }

            } catch (Exception e) {
            	Log.e(LOG_TAG, "Error-Register Subsribers", e);
            } finally {
                  if (urlConnection != null) {
                        urlConnection.disconnect();
                  }
            }

            return result;
      }

      @Override
      protected void onPostExecute(String result) {
            Log.i("Result: \n\n",result);
            try {            	
            	notificationActivity.getNotificationProgressBar().setVisibility(View.GONE);
            	// Only a reply of exactly true, in any letter case, counts as success. The empty
            	// string left by a failed request, or any other body, shows the error toast.
            	if("true".equalsIgnoreCase(result)) {
            		notificationActivity.refereshSubscriberList(addRevokeSubscriber, subscriptionType);
            	} else {
            		notificationActivity.showToastMessage("Some error occurred");
            	}                  
            } catch (Exception e) {
                  // If refreshing the activity throws, the error is logged and the same toast is
                  // shown; the progress bar was already hidden, so it does not stay visible.
                  Log.e(LOG_TAG, "Post-Register Subsribers", e);
                  notificationActivity.showToastMessage("Some error occurred");
            } 

      }
}
