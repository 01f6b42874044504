/*
 * Holds the details of one image attachment: an attacher string, file name, visual hotspot UUID,
 * type and an AWS S3 ObjectMetadata. It has only plain getters and setters with no validation or
 * defaults, so unset fields read as null.
 */
package com.belmebex.android.model;

import com.amazonaws.services.s3.model.ObjectMetadata;

public class AwsImageData {
    private String awsImageAttacher;
    private String mImageFileName;
    private String visualHotspotUUID;
    private String type;
    /**
     * This AWS SDK S3 metadata object is held by reference, so changes made through the getter
     * affect the stored object.
     */
    private ObjectMetadata objectMetadata;

    public String getVisualHotspotUUID() {
        return visualHotspotUUID;
    }

    public void setVisualHotspotUUID(String visualHotspotUUID) {
        this.visualHotspotUUID = visualHotspotUUID;
    }

    public String getmImageFileName() {
        return mImageFileName;
    }

    public void setmImageFileName(String mImageFileName) {
        this.mImageFileName = mImageFileName;
    }

    public String getAwsImageAttacher() {
        return awsImageAttacher;
    }

    public void setAwsImageAttacher(String awsImageAttacher) {
        this.awsImageAttacher = awsImageAttacher;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ObjectMetadata getObjectMetadata() {
        return objectMetadata;
    }

    public void setObjectMetadata(ObjectMetadata objectMetadata) {
        this.objectMetadata = objectMetadata;
    }
}
