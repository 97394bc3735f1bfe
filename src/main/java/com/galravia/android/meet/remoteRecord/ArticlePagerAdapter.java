/*
 * Builds the pages of a paged article reader: position 0 is a cover page (single-author or
 * multi-owner layout, chosen by owner count), positions 1 to N show the article's N contents, and
 * the last position is an info page with collect, discuss, detail and share buttons. Content pages
 * with an image put a full-screen photo behind a text list pushed down by a blank header. Tapping
 * toggles a zoom that hides or shows the list; the list animation listeners share the animating
 * flag. The info page registers the adapter on EventBus for like changes, and button clicks go to
 * whichever of two host activity types owns the adapter.
 */
package com.galravia.android.meet.remoteRecord;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.services.LikeService;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.holder.LikeHolder;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.OutlineContainer;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.ui.JazzyViewPager;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;
import com.galravia.android.meet.userRecord.OwnerAvatarAdapter;
import com.galravia.android.meet.userRecord.ShowRecordActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分页适配器：封面页、内容页与最后的信息页
 */
public class ArticlePagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Host activity; share, collect, discuss and the content-page header height cast it to one of
     * two activity types.
     */
    Activity activity;

    /**
     * True while a list show or hide animation runs; the list animation listeners set it at start
     * and clear it at end.
     */
    boolean animating;

    private List<ImageRequest> pageViews;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams fullLayoutParams;
    private RelativeLayout.LayoutParams contentLayoutParams;
    private RelativeLayout.LayoutParams listLayoutParams;
    /**
     * Height reserved above the text list on image pages, 70% of the long screen side rounded up;
     * set once in initLayoutParams.
     */
    private int topOffset;
    /**
     * Opaque white, used as both the loading and the error image for the cover pictures.
     */
    Drawable placeholder = new ColorDrawable(Color.argb(255, 255, 255, 255));
    private Drawable avatarPlaceholder;
    Drawable blankDrawable = new ColorDrawable(Color.argb(255, 255, 255, 255));
    private ArticleDao articleDao;



    /**
     * Owners of a multi-owner article; while null, loadOwners shows one blank placeholder per
     * owner count and requests the real list.
     */
    protected List<ArticleOwner> owners;


    /**
     * Collect button of the latest info page; null until one is built, which onEvent checks before
     * relabeling.
     */
    private TextView collectButton;

    /**
     * Play and pause controls and indicators of the latest cover page, toggled by
     * setControlsVisible; set only once a cover page with an article has been built.
     */
    private View playButton;
    private View pauseButton;
    private View playingIndicator;
    private View pausedIndicator;

    /**
     * Side and detail panels of the info page, swapped by crossFade from onClick.
     */
    private View sidePanel;
    private View detailPanel;

    private Article article;

    /*用户信息				*/
    private Like like;
    /**
     * The constructor sets the user id when a session user exists and the device id otherwise.
     */
    private String currentUserId;
    private String deviceId;

    /**
     * Told of zoom changes by toggleZoom; may be null, in which case the notification is skipped.
     */
    ToggleListener zoomListener;
    private LikeService likeService;
    private String title;



    /**
     * Keeps the article, title and like state and builds helpers and layout sizes; activity is
     * assigned before initLayoutParams because that method reads the status bar height from it.
     * The like passed in sets the initial collect label on the info page.
     */
    public ArticlePagerAdapter(Activity activity, Article article, String title, Like like) {
        this.article = article;
        this.activity = activity;
        this.title = title;
        this.like = like;
        inflater = LayoutInflater.from(this.activity);
        articleDao = new ArticleDao();
        avatarPlaceholder = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_avatar_placeholder));
        initLayoutParams();
        pageViews = new ArrayList<ImageRequest>();
        likeService = new LikeRepository();
        if (AppSession.userInfo != null) {
            this.currentUserId = "" + AppSession.userInfo.getId();
        } else {
            deviceId = DeviceUtils.getDeviceId(activity);
        }
    }

    /**
     * 加载图片
     */
    private ImageRequest loadContentImage(RecordContent contentData, final PhotoView photoView, final ImageView indicator) {
        // The image is requested within the screen's short and long sides, and the callback is
        // given both the photo view and its loading indicator.
        return ImageLoader.load(contentData.getImage(),
                new ImageLoadCallback(this, photoView,indicator), AppSession.screenShortSide, AppSession.screenLongSide);
    }


    /**
     * 淡入淡出
     */
    private void crossFade(View showView, View hideView) {
        // Both animations start together and last 500 ms, so one view fades in while the other
        // fades out; at the end the hide listener sets the faded-out view to GONE.
        ObjectAnimator show = ObjectAnimator.ofFloat(showView, "alpha", 0f, 1f);
        show.setDuration(500);
        show.setInterpolator(new AccelerateInterpolator());
        show.addListener(new ShowViewAnimatorListener(this,showView));
        show.start();
        ObjectAnimator hide = ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f);
        hide.setDuration(500);
        hide.setInterpolator(new AccelerateInterpolator());
        hide.addListener(new HideViewAnimatorListener(this,hideView));
        hide.start();
    }


    /**
     * 填充用户
     */
    void fillOwners(ViewGroup ownerList, View titleView, OwnerAvatarAdapter adapter) {
        // Each avatar view is built fresh by passing a null convertView and then appended, so a
        // caller that refills must clear the container first, as loadOwners does once owners are
        // known. The title view gets at least the screen's short side as width.
        titleView.setMinimumWidth(AppSession.screenShortSide);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, ownerList);
            ownerList.addView(item);
        }
        ownerList.postInvalidate();
    }

    /**
     * 隐藏列表
     */
    private void hideList(ListView list) {
        // clearAnimation stops a running show animation so the two never overlap; the listener
        // hides the list and clears animating when this one ends.
        list.clearAnimation();
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.list_hide_anim);
        animation.setAnimationListener(new HideListAnimationListener(this,list));
        list.startAnimation(animation);
    }
    /**
     * 创建内容页面
     */
    private View createContentPage(ViewGroup container, int position) {
        // Position 1 maps to contents index 0, because page 0 is the cover.
        View view = inflater.inflate(R.layout.remote_content_page, null);
        RecordContent content = article.getContents().get(position - 1);
        final PhotoView photo = (PhotoView) view.findViewById(R.id.pdv_content);
        final ImageView indicator = (ImageView) view.findViewById(R.id.pdv_indicator);
        ListView list = (ListView) view.findViewById(R.id.listView);
        PhotoViewAttacher attacher=photo.getAttacher();
        // Tags include the position, e.g. "iv3" and "lv3" for page 3.
        photo.setTag("iv"+position);
        list.setTag("lv" + position);
        // The stored type is overwritten from the image: an empty or null image path gives type 1
        // (text only), anything else gives type 2 (image and text).
        if (TextUtils.isEmpty(content.getImage())) {
            content.setType(1);
        } else {
            content.setType(2);
        }
        switch (content.getType()) {
            case 1:
                //纯文本
                list.setAdapter(new RecordTextAdapter(activity, content, listLayoutParams));
                photo.setVisibility(View.GONE);
                break;
            case 2:
                //文本与图片
                RelativeLayout.LayoutParams layout= (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                AppUtils.setupIndicator(indicator);
                attacher.setOnPhotoTapListener(new PhotoTapListener(this,attacher,list,photo, content));
                attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setVisibility(View.VISIBLE);
                photo.setLayoutParams(fullLayoutParams);
                loadContentImage(content, photo, indicator);
                // With a 1920 px long side topOffset is 1344, so the indicator is placed 672 px
                // from the top.
                layout.setMargins(0, topOffset/2, 0, 0);
                View header = new View(activity);
                // The extra header height comes from the host: the top bar height for
                // ShowRecordActivity; any other host is cast to ShowRemoteContentActivity.
                int topVisibleOffset= activity instanceof ShowRecordActivity ? ((ShowRecordActivity) activity).getTopBarHeight() : ((ShowRemoteContentActivity)activity).getTopVisibleOffset();
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, topOffset + topVisibleOffset));
                list.addHeaderView(header);
                list.setAdapter(new RecordTextAdapter(activity, content, listLayoutParams));
                // The scroll listener keeps the photo aligned with the header as the list scrolls,
                // and taps on the header go to the photo click handler.
                list.setOnScrollListener(new ScrollSyncListener(this,photo,header));
                header.setOnClickListener(new PhotoClickListener(this,photo,attacher,list,content));
                break;
            default:
                break;
        }
        // Registered for both page types with the same attacher.
        list.setOnItemClickListener(new AttacherItemClickListener(this,attacher));
        return view;
    }

    /**
     * 把分享按钮的动作交给所在的Activity处理
     */
    private void share(int platform) {
        // The platform code is passed through unchanged; a host of any other type ignores the
        // request.
        if (activity instanceof ShowRemoteContentActivity) {
            ((ShowRemoteContentActivity) activity).shareArticle(platform);
        } else if (activity instanceof ShowRecordActivity) {
            ((ShowRecordActivity) activity).shareDocument(platform);
        }
    }

    /**
     * 显示列表
     */
    private void showList(ListView list) {
        // Mirrors hideList: a running hide animation is cleared first, and the listener makes the
        // list visible and clears animating when the show animation ends.
        list.clearAnimation();
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.list_show_anim);
        animation.setAnimationListener(new ShowListAnimationListener(this,list));
        list.startAnimation(animation);

    }




    /**
     * 创建页面头
     */
    private View createHeaderPage(ViewGroup container) {
        // The cover is a square of the short side minus the margin on both sides, e.g. 1080 - 2 ×
        // 40 = 1000 px.
        float margin = activity.getResources().getDimension(R.dimen.remote_cover_margin);
        int size = (int) (AppSession.screenShortSide - margin * 2);
        View view = inflater.inflate(R.layout.remote_header_page, null);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_remote_cover);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView author = (TextView) view.findViewById(R.id.tv_author);
        TextView back = (TextView) view.findViewById(R.id.btn_back);
        View mask = view.findViewById(R.id.tv_mask);
        // These fields are overwritten each time the info page is built, so onClick and onEvent
        // act on the newest one.
        detailPanel = view.findViewById(R.id.split_view_detail);
        sidePanel = view.findViewById(R.id.split_view_side);
        collectButton = (TextView) view.findViewById(R.id.btn_collect);
        TextView discussButton = (TextView) view.findViewById(R.id.btn_discuss);
        TextView detailButton = (TextView) view.findViewById(R.id.btn_detail);
        View mQQShare = view.findViewById(R.id.btn_qq_share);
        View mqZoneShare = view.findViewById(R.id.btn_qzone_share);
        View mWX = view.findViewById(R.id.btn_wx_share);

        View mWXShared = view.findViewById(R.id.btn_wx_friend_share);


        Typeface fontFace = Typeface.createFromAsset(activity.getAssets(), "fontsongti.TTF");
        title.setTypeface(fontFace);
        author.setTypeface(fontFace);
        back.setTypeface(fontFace);
        collectButton.setTypeface(fontFace);
        discussButton.setTypeface(fontFace);
        detailButton.setTypeface(fontFace);

        RelativeLayout.LayoutParams coverLayout = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        coverLayout.width = size;
        coverLayout.height = size;
        title.setText("《" + article.getTitle() + "》");
        // The article's own author gets a manage label on the discuss button and no collect
        // button; everyone else, including logged-out users, sees discuss and collect.
        if (AppSession.userInfo != null && article.getAuthor_id() == AppSession.userInfo.getId()) {
            discussButton.setText(R.string.board_remote_manage);
            collectButton.setVisibility(View.GONE);
        } else {
            discussButton.setText(R.string.board_remote_discuss);
            collectButton.setVisibility(View.VISIBLE);
        }

        // The label is set only for a saved like (id above 0): status 0 shows the cancel text,
        // status 4 the add text, and any other status keeps the layout's text. onEvent applies the
        // same rule to later changes.
        if (like != null && like.getId() > 0) {
            if (like.getStatus() == 0) {
                collectButton.setText(R.string.html5_like_cancel);
            } else if (like.getStatus() == 4) {
                collectButton.setText(R.string.html5_like_add);
            }
        }

        mQQShare.setOnClickListener(this);
        mqZoneShare.setOnClickListener(this);
        mWX.setOnClickListener(this);

        mWXShared.setOnClickListener(this);


        collectButton.setOnClickListener(this);
        discussButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        // The cover image is requested at the short side by half the short side, with no
        // placeholder drawables.
        ImageLoader.load(article.getImage(), ImageLoader.getImageListener(cover, null, null),
                AppSession.screenShortSide, AppSession.screenShortSide/2);
        back.setOnClickListener(this);
        // The root view also routes to onClick, which reacts to it only when its id matches
        // R.id.rl_remote_header.
        view.setOnClickListener(this);
        return view;
    }

    /**
     * 创建页面
     */
    private View createCoverPage(ViewGroup container) {
        // A null article, and any article with at most one owner, get the single-author layout;
        // more than one owner gets the collaborative layout.
        if (article == null) {
            return createSinglePage();
        } else {
            if (this.article.getOwner_count() > 1) {
                return createCollabPage();
            } else {
                return createSinglePage();
            }
        }
    }


    private void initLayoutParams() {
        // Example with a 1920 px long side and a 72 px status bar: topOffset = ceil(1344.0) =
        // 1344, and the list height is 1920 - 1344 - 72 = 504 px.
        int topOffset= (int) Math.ceil(AppSession.screenLongSide * 0.7F);
        this.topOffset = topOffset;
        // Full-screen photo size, used on image content pages.
        fullLayoutParams= new RelativeLayout.LayoutParams(AppSession.screenShortSide, AppSession.screenLongSide);
        contentLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(0, topOffset, 0, 0);
        int listHeight=AppSession.screenLongSide - topOffset - AppUtils.getStatusBarHeight(activity);
        listLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
    }

    /**
     * Forwards the click to the host's collection handler; hosts of other types ignore it.
     */
    private void onCollectionClick(){
        if(activity instanceof ShowRemoteContentActivity) {
            ((ShowRemoteContentActivity)activity).clickCollection(null);
        } else if(activity instanceof ShowRecordActivity) {
            ((ShowRecordActivity)activity).clickCollection(null);
        }
    }

    /**
     * 讨论按钮点击事件
     */
    private void onDiscussClick(){
        // Same dispatch as onCollectionClick, for the discuss button.
        if(activity instanceof ShowRemoteContentActivity) {
            ((ShowRemoteContentActivity)activity).clickDiscuss(null);
        }else if(activity instanceof ShowRecordActivity){
            ((ShowRecordActivity)activity).clickDiscuss(null);
        }
    }
    /**
     * 创建页
     */
    private View createCollabPage() {
        // Unlike the single page, this layout reads the article without a null check;
        // createCoverPage calls it only when the owner count is above 1.
        View view = inflater.inflate(R.layout.record_cover_page, null);
        PhotupImageView image = (PhotupImageView) view.findViewById(R.id.iv_cover);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        View authorList = view.findViewById(R.id.ll_author_container);
        TextView viewCount = (TextView) view.findViewById(R.id.tv_view_count);
        TextView likeCount = (TextView) view.findViewById(R.id.tv_like_count);
        TextView commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        TextView recordInfo = (TextView) view.findViewById(R.id.tv_record_info);
        RelativeLayout authorAvatarList = (RelativeLayout) view.findViewById(R.id.rl_author_list);
        LinearLayout authorLayout = (LinearLayout) view.findViewById(R.id.ll_author_list);
        View info = view.findViewById(R.id.rl_cover_info);
        playButton = view.findViewById(R.id.btn_play);
        pauseButton = view.findViewById(R.id.btn_pause);
        CircleProgress progress = (CircleProgress) view.findViewById(R.id.circleProgress);
        CircleProgress globalProgress = (CircleProgress) view.findViewById(R.id.pb_play_progress);
        playingIndicator = view.findViewById(R.id.v_record_playing);
        TextView musicTitle = (TextView) view.findViewById(R.id.tv_music_title);
        pausedIndicator = view.findViewById(R.id.v_record_paused);
        Typeface fontFace = Typeface.createFromAsset(activity.getResources().getAssets(), "fontsongti.TTF");
        title.setTypeface(fontFace);
        recordInfo.setTypeface(fontFace);
        likeCount.setTypeface(fontFace);
        viewCount.setTypeface(fontFace);
        commentCount.setTypeface(fontFace);
        musicTitle.setTypeface(fontFace);
        // Fills the avatar row, with placeholders first if the owners are not loaded yet.
        loadOwners(authorLayout, authorAvatarList);
        title.setText(article.getTitle());
        viewCount.setText("阅读 " + article.getView_count());
        likeCount.setText("喜欢 " + article.getLike_count());
        commentCount.setText("评论 " + article.getComment_count());
        // An empty music title shows a fixed placeholder word instead.
        String musicName = TextUtils.isEmpty(article.getMusic_title()) ? "无" : article.getMusic_title();
        musicTitle.setText("配乐：" + musicName);
        authorList.setVisibility(View.VISIBLE);
        globalProgress.setMaxProgress(1);
        globalProgress.setSubProgress(1);
        ImageLoader.load(article.getImage(), ImageLoader.getImageListener(image, placeholder, placeholder), AppSession.screenShortSide, AppSession.screenShortSide/2, true);
        // The play and pause buttons each get a listener that holds this cover's progress ring.
        playButton.setOnClickListener(new ShowProgressClickListener(this,progress));
        pauseButton.setOnClickListener(new HideProgressClickListener(this,progress));
        return view;
    }

    /**
     * With a null article only the cover image is hidden; no texts, images or play controls are
     * set up, and the play control fields keep their previous values.
     */
    private View createSinglePage() {
        View view = inflater.inflate(R.layout.record_cover_page_single, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_cover);
        ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        if (article == null) {
            image.setVisibility(View.GONE);

        } else {
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView authorView = (TextView) view.findViewById(R.id.tv_author);
            TextView viewCount = (TextView) view.findViewById(R.id.tv_view_count);
            TextView likeCount = (TextView) view.findViewById(R.id.tv_like_count);
            TextView commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            playButton = view.findViewById(R.id.btn_play);
            pauseButton = view.findViewById(R.id.btn_pause);
            CircleProgress progress = (CircleProgress) view.findViewById(R.id.circleProgress);
            CircleProgress globalProgress = (CircleProgress) view.findViewById(R.id.pb_play_progress);
            playingIndicator = view.findViewById(R.id.v_record_playing);
            TextView musicTitle = (TextView) view.findViewById(R.id.tv_music_title);
            pausedIndicator = view.findViewById(R.id.v_record_paused);
            Typeface fontFace = Typeface.createFromAsset(activity.getResources().getAssets(), "fontsongti.TTF");
            title.setTypeface(fontFace);
            authorView.setTypeface(fontFace);
            likeCount.setTypeface(fontFace);
            viewCount.setTypeface(fontFace);
            commentCount.setTypeface(fontFace);
            musicTitle.setTypeface(fontFace);
            String musicName = TextUtils.isEmpty(article.getMusic_title()) ? "无" : article.getMusic_title();
            musicTitle.setText("配乐：" + musicName);
            title.setText(article.getTitle());
            authorView.setText(article.getAuthor());
            viewCount.setText("阅读 " + article.getView_count());
            likeCount.setText("喜欢 " + article.getLike_count());
            commentCount.setText("评论 " + article.getComment_count());
            globalProgress.setMaxProgress(1);
            globalProgress.setSubProgress(1);
            ImageLoader.load(article.getImage(), ImageLoader.getImageListener(image, placeholder, placeholder), AppSession.screenShortSide, AppSession.screenShortSide / 2, true);
            ImageLoader.load(article.getAvatar(), ImageLoader.getImageListener(avatarView, avatarPlaceholder, avatarPlaceholder));
            playButton.setOnClickListener(new StartPlayClickListener(this,progress));
            pauseButton.setOnClickListener(new StopPlayClickListener(this,progress));
        }
        return view;

    }

    @Override
    public int getCount() {
        // One page per content plus the cover and the info page, e.g. 3 contents give 5 pages;
        // with no article only the cover page exists.
        return article == null ? 1 : this.article.getContents().size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        JazzyViewPager vp = (JazzyViewPager) container;
        View v;
        // Position 0 is tested first, so with a null article (a single page) the contents list is
        // never read.
        if (position == 0) {
            //创建第一页
            v = createCoverPage(container);
        } else if (position == (this.article.getContents().size() + 1)) {
            //创建最后一页
            v = createHeaderPage(container);
            // Registering here and unregistering in destroyItem at the last position ties
            // LikeHolder events to the lifetime of the info page.
            EventBus.getDefault().register(this);
        } else {
            //创建中间页面
            v = createContentPage(container, position);
        }
        container.addView(v);
        // The view is recorded in the pager under its position so destroyItem can find it again.
        vp.setObjectForPosition(v, position);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.log("销毁了..." + position);
        JazzyViewPager vp = (JazzyViewPager) container;
        // The view is looked up in the pager's position map rather than taken from object.
        View v = vp.findViewFromPosition(position);
        if (position == getCount() - 1) {
            EventBus.getDefault().unregister(this);
        }
        container.removeView(v);
        vp.removeObjectForPosition(position);
    }


    /**
     * 加载用户
     */
    public void loadOwners(ViewGroup authorList, View titleView) {
        // Only a saved article (id not 0) with several owners shows the avatar row.
        if ((article.getId() != 0)
                && (article.getOwner_count() > 1)) {
            if (owners == null) {
                // One empty owner per expected owner, e.g. 3 placeholders for an owner count of 3,
                // so a slot appears for each owner before the request returns.
                List<ArticleOwner> placeHolders = new ArrayList<ArticleOwner>();
                for (int i = 0; i < article.getOwner_count(); i++) {
                    placeHolders.add(new ArticleOwner());
                }

                OwnerAvatarAdapter adapter = new OwnerAvatarAdapter(activity, placeHolders);
                fillOwners(authorList, titleView, adapter);
                /*重新加载用户信息*/
                articleDao.requestArticleOwner(activity, "" + article.getId(),
                        new OwnerLoadCallback(this,authorList, titleView), this);
            } else {
                // Known owners replace everything in the container, placeholders included.
                authorList.removeAllViews();
                fillOwners(authorList, titleView, new OwnerAvatarAdapter(activity, owners));
            }
        }
    }

    public void setZoomListener(ToggleListener listener) {
        zoomListener = listener;
    }


    /**
     * 缩放切换
     */
    public void toggleZoom(PhotoViewAttacher attacher,ListView list, RecordContent contentData) {
        // The zoom is centred on the middle of the image's current display rectangle.
        float x = (attacher.getDisplayRect().left + attacher.getDisplayRect().right) / 2;
        float y = (attacher.getDisplayRect().top + attacher.getDisplayRect().bottom) / 2;
        float ratio;
        float rectRatio = attacher.getDisplayRect().width() / attacher.getDisplayRect().height();
        float screenRatio = (float) AppSession.screenShortSide / AppSession.screenLongSide;
        /*
         * 图片比屏幕更宽时按宽度铺满屏幕，否则按高度铺满屏幕
         */
        if (rectRatio > screenRatio) {
            // Example on a 1080×1920 screen (ratio 0.5625): a 540×360 rect (ratio 1.5) is wider,
            // so ratio = 1080 / 540 = 2; a 540×1200 rect (ratio 0.45) uses 1920 / 1200 = 1.6.
            ratio = (float) AppSession.screenShortSide / attacher.getDisplayRect().width();
        } else {
            ratio = (float) AppSession.screenLongSide / attacher.getDisplayRect().height();
        }
        // Dividing by the base scale turns the fill ratio into a scale relative to the attacher's
        // base.
        float baseScale = attacher.getBaseScale();
        // Zoomed: bring the list back, report (true, false) and return to scale 1. Not zoomed: set
        // the maximum scale to the fill target, hide the list, report (false, false) and animate
        // to that target.
        if (attacher.isZoomed()) {
                showList(list);
            if (zoomListener != null) {
                zoomListener.onToggle(true, false);
            }
            attacher.setScale(1.0f, x, y, true);
        } else {
            attacher.setMaximumScale(ratio / baseScale);
            hideList(list);
            if (zoomListener != null) {
                zoomListener.onToggle(false, false);
            }
            attacher.setScale(ratio / baseScale, x, y, true);

        }
        // The flag is flipped after scaling, so the next call takes the other branch.
        attacher.setZoomed(!attacher.isZoomed());
    }

    /**
     * true shows pause and the paused indicator and hides play and the playing indicator; false
     * does the opposite. The fields come from the latest cover page, so one must have been built
     * with an article.
     */
    public void setControlsVisible(final boolean active) {
        playButton.setVisibility(active ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(active ? View.VISIBLE : View.GONE);
        pausedIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
        playingIndicator.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // For a OutlineContainer, the page object is its first child rather than the layout
        // itself.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;

        }
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public void onClick(View v) {
        // One handler serves all info-page buttons, dispatched by view id; the share buttons pass
        // fixed platform codes to share.
        switch (v.getId()) {
            case R.id.btn_collect:
                onCollectionClick();
                break;
            case R.id.btn_discuss:
                onDiscussClick();
                break;
            case R.id.btn_detail:
                // Detail shows the side panel and fades the detail panel out; tapping the header
                // reverses this only while the detail panel is GONE.
                crossFade(sidePanel, detailPanel);
                break;
            case R.id.rl_remote_header:
                if (detailPanel.getVisibility() == View.GONE) {
                    crossFade(detailPanel, sidePanel);
                }
                break;
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_qq_share:
                share(4);
                break;
            case R.id.btn_qzone_share:
                share(9);
                break;
            case R.id.btn_wx_friend_share:
                share(3);
                break;
            case R.id.btn_wx_share:
                share(2);
                break;
        }

    }

    /**
     * EventBus delivers LikeHolder events, such as those posted by LikeToggleCallback, while the
     * info page is registered; the stored like is replaced and the collect label updated with the
     * info page's status rule. Before any info page exists collectButton is null and the event is
     * ignored.
     */
    public void onEvent(LikeHolder event) {
        if (collectButton != null) {
            like = event.getLike();
            if (like != null && like.getId() > 0) {
                if (like.getStatus() == 0) {
                    collectButton.setText(R.string.html5_like_cancel);
                } else if (like.getStatus() == 4) {
                    collectButton.setText(R.string.html5_like_add);
                }
            }
        }
    }
}
