/*
 * Finishes a background image download that BgImageCallback started. When the downloaded file is
 * cached, it saves the image's memo and the file's absolute path in the launch activity's config
 * preferences under the keys memo and image. On success or error it then tells the activity that
 * loading is complete.
 */
package com.galravia.android.meet;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;

import java.io.File;

class BgImageDownloadCallback
    implements ImageLoadListener
{
    private final String imageUrl;
    private final String memo;
    final BgImageCallback parent;

    BgImageDownloadCallback(BgImageCallback parent, String imageUrl, String memo)
    {
        this.parent = parent;
        this.imageUrl = imageUrl;
        this.memo = memo;
    }

    @Override
    public void onLoaded(ImageRequest request, boolean isImmediate)
    {
        File file = ImageDownloader.getCachedFile(this.imageUrl);
        // Preferences are written only when the cached file exists, so a stored path named an
        // existing file when it was saved.
        if ((!TextUtils.isEmpty(file.getAbsolutePath())) && (file.exists()))
        {
            SharedPreferences.Editor editor = this.parent.activity.configPrefs.edit();
            editor.putString("memo", this.memo);
            editor.putString("image", file.getAbsolutePath());
            editor.commit();
        }
        this.parent.activity.onLoadComplete();
    }

    @Override
    public void onError(RequestError error)
    {
        this.parent.activity.onLoadComplete();
    }
}
