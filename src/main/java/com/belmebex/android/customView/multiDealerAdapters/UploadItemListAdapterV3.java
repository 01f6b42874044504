/*
 * Fills each row of an upload list with a thumbnail decoded from the item's local file, a type
 * label, progress, speed, and the buttons that fit the item's upload state. The list is set by
 * setUploadItemsList and read by position both in getView and in the click listeners. The
 * listeners pass the item's observer ID and position to the hosting InspectionUploadTrackerV3, but
 * only when the adapter's context is one. Resume and retry must first pass canUpload, which checks
 * the active network against the Wi-Fi-only preference that getView re-reads on each bind. Retry
 * also logs a Firebase event before it forwards the click.
 */
package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for the upload queue of InspectionUploadTrackerV3: thumbnail, type, progress and
 * speed, plus the buttons that match the item's upload state. Clicks go to the hosting
 * InspectionUploadTrackerV3. The tracker logs the cancel, pause, resume and delete analytics
 * events itself, so only the retry ("upload") event is logged here.
 */
public class UploadItemListAdapterV3 extends BaseAdapter {

    /**
     * Used for system services, toasts and as the target of every click callback; when it is not
     * an InspectionUploadTrackerV3, clicks do nothing beyond the retry analytics event.
     */
    Context context = null;
    /**
     * Starts empty, so getCount is 0 until setUploadItemsList replaces it with the caller's list.
     */
    List<UploadItemHolder> uploadList = new ArrayList<UploadItemHolder>();
    /**
     * Taken from the context once and used only when the list view has no recycled row to hand
     * back.
     */
    private final LayoutInflater layoutInflater;

    /**
     * Only the retry (upload) button logs through this instance.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Re-read from preferences on every getView.
     */
    private boolean wifiOnlyUpload = false;

