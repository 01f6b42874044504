package com.belmebex.android.utils;

import android.os.Environment;

import com.amazonaws.regions.Regions;

import java.io.File;

/**
 * App-wide constant values.
 */
public class Constants {

    /**
     * User-agent header sent with every Retrofit request.
     */
    public static final String USER_AGENT = "BelmeBex-Android/1.25.0";

    /**
     * Region of the Cognito identity pool and the S3 bucket used for walk-around uploads.
     */
    public static final Regions AWS_REGION = Regions.US_EAST_1;

    private static final String APP_FOLDER = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Pictures" + File.separator + "mK Inspection";

    /**
     * Directory of the debug log file (mkDebugLogs.txt).
     */
    public static final String Debug_LOG_LOCATION = APP_FOLDER + File.separator + "DebugLogs";

    /**
     * Image and video picked as a message attachment but not sent yet; deleted at app start.
     */
    public static final String IMAGE_ATT_FILE_PATH = APP_FOLDER + File.separator + "attachment.jpg";
    public static final String VIDEO_ATT_FILE_PATH = APP_FOLDER + File.separator + "attachment.mp4";
}
