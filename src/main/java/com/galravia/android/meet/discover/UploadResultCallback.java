/*
 * Handles the server reply to a document token sync. If the first response has code 1, each sent
 * document is flagged as create-uploaded, both in memory and in the store, so the next candidate
 * query skips it. Timeline page 1 is then loaded. Any other code, an empty reply or a network
 * error shows a toast, resets the toast helper and stops the loading animation, and the list stays
 * hidden.
 */
package com.galravia.android.meet.discover;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class UploadResultCallback implements ResultCallback<ApiResponse>{

    final UserHomeFragment fragment;
    /**
     * The same documents passed to the sync request; the list is untyped, so each element is cast
     * to Document.
     */
    private final List documents;
        
        UploadResultCallback(UserHomeFragment fragment, List documents){
            super();
            this.fragment = fragment;
            this.documents = documents;
        }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(fragment.getActivity(), R.string.network_error);
        ToastUtils.reset();
        AppUtils.stopLoadingAnimation(fragment.loadingIcon);
    }

    @Override
    public void onSuccess(List<ApiResponse> data) {
        if (data != null && data.size() != 0){
            ApiResponse response = data.get(0);
            switch(response.getCode()){
            // Only code 1 counts as success; every other code shows the server's message inside
            // the failure text.
            default:
                ToastUtils.showText(fragment.getActivity(), fragment.getResources().getString(R.string.document_discover_failed, response.getMessage()));
                ToastUtils.reset();
                AppUtils.stopLoadingAnimation(fragment.loadingIcon);
                break;
            case 1:
                // Each flag is written to the store as well as the object, so it survives into
                // later candidate queries.
                for (int i = 0; i < documents.size(); i++) {
                    ((Document) documents.get(i)).setCreateUpload(true);
                    fragment.documentStore.updateCreateUploadFlag((Document) documents.get(i));
                }
                fragment.loadPage(1);
                break;
            }
        }
        else{
            ToastUtils.show(fragment.getActivity(), R.string.document_discover_failed);
            ToastUtils.reset();
            AppUtils.stopLoadingAnimation(fragment.loadingIcon);
        }
    }

}
