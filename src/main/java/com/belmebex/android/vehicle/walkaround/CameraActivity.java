package com.belmebex.android.vehicle.walkaround;

import android.app.Activity;
import android.os.Bundle;

import com.belmebex.android.R;

/**
 * Activity hosting the single-dealer walkaround recorder. The recorder reads this activity's
 * intent extras and sets its result ("inspectionUUID", "Vehicle").
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (null == savedInstanceState) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, CameraRecorder.newInstance())
                    .commit();
        }
    }
}
