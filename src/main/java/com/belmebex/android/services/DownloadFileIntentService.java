/*
 * Downloads a file from a URL into the app's external downloads folder, then opens it with an app
 * that views its type. startActionDownload runs on the caller's thread: it shows a toast and
 * queues an intent. onHandleIntent then runs on the IntentService worker thread, calls download
 * and, if that succeeds, openFile. Toasts from the worker go through showToast, which posts them
 * to the main looper.
 */
package com.belmebex.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.belmebex.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Downloads a message attachment (e.g. a video) into the app's storage on a worker thread, then
 * opens it in a viewer app. The user is told when the download starts and if it fails.
 */
public class DownloadFileIntentService extends IntentService {

    private static final String ACTION_DOWNLOAD = "com.belmebex.android.services.action.DOWNLOAD";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE_NAME = "fileName";

    public DownloadFileIntentService() {
        super("DownloadFileIntentService");
    }

    /**
     * Starts the download of url, saved under fileName.
     */
    public static void startActionDownload(Context context, String url, String fileName) {
        // The toast is made on the caller's thread, so this method should be called from the main
        // thread.
        Toast.makeText(context, R.string.downloadStarted, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, DownloadFileIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with any other action, does nothing.
        if (intent == null || !ACTION_DOWNLOAD.equals(intent.getAction())) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        // getName keeps only the last path segment, so "a/b/clip.mp4" is saved as "clip.mp4"
        // directly in the downloads folder.
        String fileName = new File(intent.getStringExtra(EXTRA_FILE_NAME)).getName();
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (download(url, file)) {
            openFile(file);
        } else {
            showToast(R.string.downloadFailed);
        }
    }

    private boolean download(String fileUrl, File file) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // Any status other than 200 counts as a failure, and the file is not created.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Timber.i("Download of %s answered %d", fileUrl, urlConnection.getResponseCode());
                return false;
            }
            // mkdirs creates the downloads folder when it is missing. Its result is not checked; a
            // failure shows up as an exception from FileOutputStream.
            file.getParentFile().mkdirs();
            InputStream in = urlConnection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // The file is copied in 8 KB chunks. read returns -1 only at end of stream, and write
            // uses the count actually read, so a short last chunk is written exactly.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Timber.e(e, "Error downloading %s", fileUrl);
            // Any exception during connect or copy deletes the half-written file, so it is not
            // left behind to be opened later.
            file.delete();
            return false;
        } finally {
            // disconnect runs on every path, including the early return for a non-200 status.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void openFile(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "video/*");
        // NEW_TASK is needed because the viewer is started from a service, not from an activity.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception here, such as no app that handles the type, becomes the "no viewer"
            // toast.
            startActivity(viewIntent);
        } catch (Exception e) {
            Timber.e(e);
            showToast(R.string.downloadNoViewer);
        }
    }

    private void showToast(final int messageId) {
        // onHandleIntent runs on a worker thread without a looper, so the toast is posted to the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
