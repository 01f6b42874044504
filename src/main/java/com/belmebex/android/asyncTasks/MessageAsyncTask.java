/*
 * Fetches one page of messages for a customer or a loaner department with a form-encoded POST,
 * parses the JSON array into MessageViewData objects off the UI thread, and appends them to the
 * list owned by MessageViewActivity. doInBackground disables further fetches on the activity
 * before it starts, and onPostExecute re-enables them only when the page was full, so paging
 * advances one request at a time. A failed request, a non-OK status or a body that is not a JSON
 * array yields null, which onPostExecute shows as no data.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.customView.MessageViewAdapter;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.MessageViewData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAsyncTask extends AsyncTask<Object, Void, List<MessageViewData>> {

    /**
     * A page with fewer entries than this is treated as the end of the data, and further fetches
     * stay disabled.
     */
    static int itemCount = 7;
    private static final String LOG_TAG = "MessageAsyncTask";
    private String lastMessageReceivedOn, messageIDsToBeFiltered;
    MessageViewActivity messageViewActivity;
    NavBarActivity navBarActivity;

    public MessageAsyncTask(MessageViewActivity messageViewActivity) {
        this.messageViewActivity = messageViewActivity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<MessageViewData> doInBackground(Object... params) {
        // Set before the request so no second fetch starts while this one runs. onPostExecute
        // clears it only when the page reaches itemCount.
        messageViewActivity.setDoNotFireFetchRequest(true);
        HttpURLConnection connection = null;
        String response = "", finalURL = "", cookie = "";
        boolean isLoanerCa;
        int maxResults;
        Long dealerDepartmentID, serviceAdvisorID;
        List<NameValuePair> nameValuePairs;
        try {
            // Without a session the exception is only printed, and the Cookie header is sent
            // empty.
            cookie = "kid=" + MyApplication.getInstance().getSession().getId();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }

        try {
            // There are two argument layouts. For a loaner: [1] department ID, [2] last-received
            // marker, [3] IDs to filter, [4] maxResults, [5] URL. Otherwise: [1] the ID sent as
            // customerId, [2] department ID, and the rest shifted by one through [6]. A wrong type
            // or a short array throws and is caught below, giving null.
            isLoanerCa = (boolean) params[0];
            if (isLoanerCa) {
                finalURL = (String) params[5];
                dealerDepartmentID = (Long) params[1];
                serviceAdvisorID = null;
                maxResults = (int) params[4];
                lastMessageReceivedOn = (String) params[2];
                messageIDsToBeFiltered = (String) params[3];
            } else {
                finalURL = (String) params[6];
                serviceAdvisorID = (Long) params[1];
                dealerDepartmentID = (Long) params[2];
                maxResults = (int) params[5];
                lastMessageReceivedOn = (String) params[3];
                messageIDsToBeFiltered = (String) params[4];
            }

            URL url = new URL(finalURL);
            connection = (HttpURLConnection) url.openConnection();

            // Reads time out after 10 seconds and connects after 15; either timeout throws into
            // the catch.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Cookie", cookie);
            nameValuePairs = new ArrayList<>();
            if (!isLoanerCa) {
                // A null ID is sent as the text null, because String.valueOf takes the Object
                // overload for a Long.
                nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(serviceAdvisorID)));
            }
            nameValuePairs.add(new BasicNameValuePair("dealerDepartmentId", String.valueOf(dealerDepartmentID)));
            nameValuePairs.add(new BasicNameValuePair("lastMessageReceivedOn", lastMessageReceivedOn));
            nameValuePairs.add(new BasicNameValuePair("messageIDsToBeFiltered", messageIDsToBeFiltered));
            nameValuePairs.add(new BasicNameValuePair("maxResults", String.valueOf(maxResults)));

            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(nameValuePairs));
            writer.flush();
            writer.close();
            os.close();
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                // An empty body is not a valid JSON array, so the parse on the return line throws
                // and the task returns null.
                response = "";
            }
            return getMessageViewDataFromResponse(new JSONArray(response));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error-Get Messages", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private List<MessageViewData> getMessageViewDataFromResponse(JSONArray jsonArray) {
        // Parsed messages are collected here, off the UI thread; onPostExecute appends them to the
        // activity's own list. The server array is added from its last element to its first.
        List<MessageViewData> messageViewDatas = new ArrayList<>();
        // A failing element stops the loop but keeps the elements already added: with five
        // elements and element 2 failing, elements 4 and 3 are returned.
        try {
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Field visibility ANY lets Jackson fill private fields without setters; a fresh
                // mapper is built for each element.
                ObjectMapper om = new ObjectMapper();
                om.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                messageViewDatas.add(om.readValue(jsonObject.toString(), MessageViewData.class));

            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error-Parsing Messages", e);
        }
        return messageViewDatas;
    }

    @Override
    protected void onPostExecute(List<MessageViewData> messageViewDatas) {
        super.onPostExecute(messageViewDatas);
        messageViewActivity.getMessageViewProgressBar().setVisibility(View.GONE);
        // Taken before the merge, because messageViewDatas is then reassigned to the activity's
        // whole list.
        int pageSize = messageViewDatas != null ? messageViewDatas.size() : 0;
        if (messageViewDatas != null) {
            messageViewActivity.getMessageViewDataList().addAll(messageViewDatas);
            messageViewDatas = messageViewActivity.getMessageViewDataList();
        }
        try {
            // The list checked here holds earlier messages as well. The end-of-data check therefore
            // uses this page's size, not the whole list.
            if (messageViewDatas != null && !messageViewDatas.isEmpty()) {
                messageViewActivity.getNoDataTextView().setVisibility(View.GONE);
                ListView listView = messageViewActivity.getListView();
                // The scrollbar position is saved here and restored after the adapter update.
                int pos = listView.getVerticalScrollbarPosition();
                MessageViewAdapter messageViewAdapter = messageViewActivity.getMessageViewAdapter();
                // The first non-empty result creates the adapter over the activity's list; later
                // results reuse it and only refresh its data.
                if (messageViewAdapter == null) {
                    messageViewAdapter = new MessageViewAdapter(messageViewDatas, messageViewActivity);
                    messageViewAdapter.setMessageViewAdapterListener(messageViewActivity);
                    messageViewAdapter.setPlayVideoAdapterListner(messageViewActivity);
                    listView.setAdapter(messageViewAdapter);
                } else {
                    messageViewAdapter.setMessageViewDatas(messageViewDatas);
                    messageViewAdapter.setMessageViewAdapterListener(messageViewActivity);
                    messageViewAdapter.setPlayVideoAdapterListner(messageViewActivity);
                    messageViewAdapter.notifyDataSetChanged();

                }
                listView.setVerticalScrollbarPosition(pos);
                if (pageSize < itemCount) { //fewer results than itemCount, so no more data can be fetched.
                    // With itemCount 7, a full page of 7 re-enables fetching, while a page of 3,
                    // or an empty page added to earlier messages, leaves it off.
                    messageViewActivity.setDoNotFireFetchRequest(true);
                } else {
                    messageViewActivity.setDoNotFireFetchRequest(false);
                }
            } else {
                // Also reached on a null result. Fetching then stays disabled from doInBackground,
                // because this branch does not reset the flag.
                messageViewActivity.getNoDataTextView().setVisibility(View.VISIBLE);
            }


            // Runs on both branches, ending the progress spinner and the pull-to-refresh
            // indicator.
            messageViewActivity.getMessageViewProgressBar().setVisibility(View.GONE);
            messageViewActivity.getSwipeRefreshMessageLayout().setRefreshing(false);

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error-Post Get Messages", e);
        }
    }

    /**
     * Joins URL-encoded name=value pairs with &: the pairs (a, "x y") and (b, "1") give a=x+y&b=1.
     * A null value throws NullPointerException, which doInBackground catches.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }


}
