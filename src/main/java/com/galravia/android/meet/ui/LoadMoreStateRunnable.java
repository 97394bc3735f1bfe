/*
 * Applies a footer state when run; FooterView.setStateDelayed posts it with a delay.
 */
package com.galravia.android.meet.ui;

class LoadMoreStateRunnable implements Runnable {

    final FooterView owner;
    private final FooterState state;

    LoadMoreStateRunnable(FooterView obj, FooterState st) {
        owner = obj;
        state = st;
    }

    @Override
    public void run() {
        owner.setState(state);
    }
}
