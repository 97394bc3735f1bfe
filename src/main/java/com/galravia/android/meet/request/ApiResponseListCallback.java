/*
 * Success listener for AccountApi requests that wraps the single ApiResponse it receives in a
 * one-element list before handing it to the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

class ApiResponseListCallback implements SuccessListener<ApiResponse> {
    private final ResultCallback callback;

    ApiResponseListCallback(AccountApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    final AccountApi owner;

    @Override
    public void onSuccess(ApiResponse response) {
        // A new list is built on each call, and a null response is still added, giving a list of
        // size one that holds null.
        List<ApiResponse> apiResponse = new ArrayList<>();
        apiResponse.add(response);
        callback.onSuccess(apiResponse);

    }
}
