/* Stand-in for Fabric (not served): crash reporting is an outside service, so with() starts nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
