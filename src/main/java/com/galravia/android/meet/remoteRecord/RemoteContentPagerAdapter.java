/*
 * Builds the two pages on demand in instantiateItem. Tapping the cover page scrolls to the second
 * page through PageClickListener. The four buttons on the second page all go to onClick, which
 * maps each one to a share platform and calls share. share then sends it to whichever of the two
 * activities is the context.
 */
package com.galravia.android.meet.remoteRecord;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.userRecord.ShowRecordActivity;

/**
 * Two-page pager: a cover page, then a page whose buttons share the record.
 */
public class RemoteContentPagerAdapter extends PagerAdapter implements
        Handler.Callback, View.OnClickListener {
    /**
     * share acts only when this context is a ShowRemoteContentActivity or a ShowRecordActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The pager is package-visible so that PageClickListener can change its current page.
     */
    ViewPager pager;
    /**
     * The font is loaded once here and applied to the cover title each time the cover page is
     * built.
     */
    private Typeface typeface;

    public RemoteContentPagerAdapter(Context context, ViewPager pager) {
        this.context = context;
        this.pager = pager;
        inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fontsongti.TTF");

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view also serves as its key object, so identity comparison matches a view to
        // its page.
        return view == object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only positions 0 and 1 build a view, and getCount keeps the pager to those two.
        View view = null;
        switch (position) {
            case 0:
                // The layout is inflated without a parent and attached to the container further
                // down.
                view = inflater.inflate(R.layout.ui_record_cover, null);
                TextView txt = (TextView) view.findViewById(R.id.tv_record_title);
                txt.setTypeface(typeface);
                view.setOnClickListener(new PageClickListener(this));
                break;
            case 1:
                view = inflater.inflate(R.layout.ui_record_category, null);
                View arts = view.findViewById(R.id.article_btn);
                View life = view.findViewById(R.id.living_btn);
                View health = view.findViewById(R.id.sports_btn);
                View literature = view.findViewById(R.id.writing_btn);
                arts.setOnClickListener(this);
                life.setOnClickListener(this);
                health.setOnClickListener(this);
                literature.setOnClickListener(this);
                break;
        }
        // The view is both added to the container and returned as the key checked by
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this adapter.
        return false;
    }


    @Override
    public void onClick(View v) {
        // Buttons pass share platforms 2, 3, 4 and 9; other ids do nothing.
        switch (v.getId()) {
            case R.id.article_btn:
                share(2);
                break;
            case R.id.living_btn:
                share(3);
                break;
            case R.id.sports_btn:
                share(4);
                break;
            case R.id.writing_btn:
                share(9);
                break;
        }
    }


    private void share(int platform) {
        // Only these two activities can share; any other context ignores the tap.
        if (context instanceof ShowRemoteContentActivity) {
            ((ShowRemoteContentActivity) context).shareArticle(platform);
        } else if (context instanceof ShowRecordActivity) {
            ((ShowRecordActivity) context).shareDocument(platform);
        }
    }

}
