package com.belmebex.android.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.belmebex.android.R;
import com.belmebex.android.pickupDropoff.PdoMapView;

import timber.log.Timber;

/**
 * Shows a small "back to trip" icon over Google Maps or Waze while they navigate a classic trip
 * (started by PdoMapView with extra RIDE_ID, stopped by it when navigation returns). Tapping the
 * icon sends the broadcast PdoMapView listens for, which brings the map screen back, and removes
 * the icon. Needs the draw-over-other-apps permission, which PdoMapView asks for first.
 * FloatingOverMapIconServiceV3 does the same for PdoMapViewV3.
 */
public class FloatingOverMapIconService extends Service {

    private WindowManager windowManager;
    private View floatingIcon;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setServiceAlive(true);
    }

    /**
     * Tells the map screen whether the icon service runs.
     */
    protected void setServiceAlive(boolean alive) {
        PdoMapView.isFloatingIconServiceAlive = alive;
    }

    /**
     * The broadcast the map screen listens for to come back.
     */
    protected String getBackToTripAction() {
        return "com.belmeBex.android.pickupDropoff.PdoMapView";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Timber.i("Floating icon for ride %s", intent.getStringExtra("RIDE_ID"));
        }
        if (floatingIcon == null) {
            addFloatingIcon();
        }
        return START_NOT_STICKY;
    }

    private void addFloatingIcon() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingIcon = LayoutInflater.from(this).inflate(R.layout.floating_over_map_icon, null);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 200;
        floatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent(getBackToTripAction()));
                stopSelf();
            }
        });
        try {
            windowManager.addView(floatingIcon, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window is refused; navigation goes on without
            // the icon.
            Timber.i(e);
            floatingIcon = null;
        }
    }

    @Override
    public void onDestroy() {
        if (floatingIcon != null && windowManager != null) {
            windowManager.removeView(floatingIcon);
            floatingIcon = null;
        }
        setServiceAlive(false);
        super.onDestroy();
    }
}
