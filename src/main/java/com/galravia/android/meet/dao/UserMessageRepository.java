/*
 * Implements MessageService by caching user messages in the local database and loading dialogs and
 * message pages through UserApi. getMessages reads the cache and never returns null, cacheMessages
 * adds a list and clearMessages empties the table. Remote loads turn ids and page numbers into
 * strings and pass the context on each call rather than to the UserApi constructor.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.request.UserApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.services.MessageService;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class UserMessageRepository implements MessageService {
	private DbUtils db=AppUtils.getDbUtils();

	@Override
	public List<UserMessage> getMessages(){
		List<UserMessage> messages=null;
		try {
			messages=db.findAll(Selector.from(UserMessage.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A null result, including one after a DbException, becomes an empty list.
		if(messages==null) messages=new ArrayList<UserMessage>();
		return messages;
	}
	
	@Override
	public void loadDialogs(Context context,int goalId,int fromUserId,int toUserId,
			ResultCallback<UserDialog> callback,Object tag) {
		UserApi userApi = new UserApi();
		userApi.setTag(tag);
		userApi.loadUserDialog(context, goalId + "", fromUserId + "", toUserId + "",
				callback);
	}
	
	@Override
	public void loadMessages(Context context,int recipientId,int page,
			ResultCallback<UserMessage> callback,Object tag) {
		UserApi userApi = new UserApi();
		userApi.setTag(tag);
		userApi.loadUserMessages(context, recipientId + "", page + "", callback);
	}
	
	@Override
	public void cacheMessages(List<UserMessage> messages) {
		try {
			// Existing rows are kept, so clearMessages must run first when the cache should be
			// replaced rather than added to.
			db.saveAll(messages);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void clearMessages() {
		try {
			// Removes every cached message row; getMessages then returns an empty list.
			db.deleteAll(UserMessage.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
