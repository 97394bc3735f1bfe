/*
 * Implements CommentService by caching comments in the local xUtils database, keyed by uuid, and
 * by sending list, status, delete and post requests through CommentRequest. Each request method
 * builds a new CommentRequest, sets the tag, turns numeric ids into strings and leaves the answer
 * to the callback. Database failures are printed and swallowed, and reads return an empty list
 * instead of null.
 */
package com.galravia.android.meet.dao;

import android.content.Context;
import android.text.TextUtils;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.CommentRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.services.CommentService;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CommentDao implements CommentService {

	private DbUtils db;

	public CommentDao() {
		this.db = AppUtils.getDbUtils();
	}

	@Override
	public List<Comment> getComments(String uuid) {
		// Newest first, because orderBy with true sorts updateTime in descending order. A null or
		// empty uuid skips the query and gives an empty list.
		List<Comment> result = null;
		if(TextUtils.isEmpty(uuid)){
			result = new ArrayList<>();
		}else{
			try {
				result = db.findAll(Selector.from(Comment.class)
					.where("uuid", "=", uuid).orderBy("updateTime",true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if(result == null){
				result = new ArrayList<>();
			}
		}
		return result;
	}
	@Override
	public void loadComments(Context context, int goalId, int pageSize, int pageNo,
			String uuid, ResultCallback<Comment> callback, Object tag) {
		CommentRequest request = new CommentRequest(context);
		request.setTag(tag);
		request.listComments(String.valueOf(goalId),String.valueOf(pageSize),String.valueOf(pageNo),uuid,callback);
	}
	@Override
	public void removeComment(Context context, int commentId,ResultCallback<ApiReturnValue> callback, Object tag) {
		CommentRequest request = new CommentRequest(context);
		request.setTag(tag);
		request.sendStatus(String.valueOf(commentId), "4", callback);
	}
	@Override
	public void deleteMessage(Context context, int messageId, ResultCallback<ApiReturnValue> callback, Object tag) {
		CommentRequest request = new CommentRequest(context);
		request.setTag(tag);
		// Reads the user id from AppSession.userInfo, so a signed-in user must be set before this
		// is called.
		request.deleteMessage(String.valueOf(messageId), String.valueOf(AppSession.userInfo.getId()), callback);
	}
	@Override
	public void postComment(Context context, Comment comment,ResultCallback<ApiReturnValue> callback, Object tag) {
		CommentRequest request = new CommentRequest(context);
		request.setTag(tag);
		// Every numeric field of comment goes out as a decimal string; content and uuid are passed
		// as they are.
		request.sendComment(String.valueOf(comment.getGoal_id()),String.valueOf(comment.getUser_id()) , comment.getContent(), comment.getUuid(), String.valueOf(comment.getOther_id()),String.valueOf(comment.getType()), callback);
	}
	@Override
	public void cacheComments(List<Comment> data) {
		try {
			db.saveAll(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void clearComments(String uuid) {
		// Turns on transactions for this DbUtils handle, and the setting stays for later calls
		// made through it.
		db.configAllowTransaction(true);
		try {
			db.delete(Comment.class, WhereBuilder.b("uuid","=",uuid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
