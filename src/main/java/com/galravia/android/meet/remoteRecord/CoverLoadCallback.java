/*
 * Puts the result of a cover image load into an ArticleViewHolder. A missing bitmap falls back to
 * the adapter's placeholder if there is one. A cached image, or one with no placeholder, is set
 * directly. Otherwise the cover cross-fades from the placeholder to the new bitmap. On error the
 * placeholder is shown, the banner is hidden, the image cache is emptied and the message is
 * logged.
 */
package com.galravia.android.meet.remoteRecord;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;

class CoverLoadCallback implements ImageLoadListener {

    final ArticleViewHolder holder;

    CoverLoadCallback(ArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(ImageRequest request, boolean loadFromCache) {
        // With no bitmap the banner is left as it is and is not hidden.
        if (request.getBitmap() == null) {
            if (holder.outer.placeholder != null) {
                holder.cover.setImageDrawable(holder.outer.placeholder);
            }
        } else {
            // Cache hits skip the fade so that rows which are already loaded appear at once while
            // scrolling.
            if (loadFromCache || holder.outer.placeholder == null) {
                holder.cover.setImageBitmap(request.getBitmap());
                AppUtils.hideView(holder.banner);
            } else {
                // The two-layer drawable fades from the placeholder, as layer one, to the loaded
                // bitmap, as layer two.
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                        holder.outer.placeholder,
                        new BitmapDrawable(MeetApplication.getInstance().getResources(),
                                request.getBitmap()),
                });
                td.setCrossFadeEnabled(true);
                holder.cover.setImageDrawable(td);
                // The cross-fade lasts 100 milliseconds.
                td.startTransition(100);
                AppUtils.hideView(holder.banner);
            }
        }
    }

    @Override
    public void onError(RequestError error) {
        if (holder.outer.placeholder != null) {
            holder.cover.setImageDrawable(holder.outer.placeholder);
        }
        AppUtils.hideView(holder.banner);
        // Every failed load empties the whole image cache.
        CacheCleaner.evictAll();
        Logger.log("load image error:" + error.getMessage());
    }

}
