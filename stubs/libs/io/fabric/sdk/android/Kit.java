/* Stand-in for Fabric's Kit (Fabric/Crashlytics are not served): a crash-reporting module handed to Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}
