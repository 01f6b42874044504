/*
 * Asks the server to process a walkaround inspection by sending a cookie-authenticated POST on a
 * background thread; the response is not used and the task always yields null.
 */
package com.belmebex.android.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.belmebex.android.utils.Utils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class InspectionProcessor extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {

        // params holds, in order, the kid cookie value, the inspection ID, the dealer type and the
        // base URL. Fewer than three elements throws before the try; a missing fourth element is
        // caught and logged.
        String kid = params[0];
        String inspectionID = params[1];
        String dealerType = params[2];
        HttpURLConnection urlConnection = null;
        try {
            // A dealer type of Customer, in any letter case, uses the customer walkaround path;
            // any other value uses the loaner path.
            if (dealerType.equalsIgnoreCase("Customer")) {
                URL url = new URL(params[3] + "/inspection/v1/visual/walkaround/" + inspectionID + "/process");
                urlConnection = (HttpURLConnection) url.openConnection();
            } else {
                URL url = new URL(params[3] + "/inspection/v1/loaner/visual/walkaround/" + inspectionID + "/process");
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            urlConnection.setRequestProperty("Cookie", "kid=" + kid);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(Utils.getQuery(nameValuePairs));
            writer.flush();
            writer.close();
            os.close();

            // Opening the response stream makes the request complete. An error status makes it
            // throw, which the catch logs.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in);
            reader.read();

            return null;
        } catch (Exception e) {
            Log.e("InspectionProcessor", "Inspection process request failed", e);
            return null;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
