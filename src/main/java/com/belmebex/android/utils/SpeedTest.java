/*
 * Activity that hosts a WebView showing the speed-test page from Utils.getSpeedTestUrl(). After
 * each page finishes, it injects a script that clicks the page's start button. The page reports
 * its result through the WebAppInterface bridge, which calls logSpeedTestDetails to send a
 * Firebase Analytics event. The page is loaded only from networkChangeReceiver, which is
 * registered in onResume and unregistered in onPause, so reloads happen only while the activity is
 * in the foreground. Two flags track redirects so the progress overlay hides only once the final
 * page has loaded.
 */
package com.belmebex.android.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.R;

public class SpeedTest extends AppCompatActivity {

    private WebView webView;
    private RelativeLayout progressBar;
    /**
     * True while no page load is in progress; set false when a load starts or a URL is overridden.
     */
    boolean loadingFinished = true;
    /**
     * Set when a new URL is requested before the previous load finished; onPageFinished consumes
     * and resets it.
     */
    boolean redirect = false;
    private FirebaseAnalytics mFirebaseAnalytics ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        assignViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears cached content and history so nothing from this session is kept.
        webView.clearCache(true);
        webView.clearHistory();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers on every resume, paired with the unregister in onPause; without that pairing a
        // second resume would register the same receiver twice.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("app", "Network connectivity change");
            // Each connectivity change restarts the test from scratch and shows the overlay until
            // the new page finishes.
            progressBar.setVisibility(View.VISIBLE);
            openSpeedTestPage();
        }
    };

    private void openSpeedTestPage() {
        progressBar.setVisibility(View.VISIBLE);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes cookies, cache and history so each run starts without state from the previous
        // one.
        cookieManager.removeAllCookie();
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes the bridge to page scripts under the name "Android", so the page can call
        // Android.logSpeedTestDetails(...).
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("JavascriptInterface")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps navigation inside this WebView. A URL requested while a load is still
                // running is marked as a redirect.
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i("error received", String.valueOf(error.getDescription()));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For example, if page A redirects to B, redirect is true when A finishes. The
                // else branch only resets the flag and leaves the overlay visible, and it hides
                // when B finishes.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    //HIDE LOADING IT HAS FINISHED
                    progressBar.setVisibility(View.GONE);
                } else {
                    redirect = false;
                }
                // Runs after every finished page, redirects included, and clicks the element with
                // id startStopBtn.
                webView.loadUrl("javascript:(function() { var z = document.getElementById('startStopBtn').click(); })()");
            }
        });
        webView.loadUrl(Utils.getSpeedTestUrl());
    }

    private void assignViews() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
    }


    public void logSpeedTestDetails(String uploadspeedInMbps, String status) {
        Bundle speedTestBundle = AnalyticsHelper.getInstance().getBundle();
        // The speed must be a numeric string: "12.5" is stored as 12.5, and non-numeric text
        // throws NumberFormatException.
        speedTestBundle.putDouble("upload_speed_in_Mbps", Double.parseDouble(uploadspeedInMbps));
        speedTestBundle.putString("upload_speed_test_status",status);
        mFirebaseAnalytics.logEvent("speed_test_result", speedTestBundle);
    }
}
