/*
 * Static helpers shared across the app. They read and write the default SharedPreferences
 * (strings, Gson-encoded objects and flags), plus a Boolean array in a separate named preferences
 * file. They send two blocking form POSTs to the server, search dealer feature, authority,
 * preference and setup-option lists, and handle video frames, video durations and saved images.
 * They also build display text for phones, customers and vehicles. Nothing is kept between calls
 * except what is persisted in preferences. The network helpers use HttpURLConnection synchronously
 * and block the calling thread, and Android refuses network I/O on the main thread.
 */
package com.belmebex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CommunicationInfo;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.CustomerInfo;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.DealerFeature;
import com.belmebex.android.model.DealerSetupOption;
import com.belmebex.android.model.DealerUserAuthority;
import com.belmebex.android.model.DealerUserFeature;
import com.belmebex.android.model.DealerUserPreference;
import com.belmebex.android.model.Email;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleInfo;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static, so callers never create an instance.
 */
public class Utils {

    private final static String LOG_TAG = "Utils";

    public static String HELP_CENTER_URL = "https://help.vendor.example/hc/en-us";
    public static String SUPPORT_TICKET_URL = "https://help.vendor.example/hc/en-us/requests/new";

    /**
     * Both branches parse the same HTML. Builds from N onward use the two-argument overload with
     * legacy mode, which keeps the output of the older one-argument call used on earlier builds.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public static void
    saveSharedPreference(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and returns whether the write succeeded. Most other
        // writers here use apply, which updates memory at once and writes in the background.
        editor.commit();
    }

    public static String getSharedPreferenceValue(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields an empty string, never null, so callers test for "" to detect an
        // unset value.
        String value = prefs.getString(key, "");
        return value;
    }

    /**
     * The object is stored as Gson JSON text, so a reader must decode it with Gson into the same
     * class. A null value is stored as the text "null".
     */
    public static void saveObjectSharedPrefs(String key, Object value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String valueString = gson.toJson(value);
        editor.putString(key, valueString);
        editor.apply();
    }

