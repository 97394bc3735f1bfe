/*
 * Supplies timeline rows to a list. Each row is inflated from a layout, given a TimeLineViewHolder
 * kept in its tag, and bound to the TimeLine at its position. The adapter holds the shared default
 * cover and two row heights taken from the screen's short side, which the holder reads while
 * binding. The list is kept by reference, and getCount reads its size on every call.
 */
package com.galravia.android.meet.user;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.util.Logger;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

  private List<TimeLine> timeLines;

  private LayoutInflater inflater;
  Context context;
  BitmapDrawable defaultCover;

  int fullHeight;
  int halfHeight;

  public TimeLineAdapter(Context context, List<TimeLine> timeLines) {
    this.context = context;
    this.timeLines = timeLines;
    inflater = LayoutInflater.from(this.context);
    defaultCover =
        new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(
            context.getResources(), R.drawable.timeline_default_cover));
    initSizes();
  }

  private TimeLineViewHolder holderOf(View view) {
    // A recycled view reuses the holder in its tag. A new view gets a holder created once and
    // stored there.
    TimeLineViewHolder holderObj = (TimeLineViewHolder) view.getTag();
    if (holderObj == null) {
      holderObj = new TimeLineViewHolder(this, view);
      view.setTag(holderObj);
    }
    return holderObj;
  }

  private void initSizes() {
    // Full height is 0.625 of the short side, and half height is half of that. For example, 720 px
    // gives 450 and 225.
    fullHeight = (int) (AppSession.screenShortSide * 0.625f);
    halfHeight = (int) (AppSession.screenShortSide * 0.3125f);
  }

  public List<TimeLine> getTimeLines() {
    return timeLines;
  }

  @Override
  public int getCount() {
    return timeLines.size();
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
    Logger.log("--------" + convertView + "-------" + position);
    if (convertView == null) {
      // Inflated with a null parent, so the layout params of the layout's root are not taken from
      // the list.
      convertView = inflater.inflate(R.layout.il_home_user_timeline_item, null);
    }

    // Binding runs for recycled views too, so the holder must reset every view it changes.
    holderOf(convertView).bind(timeLines.get(position));


    return convertView;
  }

}