    /**
     * The context must provide the layout inflater service; the analytics instance is fetched once
     * here and reused for every retry.
     */
    public UploadItemListAdapterV3(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getCount() {
        // Follows whatever list was last set, so caller-side changes show only after the caller
        // calls notifyDataSetChanged.
        return uploadList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the UploadItemHolder as a plain Object; a position outside the list makes
        // List.get throw IndexOutOfBoundsException.
        return uploadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot in the list, not a particular
        // upload, once items are added or removed.
        return position;
    }

    /**
     * Marked for Lollipop because setProgressTintList below is an API 21 call.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View uploadItemRowView;
        // A recycled row is reused as is; a new one is inflated against the parent for its layout
        // params but not attached, since the list view adds rows itself.
        if (null == view) {
            uploadItemRowView = layoutInflater.inflate(R.layout.upload_item_row, parent, false);
        } else {
            uploadItemRowView = view;
        }

        // The child views are looked up again on every bind, because no holder is kept on the row.
        ImageView imageView = (ImageView) uploadItemRowView.findViewById(R.id.thumbnail);
        ImageView greenTickiv = (ImageView) uploadItemRowView.findViewById(R.id.green_tick);
        ProgressBar progressBar = (ProgressBar) uploadItemRowView.findViewById(R.id.progress);
        TextView textView = (TextView) uploadItemRowView.findViewById(R.id.type);
        Button cancelButton = (Button) uploadItemRowView.findViewById(R.id.cancelBtn);
        Button pauseButton = (Button) uploadItemRowView.findViewById(R.id.pauseBtn);
        Button resumeButton = (Button) uploadItemRowView.findViewById(R.id.resumeBtn);
        Button deleteButton = (Button) uploadItemRowView.findViewById(R.id.deleteBtn);
        Button uploadButton = (Button) uploadItemRowView.findViewById(R.id.uploadBtn);
        TextView uploadSpeedtv = (TextView) uploadItemRowView.findViewById(R.id.uploadSpeed);
        // The tint is set again on every bind, to the colour rgb(0, 153, 204).
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.rgb(0, 153, 204)));
        final UploadItemHolder item = uploadList.get(position);
        // The field is shared by all rows, so the resume and retry checks use the preference as
        // read on the most recent bind.
        wifiOnlyUpload = getWifiPref();
        // The type is compared case-insensitively, so "video" or "VIDEO" also take the video
        // branch; both thumbnails are decoded from the local file on the UI thread on each bind.
        if (item.getType().equalsIgnoreCase("Video")) {
            imageView.setImageBitmap(createVideoThumbnailFromPath(item.getLocalFileUrl(), MediaStore.Images.Thumbnails.MINI_KIND));
            textView.setText("Video");
        } else {
            // Photos are scaled and cropped to 384 by 512 pixels, and their label shows the stored
            // type text.
            imageView.setImageBitmap(createImageThumbnailFromBitmap(item.getLocalFileUrl(), 384, 512));
            textView.setText(item.getType());
        }
        // The stored percent goes straight into the bar.
        progressBar.setProgress(item.getProgresspercent());
        // A null speed shows as "0 Kb/s", so the label never shows stale text from a recycled row.
        uploadSpeedtv.setText(item.getUploadSpeed() != null ? item.getUploadSpeed() : "0 Kb/s");
        // Rows are recycled, so each state sets the visibility of every control.
        if (item.getUploadState().equalsIgnoreCase("PAUSED")) {
            // Paused shows only the resume button; the bar is INVISIBLE rather than GONE, so it
            // keeps its space in the row.
            pauseButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            resumeButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            greenTickiv.setVisibility(View.GONE);
            uploadSpeedtv.setVisibility(View.GONE);
        }
        // Waiting and in-progress items look the same: bar, speed, pause and cancel. Each state is
        // its own if with a distinct string, so at most one block runs, and a state matching none
        // of them leaves the controls as they were last set.
        if (item.getUploadState().equalsIgnoreCase("IN_PROGRESS") || item.getUploadState().equalsIgnoreCase("WAITING")) {
            progressBar.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            greenTickiv.setVisibility(View.GONE);
            uploadSpeedtv.setVisibility(View.VISIBLE);
        }
        // Completed shows only the green tick.
        if (item.getUploadState().equalsIgnoreCase("COMPLETED")) {
            progressBar.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);
            greenTickiv.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadSpeedtv.setVisibility(View.GONE);
        }
        // Canceled and failed items get the upload (retry) button, plus delete for non-video
        // items.
        if (item.getUploadState().equalsIgnoreCase("CANCELED") || item.getUploadState().equalsIgnoreCase("FAILED")) {
            progressBar.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);
            greenTickiv.setVisibility(View.GONE);
            uploadSpeedtv.setVisibility(View.GONE);
            // Only photos can be deleted; the video can only be uploaded again.
            if (item.getType().equalsIgnoreCase("Video")) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            uploadButton.setVisibility(View.VISIBLE);
        }
        // Each clickable view carries the position of its latest bind, and the listeners read it
        // back at click time, so a recycled row acts on the item it now shows.
        imageView.setTag(position);
        cancelButton.setTag(position);
        pauseButton.setTag(position);
        resumeButton.setTag(position);
        deleteButton.setTag(position);
        uploadButton.setTag(position);

        // New listeners are attached on every bind and replace the earlier ones; cancel passes the
        // item's observer ID and position on to the tracker.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was stored as an Integer, so the cast unboxes it.
                int pos = (int) v.getTag();
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).cancelClicked(uploadList.get(pos).getObserverID(), pos);
                }
            }
        });
        // Pause forwards the observer ID and position in the same way as cancel.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).pauseClicked(uploadList.get(pos).getObserverID(), pos);
                }
            }
        });
        // Resume and upload need a connection, and Wi-Fi when Wi-Fi-only uploads are set.
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no usable network, canUpload has already shown a toast and nothing
                // is forwarded.
                if (!canUpload()) {
                    return;
                }
                // The position is read only after the network check passes.
                int pos = (int) v.getTag();
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).resumeClicked(uploadList.get(pos).getObserverID(), pos);
                }
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canUpload()) {
                    return;
                }
                int pos = (int) v.getTag();
                // The retry event carries fixed values for size, capture time, duration,
                // orientation and comment; only the type, inspection UUID and file URL come from
                // the item.
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("status", "RETRY");
                bundle.putString("damage_type", uploadList.get(pos).getType());
                bundle.putString("inspection_uuid", uploadList.get(pos).getUUID());
                bundle.putDouble("size_in_MB", 0.0d);
                bundle.putString("captured_time", "");
                bundle.putDouble("duration_in_sec", 0.0d);
                bundle.putString("orientation", "POTRAIT");
                bundle.putString("comment_present", "Unknown");
                // Videos log under the video event name with their AWS video URL, and every other
                // type logs under the image event name with its file URL.
                if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                    bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                    mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                } else {
                    bundle.putString("file_url", uploadList.get(pos).getFileURL());
                    mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                }
                // The event is logged before this check, so it is sent even when the context is
                // not the tracker.
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).uploadClicked(uploadList.get(pos).getObserverID(), pos);
                }
            }
        });
        // Delete is forwarded like cancel; the button is shown only for canceled or failed
        // non-video items.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).deleteClicked(uploadList.get(pos).getObserverID(), pos);
                }
            }
        });
        // Tapping the thumbnail passes the local file path, the position and the type, so the
        // tracker can tell videos from photos.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (context instanceof InspectionUploadTrackerV3) {
                    ((InspectionUploadTrackerV3) context).thumbnailClicked(uploadList.get(pos).getLocalFileUrl(), pos, uploadList.get(pos).getType());
                }
            }
        });
        // The same row view is returned whether it was inflated or recycled.
        return uploadItemRowView;
    }

    /**
     * True when connected, and on Wi-Fi if Wi-Fi-only uploads are set; otherwise shows why not.
     */
    private boolean canUpload() {
        // No active network gives a null NetworkInfo, which counts as neither connected nor Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        boolean isWiFi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        // The connection check runs first, so an offline device shows the no-internet toast even
        // when Wi-Fi-only is set. Example: on mobile data with wifi_only "true", isConnected is
        // true and isWiFi is false, so the no-Wi-Fi toast shows and false is returned.
        if (!isConnected) {
            Toast.makeText(context, R.string.noInternet, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (wifiOnlyUpload && !isWiFi) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * createVideoThumbnail returns null when the video can't be read, and setImageBitmap then
     * shows no image.
     */
    private Bitmap createVideoThumbnailFromPath(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    private Bitmap createImageThumbnailFromBitmap(String path, int width, int height) {
        // The whole image is decoded at full size before extractThumbnail scales and centre-crops
        // it to the requested size.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Keeps the caller's list itself; the caller calls notifyDataSetChanged.
     */
    public void setUploadItemsList(List<UploadItemHolder> uploadList) {
        // The caller's list is held by reference, not copied, so later edits the caller makes are
        // seen by getView and by the listeners.
        this.uploadList = uploadList;
    }

    /**
     * Only the stored text "true", in any case, turns Wi-Fi-only on.
     */
    private boolean getWifiPref() {
        // The value is read through the application instance, not the adapter's context.
        String wifiPrefString = Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance());
        return wifiPrefString.equalsIgnoreCase("true");
    }
}
