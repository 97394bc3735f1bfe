/*
 * Handles a tap in the list of choices: positions 0 and 1 both clear the toast and finish the
 * activity, and any other position is ignored.
 */
package com.galravia.android.meet.auto;

import android.view.View;
import android.widget.AdapterView;
import com.galravia.android.meet.util.ToastUtils;

/**
 * 退出选项点击监听
 */
class AutoPlayItemClickListener implements AdapterView.OnItemClickListener {

    final AutoPlayActivity activity;

    AutoPlayItemClickListener(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                ToastUtils.cancelToast();
                // Position 0 passes the activity's closing flag through as the result.
                activity.finishWithResult(activity.closing);
                break;
            case 1:
                ToastUtils.cancelToast();
                // Position 1 finishes with true whatever closing holds.
                activity.finishWithResult(true);
                break;
            default:
                break;
        }
    }
}
