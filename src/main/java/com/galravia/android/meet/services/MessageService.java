package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.models.UserMessage;

import java.util.List;

/**
 * User messages, loaded a page at a time, and the dialogs on a record, plus a local cache.
 */
public interface MessageService {
    void loadMessages(Context context, int recipientId, int page, ResultCallback<UserMessage> loadJsonCallback, Object bindingContext);
    void loadDialogs(Context context, int goalId, int fromUserId, int toUserId, ResultCallback<UserDialog> loadJsonCallback, Object bindingContext);
    void cacheMessages(List<UserMessage> messages);
    List<UserMessage> getMessages();
    void clearMessages();
}
