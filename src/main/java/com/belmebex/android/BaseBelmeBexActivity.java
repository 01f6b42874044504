package com.belmebex.android;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's main screens. Holds one blocking progress dialog that fragments
 * hosted in the activity can show and dismiss.
 */
public class BaseBelmeBexActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgress(String title, String message) {
        dismissProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
