/* Stand-in for Google Maps (play-services-maps is served only for AndroidX fragments, which the code's
 * support-library casts can't take; the map itself is Google's renderer and service). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
