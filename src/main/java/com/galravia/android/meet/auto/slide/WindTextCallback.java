/*
 * Posted by WindAnimatorListener while the text is unfinished: it starts the next text step and
 * fades it in again, and the end of that fade re-enters WindAnimatorListener, which either loops
 * once more or ends the slide.
 */
package com.galravia.android.meet.auto.slide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galravia.android.meet.auto.ui.WindVerticalTextView;

class WindTextCallback implements Handler.Callback {
    final WindAnimatorListener listener;
    private final WindVerticalTextView textView;
    private final View root;

    WindTextCallback(WindAnimatorListener listener, WindVerticalTextView textView, View root) {
        this.listener = listener;
        this.textView = textView;
        this.root = root;
    }

    @Override
    public boolean handleMessage(Message msg) {
        textView.start();
        listener.adapter.fadeInText(root, textView);
        return false;
    }
}
