/*
 * Empty click handler that FooterView sets on its footer view; clicks do nothing.
 */
package com.galravia.android.meet.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FooterView owner;
    NoOpClickListener(FooterView obj) {
        super();
        this.owner = obj;
    }

    @Override
    public void onClick(View v) {
    }
}
