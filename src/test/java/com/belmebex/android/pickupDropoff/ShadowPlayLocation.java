/*
 * Robolectric shadows that make Play services location answer as if connected and permitted. The
 * GoogleApiClient.Builder shadow keeps the connection callbacks it is given and builds a
 * ConnectedClient holding them. FusedLocationProviderClient.getLastLocation returns the shared
 * here location at once. Because connect posts to the main looper, onConnected runs only after
 * that looper is idled. here is static and mutable, so a test that moves it changes what every
 * later getLastLocation call returns.
 */
package com.belmebex.android.pickupDropoff;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * Google Play services' location (a device service, absent under Robolectric) as the phone gives it
 * with location switched on: the API client connects, the location-settings check is satisfied, and
 * the fused provider knows the device's position {@link #here}.
 */
public final class ShadowPlayLocation {

    /** Where the device is: by default the dealership at 12 River Rd, Boston. */
    static Location here = at(42.3601, -71.0589);

    /**
     * Only latitude and longitude are set on a Location from the "fused" provider; its other
     * fields keep their defaults.
     */
    static Location at(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowBuilder {
        /**
         * Robolectric injects the builder being shadowed, so addConnectionCallbacks can return it
         * and chained builder calls keep working.
         */
        @RealObject
        private GoogleApiClient.Builder real;
        /**
         * Only the last callbacks passed are kept; build hands them to the client.
         */
        private GoogleApiClient.ConnectionCallbacks callbacks;

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            // Whatever else was set on the builder, build returns a new ConnectedClient that holds
            // only these callbacks.
            return new ConnectedClient(callbacks);
        }
    }

    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            // An already completed Task holding whatever here refers to at the moment of the call.
            return Tasks.forResult(here);
        }
    }

    /** A client that connects at once and answers every request it is given with success. */
    static class ConnectedClient extends GoogleApiClient {
        private final ConnectionCallbacks callbacks;
        /**
         * Set by the posted connect work and cleared by disconnect; isConnected and
         * hasConnectedApi report it.
         */
        private boolean connected;

        ConnectedClient(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect() {
            // The connect is posted instead of run inline, so isConnected stays false until the
            // main looper runs the post.
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                // A client built without addConnectionCallbacks has null callbacks; connect still
                // marks it connected.
                if (callbacks != null) {
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <A extends Api.AnyClient, R extends com.google.android.gms.common.api.Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T request) {
            ((BasePendingResult) request).setResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
            return request;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
        /**
         * Connection queries all report success, whatever API or timeout is given.
         */
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void disconnect() { connected = false; }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks c) { }
        /**
         * Only the callbacks given through the builder count as registered; the register and
         * unregister methods change nothing.
         */
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return c == callbacks; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks c) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
