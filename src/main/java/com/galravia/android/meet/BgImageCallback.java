package com.galravia.android.meet;

import android.text.TextUtils;

import com.galravia.android.meet.models.BgImage;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import java.io.File;
import java.util.List;

class BgImageCallback
    implements ResultCallback<BgImage>
{
    private final String cachedVersion;
    private final String cachedImagePath;
    final LaunchActivity activity;

    BgImageCallback(LaunchActivity launchActivity, String cachedVersion, String cachedImagePath)
    {
        this.activity = launchActivity;
        this.cachedVersion = cachedVersion;
        this.cachedImagePath = cachedImagePath;
    }

    @Override
    public void onError(RequestError error)
    {
        this.activity.onLoadComplete();
    }

    @Override
    public void onSuccess(List<BgImage> list)
    {
        // Every exit path must end in onLoadComplete, or the launch screen waits indefinitely.
        if ((list == null) || (list.size() == 0))
        {
            this.activity.onLoadComplete();
            return;
        }
        BgImage bgImage = list.get(0);
        String imageUrl = bgImage.getImage();
        String memo = bgImage.getMemo();
        // Download only when nothing is cached, the server version is newer, or the cached file is gone
        int download;
        if ((!TextUtils.isEmpty(this.cachedVersion)) && (!TextUtils.isEmpty(this.cachedImagePath)))
        {
            // Versions compare as integers, e.g. memo "5" versus cached "3" downloads again; a
            // version that is not a number (or an empty memo) counts as newer when it differs.
            boolean newer;
            try
            {
                newer = Integer.parseInt(memo) > Integer.parseInt(this.cachedVersion);
            }
            catch (NumberFormatException e)
            {
                newer = !TextUtils.equals(memo, this.cachedVersion);
            }
            if (newer)
                download = 1;
            else if (!new File(this.cachedImagePath).exists())
                download = 1;
            else
                download = 0;
        }
        else
            download = 1;
        if (download == 0)
            this.activity.onLoadComplete();
        else
            ImageDownloader.download(imageUrl, new BgImageDownloadCallback(this, imageUrl, memo));
    }
}
