/* Stand-in for Crashlytics NDK (not served): a Fabric kit; native crash reports go to an outside service. */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
