/*
 * Reads device images from the external MediaStore and turns them into PhotoUpload selections.
 * queryAllImages or queryDcimImages returns a cursor with PROJECTION_COLUMNS, newest first.
 * groupImagesByBucket then walks that cursor, using getPhotoUploadFromCursor for each row, and
 * collects MediaStoreBucket entries. getPhotoUploadFromPath and getImageDataPath turn a single
 * path or content Uri into a selection or a file path.
 */
package com.galravia.android.meet.selectImage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.models.MediaStoreBucket;
import com.galravia.android.meet.models.PhotoUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaStoreHelper {
    // 获取SD卡图片
    public static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // 参照android.provider.MediaStore.Images.ImageColumns
    public static final String[] PROJECTION_COLUMNS = new String[]{MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.PICASA_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    public static PhotoUpload getPhotoUploadFromPath(Context context, String path) {
        PhotoUpload result = null;
        if (AppUtils.isExternalStorageAvailable()) {
            if(!TextUtils.isEmpty(path)) {
                File imageFile = new File(path);
                if(imageFile.exists()) {
                    boolean shouldUseData = false;
                    if (shouldUseData)
                        result = PhotoUpload.getSelection(Uri.parse("file://" + imageFile.getAbsolutePath()));
                    else {
                        //结果转成Uri
                        result = PhotoUpload.getSelection(Uri.parse("file://" + path));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Any exception is caught and gives null. That covers a missing DATA column and a null DATA
     * value, since new File(null) throws. A row whose file no longer exists also gives null.
     */
    public static PhotoUpload getPhotoUploadFromCursor(Uri contentUri, Cursor cursor) {
        PhotoUpload result = null;
        try {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            File imageFile = new File(cursor.getString(dataIndex));
            if (imageFile.exists()) {
                result = PhotoUpload.getSelection(Uri.parse("file://" + imageFile.getAbsolutePath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the DATA path for the first row of contentUri, or null when no cursor or no row comes
     * back. The cursor is closed in every case, including when an exception is thrown.
     */
    public static String getImageDataPath(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // This throws if DATA is missing from the projection; the finally block still closes
            // the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The map is local, so buckets are matched by id only within this call; entries already in
     * arrayList are neither cleared nor merged. An empty cursor leaves the list untouched.
     */
    public static void groupImagesByBucket(Cursor cursor, ArrayList<MediaStoreBucket> arrayList) {
        HashMap<String, MediaStoreBucket> bucketMap = new HashMap<>();
        MediaStoreBucket mBucket;
        if (cursor.moveToFirst()) {
            // These columns must be in the cursor's projection; PROJECTION_COLUMNS includes both,
            // and DATA for getPhotoUploadFromCursor.
            int columnBucketDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            PhotoUpload photoItem;
            String mBucketName;
            String mBucketId;
            do {
                photoItem = MediaStoreHelper.getPhotoUploadFromCursor(MediaStoreHelper.IMAGE_CONTENT_URI, cursor);
                if (photoItem != null) {
                    File imageFile = new File(photoItem.getImagePath());
                    // Files under 10240 bytes are skipped, so a 9 KB image never enters a bucket
                    // or raises its count.
                    if (imageFile.exists() && imageFile.length() >= 10240L) {
                        mBucketName = cursor.getString(columnBucketDisplayName);
                        mBucketId = cursor.getString(columnBucketId);
                        mBucket = bucketMap.get(mBucketId);
                        // Buckets are added to arrayList when first seen, so with a newest-first
                        // cursor the list is ordered by each bucket's newest image.
                        if (mBucket == null) {
                            mBucket = new MediaStoreBucket(mBucketId, mBucketName);
                            arrayList.add(mBucket);
                            mBucket.setImageList(new ArrayList<PhotoUpload>());
                            bucketMap.put(mBucketId, mBucket);
                        }

                        // For each bucket the count equals the size of its image list, since both
                        // grow by one per kept row.
                        mBucket.setCount(mBucket.getCount() + 1);
                        if (photoItem != null) {
                            mBucket.getImageList().add(photoItem);
                        }
                    }
                }
            } while (cursor.moveToNext());

        }
    }

    public static Cursor queryAllImages(Context context, Uri imageUri) {
        // Sorted by DATE_ADDED descending, newest first; ContentResolver.query may return null.
        return context.getContentResolver().query(imageUri, PROJECTION_COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
    }

    public static Cursor queryDcimImages(Context context, Uri imageUri) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Matches rows whose bucket display name equals the public DCIM directory's last path
        // segment.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "= '" + dcim.getName() + "'";//只查询照片文件夹
        return context.getContentResolver().query(imageUri, PROJECTION_COLUMNS, selection, null, MediaStore.Images.Media.DATE_ADDED + " desc");
    }
}
