/*
 * Builds slides whose image and text sit in an AutoScrollView that scrolls at a step derived from
 * the playback speed, and ends each slide with a flip-out animation. playCurrent fades in records
 * that have an image through TextSlideAnimationListener, which starts scrolling or ends the slide;
 * text-only records start scrolling at once. Scroll completion reaches playEnd through
 * TextSlidePlayCallback, and TextSlidePlayEndListener then advances currentIndex and posts message
 * 1, or 6 after the last record, to the MyViewFlipper container. An index at or past the record
 * count yields an input slide whose button posts message 3.
 */
package com.galravia.android.meet.auto.slide;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.AutoScrollView;
import com.galravia.android.meet.auto.FlipTiming;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.models.RecordContent;

import java.util.List;

public class TextSlideAdapter extends BaseSlideAdapter {

    private int scrollWidth;

    public TextSlideAdapter(Context mContext, List<RecordContent> records, String source, int imageMode, int speed) {
        super(mContext, records, source, imageMode, speed);
        initScrollWidth();
    }


    private void initScrollWidth() {
        float width = AppSession.screenLongSide;
        // Half the screen's long side, e.g. 960 for 1920; used as the scroll view width on record
        // slides.
        scrollWidth = (int) (width * 0.5f);
    }

    @Override
    protected View createItemView(int position) {
        View convertView = inflater.inflate(R.layout.auto_slide_old, null);
        View inputPanel = convertView.findViewById(R.id.inputPanel);
        View otherPanel = convertView.findViewById(R.id.otherPanel);
        View panelSlide = convertView.findViewById(R.id.panelSlide);
        View panelBottom = convertView.findViewById(R.id.panelBottom);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewAutoSlide);
        TextView textView = (TextView) convertView.findViewById(R.id.contentTextView);
        TextView userTextView = (TextView) convertView.findViewById(R.id.userTextView);
        AutoScrollView scrollView = (AutoScrollView) convertView.findViewById(R.id.imagePreviewScrollView);


        // Fading edges are turned off from API 20 (KITKAT_WATCH) on and set to 100 pixels on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            scrollView.setFadingEdgeLength(0);
        } else {
            scrollView.setFadingEdgeLength(100);
        }
        // Cached before the index check, so the input slide can also be found by its index.
        viewCache.put(position, convertView);
        if (position >= getCount()) {
            otherPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);
            inputPanel.findViewById(R.id.addNewContent).setOnClickListener(new TextSlideClickListener(this));
        } else {

            final RecordContent record = records.get(position);
            scrollView.getLayoutParams().width = scrollWidth;
            loadImage(record, convertView, imageView, FileUtils.resolveLocalPath(record.getLocalImage()));
            textView.setText(record.getDetail());
            userTextView.setText(source);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontsongti.TTF");
            textView.setTypeface(typeface);
            userTextView.setTypeface(typeface);
            // The scroll step comes from the playback speed through FlipTiming.
            scrollView.setSpeed(FlipTiming.getScrollStep(speed));


            viewCache.put(position, convertView);
            // The first record is a title card: the slide and bottom panels are hidden, the text
            // gets a 50 dp top margin, the user name is shown and the scroll view's fading edges
            // are removed.
            if (position == 0) {
                panelSlide.setVisibility(View.GONE);
                panelBottom.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
                params.setMargins(0,AppUtils.dpToPx(context.getResources(),50),0,0);
                userTextView.setVisibility(View.VISIBLE);
                scrollView.setTopFadingEdgeStrength(0.0f);
                scrollView.setBottomFadingEdgeStrength(0.0f);
            }
        }
        return convertView;
    }

    public void playCurrent() {
        final View currentView = viewCache.get(currentIndex);

        if (currentView != null) {
            final RecordContent record = records.get(currentIndex);
            if (record != null) {
                // Records with neither a remote nor a local image start scrolling at once; the
                // others fade in relativeLayoutContentSlide first.
                if (TextUtils.isEmpty(record.getImage()) && TextUtils.isEmpty(record.getLocalImage())) {
                    startPlayText(currentView);
                } else {
                    Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
                    final View contentSlide = currentView.findViewById(R.id.relativeLayoutContentSlide);
                    showAnim.setAnimationListener(new TextSlideAnimationListener(this, record, currentView, contentSlide));
                    contentSlide.startAnimation(showAnim);
                }
            }
        }
    }

    public int getCount() {
        return records.size();
    }


    public void showCurrent() {
        // Fades in the current slide and goes straight to the flip-out in playEnd, with no
        // scrolling.
        View currentIndexView = viewCache.get(currentIndex);
        if (currentIndexView != null) {
            RecordContent currentRecord = records.get(currentIndex);

            if (currentRecord != null) {
                Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
                final View contentSlide = currentIndexView.findViewById(R.id.relativeLayoutContentSlide);
                showAnim.setAnimationListener(new TextSlideShowListener(this, contentSlide, currentIndexView));
                contentSlide.startAnimation(showAnim);
            }
        }
    }


    public void pause() {
        super.pause();
        View currentView = viewCache.get(currentIndex);
        // Pausing turns off the scroll view's scrolled flag; resume turns it back on for the same
        // cached slide.
        AutoScrollView scrollView = (AutoScrollView) currentView.findViewById(R.id.imagePreviewScrollView);
        scrollView.setScrolled(false);
    }

    public void resume() {
        super.resume();
        View currentView = viewCache.get(currentIndex);
        AutoScrollView scrollView = (AutoScrollView) currentView.findViewById(R.id.imagePreviewScrollView);
        scrollView.setScrolled(true);
    }

    public void playEnd(View currentView) {

        // The flip-out runs on the whole slide; TextSlidePlayEndListener advances the index only
        // when it ends, so currentIndex still names this slide during the animation.
        Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.flip_out);
        scaleAnim.setAnimationListener(new TextSlidePlayEndListener(this, currentView));
        currentView.startAnimation(scaleAnim);
    }


    public void startPlayText(View root) {

        AutoScrollView scrollView = (AutoScrollView) root.findViewById(R.id.imagePreviewScrollView);
        // The listener is set after scrolling starts; it ends the slide on completion and
        // schedules a dimming step on each scroll step.
        scrollView.startScrolling();
        scrollView.setScrollCompleteListener(new TextSlidePlayCallback(this, root));

    }
}
