/*
 * Turns message 0, which MyRecordFragment posts 500 ms after loading starts, into a run of
 * LoadDocumentsTask; other codes are ignored.
 */
package com.galravia.android.meet.discover;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {

    final MyRecordFragment fragment;

    RecordHandler(MyRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.loadLocalDocuments();
                break;
        }
    }
}
