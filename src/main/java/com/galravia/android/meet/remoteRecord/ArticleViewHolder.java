/*
 * Holds the views of one article list row and fills them in. The constructor finds the views and
 * sizes them from the adapter's itemWidth. bind sets the title and date, cancels the image request
 * this holder still holds, and starts a new cover load whose result goes to CoverLoadCallback.
 * Keeping the request on the holder lets a reused row drop its old load before the next one
 * starts.
 */
package com.galravia.android.meet.remoteRecord;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;

/**
 * 文章项视图持有对象
 */
class ArticleViewHolder {
    /**
     * The adapter supplies itemWidth, context and the placeholder drawable that CoverLoadCallback
     * uses.
     */
    final ArticleListAdapter outer;
    ImageView cover;
    ImageView banner;
    TextView title;
    TextView date;
    View divider;
    /**
     * Stays null until the first bind, and after that holds the most recent cover load.
     */
    public ImageRequest imageRequest;

    public ArticleViewHolder(ArticleListAdapter outer, View convertView) {
        this.outer = outer;
        cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        banner = (ImageView) convertView.findViewById(R.id.rl_load_banner);
        title = (TextView) convertView.findViewById(R.id.tv_content);
        date = (TextView) convertView.findViewById(R.id.tv_date);
        divider = convertView.findViewById(R.id.v_bottom);

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // The banner is pushed down by half the item width, and the cover and divider are both
        // itemWidth tall. For example, an itemWidth of 300 gives a top margin of 150 and a cover
        // height of 300.
        bannerParams.setMargins(0, outer.itemWidth / 2, 0, 0);
        coverParams.height = outer.itemWidth;
        dividerParams.height = coverParams.height;
        // The font is created from the asset each time a holder is built.
        Typeface typeface = Typeface.createFromAsset(outer.context.getAssets(), "fontsongti.TTF");
        title.setTypeface(typeface);
    }

    private void loadImage(Article article) {
        // The image is requested at screenShortSide wide and half of that high. For example, a
        // short side of 1080 gives 1080 by 540.
        imageRequest = ImageLoader.load(article.getImage(),
                new CoverLoadCallback(this),
                AppSession.screenShortSide,
                AppSession.screenShortSide / 2, false);

    }

    public void bind(Article article) {
        AppUtils.resetImage(banner);
        title.setText(outer.context.getResources().getString(R.string.article_tag_title, article.getTitle()));
        // Only the first ten characters of the publish time are shown, so the string must be at
        // least ten characters long or substring throws.
        date.setText(article.getPublish_time().substring(0, 10));
        // Cancelling first keeps a slow earlier load from being reported to this row after it has
        // been rebound.
        if (imageRequest != null) {
            imageRequest.cancel();
        }
        loadImage(article);
    }
}
