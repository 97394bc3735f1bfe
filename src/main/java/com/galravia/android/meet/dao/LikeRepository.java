/*
 * Implements LikeService by sending like updates, status queries and new likes to LikeApi, each
 * call on a fresh tagged instance. Numeric ids, type and status become strings before sending;
 * userId and uuid are already strings and pass through as they are.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.LikeApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.services.LikeService;

public class LikeRepository implements LikeService {

	@Override
	public void updateLike(Context context,int likeId,String userId,String uuid,
			int goalId,int type,int status,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		// Every int argument becomes its decimal string, so likeId 5 and status 0 are sent as "5"
		// and "0".
		likeApi.updateLike(likeId+"", userId, uuid, goalId+"", type+"", status+"", callback);
	}
	
	@Override
	public void loadLikeStatus(Context context,String userId,String uuid,
			int goalId,int type,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		likeApi.loadLikeStatus(userId, uuid, goalId+"", type+"", callback);
	}
	
	@Override
	public void sendLike(Context context,String userId,String uuid,
			int goalId,int type,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		likeApi.sendLike(userId, uuid, goalId+"", type+"", callback);
	}
	
}
