/*
 * Gives each of three media attachment actions a fixed int request code, 11 to 13, which
 * getMediaAttachmentCode returns.
 */
package com.belmebex.android.utils;

/**
 * Maintains media attachment request codes
 */
public enum MediaAttachmentCode
{
    FILE_SELECT_CODE(11),
    TAKE_PHOTO_CODE(12),
    TAKE_VIDEO_CODE(13);

    public int getMediaAttachmentCode() {
        return RequestCode;
    }

    private final int RequestCode;

    MediaAttachmentCode(int code)
    {
        this.RequestCode=code;

    }
}
