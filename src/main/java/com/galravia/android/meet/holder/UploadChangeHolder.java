package com.galravia.android.meet.holder;

/**
 * Posted when a photo starts or stops uploading.
 */
public class UploadChangeHolder {
}
