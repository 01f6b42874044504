/* Stand-in for Crashlytics (not served): a Fabric kit; crash reports go to an outside service. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
