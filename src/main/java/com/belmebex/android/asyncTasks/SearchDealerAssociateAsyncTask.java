/*
 * Searches dealer associates by text on the server and shows the matches in the search screen's
 * list. doInBackground posts a form-encoded query that excludes the given associate IDs and
 * returns the raw reply. onPostExecute splits the reply into records, turns each record into an
 * AssociateSearchResult and binds the results to a new or reused adapter. A reply consisting of
 * just a newline shows a no-results toast.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.belmebex.android.DealerAssociateSearchActivity;
import com.belmebex.android.customView.AssociateSearchViewAdapter;
import com.belmebex.android.model.AssociateSearchResult;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchDealerAssociateAsyncTask extends
		AsyncTask<Object, Void, String> {

	private static final String LOG_TAG = "SearchDAAsyncTask";
	private final String SUBSCRIPTION_INTERNAL = "INTERNAL_SUBSRICTION_ADDED";
	DealerAssociateSearchActivity dealerAssociateSearchActivity;

	public SearchDealerAssociateAsyncTask(
			DealerAssociateSearchActivity dealerAssociateSearchActivity) {
		super();
		this.dealerAssociateSearchActivity = dealerAssociateSearchActivity;
	}

	@Override
	protected String doInBackground(Object... inputs) {
		String result = "";
		HttpURLConnection urlConnection = null;
		URL url = null;
		try {
			// Inputs in order: dealer ID, list of associate IDs to exclude, search text,
			// department ID, subscription type, then the endpoint URL at index 5.
			url = new URL((String) inputs[5]);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			Long dealerId = (Long) inputs[0];
			ArrayList<Long> naDaIDs = (ArrayList<Long>) inputs[1];
			// The IDs are joined with spaces, so [4, 9] becomes "4 9".
			String naDaIdString = TextUtils.join(" ", naDaIDs);
			String query = (String) inputs[2];
			Long dealerDepartmentID = (Long) inputs[3];
			String subscriptionType = (String) inputs[4];
			// For an internal subscription the department is cleared, and string concatenation
			// then writes department_id=null into the body.
			if (SUBSCRIPTION_INTERNAL.equalsIgnoreCase(subscriptionType)) {
				dealerDepartmentID = null;
			}
			// The search text is user input, so it is form-encoded
			String parameters = "info="
					+ (query == null ? null : URLEncoder.encode(query, "UTF-8"))
					+ "&id="
					+ dealerId
					+ "&notDA="
					+ naDaIdString
					+ "&department_id=" + dealerDepartmentID;

			// Send POST output.
			DataOutputStream printout = new DataOutputStream(
					urlConnection.getOutputStream());
			printout.writeBytes(parameters);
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
			Log.e(LOG_TAG, "Error Fetching Dealer Associates", e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Log.i("TAG", result);
		if (result != null && !result.equalsIgnoreCase("\n")) {
			// Records are separated by ~~~~. The last piece is dropped, which assumes the reply
			// has trailing text, such as a newline, after the final separator; split already
			// discards trailing empty strings.
			String[] daList = result.split("~~~~");
			List<String> daStrings = new ArrayList<String>();
			for (String s : daList)
				daStrings.add(s);
			daStrings.remove(daStrings.size() - 1);
			List<AssociateSearchResult> associateList = new ArrayList<AssociateSearchResult>();
			for (String s : daStrings) {
				// Each record needs at least six space-separated tokens: ID, two name parts
				// (joined with a space), phone, department and role. Tokens past the sixth are
				// ignored.
				String[] parameters = s.split(" ");
				AssociateSearchResult assResult = new AssociateSearchResult();
				assResult.setDealerAssociateID(parameters[0]);
				assResult.setAssociateName(parameters[1] + " " + parameters[2]);
				assResult.setPhone(parameters[3]);
				assResult.setDepartmentName(parameters[4]);
				assResult.setRole(parameters[5]);
				associateList.add(assResult);

			}
			ListView associateSearchListView = dealerAssociateSearchActivity.getAssociateSearchListView();
			AssociateSearchViewAdapter adapter = (AssociateSearchViewAdapter)associateSearchListView.getAdapter();
			// The first results create the adapter; later searches reuse it and call
			// notifyDataSetChanged so the list redraws.
			if (adapter==null)
				associateSearchListView.setAdapter(new AssociateSearchViewAdapter(associateList,dealerAssociateSearchActivity));
			else{
				adapter.setAssociateSearchResults(associateList);
				adapter.notifyDataSetChanged();
			}

		} else {
			dealerAssociateSearchActivity.showToastMessage("No search results found");
		}

	}
}
