/*
 * Tracks photo uploads in two lists, one for photos that are uploading and one for photos that are
 * waiting, plus a list of record contents. startUpload, cancelUpload and cancelAllUploads move
 * photos into or out of the uploading list. They set each photo's upload state, 1 on start and 0
 * on cancel, and post an UploadChangeHolder so EventBus subscribers can refresh. Most methods lock
 * on the manager, and the getters return the internal lists themselves.
 */
package com.galravia.android.meet;

import android.content.Context;

import com.galravia.android.meet.holder.UploadChangeHolder;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UploadManager
{
    private Context context;
    private ArrayList<RecordContent> recordContents;
    private ArrayList<PhotoUpload> uploadingPhotos;
    private ArrayList<PhotoUpload> waitingPhotos;

    UploadManager(Context context)
    {
        this.context = context;
        this.uploadingPhotos = new ArrayList();
        this.waitingPhotos = new ArrayList();
        this.recordContents = new ArrayList();
    }

    private void postEvent(Object event)
    {
        EventBus.getDefault().post(event);
    }

    /**
     * Looks the manager up on MeetApplication through the given context instead of creating a new
     * one.
     */
    public static UploadManager getInstance(Context context)
    {
        return MeetApplication.from(context).getUploadManager();
    }

    public void addRecordContent(RecordContent recordContent)
    {
        this.recordContents.add(recordContent);
    }

    public synchronized void addWaitingPhoto(PhotoUpload photoUpload)
    {
        this.waitingPhotos.add(photoUpload);
    }

    /**
     * State 0 marks a photo as not uploading; UploadChangeHolder is posted as a change signal to
     * EventBus subscribers.
     */
    public synchronized void cancelAllUploads()
    {
        // Nothing is posted when no photo is uploading, so an empty cancel sends no change event.
        if (!this.uploadingPhotos.isEmpty())
        {
            for (PhotoUpload photoUpload : this.uploadingPhotos)
            {
                photoUpload.setUploadState(0);
            }
            this.uploadingPhotos.clear();
            postEvent(new UploadChangeHolder());
        }
    }

    public boolean cancelUpload(PhotoUpload photoUpload)
    {
        boolean removed;
        // Only the list removal holds the lock; the state change and the event follow outside it.
        // Neither happens when the photo was not uploading, and false is returned.
        synchronized (this)
        {
            removed = this.uploadingPhotos.remove(photoUpload);
        }
        if (removed)
        {
            photoUpload.setUploadState(0);
            postEvent(new UploadChangeHolder());
        }
        return removed;
    }

    public synchronized void clearRecordContents()
    {
        if (!this.recordContents.isEmpty())
            this.recordContents.clear();
    }

    public synchronized void clearWaitingPhotos()
    {
        if (!this.waitingPhotos.isEmpty())
            this.waitingPhotos.clear();
    }

    public int getTotalCount()
    {
        // Adds both list sizes, e.g. 2 uploading and 3 waiting gives 5.
        return this.uploadingPhotos.size() + this.waitingPhotos.size();
    }

    public int getUploadingCount()
    {
        return this.uploadingPhotos.size();
    }

    public synchronized ArrayList<PhotoUpload> getUploadingPhotos()
    {
        return this.uploadingPhotos;
    }

    public ArrayList<RecordContent> getRecordContents()
    {
        return this.recordContents;
    }

    public ArrayList<PhotoUpload> getWaitingPhotos()
    {
        return this.waitingPhotos;
    }

    public synchronized boolean hasUploading()
    {
        return !this.uploadingPhotos.isEmpty();
    }

    public synchronized boolean isUploading(PhotoUpload photoUpload)
    {
        return this.uploadingPhotos.contains(photoUpload);
    }

    public synchronized boolean isWaiting(PhotoUpload photoUpload)
    {
        return this.waitingPhotos.contains(photoUpload);
    }

    public synchronized void removeWaitingPhoto(PhotoUpload photoUpload)
    {
        this.waitingPhotos.remove(photoUpload);
    }

    public synchronized boolean startUpload(PhotoUpload photoUpload)
    {
        boolean started = true;
        // A photo already in the uploading list, as judged by contains and so by PhotoUpload's
        // equals, is left as it is and false is returned, so starting it twice fires only one
        // event.
        if (!this.uploadingPhotos.contains(photoUpload))
        {
            photoUpload.setUploadState(1);
            this.uploadingPhotos.add(photoUpload);
            postEvent(new UploadChangeHolder());
        }
        else
        {
            started = false;
        }
        return started;
    }
}
