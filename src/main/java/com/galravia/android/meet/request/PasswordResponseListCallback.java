/*
 * Success listener for AccountApi that wraps the returned ApiResponse in a new one-item list and
 * sends that list to the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

class PasswordResponseListCallback implements SuccessListener<ApiResponse> {
    final AccountApi owner;
    private final ResultCallback callback;

    PasswordResponseListCallback(AccountApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // There is no null check, so the list size is always 1 here, even when response is null.
        List<ApiResponse> apiResponse = new ArrayList<>();
        apiResponse.add(response);
        callback.onSuccess(apiResponse);

    }
}
