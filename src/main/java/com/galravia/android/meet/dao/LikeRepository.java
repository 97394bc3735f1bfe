package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.LikeApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.services.LikeService;

public class LikeRepository implements LikeService {

	@Override
	public void likeItem(Context context,int typeId,String itemId,String itemType,
			int itemTypeId,int lrType,int userId,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		likeApi.updateLike(typeId+"", itemId, itemType, itemTypeId+"", lrType+"", userId+"", callback);
	}
	
	@Override
	public void likeComment(Context context,String itemId,String itemType,
			int itemTypeId,int userId,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		likeApi.addLike(itemId, itemType, itemTypeId+"", userId+"", callback);
	}
	
	@Override
	public void unlikeComment(Context context,String itemId,String itemType,
			int itemTypeId,int userId,
			ResultCallback<Like> callback,Object tag) {
		LikeApi likeApi=new LikeApi(context);
		likeApi.setTag(tag);
		likeApi.sendLike(itemId, itemType, itemTypeId+"", userId+"", callback);
	}
	
}
