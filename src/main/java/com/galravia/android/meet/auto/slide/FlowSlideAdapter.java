/*
 * Builds slides whose text is revealed through a FlowChangeView and advances playback by posting
 * messages to the MyViewFlipper container's handler. Index 0 shows the detail and source in a
 * title panel, later indices show the detail in the flow view, and an index at or past the record
 * count shows an input panel whose button posts message 3. playCurrent fades in records that have
 * an image, and FlowSlideAnimationListener then either ends the slide or starts the text;
 * text-only records start the text at once. Text completion through FlowSlidePlayCallback and
 * showCurrent through FlowSlideShowListener both reach playEnd, which advances currentIndex and
 * posts message 1, or 6 after the last record.
 */
package com.galravia.android.meet.auto.slide;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.FlowChangeView;
import com.galravia.android.meet.auto.MyViewFlipper;
import com.galravia.android.meet.auto.FlipTiming;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.Logger;

import java.util.List;

public class FlowSlideAdapter extends BaseSlideAdapter {

    private int contentWidth;

    public FlowSlideAdapter(Context mContext, List<RecordContent> records, String source, int imageMode, int speed) {
        super(mContext, records, source, imageMode, speed);
        initWidths();
    }

    private void initWidths() {
        float marginLR = context.getResources().getDimension(R.dimen.activity_horizontal_margin);
        float paddingLR = context.getResources().getDimension(R.dimen.list_item_padding);
        // The screen's long side less two horizontal margins and two paddings, all in pixels as
        // getDimension returns them, e.g. 1920 - 2*16 - 2*8 = 1872.
        contentWidth = (int) (AppSession.screenLongSide - marginLR * 2 - paddingLR * 2);
    }

    @Override
    protected View createItemView(int i) {
        View convertView = inflater.inflate(R.layout.auto_slide_flow, null);
        View inputPanel = convertView.findViewById(R.id.inputPanel);
        View otherPanel = convertView.findViewById(R.id.otherPanel);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewAutoSlide);
        FlowChangeView flowChangeView1 = (FlowChangeView) convertView.findViewById(R.id.flow_change_view_1);

        TextView userTextView = (TextView) convertView.findViewById(R.id.userTextView);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.contentTextView);
        // Cached before the index check, so the input slide can also be found by its index.
        viewCache.put(i, convertView);
        // An index equal to or past the record count is the trailing input slide, and records.get
        // is never called for it.
        if (i >= getCount()) {
            flowChangeView1.setVisibility(View.GONE);
            otherPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);
            inputPanel.findViewById(R.id.addNewContent).setOnClickListener(new FlowSlideClickListener(this));
        } else {
            final RecordContent record = records.get(i);
            loadImage(record, convertView, imageView, FileUtils.resolveLocalPath(record.getLocalImage()));

            // The first record is a title card in otherPanel, with the detail and source drawn in
            // a typeface loaded from assets and the flow view hidden.
            if (i == 0) {
                flowChangeView1.setVisibility(View.GONE);
                otherPanel.setVisibility(View.VISIBLE);
                inputPanel.setVisibility(View.GONE);
                titleTextView.setText(record.getDetail());
                userTextView.setText(source);
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontsongti.TTF");
                userTextView.setTypeface(typeface);
                titleTextView.setTypeface(typeface);
            } else {
                flowChangeView1.setVisibility(View.VISIBLE);
                otherPanel.setVisibility(View.GONE);
                inputPanel.setVisibility(View.GONE);
                // The text reveal speed is derived from the playback speed through FlipTiming.
                flowChangeView1.setShowTextSpeed(FlipTiming.getFadeDuration(speed));
                flowChangeView1.setShowText(record.getDetail());
            }
        }
        return convertView;
    }

    /**
     * 播放当前项，可能是文字描述或图片
     */
    public void playCurrent() {

        Logger.log("...............currentItem............." + currentIndex);
        // A slide that was never built or has been removed from the cache is skipped without
        // playing.
        final View currentView = viewCache.get(currentIndex);
        if (currentView != null) {
            final RecordContent record = records.get(currentIndex);
            if (record != null) {
                // Records with neither a remote nor a local image go straight to text; the others
                // fade in relativeLayoutContentSlide first, and the listener continues from there.
                if (TextUtils.isEmpty(record.getImage()) && TextUtils.isEmpty(record.getLocalImage())) {
                    startPlayText(currentView);
                } else {
                    Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
                    final View contentSlide = currentView.findViewById(R.id.relativeLayoutContentSlide);
                    showAnim.setAnimationListener(new FlowSlideAnimationListener(this, record, contentSlide, currentView));
                    contentSlide.startAnimation(showAnim);
                }
            }
        }
    }

    /**
     * 项目总数量
     */

    public int getCount() {
        return records.size();
    }

    /**
     * 展示当前项
     */

    public void showCurrent() {
        // Fades in the current slide and then calls playEnd, so its text is not played.
        View currentIndexView = viewCache.get(currentIndex);
        if (currentIndexView != null) {
            RecordContent currentRecord = records.get(currentIndex);
            if (currentRecord != null) {
                Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
                final View contentSlide = currentIndexView.findViewById(R.id.relativeLayoutContentSlide);
                showAnim.setAnimationListener(new FlowSlideShowListener(this, contentSlide, currentIndexView));
                contentSlide.startAnimation(showAnim);
            }
        }
    }

    /**
     * 暂停播放时调用
     */

    public void pause() {
        super.pause();
        // Expects the current slide to be cached; stopping is done by flagging its FlowChangeView.
        View currentView = viewCache.get(currentIndex);
        FlowChangeView flowChangeView1 = (FlowChangeView) currentView.findViewById(R.id.flow_change_view_1);
        flowChangeView1.setStopPlay(true);
    }

    /**
     * 恢复播放时调用
     */

    public void resume() {
        super.resume();
        // Clears the stop flag that pause set on the same flow view.
        View currentView = viewCache.get(currentIndex);
        FlowChangeView flowChangeView1 = (FlowChangeView) currentView.findViewById(R.id.flow_change_view_1);
        flowChangeView1.setStopPlay(false);
    }


    /**
     * 描述播放结束
     */
    public void playEnd(View currentView) {
        // Advanced before the check, so with 3 records finishing index 2 makes currentIndex 3 and
        // posts message 6 rather than 1, either one after 500 ms.
        currentIndex++;
        currentView.setVisibility(View.VISIBLE);
        if (currentIndex == getCount()) {
            ((MyViewFlipper) container).getHandler().sendEmptyMessageDelayed(6, 500l);
        } else {
            ((MyViewFlipper) container).getHandler().sendEmptyMessageDelayed(1, 500l);
        }
    }

    /**
     * 开始播放文字描述
     */
    public void startPlayText(View root) {
        // The completion listener is attached after startPlay and later calls playEnd.
        FlowChangeView flowChangeView1 = (FlowChangeView) root.findViewById(R.id.flow_change_view_1);
        flowChangeView1.startPlay();

        flowChangeView1.setPlayCompleteListener(new FlowSlidePlayCallback(this, root));
    }
}
