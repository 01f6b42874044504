/* Stand-in for Google Maps (play-services-maps is served only for AndroidX fragments, which the code's
 * support-library casts can't take; the map itself is Google's renderer and service). */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
