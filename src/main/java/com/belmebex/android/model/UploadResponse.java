package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a file upload: where the stored file can be fetched from.
 */
public class UploadResponse {

    @SerializedName("fileUrl")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
