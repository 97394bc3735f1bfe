/*
 * Builds slides with an image as wide as the screen's short side and a WindVerticalTextView whose
 * text is revealed in repeated steps, each faded in over 1500 ms. playCurrent starts the text at
 * once for text-only records; for records with an image it may start dimming on the last record,
 * then ends a slide without detail or starts its text. The text loop runs fadeInText,
 * WindAnimatorListener and WindTextCallback until the text view reports it has finished, after
 * which WindDelayCallback calls playEnd. playEnd advances currentIndex and posts message 1, or 6
 * after the last record, to the MyViewFlipper container.
 */
package com.galravia.android.meet.auto.slide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.auto.ScreenBrightness;
import com.galravia.android.meet.auto.MyViewFlipper;
import com.galravia.android.meet.auto.ui.WindVerticalTextView;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.FileUtils;

import java.util.List;

public class WindSlideAdapter extends BaseSlideAdapter {

    public WindSlideAdapter(Context mContext, List<RecordContent> records, String source, int imageMode, int speed) {
        super(mContext, records, source, imageMode, speed);
        init();
    }

    private void init() {

    }

    @Override
    protected View createItemView(int position) {
        View convertView = inflater.inflate(R.layout.auto_slide_wind, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewAutoSlide);
        WindVerticalTextView contentTextView = (WindVerticalTextView) convertView.findViewById(R.id.contentTextView);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontsongti.TTF");
        contentTextView.setTypeface(typeface);

        ViewGroup.LayoutParams llp = imageView.getLayoutParams();
        llp.width = AppSession.screenShortSide;
        // Cached before the check; an index at or past the record count gets a view with no image
        // or text set.
        viewCache.put(position, convertView);
        if (position < getCount()) {
            RecordContent record = records.get(position);
            loadImage(record, convertView, imageView, FileUtils.resolveLocalPath(record.getLocalImage()));
            // A null or empty detail is shown as an empty string.
            String detailText = TextUtils.isEmpty(record.getDetail()) ? "" : record.getDetail();
            contentTextView.setText(detailText);
        }

        return convertView;
    }

    public void playCurrent() {
        View currentView = viewCache.get(currentIndex);

        if (currentView != null) {
            final RecordContent record = records.get(currentIndex);
            if (record != null) {
                if (TextUtils.isEmpty(record.getImage()) && TextUtils.isEmpty(record.getLocalImage())) {
                    startPlayText(currentView);
                } else {
                    // Dimming applies only to the last record, when it has no detail and the
                    // brightness count is positive, e.g. a count of 2 gives 2500 ms.
                    if (currentIndex == getCount() - 1) {
                        int playCount = ScreenBrightness.getBrightness(context);
                        if (TextUtils.isEmpty(record.getDetail()) && playCount > 0) {
                            int millisDelay = 5000 / playCount;
                            ((AutoPlayActivity) context).startDimming(millisDelay);
                        }
                    }
                    if (TextUtils.isEmpty(record.getDetail())) {
                        playEnd(currentView);
                    } else {
                        startPlayText(currentView);
                    }
                }
            }
        }
    }


    @Override
    public int getCount() {
        return records.size();
    }


    /**
     * Skips straight to playEnd, with no fade and no text.
     */
    public void showCurrent() {
        View currentIndexView = viewCache.get(currentIndex);
        if (currentIndexView != null) {
            playEnd(currentIndexView);
        }
    }


    /**
     * Nothing wind-specific is paused; only the base hook, which does nothing, is called.
     */
    public void pause() {
        super.pause();
    }


    public void resume() {
        super.resume();
    }

    public void playEnd(View currentView) {
        // Advanced before the check: finishing index count - 1 posts message 6, any other index
        // posts 1, both after 500 ms.
        currentIndex++;
        currentView.setVisibility(View.VISIBLE);
        if (currentIndex == getCount()) {
            ((MyViewFlipper) container).getHandler().sendEmptyMessageDelayed(6, 500l);
        } else {
            ((MyViewFlipper) container).getHandler().sendEmptyMessageDelayed(1, 500l);
        }

    }


    public void startPlayText(View root) {

        WindVerticalTextView textView = (WindVerticalTextView) root.findViewById(R.id.contentTextView);
        // Alpha is set to 0 before the text starts, so the following fade begins fully
        // transparent.
        textView.setAlpha(0f);
        textView.start();
        fadeInText(root, textView);

    }

    /**
     * Package-visible so WindTextCallback can fade in the next text step; each call attaches a new
     * listener that schedules the step after it.
     */
    final void fadeInText(View root, WindVerticalTextView textView) {
        Animator animator = ObjectAnimator.ofFloat(textView, "alpha", 0, 1);
        animator.setDuration(1500);
        animator.addListener(new WindAnimatorListener(this, textView, root));
        animator.start();
    }
}
