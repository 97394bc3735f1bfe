/*
 * Shows one record content as a list with a single text row. Each getView call inflates a new
 * layout and styles it by the content type. Type 1 fills the screen height with no dividers. Type
 * 2 sits between dividers whose size comes from the layout params given to the constructor. Any
 * other type keeps the layout as inflated, with no text set.
 */
package com.galravia.android.meet.remoteRecord;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;

public class RecordTextAdapter extends BaseAdapter {
    private RecordContent content;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These layout params are read only for type 2: they are applied to the top divider, and their
     * height sets the text and divider spacing.
     */
    private RelativeLayout.LayoutParams params;

    public RecordTextAdapter(Context c, RecordContent content,
                             RelativeLayout.LayoutParams layoutParams) {
        context = c;
        this.content = content;
        this.params = layoutParams;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // There is always exactly one row. getItem returns null and getItemId returns 0, so the
        // row carries no item data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, and each call builds the row from scratch with no parent.
        View view = inflater.inflate(R.layout.detail_text_content, null);
        TextView text = (TextView) view.findViewById(R.id.tv_text_content);
        View root = view.findViewById(R.id.rl_root);
        View topDivider = view.findViewById(R.id.v_top_divider);
        View bottomDivider = view.findViewById(R.id.v_bottom_divider);
        String detail;
        switch (content.getType()) {
            case 1:
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                // The minimum height uses the larger screen side minus the status bar height. For
                // example, 1920 and 1080 with a 75-pixel status bar gives 1845.
                if (AppSession.screenLongSide > AppSession.screenShortSide) {
                    root.setMinimumHeight(AppSession.screenLongSide - AppUtils.statusBarHeight(context));
                } else {
                    root.setMinimumHeight(AppSession.screenShortSide - AppUtils.statusBarHeight(context));
                }
                // A null detail is shown as empty text for type 1, while type 2 passes the detail
                // through unchanged.
                detail = content.getDetail() == null ? "" : content.getDetail();
                text.setText(detail);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // The margins are raw pixels: 20 on the left and 40 on the top.
                layoutParams.setMargins(20, 40, 0, 0);
                // The line spacing adds 3 pixels per line, and the multiplier stays at 1.
                text.setLineSpacing(3f, 1f);
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                root.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                // The top divider takes the caller's params, so its size follows the caller.
                topDivider.setLayoutParams(params);
                detail = content.getDetail();
                text.setText(detail);
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // The text's minimum height and the bottom divider's top margin are both two
                // thirds of the given height. For example, a height of 300 gives 200 for each.
                text.setMinHeight(params.height * 2 / 3);
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
                textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
                lineParams.setMargins(0, params.height * 2 / 3, 0, 0);
                break;
        }


        return view;
    }
}
