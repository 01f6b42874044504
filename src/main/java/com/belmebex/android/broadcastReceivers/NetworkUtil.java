package com.belmebex.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmebex.android.MyApplication;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import timber.log.Timber;

/**
 * Connectivity receiver registered by MyApplication. When a connection is (back) up it runs the
 * offline syncs (pending inspections, signatures, pickup/delivery actions) and resumes or pauses
 * uploads by the Wi-Fi-only preference. After an offline start it re-validates the session
 * instead, which also ends the offline mode.
 */
public class NetworkUtil extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (!isConnected) {
            Timber.i("Network lost");
            return;
        }
        if (Utils.getSharedPreferenceValue("offlineLogin", MyApplication.getInstance()).equalsIgnoreCase("false")) {
            // Each step has its own try block, so one failing step does not skip the others.
            try {
                new WalkaroundProcessor().getPendingCount();
            } catch (Exception e) {
                Timber.i(e);
            }
            try {
                new OfflineSignatureSyncer().syncSignature();
            } catch (Exception e) {
                Timber.i(e);
            }
            try {
                new PdoOfflineDataSyncer().syncOfflinePdoData();
            } catch (Exception e) {
                Timber.i(e);
            }
            boolean isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            boolean wifiOnly = Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance()).equalsIgnoreCase("true");
            try {
                if (!isWiFi && wifiOnly) {
                    new WifiOnlyUploads().pauseUploads();
                } else {
                    new WifiOnlyUploads().processWifiOnlyUploads();
                }
            } catch (Exception e) {
                Timber.i(e);
            }
        } else {
            try {
                MyApplication.getInstance().reloadSessionData();
            } catch (Exception e) {
                Timber.i(e);
            }
        }
    }
}
