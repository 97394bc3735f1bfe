/*
 * Success listener for AccountApi that places the ApiEmailExists result in a one-element list and
 * passes that list to the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

class EmailVerifyListCallback implements SuccessListener<ApiEmailExists> {
    final AccountApi owner;

    EmailVerifyListCallback(AccountApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(ApiEmailExists emailVerify) {
        // Unlike the Document callbacks, this makes no null check, so a null result becomes a list
        // of size one holding null.
        List<ApiEmailExists> emailExists = new ArrayList<>();
        emailExists.add(emailVerify);
        callback.onSuccess(emailExists);
    }
}