    /**
     * The body matches saveObjectSharedPrefs. Entries saved here are found again by
     * getInspectionMetaSharedPrefs only when the key passed in is exactly 24 characters long.
     */
    public static void saveInspectionMetaSharedPrefs(String key, Object value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String valueString = gson.toJson(value);
        editor.putString(key, valueString);
        editor.apply();
    }
    public static HashMap<String,String> getInspectionMetaSharedPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getAll returns every entry of the default preferences, of any type. The loop filters
        // them by key length and keeps values as raw strings, which callers must Gson-decode
        // themselves.
        Map<String,?> keys = prefs.getAll();
        HashMap<String,String> metaMap = new HashMap<>();
        for(String key : keys.keySet()){
            // inspection metadata is stored under 24-character keys
            if(key.length() == 24) {
                String value = prefs.getString(key, "");
                metaMap.put(key, value);
            }
        }
        return metaMap;
    }
    /**
     * Reports false until setCertifiedDeviceMsgStatus has run once. No setter here writes false
     * back, so only removing the key (for example with deleteMetadata) resets it.
     */
    public static boolean getCertifiedDeviceMsgStatus(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("showCertifiedDeviceMsg", false);
    }
    public static void setCertifiedDeviceMsgStatus(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showCertifiedDeviceMsg", true);
        editor.apply();
    }
    /**
     * Despite the name, this removes any key from the default preferences, not only inspection
     * metadata.
     */
    public static void deleteMetadata(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void saveAssociateID(String associateID, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("associateID", associateID);
        editor.apply();
    }

    public static String getAssociateID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no associate ID has been saved yet.
        String associateID = prefs.getString("associateID", "");
        return associateID;
    }

    /**
     * True only when the event JSON saved under the pickupDropOffEvent resource key decodes to a
     * PickUpDropOffEvent whose event UUID is non-null and non-empty. An unset key gives "" and
     * returns false before any parsing. Malformed JSON makes Gson throw, and that exception
     * reaches the caller.
     */
    public static Boolean isTripInProgress(Context context) {
        String pickupDropOffEventStr=Utils.getSharedPreferenceValue(context.getString(R.string.pickupDropOffEvent), context);
        return (pickupDropOffEventStr != null && (pickupDropOffEventStr.equals("") == false) && (new Gson().fromJson(pickupDropOffEventStr,PickUpDropOffEvent.class)!=null && new Gson().fromJson(pickupDropOffEventStr,PickUpDropOffEvent.class).getEventUUID()!= null && new Gson().fromJson(pickupDropOffEventStr,PickUpDropOffEvent.class).getEventUUID().isEmpty()==false));
    }

    /**
     * POSTs the device token with fixed platform and source fields to the session subscription
     * endpoint, authenticated by the kid cookie. targetIp must include the scheme and no trailing
     * slash, because the path added here starts with "/". Every error is logged and swallowed, so
     * the caller cannot tell whether the subscription succeeded.
     */
    public static void saveFirebaseToken(String fbToken, String kid, String targetIp) {
        HttpURLConnection urlConnection = null;
        String response = "";
        try {
            URL url = new URL(targetIp + "/rest/session/subscribetomobilenotifications");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Cookie", "kid=" + kid);
            urlConnection.setRequestMethod("POST");
            // setDoOutput(true) is required before getOutputStream; without it, writing the form
            // body throws.
            urlConnection.setDoOutput(true);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("deviceToken", fbToken));
            params.add(new BasicNameValuePair("platform", "ANDROID"));
            params.add(new BasicNameValuePair("source", "com.connect.android.app"));

            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // The body is fully written and closed before getInputStream, which is the call that
            // sends the request and waits for the reply.
            writer.write(getQuery(params));
            writer.flush();
            writer.close();
            outputStream.close();
            // getInputStream throws for HTTP error statuses of 400 and above, so a rejected token
            // goes to the catch block and is only logged.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            // Reads one character at a time until -1 (end of stream), using the platform default
            // charset.
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                response += current;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error Save Firebase token", e);
        } finally {
            // Disconnecting in finally releases the connection on both success and failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. Names and values are UTF-8
     * percent-encoded, with spaces becoming "+". For example, [(deviceToken, "a b"), (platform,
     * ANDROID)] gives "deviceToken=a+b&platform=ANDROID". An empty list gives "", and a null name
     * or value makes URLEncoder throw.
     */
    public static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // The first flag places "&" only between pairs, never before the first one or after the
        // last.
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

    /**
     * Posts the three IDs as a form body and maps the JSON reply into a ThreadViewData. targetIp
     * is joined directly to the endpoint name, so it must already end with a path separator. A
     * null ID is sent as the text "null". Any failure still returns a non-null result carrying
     * only the three IDs.
     */
    public static ThreadViewData getThreadMetaData(Long customerId, Long dealerId, Long departmentId, String targetIp) {
        HttpURLConnection urlConnection = null;
        ThreadViewData result = null;
        String response = "";
        try {
            URL url = new URL(targetIp + "getthreadmetadata");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            DataOutputStream wr = null;
            wr = new DataOutputStream(urlConnection.getOutputStream());
            // The body is built by string concatenation without URL encoding, which is enough here
            // because the values are numbers. writeBytes keeps only the low byte of each char.
            wr.writeBytes("customerid=" + customerId +
                    "&departmentid=" + departmentId +
                    "&dealerid=" + dealerId);
            wr.flush();
            wr.close();
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                response += current;
            }

            // Parsing into a JSONObject first makes a non-JSON reply throw JSONException, so it
            // lands in the fallback before the Jackson mapping runs.
            JSONObject resObj = new JSONObject(response);
            ObjectMapper mapper = new ObjectMapper();
            // Jackson maps the same text into ThreadInfo, and its thread ID, assignee, latest
            // order number and status, and customer name are copied over one field at a time.
            ThreadInfo threadInfoObj = mapper.readValue(response, ThreadInfo.class);
            result = new ThreadViewData();
            result.setCustomerID(customerId);
            result.setDealerDepartmentID(departmentId);
            result.setDealerID(dealerId);
            result.setThreadID(threadInfoObj.getThreadId());
            result.setCurrentThreadOwnerDAID(threadInfoObj.getAssigneeDAID());
            result.setAssigneeName(threadInfoObj.getThreadAssignee());
            result.setOrderNumber(threadInfoObj.getLatestRoNumber());
            result.setOrderStatus(threadInfoObj.getLatestRoStatus());
            result.setCustomerName(threadInfoObj.getCustomerName());


        } catch (Exception e) {
            // The fallback keeps the caller's IDs, so the screen can still identify the thread.
            // Thread ID, assignee and order fields stay unset.
            result = new ThreadViewData();
            result.setCustomerID(customerId);
            result.setDealerDepartmentID(departmentId);
            result.setDealerID(dealerId);
            Log.e(LOG_TAG, "Error in fetch thread meta data", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Case-insensitive match on the nested feature name. Null entries, null features and null
     * names are skipped. A null list throws NullPointerException while iterating, which the catch
     * turns into false.
     */
    public static Boolean checkDealerFeature(List<DealerFeature> featureList, String featureName) {
        try {
            for (DealerFeature dealerfeature : featureList) {
                if (dealerfeature != null && dealerfeature.getmFeature() != null && dealerfeature.getmFeature().getmName() != null && dealerfeature.getmFeature().getmName().equalsIgnoreCase(featureName))
                    return true;
            }
        } catch (NullPointerException e) {
            Timber.i(e);
        }
        return false;
    }

    /**
     * Same matching rules as checkDealerFeature, applied to the user-level feature list.
     */
    public static Boolean checkDealerUserFeature(List<DealerUserFeature> featureList, String featureName) {
        try {
            for (DealerUserFeature dealerUserFeature : featureList) {
                if (dealerUserFeature != null && dealerUserFeature.getmFeature() != null && dealerUserFeature.getmFeature().getmName() != null && dealerUserFeature.getmFeature().getmName().equalsIgnoreCase(featureName))
                    return true;
            }
        } catch (NullPointerException e) {
            Timber.i(e);
        }
        return false;
    }


    /**
     * Unlike the feature checks, this has no null guards. A null list, entry, nested authority or
     * authority string throws NullPointerException to the caller.
     */
    public static Boolean checkUserAuthority(List<DealerUserAuthority> authorityList, String authorityName) {
        for (DealerUserAuthority userAuthority : authorityList) {
            if (userAuthority.getAuthority().getAuthority().equalsIgnoreCase(authorityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as a preference key matches, whatever its value. Use getUserPreferenceValue to
     * read the value.
     */
    public static Boolean checkUserPreference(List<DealerUserPreference> userPreferenceList, String preferenceName) {
        for (DealerUserPreference userPreference : userPreferenceList) {
            if (userPreference.getPreference().getKeyName().equalsIgnoreCase(preferenceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose key matches case-insensitively and whose value is non-empty. A
     * matching entry with an empty value is skipped, so a later duplicate can still supply the
     * value. Returns "" when none qualifies.
     */
    public static String getUserPreferenceValue(List<DealerUserPreference> userPreferenceList, String prefKey) {
        for (DealerUserPreference userPreference : userPreferenceList) {
            if (userPreference != null && userPreference.getPreference() != null && userPreference.getPreference().getKeyName() != null &&
                    userPreference.getPreference().getKeyName().equalsIgnoreCase(prefKey) && userPreference.getValue() != null && !userPreference.getValue().isEmpty()) {
                return userPreference.getValue();
            }
        }
        return "";
    }

    /**
     * The first entry whose key matches decides the answer, and later duplicates are ignored. The
     * value is trimmed and compared case-insensitively with "true", so " TRUE " gives true and
     * "yes" or "1" give false. A null key or value throws NullPointerException.
     */
    public static Boolean checkDealerSetupOption(List<DealerSetupOption> dealerSetupOptionList, String option) {
        for (DealerSetupOption dealerSetupOption : dealerSetupOptionList) {
            if (dealerSetupOption.getOptionKey().equalsIgnoreCase(option)) {
                if ("true".equalsIgnoreCase(dealerSetupOption.getOptionValue().trim()))
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Returns the first matching non-empty value, or null when there is none. This differs from
     * getUserPreferenceValue, which returns "".
     */
    public static String getDealerSetupOptionValue(List<DealerSetupOption> dealerSetupOptionList, String option) {
        for (DealerSetupOption dealerSetupOption : dealerSetupOptionList) {
            if (dealerSetupOption.getOptionKey().equalsIgnoreCase(option) && dealerSetupOption.getOptionValue() != null && !dealerSetupOption.getOptionValue().isEmpty()) {
                return dealerSetupOption.getOptionValue();
            }
        }
        return null;
    }

    public static String checkRotationAndGetPath(Context ctx, String path) throws IOException {
        return path;
    }

    /**
     * A null part is dropped, but the first name always carries a trailing space. ("Ann", "Lee")
     * gives "Ann Lee", ("Ann", null) gives "Ann ", and (null, null) gives "".
     */
    public static String getFullName(String fName, String lName) {
        String fullName;

        fullName = (fName != null ? fName + " " : "") + (lName != null ? lName : "");

        return fullName;
    }

    /**
     * Opens the video at videoPath and returns a frame chosen by getFrameAtTime, which can be null
     * when nothing decodes. Any exception is logged and rethrown as a plain Throwable carrying the
     * original message. The retriever is released in finally in every case.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 the overload taking a request-header map is used, here with an empty
            // map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);

            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            Timber.e(e);
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Saves the bitmap into the shared MediaStore image collection under the title "Title" and
     * returns its content Uri. insertImage returns null when the insert fails, and parsing null
     * then throws NullPointerException.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Only lengths 10, 11 and 12 are reformatted. Null and any other length are returned
     * unchanged. "5551234567" gives "(555) 123-4567". For 11 characters the first one is dropped
     * and the result starts with a space: "15551234567" gives " (555) 123-4567". For 12 the first
     * two are dropped: "+15551234567" gives "(555) 123-4567".
     */
    public static String getFormattedPhoneNumber(String phoneNumber) {
        String formattedPhoneNumber = phoneNumber;
        if (phoneNumber == null) {
            return phoneNumber;
        }
        if (phoneNumber.length() != 10 && phoneNumber.length() != 11 && phoneNumber.length() != 12) {
            return phoneNumber;
        }
        if (phoneNumber.length() == 10) {
            formattedPhoneNumber = "(" + phoneNumber.substring(0, 3) + ") " + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6, 10);
        } else if (phoneNumber.length() == 11) {
            formattedPhoneNumber = " (" + phoneNumber.substring(1, 4) + ") " + phoneNumber.substring(4, 7) + "-" + phoneNumber.substring(7, 11);
        } else if (phoneNumber.length() == 12) {
            formattedPhoneNumber = "(" + phoneNumber.substring(2, 5) + ") " + phoneNumber.substring(5, 8) + "-" + phoneNumber.substring(8, 12);
        }
        return formattedPhoneNumber;
    }

    /**
     * Joins year, model and make in that order, with two spaces after each of the first two. Year
     * "2019", model "Model" and make "Make" give "2019  Model  Make". A null vehicle gives
     * "Unassigned Vehicle", but a vehicle with all fields empty gives "".
     */
    public static String getVehicleDetail(Vehicle vehicle) {
        StringBuilder vehicleText = new StringBuilder();
        if (vehicle == null)
            return "Unassigned Vehicle";
        if (vehicle.getVehicleYear() != null && !vehicle.getVehicleYear().isEmpty())
            vehicleText.append(vehicle.getVehicleYear()).append("  ");
        if (vehicle.getVehicleModel() != null && !vehicle.getVehicleModel().isEmpty())
            vehicleText.append(vehicle.getVehicleModel()).append("  ");
        if (vehicle.getVehicleMake() != null && !vehicle.getVehicleMake().isEmpty())
            vehicleText.append(vehicle.getVehicleMake());
        return vehicleText.toString();
    }

    /**
     * Defaults to true, so before anything is stored this reports that a sign-out is required.
     */
    public static boolean getForceSignoutStatus(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("forceSignOut", true);
    }

    public static void setForceSignoutStatus(Context context, boolean status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("forceSignOut", status);
        editor.apply();
    }


    public static void setDefaultMap(Context context, String map) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultMap", map);
        editor.apply();
    }

    public static String getDefaultMap(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "none" when no default map has been chosen.
        return prefs.getString("defaultMap", "none");

    }

    /**
     * Uses the separate "preferencename" file, not the default preferences. For name "pdo" and
     * [true, false] it writes pdo_size=2, pdo_0=true and pdo_1=false. A null element throws on
     * unboxing. Saving a shorter array leaves old higher-index keys behind, but getPdoSwitch reads
     * only up to the stored size. Returns the commit result.
     */
    public static boolean storePdoSwitch(Boolean[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; i++)
            editor.putBoolean(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Returns an empty array when the name was never stored, and false for any element key that is
     * missing.
     */
    public static Boolean[] getPdoSwitch(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        Boolean array[] = new Boolean[size];

        for (int i = 0; i < size; i++)
            array[i] = prefs.getBoolean(arrayName + "_" + i, false);
        return array;
    }

    public static String getKaarmaEnvironment() {
        String environment = "dev";
        if ("https://app.vendor.example/".contains("app.vendor.example") || "https://app.vendor.example/".contains("altvendor.example")) {
            environment = "prod";
        } else if ("https://app.vendor.example/".contains("qa.altvendor.example") || "https://app.vendor.example/".contains("qa02.vendor.example") || "https://app.vendor.example/".contains("qa02.altvendor.example")) {
            environment = "qa";
        }
        return environment;
    }

    /**
     * True only when there is an active network that reports connected. A missing active network
     * gives false. Any exception while checking is treated as online and returns true, so callers
     * go ahead rather than block.
     */
    public static boolean isNetworkAvailable(Context context) {

        try {
            android.net.ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            else{
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True only when the active network is connected and its type is Wi-Fi. Cellular, other types
     * and no network all give false. Nothing here catches exceptions.
     */
    public static boolean isWifiAvailable(Context context) {

        boolean isConnected = false;
        boolean isConnectedWifi = false;
        android.net.ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected)
            isConnectedWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        return isConnected && isConnectedWifi;
    }

    /**
     * Builds "First Last" from the signed-in dealer associate, with null parts replaced by "", so
     * two null names give a single space. When there is no session, the exception is logged and ""
     * is returned. A null link further down the chain still throws NullPointerException.
     */
    public static String getAdvisorName() {
        String advisorName = "";
        try {
            advisorName = ((MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getFname() != null ?
                    MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getFname() : "") + " " +
                    (MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getLname() != null ?
                            MyApplication.getInstance().getSession().getDealerUser().getDealerAssociate().getLname() : ""));
        } catch (NoSessionFoundException e) {
            Timber.e(e, "session is null");
        }
        return advisorName;
    }

    /**
     * Fills the given MatchingCustomer in place and returns nothing. When CustomerInfo is null the
     * customer is left untouched. The UUID is turned into text by concatenation, so a null UUID
     * becomes "null".
     */
    public static void convertCustomer(MatchingCustomer customer, CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfoData) {
        if (customerInfoWithDealerOrderInfoData.getCustomerInfo() != null) {
            Customer cust = new Customer();
            cust.setCustomerId("" + customerInfoWithDealerOrderInfoData.getCustomerInfo().getUuid());
            cust.setCustomerKey(customerInfoWithDealerOrderInfoData.getCustomerInfo().getCustomerKey());
            cust.setFirstName(customerInfoWithDealerOrderInfoData.getCustomerInfo().getFname());
            cust.setLastName(customerInfoWithDealerOrderInfoData.getCustomerInfo().getLname());
            List<Email> emailList = new ArrayList<>();
            List<Phone> phoneList = new ArrayList<>();
            if (customerInfoWithDealerOrderInfoData.getCustomerInfo().getCommunications() != null) {
                for (CommunicationInfo communicationInfo : customerInfoWithDealerOrderInfoData.getCustomerInfo().getCommunications()) {
                    // Communication type "E" becomes an email and "P" becomes a phone, both
                    // matched case-insensitively. Other or null types are dropped.
                    if (communicationInfo.getCommType() != null && communicationInfo.getCommType().equalsIgnoreCase("E")) {
                        Email email = new Email();
                        email.setEmailAddress(communicationInfo.getCommValue());
                        email.setLabel(communicationInfo.getCommLabel());
                        emailList.add(email);
                    } else if (communicationInfo.getCommType() != null && communicationInfo.getCommType().equalsIgnoreCase("P")) {
                        Phone phone = new Phone();
                        phone.setPhoneNumber(communicationInfo.getCommValue());
                        phone.setLabel(communicationInfo.getCommLabel());
                        phoneList.add(phone);
                    }
                }
            }
            cust.setPhone(phoneList);
            cust.setEmail(emailList);
            customer.setCustomer(cust);
            List<Vehicle> vehicleList = new ArrayList<>();
            // Vehicles are replaced only when the source list is non-null. Otherwise any vehicles
            // already on the customer are kept.
            if (customerInfoWithDealerOrderInfoData.getCustomerInfo().getVehicles() != null) {
                for (VehicleInfo vehicleInfo : customerInfoWithDealerOrderInfoData.getCustomerInfo().getVehicles()) {
                    Vehicle vehicle = new Vehicle();
                    vehicle.setVehicleMake(vehicleInfo.getMake());
                    vehicle.setVehicleModel(vehicleInfo.getModel());
                    vehicle.setVehicleYear(vehicleInfo.getYear());
                    vehicle.setVin(vehicleInfo.getVin());
                    vehicleList.add(vehicle);
                }
                customer.setVehicles(vehicleList);
            }
        }


    }

    /**
     * Scans the whole list, so the last matching non-empty value wins, unlike the first-match
     * lookups above. Returns "" when the option is absent.
     */
    public static String getPrefixBucketDSO(List<DealerSetupOption> dealerSetupOptionList) {

        String option = "";

        for (DealerSetupOption dealerSetupOption : dealerSetupOptionList) {
            if (dealerSetupOption.getOptionKey().equalsIgnoreCase("s3.bucket.folder.prefix") && dealerSetupOption.getOptionValue() != null && !dealerSetupOption.getOptionValue().isEmpty()) {
                option = dealerSetupOption.getOptionValue();
            }
        }
        return option;
    }

    /**
     * Maps the server base address to a storage bucket by substring. The QA host names are tested
     * first because one of them contains a production host name as a substring; swapping the
     * branches would send that QA host to the production bucket. An address matching neither group
     * gets a QA bucket, and a null address throws.
     */
    public static String getPrefixBucketName(String baseIP) {

        if (baseIP.contains("qa02.altvendor.example") || baseIP.contains("qa02.vendor.example") || baseIP.contains("qa.altvendor.example")) {
            if ("com.connect.android.app".contains("com.connect.android.app")) {
                return "affinitiv-storage-qa";
            } else {
                if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
                    return "dsd-storage-qa";
                } else {
                    return "belmebex-storage-qa";
                }
            }
        } else if (baseIP.contains("altvendor.example") || baseIP.contains(("app.vendor.example"))) {
            if ("com.connect.android.app".contains("com.connect.android.app")) {
                return "affinitiv-storage";
            } else {
                if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
                    return "dsd-storage";
                } else {
                    return "belmebex-storage";
                }
            }

        } else {
            if ("com.connect.android.app".contains("com.connect.android.app")) {
                return "affinitiv-storage-qa";
            } else {
                if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
                    return "dsd-storage-qa";
                } else {
                    return "belmebex-storage-qa";
                }
            }
        }

    }

    /**
     * Replaces each character that is not an ASCII letter, digit or space with a space instead of
     * deleting it, so the length is preserved. "a-b@c" gives "a b c". Null gives "".
     */
    public static String removeSpecialChars(String attributeString) {

        String outString = "";

        if(attributeString==null)
            return outString;

        outString = attributeString.replaceAll("[^a-zA-Z0-9 ]", " ");

        return outString;

    }

    public static String getLoginUrl() {
        String url;
        if ("com.connect.android.app".contains("com.connect.android.app")) {
            url = "https://app.vendor.example/" + "?partner=affinitiv&skin=affinitiv";
        } else {
            if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
                url = "https://app.vendor.example/" + "?partner=belmebex&skin=dsd";
            } else {
                url = "https://app.vendor.example/" + "?partner=belmebex&skin=belmebex";
            }

        }
        return url;
    }

    /**
     * Tags the speed-test address with the network type. Any state that is not Wi-Fi, including no
     * connection, is labelled Cellular.
     */
    public static String getSpeedTestUrl() {
        String url = "";
        if (isWifiAvailable(MyApplication.getInstance())) {
            url = "https://speedtest.vendor.example/mobile.html?network_type=WiFi";
        } else {
            url = "https://speedtest.vendor.example/mobile.html?network_type=Cellular";
        }
        return url;
    }

    /**
     * ".mp4" is appended here, so callers pass the path without its extension. The duration
     * metadata is in milliseconds as text, so "12500" gives 12.5 seconds. Missing metadata makes
     * Double.valueOf throw, as does a file that cannot be opened.
     */
    public static Double getVideoDuration (String localPath) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath+".mp4");
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return Double.valueOf(time) / 1000;
        } finally {
            // Release is attempted in finally, and an error from release is only logged so it
            // cannot replace the result or the original exception.
            try {
                retriever.release();
            } catch (Exception e) {
                Timber.i(e);
            }
        }
    }

    /**
     * Same join as getFullName, but with a space always between the two parts. A name that is
     * blank after trimming is shown as "N.A.". A null customer throws.
     */
    public static String getCustomerName(Customer customer) {
        String name = "";
        name = (customer.getFirstName() != null ? customer.getFirstName() : "") + " " + (customer.getLastName() != null ? customer.getLastName() : "");

        if (name.trim().isEmpty())
            name = "N.A.";
        return name;
    }

    /**
     * Joins year, make, model and VIN, in a different order from getVehicleDetail. Every present
     * part except the VIN is followed by a space. Year "2019", make "Make" and no model or VIN
     * give "2019 Make ". All parts empty give "No Vehicle Selected". A null vehicle throws.
     */
    public static String getVehicleName(Vehicle v) {


        String vehicle = "";

        if (v.getVehicleYear() != null && !v.getVehicleYear().isEmpty())
            vehicle += v.getVehicleYear()+" ";

        if (v.getVehicleMake() != null && !v.getVehicleMake().isEmpty())
            vehicle += v.getVehicleMake()+" ";

        if (v.getVehicleModel() != null && !v.getVehicleModel().isEmpty())
            vehicle += v.getVehicleModel()+" ";

        if (v.getVin() != null && !v.getVin().isEmpty())
            vehicle += v.getVin();

        if(vehicle.trim().equalsIgnoreCase(""))
            vehicle = "No Vehicle Selected";

        return vehicle;
    }

    /**
     * Concatenates the customer key, name, latest order number, VINs, emails and phones into one
     * string. Each helper returns text starting with a space, which keeps neighbouring pieces
     * apart. A null CustomerInfo throws in the key check.
     */
    public static String getCustomerDetail(CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo) {
        CustomerInfo customerInfo = customerInfoWithDealerOrderInfo.getCustomerInfo();
        String customerDetail = ((customerInfo.getCustomerKey() != null && !customerInfo.getCustomerKey().trim().isEmpty()) ? customerInfo.getCustomerKey() + " " : "")
                + getCustomerNameFromCustomerInfo(customerInfo) + getRoFromCustomerInfoWithDealerOrderInfo(customerInfoWithDealerOrderInfo)
                + getVinFromCustomerInfo(customerInfo) + getEmailListFromCustomerInfo(customerInfo) + getPhoneListFromCustomerInfo(customerInfo);
        return customerDetail;
    }

    /**
     * Returns " " + order number, or a lone space when any link is missing, so the caller's
     * concatenation keeps a separator either way.
     */
    public static String getRoFromCustomerInfoWithDealerOrderInfo(CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo) {
        if (customerInfoWithDealerOrderInfo != null && customerInfoWithDealerOrderInfo.getDealerOrderInfo() != null && customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number() != null && !customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number().isEmpty()) {
            return " " + customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number();
        }
        return " ";
    }

    /**
     * VINs are added without separators between them, so "V1" and "V2" give " V1V2". Blank VINs
     * are skipped, and null info or a null vehicle list gives " ".
     */
    public static String getVinFromCustomerInfo(CustomerInfo customerInfo) {
        String vinList = " ";
        if (customerInfo != null && customerInfo.getVehicles() != null)
            for (VehicleInfo vinInfo : customerInfo.getVehicles()) {
                if (vinInfo.getVin() != null && !vinInfo.getVin().trim().isEmpty()) {
                    vinList += vinInfo.getVin();
                }
            }
        return vinList;
    }

    public static String getCustomerNameFromCustomerInfo(CustomerInfo customerInfo) {
        return (customerInfo.getFname() != null ? customerInfo.getFname() : "") + " " + (customerInfo.getLname() != null ? customerInfo.getLname() : "");
    }

    /**
     * Starts with a space and adds each email followed by a space, so two addresses a and b give "
     * a b ".
     */
    public static String getEmailListFromCustomerInfo(CustomerInfo ci) {
        String mailList = " ";
        if (ci.getCommunications() != null)
            for (CommunicationInfo communication : ci.getCommunications()) {
                if (communication.getCommType() != null && communication.getCommType().equalsIgnoreCase("E")) {
                    mailList += communication.getCommValue() + " ";
                }
            }
        return mailList;
    }

    /**
     * Same layout as the email list, for communications of type "P".
     */
    public static String getPhoneListFromCustomerInfo(CustomerInfo ci) {
        String phoneList = " ";
        if (ci.getCommunications() != null)
            for (CommunicationInfo communication : ci.getCommunications()) {
                if (communication.getCommType() != null && communication.getCommType().equalsIgnoreCase("P")) {
                    phoneList += communication.getCommValue() + " ";
                }
            }
        return phoneList;
    }

    /**
     * Returns only the first phone found, with no padding, or "" when there is none.
     */
    public static String getPhoneFromCustomerInfo(CustomerInfo ci) {
        String phone = "";
        if (ci.getCommunications() != null)
            for (CommunicationInfo communication : ci.getCommunications()) {
                if (communication.getCommType() != null && communication.getCommType().equalsIgnoreCase("P")) {
                    phone = communication.getCommValue();
                    break;
                }
            }
        return phone;
    }

    /**
     * Adds two analytics parameters to the bundle. The wifi_only preference counts as ON only when
     * its stored text equals "true", ignoring case, so unset ("") or anything else reports OFF.
     * Any error is logged and the bundle is left as it was at that point.
     */
    public static void setFirebaseBundle(Bundle bundle) {
        try {
            if (Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()).equalsIgnoreCase("true")) {
                bundle.putString("wifi_only_preference", "ON");
            } else {
                bundle.putString("wifi_only_preference", "OFF");
            }
            if (isWifiAvailable(MyApplication.getInstance())) {
                bundle.putString("network_type", "WiFi");
            } else {
                bundle.putString("network_type", "CELLULAR");
            }
        } catch (Exception e) {
            Timber.i(e);
        }
    }

    /**
     * The first call with no baseline only records the byte count and time. Later calls derive
     * bytes per second from the change since the previous call. For example, 2,097,152 more bytes
     * over 1,000 ms give 2,097,152 B/s, shown as "↑ 2 MB/s".
     */
    public static void getUploadSpeed(UploadItemHolder uploadItemHolder, long uploadBytes) {
        try {
            if (uploadItemHolder != null && uploadItemHolder.getLastUploadedBytes() != null && uploadItemHolder.getLastUpdatedTime() != null) {

                long uploadRate = uploadBytes - uploadItemHolder.getLastUploadedBytes();
                // Elapsed time is in milliseconds; calls within the same millisecond count as 1 ms.
                long timeInMillis = (new Date().getTime() - uploadItemHolder.getLastUpdatedTime().getTime());

                long downloadSpeed = uploadRate * 1000 / (timeInMillis == 0 ? 1 : timeInMillis);

                // Integer division truncates: 1,572,864 B/s is shown as "1 MB/s" and 1,500 B/s as
                // "1 KB/s". A zero or negative rate leaves the previous label as it was.
                if (downloadSpeed >= 1024 * 1024) {
                    uploadItemHolder.setUploadSpeed("\u2191 " + String.valueOf(downloadSpeed / (1024 * 1024)) + " MB/s");
                } else if (downloadSpeed >= 1024) {
                    uploadItemHolder.setUploadSpeed("\u2191 " + String.valueOf(downloadSpeed / (1024)) + " KB/s");
                } else if (downloadSpeed > 0) {
                    uploadItemHolder.setUploadSpeed("\u2191 " + String.valueOf(downloadSpeed) + " bytes/s");
                }
                // The baseline moves forward on every call, even when the label was not updated,
                // so each reading covers only the latest interval.
                uploadItemHolder.setLastUploadedBytes(uploadBytes);
                uploadItemHolder.setLastUpdatedTime(new Date());
            } else if (uploadItemHolder != null) {
                uploadItemHolder.setLastUploadedBytes(uploadBytes);
                uploadItemHolder.setLastUpdatedTime(new Date());
            }
        }catch (Exception e){
            Timber.i(e);
        }
    }

    /**
     * Prefers the associate's text number. When it is missing but a phone number exists, the user
     * is told in a short toast and the phone number is returned instead. Returns "" when neither
     * exists. Toast.makeText needs a thread with a Looper, normally the main thread, and a session
     * missing its dealer user or associate throws NullPointerException.
     */
    public static String getAdvisorNumber(Session session) {
        if (session.getDealerUser().getDealerAssociate().getTextNumber() != null && !session.getDealerUser().getDealerAssociate().getTextNumber().isEmpty()) {
            return session.getDealerUser().getDealerAssociate().getTextNumber();
        } else if (session.getDealerUser().getDealerAssociate().getPhone() != null && !session.getDealerUser().getDealerAssociate().getPhone().isEmpty()) {
            String advisorNumberMsg = MyApplication.getInstance().getResources().getString(R.string.textNumberUnavailable) + " " + session.getDealerUser().getDealerAssociate().getPhone();
            Toast.makeText(MyApplication.getInstance(), advisorNumberMsg, Toast.LENGTH_SHORT).show();
            return session.getDealerUser().getDealerAssociate().getPhone();
        }
        return "";
    }
}
