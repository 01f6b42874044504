/*
 * Hosts the camera recorder: lays out the activity and puts a new CameraRecorderV3 fragment into
 * the container view.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.belmebex.android.R;

/**
 * Activity hosting the camera recorder fragment.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraActivityV3 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_v3);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so replacing it again would discard that one.
        if (null == savedInstanceState) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, CameraRecorderV3.newInstance())
                    .commit();
        }
    }
}
