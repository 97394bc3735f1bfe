/*
 * Success listener used by ArticleRequest that puts the one ApiResponse it gets into a new
 * ArrayList and delivers that list to the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;

class BackupResponseListCallback implements SuccessListener<ApiResponse> {
    final ArticleRequest owner;

    BackupResponseListCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(ApiResponse response) {
        // The list always holds exactly one element, and that element is null if response was
        // null.
        ArrayList<ApiResponse> apiResponse = new ArrayList<>();
        apiResponse.add(response);
        callback.onSuccess(apiResponse);

    }
}
