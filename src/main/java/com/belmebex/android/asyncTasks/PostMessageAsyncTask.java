/*
 * Sends a text message, with attachments and optional video-walkaround tagging, to the server and
 * then reloads the open message thread. doInBackground adds the session cookie, form-encodes a
 * JSON description of the message and returns the server's reply, or null on failure.
 * onPostExecute dismisses the progress dialog and clears the compose fields and attachments. It
 * then either shows the opted-out dialog or clears the message list and starts a MessageAsyncTask
 * to reload it.
 */
package com.belmebex.android.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.ThreadViewData;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostMessageAsyncTask extends AsyncTask<Object, Void, String> {

	private static final String LOG_TAG = "PostMessageAsyncTask";

	MessageViewActivity messageViewActivity;
	Boolean isCustomerMsg = false;
	/**
	 * Set in doInBackground from inputs[7] and unboxed in onPostExecute to choose the reload
	 * request, so inputs[7] must be a non-null Boolean.
	 */
	Boolean reportRequested;
	String custUUID;
	String inspectionCategory;
	String inspectionUUID;

	public PostMessageAsyncTask(MessageViewActivity messageViewActivity) {
		super();
		this.messageViewActivity = messageViewActivity;
	}

	@Override
	protected String doInBackground(Object... inputs) {

		String result = "";
		String cookie = "";
		try {
			// Without a session the exception is only printed and the request is still sent, with
			// an empty Cookie header.
			cookie = "kid="
					+ MyApplication.getInstance().getSession().getId();
		} catch (NoSessionFoundException e) {
			e.printStackTrace();
		}
		HttpURLConnection urlConnection = null;
		URL url = null;
		JSONObject jsonParam = null;
		try {
			// Inputs at indexes 0 to 10: customer ID and department ID (Longs), message text,
			// attachment list, destination number, customer-message flag, URL, report flag,
			// customer UUID, inspection category, inspection UUID.
			isCustomerMsg = (Boolean)inputs[5];
			String sendMessageUrl=(String)(inputs[6]);
			url = new URL(sendMessageUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Cookie", cookie);

			Long customerID = (Long) inputs[0];
			Long dealerDepartmentID = (Long) inputs[1];
			String messageText = (String) inputs[2];
			List<String> attachments = (List<String>) inputs[3];
			reportRequested=(Boolean)inputs[7];
			custUUID= (String) inputs[8];
			inspectionCategory = (String) inputs[9];
			inspectionUUID = (String) inputs[10];
			// Each attachment string becomes one element of the JSON array; an empty list gives
			// [].
			JSONArray attachmentArray = new JSONArray(attachments);
			String destinationNumber = (String) inputs[4];

			jsonParam = new JSONObject();
			jsonParam.put("customerId", customerID);
			jsonParam.put("customerUUID", custUUID);
			// The department ID from inputs[1] is sent under the key dealerAssociateId.
			jsonParam.put("dealerAssociateId", dealerDepartmentID);
			jsonParam.put("messageText", messageText);
			jsonParam.put("attachments", attachmentArray);
			jsonParam.put("toCustomerNumber", destinationNumber);

			// The filter object is added only when an inspection UUID is present; both null and
			// empty leave it out.
			if (inspectionUUID != null && !inspectionUUID.isEmpty()) {
				HashMap<String, String> uuidMap = new HashMap<String, String>();
				uuidMap.put("UUID_TYPE", "VIDEO_WALKAROUND");
				uuidMap.put("UUID", inspectionUUID);
				JSONObject jsonObj = new JSONObject(uuidMap);
				jsonParam.put("filter", jsonObj);
			}

			// Only REGULAR and TECHNICIAN, compared ignoring case, set a messagePurpose; any other
			// category leaves the key out.
			if (inspectionCategory != null && !inspectionCategory.isEmpty()) {
				if (inspectionCategory.equalsIgnoreCase("REGULAR")) {
					jsonParam.put("messagePurpose", "VWA_REGULAR_MANUAL");
				} else if (inspectionCategory.equalsIgnoreCase("TECHNICIAN")) {
					jsonParam.put("messagePurpose", "VWA_TECH_MANUAL");
				}
			}
			// Send POST output.
			DataOutputStream printout = new DataOutputStream(
					urlConnection.getOutputStream());
			// Form-encode the JSON so characters like '&', '+' and '%' in the message survive
			String JSONmsg = "messageDetails=" + URLEncoder.encode(jsonParam.toString(), "UTF-8");

			Log.i("" , JSONmsg);

			// URLEncoder output contains only ASCII, and writeBytes keeps just the low byte of
			// each char, so the body goes out unchanged. For example, é in the text is sent as
			// %C3%A9.
			printout.writeBytes(JSONmsg);
			printout.flush();
			printout.close();

			// Get Response
			InputStream is = urlConnection.getInputStream();
			InputStreamReader isw = new InputStreamReader(is);

			int data = isw.read();
			while (data != -1) {
				result += (char) data;
				data = isw.read();
			}

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error sending text", e);
			// A null result, rather than "", marks a failed send, and onPostExecute checks for it.
			// An empty reply from the server still counts as sent.
			result = null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// This also runs after a failed send. Fields and attachments are then kept and a notice
		// is shown.
		try {
			messageViewActivity.getProgressDialog().dismiss();
			messageViewActivity.getProgressDialog().setTitle("Loading");
			if (result == null) {
				Toast.makeText(messageViewActivity, "Message could not be sent", Toast.LENGTH_LONG).show();
				return;
			}
			messageViewActivity.getInternalMessageEditView().setText("");
			messageViewActivity.getInternalMessageEditView().clearFocus();
			messageViewActivity.getCustomerMessageEditView().setText("");
			messageViewActivity.getInternalMessageEditView().clearFocus();
			messageViewActivity.clearAttachments();

			InputMethodManager imm = (InputMethodManager)messageViewActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when some view still has focus, because getCurrentFocus
			// can return null.
			if(messageViewActivity!=null&&messageViewActivity.getCurrentFocus()!=null)
				{
				
				imm.hideSoftInputFromWindow(messageViewActivity.getCurrentFocus().getWindowToken(), 0);
				messageViewActivity.getWindow().getDecorView().clearFocus();
				}
			// An opted-out reply keeps the current list and shows the dialog instead of reloading.
			if (result.equalsIgnoreCase("CUSTOMER_NOT_OPTED_IN")) {
				messageViewActivity.showCustomerOptedOutDialog();
			} else {
				// The list is emptied and the swipe refresh indicator is started before the reload
				// task runs. The screen therefore shows an empty list with the refresh indicator
				// while the reload is in progress.
				messageViewActivity.getMessageViewDataList().clear();
				messageViewActivity.getMessageViewAdapter().notifyDataSetChanged();
				ThreadViewData threadViewData = messageViewActivity
						.getThreadViewData();
				messageViewActivity.getSwipeRefreshMessageLayout()
						.setRefreshing(true);
				
				// A failed send returns above before reaching this point. The report branch passes no
				// customer ID and appends the customer UUID to the URL instead.
				if(!reportRequested){
					new MessageAsyncTask(messageViewActivity).execute(reportRequested, threadViewData.getCustomerID(),
							threadViewData.getDealerDepartmentID(), "", "", 20, "https://app.dealer-chat.example//rest/text/getConcatenatedMessagesForCustomer");
				}else{
					messageViewActivity.clearReportUrlData();
					new MessageAsyncTask(messageViewActivity).execute(reportRequested, threadViewData.getDealerDepartmentID(),
							"", "", 20, "https://app.dealer-chat.example//rest/text/getConcatenatedMessagesForCustomer/"+custUUID);
				}
				
				
			}

		} catch (Exception e) {

			// Any error here is only logged. The progress dialog was dismissed first, so it does
			// not stay on screen unless the dismiss call itself failed.
			Log.e(LOG_TAG, "Error-Post Message Send", e);

		}

	}
}
