/*
 * Shows a document's contents in a swipeable pager and handles its title bar, more menu, likes,
 * comments and auto-play. RecordLoadTask loads the records, and showContents fills a
 * RecordPagerAdapter. Before auto-play, startPreload downloads uncached remote images one at a
 * time through loadNextImage. The stopped flag, set by pausePreload, back and onStop, ends that
 * chain. The like field drives both the more menu's like label and what clickCollection sends.
 */
package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.comment.CommentActivity;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.swipe.SwipeBackActivity;
import com.galravia.android.meet.swipe.SwipeBackLayout;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.ui.JazzyScrollViewPager;
import com.galravia.android.meet.ui.TransitionEffect;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.Logger;
import com.galravia.android.meet.util.ShareBuilder;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowRecordActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

	public static String documentKey = "document";

	/**
	 * Whether the title bar UI is shown; animateView flips it or sets it.
	 */
	boolean uiVisible = false;

	/**
	 * Once true, loadNextImage returns without starting another download, which ends the preload
	 * chain.
	 */
	private boolean stopped;

	@ViewInject(R.id.titleBar)
	View titleBar;

	@ViewInject(R.id.collectedIcon)
	ImageView collectIcon;

	Document document;
	DocumentRepository documentRepository;
	ContentDao contentDao;
	private MoreMenuAdapter moreMenuAdapter;

	@ViewInject(R.id.contentPager)
	JazzyScrollViewPager viewPager;

	@ViewInject(R.id.more_button)
	private ImageView moreButton;

	@ViewInject(R.id.autoPlay)
	ImageView autoPlayButton;

	SwipeBackLayout swipeBackLayout;

	private LikeRepository likeRepository;

	Like like;

	private ArticleDao articleDao;

	/**
	 * Remote URLs still to download before auto-play, taken from the front.
	 */
	private List<String> pendingImages = new ArrayList<String>();
	int progressCount = 0;

	@ViewInject(R.id.loadingView)
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so any override called from the superclass's onCreate
		// already sees the document.
		document = (Document) getIntent().getSerializableExtra(documentKey);
		super.onCreate(savedInstanceState);
		swipeBackLayout = getSwipeBackLayout();

		// 调整出生位置以适应statusBar
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar
				.getLayoutParams();
		// Pushes the title bar below the status bar.
		layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
	}

	void animateView(View view, boolean visible, boolean toggle) {
		// With toggle the state flips; otherwise the call does nothing when the state already
		// matches, e.g. uiVisible true and visible true starts no animation.
		if (toggle) {
			uiVisible = !uiVisible;
		} else {
			if (uiVisible == visible) {
				return;
			}
			uiVisible = visible;
		}

		Animation anime = uiVisible ? AnimationUtils.loadAnimation(this,
				R.anim.fade_in) : AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		anime.setAnimationListener(new VisibilityAnimationListener(this, view));
		// Clearing first cancels a fade still running on the view before the new one starts.
		view.clearAnimation();
		view.startAnimation(anime);
	}

	private void downloadImage(String imageRemoteUrl, CircleProgress progress) {
		ImageDownloader.load(imageRemoteUrl, new PreloadImageCallback(this,
				progress));
		return;
	}

	@Override
	protected void setupExtras() {
		super.setupExtras();
		setContentView(R.layout.activity_show_record);
		documentRepository = new DocumentRepository();

		contentDao = new ContentDao();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		likeRepository = new LikeRepository();
		articleDao = new ArticleDao();

		setupTransition(TransitionEffect.Stack);
		setupMoreMenu();
	}

	private void setupMoreMenu() {
		// Documents without an article id get no more menu and moreMenuAdapter stays null. Share
		// is always first; the author gets two entries, anyone else three, with like at index 2,
		// the slot clickMoreOperator rewrites.
		if (document.getArticleId() != 0) {
			moreButton.setVisibility(View.VISIBLE);
			List<Integer> menuIds = new ArrayList<Integer>();
			menuIds.add(R.string.operate_share);
			if (AppSession.userInfo != null
					&& document.getAutherId() == AppSession.userInfo.getId()) {
				menuIds.add(R.string.operate_my_discuss);
			} else {
				menuIds.add(R.string.operate_discuss);
				menuIds.add(R.string.operate_like);
			}

			moreMenuAdapter = new MoreMenuAdapter(this, menuIds);
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadRecords() {
		super.loadRecords();
		new RecordLoadTask(this).execute();
	}

	final void loadLikeStatus() {
		// Signed-in users are identified by user id, others by device id; exactly one of the two
		// is non-null.
		String userId = null, deviceId = null;
		if (AppSession.userInfo != null) {
			userId = String.valueOf(AppSession.userInfo.getId());
		} else {
			deviceId = DeviceUtils.getDeviceId(this);
		}

		likeRepository.loadLikeStatus(this, userId, deviceId,
				document.getArticleId(), 1, new LikeFetchCallback(this), this);
	}

	void showContents(List<RecordContent> allContents) {
		RecordPagerAdapter viewPagerAdapter = (RecordPagerAdapter) viewPager
				.getAdapter();
		// An existing adapter is reused and the new contents are appended to it, then it is set
		// again so the pager refreshes.
		if (viewPagerAdapter == null) {
			viewPagerAdapter = new RecordPagerAdapter(this,
					new ArrayList<RecordContent>(), document, like);
		}
		viewPagerAdapter.setPageListener(new ActivityToggleCallback(this));
		viewPagerAdapter.getContents().addAll(allContents);
		viewPager.setAdapter(viewPagerAdapter);

		loadingView.setVisibility(View.GONE);
	}

	public int getTopBarHeight() {
		return titleBar.getLayoutParams().height;
	}

	protected void setupTransition(TransitionEffect transition) {
		viewPager.setTransitionEffect(transition);
		viewPager.setPageMargin(0);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Sends a new status for the existing like record; clickCollection passes 4 to leave status 0
	 * and 0 to leave status 4.
	 */
	private void likeArticle(final int statusCode) {
		String userId = null, deviceId = null;
		if (AppSession.userInfo != null) {
			userId = String.valueOf(AppSession.userInfo.getId());
		} else {
			deviceId = DeviceUtils.getDeviceId(this);
		}

		likeRepository.updateLike(this, like.getId(), userId, deviceId,
				document.getArticleId(), 1, statusCode,
				new LikeToggleCallback(this), this);
	}

	private void createLike() {
		String userId = null, deviceId = null;
		if (AppSession.userInfo != null) {
			userId = String.valueOf(AppSession.userInfo.getId());
		} else {
			deviceId = DeviceUtils.getDeviceId(this);
		}
		likeRepository.sendLike(this, userId, deviceId,
				document.getArticleId(), 1, new LikeCreateCallback(this), this);
	}

	public void startPreload(CircleProgress progress) {
		// While preloading, paging is locked and the more button hidden; pausePreload and onStop
		// undo both.
		viewPager.setScrollLocked(true);
		moreButton.setVisibility(View.GONE);
		stopped = false;
		progressCount = 0;

		List<RecordContent> contents = this.document.getContents();

		// collect remote images that are neither available locally nor cached
		pendingImages.clear();
		// An item is skipped if its local file exists, it has no URL, or its URL is already in the
		// download cache; e.g. three items, one with a cached URL and one with an existing local
		// file, leave one URL pending.
		for (int i = 0; i < contents.size(); i++) {
			String path = contents.get(i).getLocalImage();
			String imageUrl = contents.get(i).getImage();
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				continue;
			} else if (TextUtils.isEmpty(imageUrl)) {
				continue;
			} else {
				File file = ImageDownloader.getCacheFile(imageUrl);
				if (file.exists()) {
					continue;
				} else {
					pendingImages.add(imageUrl);
				}

			}
		}

		// The progress maximum is the number of pending downloads; with none, auto-play starts at
		// once.
		if (pendingImages.size() > 0) {
			Logger.log("load all:" + pendingImages.size());
			progress.setMaxProgress(pendingImages.size());
			loadNextImage(progress);
		} else {
			progress.setMaxProgress(0);
			progress.setSubProgress(0);
			startAutoPlay();
		}

	}

	final void loadNextImage(CircleProgress progress) {
		// One download at a time: each call removes the front URL, and an empty list starts
		// auto-play.
		if (stopped) {
			return;
		} else if (pendingImages.size() > 0) {
			this.downloadImage(pendingImages.remove(0), progress);
		} else {
			startAutoPlay();
		}
	}

	private void startAutoPlay() {
		clickAutoPlay(null);
	}

	public void pausePreload(CircleProgress progress) {
		viewPager.setScrollLocked(false);
		moreButton.setVisibility(View.VISIBLE);
		stopped = true;
		progress.setMaxProgress(1);
		progress.setSubProgress(1);
	}

	public void shareDocument(int mode) {
		// The cover is compressed into a new file named by the current time under the share icon
		// folder, and the path compressImage returns is the one shared.
		String imagePath = FileUtils.toFilePath(document.getImagePath());
		String shareImagePath = StoragePaths.otherShareIconPath + "/"
				+ System.currentTimeMillis();
		imagePath = FileUtils.compressImage(imagePath, shareImagePath, 30);

		ShareBuilder shareBuilder = new ShareBuilder(this);
		shareBuilder.setImagePath(imagePath);
		shareBuilder.setDocument(document);
		shareBuilder.setShareType(mode);
		shareBuilder.share();
	}

	public void clickDiscuss(View view) {
		Intent it = new Intent(this, CommentActivity.class);
		it.putExtra("articleId", document.getArticleId());
		startActivityForResult(it, 1);
	}

	/**
	 * Nothing is done without an article id or while the collected icon is showing. Status 0 and 4
	 * flip to each other; with no existing like record, createLike makes one.
	 */
	public void clickCollection(View view) {
		if (document == null || document.getArticleId() == 0) {
			return;
		} else if (collectIcon.getVisibility() == View.VISIBLE) {
			return;
		}

		if (like != null && like.getId() > 0) {
			if (like.getStatus() == 0) {
				likeArticle(4);
			} else if (like.getStatus() == 4) {
				likeArticle(0);
			}
		} else {
			createLike();
		}
	}

	@OnClick(R.id.autoPlay)
	public void clickAutoPlay(View view) {
		// Nothing happens on the last page. Page 0 is sent as item 1, any other page as itself.
		if (viewPager.getCurrentItem() != viewPager.getAdapter().getCount() - 1) {
			Intent it = new Intent();
			it.setClass(this, AutoPlayActivity.class);
			it.putExtra(AutoPlayActivity.musicNameKey,
					document.getMusic_title());
			it.putExtra(AutoPlayActivity.localCoverKey, document.getImagePath());
			it.putExtra(AutoPlayActivity.remoteCoverKey,
					document.getRemoteImagePath());
			it.putExtra(AutoPlayActivity.statusKey, 2);
			it.putExtra(AutoPlayActivity.nameKey, document.getName());
			it.putExtra(AutoPlayActivity.contentsKey,
					(Serializable) document.getContents());
			it.putExtra(AutoPlayActivity.currentItemKey,
					viewPager.getCurrentItem() == 0 ? 1 : viewPager
							.getCurrentItem());
			// The copied local music path is preferred; when it is empty, the download path for
			// the remote music is used.
			String localMusic = MusicCachePaths.copyPath(document
					.getLocalMusic());
			if (TextUtils.isEmpty(localMusic)) {
				localMusic = MusicCachePaths.downloadPath(document
						.getRemoteMusic());
			}
			it.putExtra(AutoPlayActivity.localMusicKey, localMusic);
			it.putExtra(AutoPlayActivity.remoteMusicKey,
					document.getRemoteMusic());
			it.putExtra(AutoPlayActivity.playModeKey, document.getTemplateType());
			it.putExtra(AutoPlayActivity.playSpeedKey,
					document.getTemplateTypeSpeed());
			// Request code 2 is handled in onActivityResult.
			startActivityForResult(it, 2);
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	@OnClick(R.id.more_button)
	public void clickMoreOperator(View view) {
		List<Integer> menuIds = moreMenuAdapter.getMenuIds();
		// Index 2 is the like slot: status 0 shows the liked label, while status 4 or no like
		// record shows the like label, matching what clickCollection will send.
		if(menuIds.contains(R.string.operate_like)|| menuIds.contains(R.string.operate_liked)){
			if (like != null && like.getId() > 0) {
				if (like.getStatus() == 0) {
					menuIds.set(2, R.string.operate_liked);
				} else if (like.getStatus() == 4) {
					menuIds.set(2, R.string.operate_like);
				}
			} else {
				menuIds.set(2,  R.string.operate_like);
			}
		}
		

		ListView listView = (ListView) LayoutInflater.from(this).inflate(
				R.layout.il_dialog_more, null);
		listView.setAdapter(moreMenuAdapter);
		listView.setOnItemClickListener(this);

		// The menu list is shown through ToastUtils; onItemClick dismisses it before acting.
		ToastUtils.show(ShowRecordActivity.this, null, listView);
	}

	@OnClick(R.id.back_button)
	public void clickBack(View view) {
		stopped = true;
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:// 自动播放状态回传
				// AutoPlayActivity either asks to close this screen as well or returns the page to
				// show; -1 means no page came back.
				if (data.getBooleanExtra(AutoPlayActivity.currentCloseKey,
						false)) {
					finish();
				} else {
					int currentItem = data.getIntExtra(
							AutoPlayActivity.currentItemResultKey, -1);
					Logger.log("current ..." + currentItem);
					if (currentItem != -1) {
						viewPager.setCurrentItem(currentItem);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		stopped = true;
		RecordPagerAdapter pagerAdapter = (RecordPagerAdapter) viewPager
				.getAdapter();
		// Page 0 and the last page have no content; page n maps to contents n-1, e.g. page 3 to
		// index 2.
		RecordContent content = (viewPager.getCurrentItem() <= 0 || viewPager
				.getCurrentItem() >= pagerAdapter.getCount() - 1) ? null
				: pagerAdapter.getContents().get(viewPager.getCurrentItem() - 1);
		// Type-2 content and pages without content go straight to the default back action.
		if (content == null || content.getType() == 2) {
			super.onBackPressed();
			return;
		}
		// Views are looked up by tag: "iv" plus the page index for the photo, "lv" plus it for the
		// list.
		PhotoView mCurrentImageView = (PhotoView) viewPager
				.findViewWithTag("iv" + viewPager.getCurrentItem());

		if (mCurrentImageView == null) {
			super.onBackPressed();
		} else {
			ListView contentList = (ListView) viewPager.findViewWithTag("lv"
					+ viewPager.getCurrentItem());
			PhotoViewAttacher attacher = mCurrentImageView.getAttacher();
			// A zoomed photo is zoomed out first; only an unzoomed one lets back leave the screen.
			if (attacher.isZoomed()) {
				pagerAdapter.toggleZoom(attacher, contentList, content);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pager is released and dropped here; onStop, which uses it, runs before onDestroy.
		if (viewPager != null) {
			viewPager.release();
			viewPager.removeAllViews();
			viewPager = null;
		}

		CacheCleaner.release();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		int menuId = (Integer) moreMenuAdapter.getItem(position);
		// Like and liked both toggle through clickCollection, and both discuss entries open
		// comments; the share entry has no case here.
		switch (menuId) {
		case R.string.operate_liked:
			ToastUtils.dismiss();
			clickCollection(null);
			break;
		case R.string.operate_like:
			ToastUtils.dismiss();
			clickCollection(null);
			break; 
		case R.string.operate_my_discuss:
			ToastUtils.dismiss();
			clickDiscuss(null);
			break;
		case R.string.operate_discuss:
			ToastUtils.dismiss();
			clickDiscuss(null);
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.log("save instance state");
	}

	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.umeng_show_record));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// A locked pager means preloading was under way; it is stopped as in pausePreload, and the
		// adapter is collapsed.
		if (viewPager.isScrollLocked()) {
			stopped = true;
			viewPager.setScrollLocked(false);
			moreButton.setVisibility(View.VISIBLE);

			RecordPagerAdapter viewPagerAdapter = (RecordPagerAdapter) viewPager
					.getAdapter();
			if (viewPagerAdapter != null) {
				viewPagerAdapter.setExpanded(false);
			}
		}

	}
}
