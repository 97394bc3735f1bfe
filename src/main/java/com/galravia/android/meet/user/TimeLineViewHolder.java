package com.galravia.android.meet.user;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.emoji.EmojiHelper;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.photoView.PhotoView;

class TimeLineViewHolder {
  final TimeLineAdapter adapter;

  /**
   * Looks up the child views once. The row layout must provide these ids with these view types, or
   * the casts fail.
   */
  public TimeLineViewHolder(TimeLineAdapter adapter, View convertView) {
    this.adapter = adapter;
    coverView = (PhotoView) convertView.findViewById(R.id.timeline_cover_view);
    createIcon = (ImageView) convertView.findViewById(R.id.timeline_create);
    typeLabel = (TextView) convertView.findViewById(R.id.timline_type_text);
    titleView = (TextView) convertView.findViewById(R.id.timeline_title);
    dateView = (TextView) convertView.findViewById(R.id.timeline_date);
    endLabel = (TextView) convertView.findViewById(R.id.timeline_end);
    contentPanel = convertView.findViewById(R.id.timeline_content_panel);
    timelineNode = convertView.findViewById(R.id.timeline_node);
  }

  private TextView typeLabel;
  private TextView titleView;
  private ImageView createIcon;
  private PhotoView coverView;
  private View contentPanel;
  private TextView dateView;
  private TextView endLabel;
  private View timelineNode;
  /**
   * Last request started by bind. It is cancelled at the next bind before a new cover is
   * requested.
   */
  public ImageRequest imageRequest;

  public void bind(TimeLine timeLine) {
    ViewGroup.LayoutParams paramsTimeNode = timelineNode.getLayoutParams();

    // CREATE and RECOMMEND rows always get full height. Other rows get full height only when they
    // are end rows.
    if ("CREATE".equals(timeLine.getEvent()) || "RECOMMEND".equals(timeLine.getEvent())) {
      paramsTimeNode.height = adapter.fullHeight;
      if ("CREATE".equals(timeLine.getEvent())) {
        createIcon.setVisibility(View.VISIBLE);
        // The background is set in every branch because a recycled view may still carry the one
        // from a RECOMMEND row.
        typeLabel.setBackgroundDrawable(null);
      } else {
        createIcon.setVisibility(View.GONE);
        typeLabel.setBackgroundResource(R.drawable.bg_timeline_recommend);
      }
    } else {
      if (timeLine.isEnd()) {
        paramsTimeNode.height = adapter.fullHeight;
      } else {
        paramsTimeNode.height = adapter.halfHeight;
      }
      createIcon.setVisibility(View.GONE);
      typeLabel.setBackgroundDrawable(null);
    }
    // Emoji images are sized to the title's text size in pixels.
    SpannableString spannableString =
        EmojiHelper.createEmojiText(adapter.context, timeLine.getArticleTitle(),
            (int) titleView.getTextSize(), (int) titleView.getTextSize());
    if (TextUtils.isEmpty(timeLine.getShowDate())) {
      dateView.setVisibility(View.GONE);
    } else {
      dateView.setVisibility(View.VISIBLE);
      dateView.setText(timeLine.getShowDate());
    }
    titleView.setText(spannableString);
    typeLabel.setText(timeLine.getTypeName());
    if (imageRequest != null) {
      imageRequest.cancel();
    }
    if (timeLine.isEnd()) {
      contentPanel.setVisibility(View.GONE);
      endLabel.setVisibility(View.VISIBLE);
      typeLabel.setVisibility(View.GONE);
      titleView.setVisibility(View.GONE);
      createIcon.setVisibility(View.GONE);
      // End rows always load through ImageLoader.load, sized to the screen's short side by the
      // full row height, whatever the path.
      imageRequest =
          ImageLoader.load(timeLine.getArticleCoverImage(), ImageLoader.imageListener(coverView,
              adapter.defaultCover, adapter.defaultCover),
              AppSession.screenShortSide, adapter.fullHeight);
    } else {
      contentPanel.setVisibility(View.VISIBLE);
      endLabel.setVisibility(View.GONE);
      typeLabel.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(timeLine.getArticleCoverImage())
          || timeLine.getArticleCoverImage().startsWith("http://")) {
        imageRequest =
            ImageLoader.loadWithFlag(timeLine.getArticleCoverImage(), ImageLoader.imageListener(coverView,
                adapter.defaultCover, adapter.defaultCover),
                AppSession.screenShortSide, adapter.fullHeight, true);
      } else {
        // 本地图片直接从路径加载
        PhotoUpload upload =
            MediaStoreHelper.getPhotoUploadFromPath(adapter.context,
                timeLine.getArticleCoverImage());
        // Local covers go straight into the PhotoView and don't assign imageRequest.
        coverView.loadPhoto(upload, false, null);
      }
    }
  }
}
