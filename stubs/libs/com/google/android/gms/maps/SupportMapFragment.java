/* Stand-in for Google Maps (play-services-maps is served only for AndroidX fragments, which the code's
 * support-library casts can't take; the map itself is Google's renderer and service). */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A support-library fragment that hands its GoogleMap to the callback once its view exists. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        View view = getView();
        if (view != null) {
            view.post(() -> callback.onMapReady(map));
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }
}
