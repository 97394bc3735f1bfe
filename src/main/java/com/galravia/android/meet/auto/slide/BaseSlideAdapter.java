/*
 * Base for slide adapters that build one view per record for a ViewAnimator container and drive
 * playback through overridable hooks. getItemView removes a child once more than three are
 * present, then calls createItemView, which subclasses override. Subclasses store each built view
 * in viewCache under its index, so playCurrent, pause and similar hooks can find the slide named
 * by currentIndex. setContainer must be called before getItemView or removeItemView, since both
 * read container. loadImage is shared by subclasses and prefers an existing local file over the
 * remote image URL.
 */
package com.galravia.android.meet.auto.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.util.CacheCleaner;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseSlideAdapter {

    /**
     * Slide views keyed by record index; removeItemView drops single entries and clearCache
     * empties the map.
     */
    protected HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    protected List<RecordContent> records;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * One more than the index last passed to getItemView; getItemView uses it to work out which
     * cached index to remove.
     */
    protected int loadedCount = 0;
    protected int speed;
    protected int imageMode; //图片加载方式
    protected String source;
    /**
     * Starts at -1 until setCurrentIndex is called; subclasses advance it when a slide ends.
     */
    protected int currentIndex = -1;
    /**
     * Set true once getItemView has removed a child; nothing here resets it.
     */
    public boolean recycled = false;
    /**
     * Solid black drawable used both while loading and on error for remote images.
     */
    private ColorDrawable placeholder;
    protected ViewGroup container;

    public BaseSlideAdapter(Context context, List<RecordContent> records, String source, int imageMode, int speed) {
        this.context = context;
        this.records = records;
        this.source = source;
        this.imageMode = imageMode;
        this.speed = speed;
        inflater = LayoutInflater.from(context);
        placeholder = new ColorDrawable(Color.rgb(0, 0, 0));
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void removeItemView(int removeIndex) {
        // Nothing happens on an empty container; otherwise the cached view for the index is taken
        // out of the map and the container, then CacheCleaner.evictAll is called.
        if (container.getChildCount()>0) {
            View removeView = viewCache.remove(Integer.valueOf(removeIndex));
            container.removeView(removeView);
            removeView.getTag();
            CacheCleaner.evictAll();
        }
    }
    //设置容器
    public void setContainer(ViewGroup container){
        this.container = container;
    }
    protected void loadImage(RecordContent record, View convertView, ImageView imageView, String detailUrl) {
        // A non-empty path to an existing local file wins; its display bitmap is put in the
        // CacheCleaner cache under the PhotoUpload display key and shown directly, and a null
        // bitmap leaves the image view unchanged.
        if (!TextUtils.isEmpty(detailUrl) && new File(detailUrl).exists()) {
            PhotoUpload photoUpload = MediaStoreHelper.getPhotoUploadFromPath(context, detailUrl);
            Bitmap bitmap = photoUpload.getDisplayImage(context);
            if (bitmap != null) {
                String key = photoUpload.getDisplayImageKey();
                CacheCleaner.getInstance(context).put(key, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(record.getImage())) {
            switch (imageMode) {
                case 1:
                    ImageLoader.load(record.getImage(), ImageLoader.createTarget(imageView, placeholder, placeholder), AppSession.screenShortSide, AppSession.screenLongSide);
                    break;
                case 2:
                    ImageDownloader.load(record.getImage(), ImageDownloader.createTarget(imageView, null, placeholder, placeholder), AppSession.screenShortSide, AppSession.screenLongSide);
                    break;
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public View getItemView(int i) {
        // Keeps the container small: once it has more than three children, one is removed before
        // the next view is built. A plain ImageView in first position is removed by position;
        // otherwise the cached slide at loadedCount minus the child count goes, e.g. loadedCount 6
        // with 4 children holding indices 2 to 5 removes index 2.
        if (container.getChildCount() > 3) {
            View shown = ((ViewAnimator) container).getCurrentView();
            if (container.getChildAt(0) instanceof ImageView) {
                container.removeViewAt(0);
            } else {
                removeItemView(loadedCount - container.getChildCount());
            }
            // The slide on screen stays the displayed child once the views before it have shifted.
            ((ViewAnimator) container).setDisplayedChild(container.indexOfChild(shown));
            recycled = true;
        }
        // Set before createItemView runs, e.g. 3 after building index 2.
        loadedCount = i + 1;
        return createItemView(i);
    }
    /**
     * Builds nothing here; each subclass inflates its own layout and caches it.
     */
    protected View createItemView(int i){
        return null;
    }

    /**
     * The playback hooks below do nothing in the base; subclasses override them, and pause and
     * resume call these first.
     */
    public void playCurrent() {

    }

    /**
     * The base has no count of its own; each subclass returns records.size().
     */
    public int getCount() {
        return 0;
    }

    public void setCurrentIndex(int i) {
        currentIndex = i;
    }

    public void showCurrent() {


    }

    public void pause() {

    }

    public void resume() {

    }

    public void clearCache() {
        viewCache.clear();
    }

    public void playEnd(View currentView) {
    }

    public void startPlayText(View root) {
    }

}
