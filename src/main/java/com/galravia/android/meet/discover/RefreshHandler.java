/*
 * Turns a message with what 0 into a local document check on the fragment; showLoadingState posts
 * that message after 500 ms.
 */
package com.galravia.android.meet.discover;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
    
        final UserHomeFragment fragment;
        
        RefreshHandler(UserHomeFragment fragment){
            super();
            this.fragment = fragment;
        }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch(msg.what){
        case 0:
            this.fragment.loadLocalDocuments();
            break;
        }
    }
}
