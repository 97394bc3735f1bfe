/*
 * Starts a background image load through BgImageRequest and tags the request with the caller's
 * tag; results come back only through the given callback, and the class keeps no state.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.request.BgImageRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.BgImage;

public class BgImageService {
	
	public BgImageService() {
	}
	
	public void requestBgImage(Context context,ResultCallback<BgImage> callback,Object tag){
		BgImageRequest request = new BgImageRequest(context);
		request.setTag(tag);
		request.loadBgImages(callback);
	}
}
