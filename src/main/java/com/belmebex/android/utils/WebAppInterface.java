/*
 * JavaScript bridge for SpeedTest's WebView: page scripts may call only the @JavascriptInterface
 * methods, and result logging forwards to the SpeedTest context.
 */
package com.belmebex.android.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    Context mContext;

    public WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast() {
    }

    @JavascriptInterface
    public void logSpeedTestDetails(String uploadspeedInMbps, String status) {
        ((SpeedTest) mContext).logSpeedTestDetails(uploadspeedInMbps,status);
    }

}
