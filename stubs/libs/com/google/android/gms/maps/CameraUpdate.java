/* Stand-in for Google Maps (play-services-maps is served only for AndroidX fragments, which the code's
 * support-library casts can't take; the map itself is Google's renderer and service). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: the area to show and its padding in pixels. */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
