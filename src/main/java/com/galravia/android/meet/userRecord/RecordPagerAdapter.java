/*
 * Builds the pages of a pager for one document: a header page at position 0, one page per record
 * content after it, and a closing footer page. instantiateItem picks the builder by position and
 * registers each view with the JazzyViewPager, and destroyItem looks the view up there to release
 * content photos and remove it. Content pages of type 1 show a zoomable photo under a list whose
 * transparent header sits over it; toggleZoom scales the photo to fit the screen while fading the
 * list out, and back. Header and footer builders store views in fields so that setExpanded,
 * onClick and the EventBus like update can change them later.
 */
package com.galravia.android.meet.userRecord;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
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
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.holder.LikeHolder;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.remoteRecord.ShowRemoteContentActivity;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.OutlineContainer;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.ui.JazzyViewPager;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the footer's action views; onClick routes each click by
 * view id.
 */
public class RecordPagerAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * Contents shown on pages 1 to size; null means the pager holds only the header page. getCount
	 * reads it, so changing it moves the footer's position.
	 */
	List<RecordContent> contents;

	/**
	 * Package-visible so the click listeners can reach the host. Paths that cast it expect a
	 * ShowRecordActivity or ShowRemoteContentActivity.
	 */
	Activity activity;

	/**
	 * While null, loadOwners shows placeholder owners and requests the real list; once set, the
	 * owner row is rebuilt from it.
	 */
	protected List<ArticleOwner> articleOwners;

	/**
	 * Computed once in initLayoutParams from the screen size and shared by every content page.
	 */
	private LayoutParams photoParams;
	private LayoutParams listParams;
	private LayoutParams infoParams;

	/**
	 * Height of the photo area: 70% of the long screen side, rounded up.
	 */
	private int photoHeight;

	private LayoutInflater inflater;

	private Document document;
	private ArticleDao ownerLoader;

	/**
	 * Told of zoom changes in toggleZoom; null means nobody is told.
	 */
	private ToggleCallback pageListener;

	/**
	 * Its id and status choose the footer's like label.
	 */
	private Like like;

	private Drawable placeholder;

	/**
	 * Footer views swapped by crossFade in onClick; reassigned each time a footer page is built.
	 */
	private View operateLayout, contentLayout;

	/**
	 * Null until a footer page is built, which onEvent checks before using it.
	 */
	private TextView tv_like_state;

	/**
	 * These and the next two fields are reassigned by each header build; setExpanded needs them,
	 * so it works only after a header page exists.
	 */
	private View expandButton, collapseButton;

	private View downBar;

	private View urlContent;

	/**
	 * The activity is stored before initLayoutParams runs, because that method reads the status
	 * bar height from it.
	 */
	public RecordPagerAdapter(Activity context, List<RecordContent> contents, Document document,
			Like like) {
		this.contents = contents;
		this.activity = context;
		this.document = document;
		this.like = like;

		inflater = LayoutInflater.from(activity);

		this.ownerLoader = new ArticleDao();

		initLayoutParams();

		// Decoded once and reused for every profile image load.
		placeholder = new BitmapDrawable(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_icon));
	}

	/**
	 * ImageLoadCallback receives the photo view, placeholder and page position for the downloaded
	 * image.
	 */
	private void loadImage(int position, final PhotoView imageView,
			final ImageView placeholder, final String uri) {
		ImageDownloader.download(uri, new ImageLoadCallback(this, placeholder, imageView, position));
	}

	
	/**
	 * Fades src in and target out over 500 ms at the same time; the hide listener sets target GONE
	 * at the end so it stops taking layout space.
	 */
	private void crossFade(final View src, View target) {
		// Animate the content view to 100% opacity.
		ObjectAnimator showAnimator = ObjectAnimator.ofFloat(src, "alpha", 0f, 1f);
		showAnimator.setDuration(500);
		showAnimator.setInterpolator(new AccelerateInterpolator());
		showAnimator.addListener(new ShowViewAnimatorListener(this, src));
		showAnimator.start();
		// Animate the other view to 0% opacity. After the animation ends,
		// its visibility is set to GONE.
		ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
		hideAnimator.setDuration(500);
		hideAnimator.setInterpolator(new AccelerateInterpolator());
		hideAnimator.addListener(new HideViewAnimatorListener(this, target));
		hideAnimator.start();
	}

	/**
	 * Each adapter view is built with no convertView and added straight to the container, so every
	 * avatar is a fresh view; the header row is made at least as wide as the short screen side.
	 */
	void addOwnerViews(ViewGroup container, View header,
			OwnerAvatarAdapter adapater) {
		header.setMinimumWidth(AppSession.screenShortSide);
		for (int i = 0; i < adapater.getCount(); i++) {
			View item = adapater.getView(i, null, container);
			container.addView(item);
		}
		container.postInvalidate();
	}

	/**
	 * HideListAnimationListener sets the list GONE after the fade completes.
	 */
	private void hideListAnimated(ListView listView) {

		// Stops any fade still running on the list so the new one replaces it.
		listView.clearAnimation();
		// Initializes the animation.
		Animation fadeOut = AnimationUtils.loadAnimation(activity,
				R.anim.fade_out);

		fadeOut.setAnimationListener(new HideListAnimationListener(this, listView));

		listView.startAnimation(fadeOut);
	}

	/**
	 * Positions 1 to size map to contents index position - 1, so position 3 shows contents.get(2).
	 * Type 1 builds a photo with a list over it, type 2 a list alone; any other type returns the
	 * inflated page as is.
	 */
	private View createContentPage(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.item_content, null);
		final RecordContent content = contents.get(position - 1);

		final PhotoView imageView = (PhotoView) page
				.findViewById(R.id.imageView);

		final ListView listView = (ListView) page.findViewById(R.id.listView);

		final ImageView placeHolder = (ImageView) page.findViewById(R.id.placeholder_image);

		// The tags embed the position, for example iv3 and lv3 on position 3, so each page's views
		// carry distinct tags.
		imageView.setTag("iv" + position);
		listView.setTag("lv" + position);

		switch (content.getType()) {
		case 1:
			RelativeLayout.LayoutParams placeParams = (RelativeLayout.LayoutParams) placeHolder.getLayoutParams();
			// The loading indicator stays up until a loader callback or the no-image branch hides
			// it.
			AppUtils.showLoading(placeHolder);
			
			final PhotoViewAttacher attacher = imageView.getAttacher();
			attacher.setOnPhotoTapListener(new PhotoTapListener(this, attacher, listView, imageView, content));
			attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setVisibility(View.VISIBLE);
			imageView.setLayoutParams(photoParams);

			// A resolved local path is preferred: its PhotoUpload is shown directly; without one
			// the remote image is fetched, and with neither the loading indicator is hidden.
			String imagePath = FileUtils.getLocalPath(content.getLocalImage());
			if (!TextUtils.isEmpty(imagePath)) {// cached

				PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(
						activity, imagePath);

				// A solid opaque white drawable fills the view until the photo arrives.
				int color = Color.argb(255, 255, 255, 255);
				imageView.setImageDrawable(new ColorDrawable(color));
				
				if (photo != null) {
					imageView.setPhotoUpload(photo, false, new ImageHideCallback(this, placeHolder));
				}else if (!TextUtils.isEmpty(content.getImage())) {//not cached load remote
					loadImage(position, imageView,placeHolder, content.getImage());
				}else {
					AppUtils.hideLoading(placeHolder);
				}
				
			} else if (!TextUtils.isEmpty(content.getImage())) {//not cached load remote
				loadImage(position, imageView,placeHolder, content.getImage());
			}

			// Places the placeholder's top halfway down the photo area; with photoHeight 1344 the
			// top margin is 672.
			placeParams.setMargins(0, this.photoHeight / 2, 0, 0);//placeholder margin top
			View header = new View(activity);
			
			// The transparent list header spans the photo plus the top bar, so list rows begin
			// below the photo while taps on the header reach the image. The top bar is the remote
			// content activity's or the record activity's.
			int topHeight = this.photoHeight;
			if (activity instanceof ShowRemoteContentActivity)
				topHeight += ((ShowRemoteContentActivity) activity).getTopVisibleOffset();
			else
				topHeight += ((ShowRecordActivity)activity).getTopBarHeight();
			
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, topHeight));
			listView.addHeaderView(header);

			// The list uses listParams, whose height is the part of the screen below the photo.
			listView.setAdapter(new RecordContentRowAdapter(activity, content,
					listParams));
			listView.setOnScrollListener(new PhotoTopSyncListener(this, imageView, header));

			header.setOnClickListener(new RecordClickListener(this, imageView,
					attacher, listView, content));

			break;
		// Text-only content: the photo view is hidden and the list gets no header view.
		case 2:
			listView.setAdapter(new RecordContentRowAdapter(activity,
					content, listParams));
			imageView.setVisibility(View.GONE);
			break;
		}

		return page;
	}

	/**
	 * Forwards the id unchanged to the host's share method; a host of any other class does
	 * nothing.
	 */
	private void dispatchAction(int actionId) {
		if (activity instanceof ShowRemoteContentActivity) {
			((ShowRemoteContentActivity) activity).shareArticle(actionId);
		} else if (activity instanceof ShowRecordActivity) {
			((ShowRecordActivity) activity).shareDocument(actionId);
		}
	}

	/**
	 * Counterpart of hideListAnimated: ShowListAnimationListener sets the list VISIBLE when the
	 * fade-in ends.
	 */
	private void showListAnimated(ListView listView) {

		// Initializes the animation.
		listView.clearAnimation();
		Animation fadeIn = AnimationUtils.loadAnimation(activity,R.anim.fade_in);

		fadeIn.setAnimationListener(new ShowListAnimationListener(this, listView));

		listView.startAnimation(fadeIn);
	}

	/**
	 * Builds the closing page and keeps its operate and content layouts and like label in fields
	 * for onClick and onEvent.
	 */
	private View createFooterPage(ViewGroup container) {
		float padding = activity.getResources().getDimension(
				R.dimen.space_view_edge);
		// The cover is the short screen side less the edge padding on both sides, e.g. 1080 - 2 *
		// 24 = 1032, and is made square at that size.
		int width = (int) (AppSession.screenShortSide - 2 * padding);

		View page = inflater.inflate(R.layout.footer_view, null);
		ImageView ivCover = (ImageView) page.findViewById(R.id.imageview);
		TextView tvTitle = (TextView) page.findViewById(R.id.title);
		TextView tvFoot = (TextView) page.findViewById(R.id.footview);
		TextView tvBack = (TextView) page.findViewById(R.id.title_left);

		View actionBar = page.findViewById(R.id.down_action_bar);
		operateLayout = page.findViewById(R.id.operate_rl);
		contentLayout = page.findViewById(R.id.conten_rl);

		tv_like_state = (TextView) page.findViewById(R.id.like_state);

		TextView tvDot = (TextView) page.findViewById(R.id.left_captial);
		TextView tv_operate_to_content = (TextView) page
				.findViewById(R.id.operate_to_content);

		View rightLayout = page.findViewById(R.id.right);
		View leftLayout = page.findViewById(R.id.left);
		View downLayout = page.findViewById(R.id.down);
		View upLayout = page.findViewById(R.id.up);

		// The typeface is created from the asset each time a footer is built.
		Typeface fontFace = Typeface.createFromAsset(activity.getAssets(),
				"fontsongti.TTF");
		tvTitle.setTypeface(fontFace);
		tvFoot.setTypeface(fontFace);
		tvBack.setTypeface(fontFace);
		tv_like_state.setTypeface(fontFace);

		tvDot.setTypeface(fontFace);
		tv_operate_to_content.setTypeface(fontFace);

		LayoutParams params = (LayoutParams) ivCover.getLayoutParams();

		params.width = width;
		params.height = width;

		String title = "《" + document.getName() + "》";
		tvTitle.setText(title);

		// An article id of 0 hides the whole action bar and leaves its views without click
		// listeners.
		if (document.getArticleId() == 0) {// article dosen't exist hide action
											// bar
			actionBar.setVisibility(View.GONE);
		} else {
			// When the signed-in user is the document's author, the own-discussion label is used
			// and the like label is hidden.
			if (AppSession.userInfo != null
					&& document.getAutherId() == AppSession.userInfo.getId()) {
				tvDot.setText(R.string.note_show_conent_last_my_discuss);
				tv_like_state.setVisibility(View.GONE);

			} else {
				tvDot.setText(R.string.note_show_conent_last_discuss);
				tv_like_state.setVisibility(View.VISIBLE);
			}

			actionBar.setVisibility(View.VISIBLE);

			// These views all route to this adapter's onClick, which dispatches by id.
			rightLayout.setOnClickListener(this);
			leftLayout.setOnClickListener(this);
			downLayout.setOnClickListener(this);
			upLayout.setOnClickListener(this);
			tv_like_state.setOnClickListener(this);
			tvDot.setOnClickListener(this);
			tv_operate_to_content.setOnClickListener(this);
		}

		// Only a like with a positive id changes the label: status 0 and status 4 each pick a
		// string, and any other status keeps the layout's text.
		if (like != null && like.getId() > 0) {
			if (like.getStatus() == 0)
				tv_like_state.setText(R.string.note_show_conent_last_liked);
			else if (like.getStatus() == 4)
				tv_like_state.setText(R.string.note_show_conent_last_like);

		}

		// The cover is set only when the document image resolves to a local path with a
		// PhotoUpload; otherwise the layout's image stays.
		String artworkPath = FileUtils.getLocalPath(document.getImagePath());
		if (!TextUtils.isEmpty(artworkPath)) {
			PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(
					activity, artworkPath);
			if (photo != null) {
				Bitmap bitmap = photo.getDisplayImage(activity);
				ivCover.setImageBitmap(bitmap);
			}
		}

		// The back label and the page itself get listeners even when the action bar is hidden.
		tvBack.setOnClickListener(this);
		page.setOnClickListener(this);

		return page;
	}

	/**
	 * An owner count above 1 selects the multi-owner layout; a count of 0 or 1 selects the
	 * single-owner one.
	 */
	private View createHeaderPage(ViewGroup container) {
		View header;
		if (document.getOwner_count() > 1)
			header = createMultiOwnerPage();
		else
			header = createSingleOwnerPage();

		return header;

	}

	/**
	 * For a 1080x1920 screen with a 72 px status bar: photoHeight = ceil(1344.0) = 1344,
	 * photoParams spans the whole 1080x1920 screen, and the list is 1920 - 1344 - 72 = 504 px
	 * high.
	 */
	private void initLayoutParams() {
		photoHeight = (int) Math.ceil(AppSession.screenLongSide * 0.7f);
		photoParams = new LayoutParams(AppSession.screenShortSide,
				AppSession.screenLongSide);
		infoParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		infoParams.setMargins(0, photoHeight, 0, 0);
		listParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				AppSession.screenLongSide - photoHeight
						- AppUtils.getStatusBarHeight(activity));

	}

	/**
	 * Same host dispatch as dispatchAction, for the collection action, with null passed as the
	 * clicked view; discuss below follows the same pattern.
	 */
	private void collect() {
		if (activity instanceof ShowRemoteContentActivity) {
			((ShowRemoteContentActivity) activity).clickCollection(null);
		} else if (activity instanceof ShowRecordActivity) {
			((ShowRecordActivity) activity).clickCollection(null);
		}

	}

	private void discuss() {
		if (activity instanceof ShowRemoteContentActivity) {
			((ShowRemoteContentActivity) activity).clickDiscuss(null);
		} else if (activity instanceof ShowRecordActivity) {
			((ShowRecordActivity) activity).clickDiscuss(null);
		}

	}

	/**
	 * Builds the header for several owners: loadOwners fills the avatar row, the description is
	 * swapped for the collapse bar, and the counts, music title and cover come from the document.
	 */
	private View createMultiOwnerPage() {
		View header;
		header = inflater.inflate(R.layout.view_article_content, null);

		PhotupImageView coverView = (PhotupImageView) header
				.findViewById(R.id.cover_view);
		TextView articleTile = (TextView) header.findViewById(R.id.article_name);
		View infoBar = header.findViewById(R.id.document_info_bar);
		TextView readCount = (TextView) header.findViewById(R.id.read_count);
		TextView likeCount = (TextView) header.findViewById(R.id.like_count);
		TextView commentCount = (TextView) header
				.findViewById(R.id.comment_count);
		TextView musicInfo = (TextView) header.findViewById(R.id.music_title);

		final RelativeLayout rlDesc = (RelativeLayout) header
				.findViewById(R.id.rl_desc);

		final LinearLayout collapseBar = (LinearLayout) header
				.findViewById(R.id.ll_collapse);

		final View scroll = header.findViewById(R.id.scroll);

		expandButton = header.findViewById(R.id.btn_expand);
		collapseButton = header.findViewById(R.id.btn_collapse);

		final CircleProgress expandProgress = (CircleProgress) header
				.findViewById(R.id.progress_expand);
		final CircleProgress collapseProgress = (CircleProgress) header
				.findViewById(R.id.progress_collapse);

		urlContent = header.findViewById(R.id.url_content);

		TextView tv_music_info = (TextView) header
				.findViewById(R.id.music_play_title);

		downBar = header.findViewById(R.id.down_info_bar);
		// Fills the avatar row now; on the first call this also starts the owner request.
		loadOwners((ViewGroup) header.findViewById(R.id.ll_author_list), header.findViewById(R.id.rl_author_list));

		Typeface fontFace = Typeface.createFromAsset(activity.getResources()
				.getAssets(), "fontsongti.TTF");

		articleTile.setTypeface(fontFace);
		musicInfo.setTypeface(fontFace);
		readCount.setTypeface(fontFace);
		likeCount.setTypeface(fontFace);
		commentCount.setTypeface(fontFace);

		tv_music_info.setTypeface(fontFace);

		// Runs while the header is built: collapseBar fades in and rlDesc fades out, ending GONE.
		crossFade(collapseBar, rlDesc);

		// The music title falls back to a fixed text when the document has none, and the label
		// adds a fixed prefix.
		String musicTitle = "无";
		if (!TextUtils.isEmpty(document.getMusic_title()))
			musicTitle = document.getMusic_title();
		tv_music_info.setText("配乐：" + musicTitle);

		articleTile.setText(document.getName());

		readCount.setText("阅读 " + document.getLookNum());
		likeCount.setText("喜欢 " + document.getFavNum());
		commentCount.setText("评论 " + document.getCommentNum());

		collapseProgress.setMaxProgress(1);
		collapseProgress.setSubProgress(1);

		infoBar.setVisibility(View.VISIBLE);
		// With null contents only the header page exists, so the scroll area is hidden.
		if (contents == null)
			scroll.setVisibility(View.INVISIBLE);
		else
			scroll.setVisibility(View.VISIBLE);

		String artworkPath = FileUtils.getLocalPath(document.getImagePath());
		if (!TextUtils.isEmpty(artworkPath)) {
			PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(
					activity, artworkPath);
			int color = Color.argb(255, 255, 255, 255);
			coverView.setImageDrawable(new ColorDrawable(color));

			if (photo != null) {
				coverView.showPhotoUpload(photo, false,
						true, new EmptyBitmapCallback(this));
			}
		}

		expandButton.setOnClickListener(new ProgressStartClickListener(this, expandProgress));

		collapseButton.setOnClickListener(new ProgressStopClickListener(this, expandProgress));

		return header;
	}

	/**
	 * Builds the header for one owner: author name and avatar, counts, music title and cover, with
	 * the info bar kept INVISIBLE. A null document returns the layout with only its cover hidden.
	 */
	private View createSingleOwnerPage() {
		View header;

		header = inflater.inflate(R.layout.view_article_single_content, null);
		PhotupImageView coverView = (PhotupImageView) header
				.findViewById(R.id.cover_view);

		ImageView profileView = (ImageView) header
				.findViewById(R.id.profile_image);

		if (document == null) {
			coverView.setVisibility(View.GONE);
			return header;
		}

		TextView articleTile = (TextView) header.findViewById(R.id.article_name);
		TextView userName = (TextView) header.findViewById(R.id.user_name);
		TextView readCount = (TextView) header.findViewById(R.id.read_count);
		TextView likeCount = (TextView) header.findViewById(R.id.like_count);
		TextView commentCount = (TextView) header
				.findViewById(R.id.comment_count);
		
		View infoBar = header.findViewById(R.id.document_info_bar);

		expandButton = header.findViewById(R.id.btn_expand);
		collapseButton = header.findViewById(R.id.btn_collapse);

		final CircleProgress expandProgress = (CircleProgress) header
				.findViewById(R.id.progress_expand);
		final CircleProgress collapseProgress = (CircleProgress) header
				.findViewById(R.id.progress_collapse);

		urlContent = header.findViewById(R.id.url_content);

		TextView tv_music_info = (TextView) header
				.findViewById(R.id.music_play_title);

		downBar = header.findViewById(R.id.down_info_bar);

		Typeface fontFace = Typeface.createFromAsset(activity.getResources()
				.getAssets(), "fontsongti.TTF");

		articleTile.setTypeface(fontFace);
		userName.setTypeface(fontFace);
		readCount.setTypeface(fontFace);
		likeCount.setTypeface(fontFace);
		commentCount.setTypeface(fontFace);
		tv_music_info.setTypeface(fontFace);

		String profilePath = "";
		String author;
		// The author falls back from the document to the signed-in user's name, then to a fixed
		// placeholder text.
		if (TextUtils.isEmpty(document.getAuther())) {

			if (AppSession.userInfo != null
					&& !TextUtils.isEmpty(AppSession.userInfo.getName()))
				author = AppSession.userInfo.getName();
			else
				author = "无名";

		} else
			author = document.getAuther();

		// The session user's avatar URL is used only when that user has a non-empty name;
		// otherwise profilePath keeps its initial value.
		if (TextUtils.isEmpty(document.getAvatar())) {

			if (AppSession.userInfo != null
					&& !TextUtils.isEmpty(AppSession.userInfo.getName()))
				profilePath = AppSession.userInfo.getAvatarUrl();

		} else
			profilePath = document.getAvatar();

		String musicTitle = "无";
		if (!TextUtils.isEmpty(document.getMusic_title()))
			musicTitle = document.getMusic_title();

		tv_music_info.setText("配乐：" + musicTitle);
		articleTile.setText(document.getName());
		userName.setText(author);
		readCount.setText("阅读 " + document.getLookNum());
		likeCount.setText("喜欢 " + document.getFavNum());
		commentCount.setText("评论 " + document.getCommentNum());

		collapseProgress.setMaxProgress(1);
		collapseProgress.setSubProgress(1);

		infoBar.setVisibility(View.INVISIBLE);

		
		
		final String artworkPath = FileUtils.getLocalPath(document.getImagePath());
		if (!TextUtils.isEmpty(artworkPath)) {
			PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(
					activity, artworkPath);

			int color = Color.argb(255, 255, 255, 255);
			coverView.setImageDrawable(new ColorDrawable(color));
			if (photo != null) {
				coverView.showPhotoUpload(photo, false,
						true, new EmptyBitmapListener(this));
			}
		}

		// The default user icon is passed as both drawables of the listener.
		ImageLoader.load(profilePath,
				ImageLoader.createListener(profileView, placeholder, placeholder));

		// Both preload listeners cast the host to ShowRecordActivity, so this header assumes that
		// host.
		expandButton.setOnClickListener(new ShowProgressClickListener(this, expandProgress));

		collapseButton.setOnClickListener(
				new HideProgressClickListener(this, expandProgress));

		return header;
	}

	/**
	 * 3 contents give 5 pages: header at 0, contents at 1 to 3, footer at 4. Null contents give
	 * only the header.
	 */
	@Override
	public int getCount() {
		return contents == null ? 1 : contents.size() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Position 0 is checked before the footer case, so with null contents the single page is
		// the header. The container must be a JazzyViewPager for the casts here and in
		// destroyItem.
		final JazzyViewPager pager = (JazzyViewPager) container;

		View view = null;

		if (position == 0) {
			view = createHeaderPage(container);
		} else if (position == getCount() - 1) {
			view = createFooterPage(container);
			// Subscribes to LikeHolder events while the footer exists; destroyItem unsubscribes
			// when the footer position is destroyed.
			EventBus.getDefault().register(this);
		} else {
			view = createContentPage(container, position);
		}

		container.addView(view);
		// Registers the view so destroyItem can find it by position.
		pager.setObjectForPosition(view, position);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final JazzyViewPager pager = (JazzyViewPager) container;
		// The view is looked up from the pager's own map rather than from the object argument, so
		// setObjectForPosition and removeObjectForPosition must stay paired per position.
		final View view = pager.findViewFromPosition(position);
		// Only content pages hold a PhotoView; it is released and its bitmap dropped before the
		// page is removed.
		if (position > 0 && position < getCount() - 1) {
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.imageView);
			imageView.release();
			imageView.setImageBitmap(null);
		}

		if (position == getCount() - 1) {
			EventBus.getDefault().unregister(this);
		}

		container.removeView(view);

		pager.removeObjectForPosition(position);
	}

	/**
	 * Does nothing for article id 0 or an owner count of 1 or less. The first call shows one
	 * placeholder per owner and requests the real list; once articleOwners is set, the row is
	 * rebuilt from it.
	 */
	public void loadOwners(ViewGroup container, View ownerRow) {
		if(document.getArticleId() == 0)
			return;
		
		if (document.getOwner_count() > 1) {
			if (articleOwners == null) {

				// Blank owners make the row show the right number of avatars while the request
				// runs; an owner count of 3 gives three blank entries.
				List<ArticleOwner> locals = new ArrayList<ArticleOwner>();
				for (int i = 0; i < document.getOwner_count(); i++) {
					ArticleOwner local = new ArticleOwner();
					locals.add(local);
				}
				
				OwnerAvatarAdapter adapter = new OwnerAvatarAdapter(activity, locals);
				addOwnerViews(container, ownerRow, adapter);
				
				ownerLoader.requestArticleOwner(activity, document.getArticleId()
						+ "", new ArticleOwnersCallback(this, container, ownerRow), this);
			} else {
				// Removes earlier avatars before adding, so the row is not doubled.
				container.removeAllViews();
				OwnerAvatarAdapter adapter = new OwnerAvatarAdapter(activity,
						articleOwners);
				addOwnerViews(container, ownerRow, adapter);
			}

		}
		
		
		
	}

	public void setLike(Like like) {
		this.like = like;
	}

	/**
	 * Flips a content photo between normal and screen-fit zoom and fades the list the other way.
	 * The zoomed flag is read before any change and flipped once at the end.
	 */
	public void toggleZoom(final PhotoViewAttacher attacher, final ListView listView,final RecordContent content) {

		RectF showRect = attacher.getDisplayRect();
		// Scaling pivots on the center of the current display rect.
		float pivotX = (showRect.left + showRect.right) / 2;
		float pivotY = (showRect.top + showRect.bottom) / 2;

		float fitScale;
		// Compares the displayed aspect ratio with the screen's; the float cast keeps the screen
		// ratio from truncating to 0. A wider rect fits the short side, a taller one the long
		// side: a 540x1200 rect on a 1080x1920 screen has ratio 0.45 < 0.5625, so fitScale = 1920
		// / 1200 = 1.6.
		if (showRect.width() / showRect.height() > (float) AppSession.screenShortSide
				/ AppSession.screenLongSide) {
			fitScale = AppSession.screenShortSide / showRect.width();
		} else {
			fitScale = AppSession.screenLongSide / showRect.height();
		}

		float currentScale = attacher.getScale();
		// When zoomed, the list fades back in, the listener hears true, and the photo animates
		// back to scale 1.
		if (attacher.isZoomed()) {
			showListAnimated(listView);

			if (pageListener != null) 
				pageListener.onToggle(true, false);

			attacher.setScale(1, pivotX, pivotY, true);

		} else {
			// The target is fitScale divided by the current scale; with fitScale 1.6 at scale 1,
			// both the maximum and the target are 1.6. The maximum is set before scaling.
			attacher.setMaximumScale(fitScale / currentScale);

			hideListAnimated(listView);
			
			if (pageListener != null) 
				pageListener.onToggle(false, false);

			attacher.setScale(fitScale / currentScale, pivotX, pivotY, true);
			
			
		}

		attacher.setZoomed(!attacher.isZoomed());
	}

	public void setPageListener(ToggleCallback callback) {
		this.pageListener = callback;
	}

	/**
	 * true shows the collapse button and downBar and hides the expand button and URL content;
	 * false reverses each of the four.
	 */
	public void setExpanded(boolean expand) {
		expandButton.setVisibility(expand ? View.GONE : View.VISIBLE);
		collapseButton.setVisibility(expand ? View.VISIBLE : View.GONE);

		urlContent.setVisibility(expand ? View.GONE : View.VISIBLE);
		downBar.setVisibility(expand ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Pages wrapped in a OutlineContainer match on their first child instead of on the wrapper
		// itself.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}

	/**
	 * Creates an empty list on the first call when none was given; getCount then goes from 1 to 2,
	 * so a footer follows the header.
	 */
	public List<RecordContent> getContents() {
		if (contents == null)
			contents = new ArrayList<RecordContent>();

		return contents;
	}

	@Override
	public void onClick(View v) {
		// Ids 2, 3, 4 and 9 go unchanged to the host's share method; view ids not listed here do
		// nothing.
		switch (v.getId()) {
		case R.id.text_foot:
			// Fades operateLayout in only while it is GONE, so repeated taps do not restart the
			// fade.
			if (operateLayout.getVisibility() == View.GONE) {
				crossFade(operateLayout, contentLayout);
			}
			break;
		case R.id.title_left:
			activity.finish();
			break;
		case R.id.like_state:
			collect();
			break;
		case R.id.right:
			dispatchAction(2);
			break;
		case R.id.left:
			dispatchAction(3);
			break;
		case R.id.down:
			dispatchAction(4);
			break;
		case R.id.operate_to_content:
			crossFade(contentLayout, operateLayout);
			break;
		case R.id.left_captial:
			discuss();
			break;
		case R.id.up:
			dispatchAction(9);
			break;
		}
	}
	

	/**
	 * Receives LikeHolder events while the footer is registered. Before a footer exists the event
	 * is ignored and like is not updated; otherwise statuses 0 and 4 set the label as
	 * createFooterPage does.
	 */
	public void onEvent(LikeHolder holder) {
		if (tv_like_state != null) {
			like = holder.getLike();
			if (like != null && like.getId() > 0) {
				if (like.getStatus() == 0)
					tv_like_state.setText(R.string.note_show_conent_last_liked);
				else if (like.getStatus() == 4)
					tv_like_state.setText(R.string.note_show_conent_last_like);
			}

		}
	}

}
