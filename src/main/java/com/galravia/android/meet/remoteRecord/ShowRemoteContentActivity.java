/*
 * Shows one remote article in a pager whose first and last pages belong to the article itself and
 * whose pages between them show contents[page - 1]. initImages shows the loading indicator and
 * starts a background load task; onDataReady shows the article through showArticle, which either
 * hands it straight to the auto-play activity (look mode 1) or builds the pager adapter and the
 * more menu. Before auto play, startLoading fetches every uncached content image one at a time.
 * Leaving, by back or by a manual exit from auto play, saves the look mode and page through the
 * article DAO, and showArticle resumes from them.
 */
package com.galravia.android.meet.remoteRecord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.comment.CommentActivity;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.services.CommentService;
import com.galravia.android.meet.services.LikeService;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.CommentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.dao.MusicRepository;
import com.galravia.android.meet.swipe.SwipeBackActivity;
import com.galravia.android.meet.swipe.SwipeBackLayout;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.ui.JazzyScrollViewPager;
import com.galravia.android.meet.ui.TransitionEffect;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;
import com.galravia.android.meet.userRecord.MoreMenuAdapter;
import com.galravia.android.meet.util.AppUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowRemoteContentActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.pager)
	JazzyScrollViewPager pager;
	@ViewInject(R.id.header)
	View topBar;
	@ViewInject(R.id.blank)
	View emptyView;
	@ViewInject(R.id.comment_count)
	private TextView commentCountView;
	@ViewInject(R.id.loading)
	private ImageView loadingView;
	@ViewInject(R.id.play)
	ImageView autoPlayButton;
	@ViewInject(R.id.more)
	private ImageView moreButton;

	/**
	 * Set from the view URI's id parameter, the article extra, or the articleId extra with a
	 * default of -1.
	 */
	int articleId;
	private String articleName;
	private String articleValue;
	Article article;

	ArticleDao articleRepository;
	/**
	 * Comment counts as decimal strings, keyed by content uuid or, for the article's own comments,
	 * by the article id as a string.
	 */
	Map<String, String> commentCounts;
	private LayoutInflater inflater;
	private int ownerCount;
	boolean menuVisible = false;

	private MoreMenuAdapter moreMenuAdapter;
	private String deviceId;
	private String userId;
	private LikeService likeService;
	Like like;

	private DocumentRepository documentMapper;
	private CommentService contentService;
	private ImageRequest imageRequest;
	/**
	 * Stops the image chain in loadNextImage; set by stopLoading, freezePager and onBackPressed,
	 * and cleared by startLoading.
	 */
	private boolean interrupted;
	/**
	 * URLs of content images not yet in the image cache, filled by startLoading and consumed from
	 * the head by loadNextImage.
	 */
	private List<String> pendingImages = new ArrayList<String>();
	int loadedCount = 0;

	SwipeBackLayout swipeLayout;

	/**
	 * With reverse the state always flips; otherwise a request for the current state returns early
	 * with no animation, e.g. menuVisible false and visible false does nothing. Any running
	 * animation on the target is cleared before the in or out animation starts.
	 */
	void toggleView(View target, boolean visible, boolean reverse) {
		Animation animation;

		if (reverse) {
			menuVisible = !menuVisible;
		} else {
			if (menuVisible == visible) {
				return;
			}
			menuVisible = visible;
		}

		if (menuVisible) {
			animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
		}

		animation.setAnimationListener(new VisibilityAnimationListener(this, target));
		target.clearAnimation();
		target.startAnimation(animation);
	}

	private void setupPager(TransitionEffect effect) {
		pager.setTransitionEffect(effect);
		pager.setPageMargin(0);
		pager.setOnPageChangeListener(new ContentPageChangeListener(this));
	}

	/**
	 * Cancels the previous request first, so at most one request held in imageRequest is active;
	 * images are sized to the screen's short and long sides.
	 */
	private void loadImage(String imageUrl, CircleProgress progressBar) {
		if (imageRequest != null) {
			imageRequest.cancel();
		}
		imageRequest = ImageLoader.load(imageUrl, new ProgressLoadCallback(this, progressBar), AppSession.screenShortSide,
				AppSession.screenLongSide);
	}

	/**
	 * Queries the like status for this article with type 1, for the user id or the device id,
	 * whichever initData set.
	 */
	void loadLike(boolean reload, Article cached) {
		likeService.loadLikeStatus(this, userId, deviceId, articleId, 1,
				new LikeResultCallback(this, reload, cached), this);
	}

	private boolean hasMusicSource(String localMusicPath, String musicUrl) {
		return !TextUtils.isEmpty(localMusicPath) || !TextUtils.isEmpty(musicUrl);
	}

	/**
	 * Launches auto play with request code 2, handled in onActivityResult, from content index
	 * start; the music path is the local cache location for the article's music URL whether or not
	 * that file exists yet.
	 */
	private void startAutoPlay(int start) {
		Intent autoPlayIntent = new Intent();
		autoPlayIntent.setClass(this, AutoPlayActivity.class);

		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_MUSIC_TITLE, article.getMusic_title());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_LOCAL_IMAGE, "");
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_IMAGE, article.getImage());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_MODE, 1);
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_TITLE, article.getTitle());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_CONTENTS, (Serializable) article.getContents());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_START_INDEX, start);
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_MUSIC_PATH, MusicCachePaths.localCachePath(article.getMusic()));
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_MUSIC_URL, article.getMusic());

		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_TEMPLATE_TYPE, article.getTemplateType());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_TEMPLATE_SPEED, article.getTemplateTypeSpeed());
		autoPlayIntent.putExtra(AutoPlayActivity.EXTRA_ARTICLE_ID, article.getId());

		startActivityForResult(autoPlayIntent, 2);
		overridePendingTransition(0, R.anim.autoplay_activity_in);
	}

	void loadArticleDetail(Article basicArticle) {
		articleRepository.requestArticleDetail(this, String.valueOf(articleId), new ArticleLoadCallback(this,
				basicArticle), this);
	}

	/**
	 * Downloads only when there is no local path or no file at it, saving to the cache path
	 * derived from the URL.
	 */
	private void downloadMusic(String localPath, String musicUrl) {
		if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
			MusicRepository repository = new MusicRepository();
			Logger.log(" download music ");
			repository.downloadMusic(this, musicUrl, MusicCachePaths.localCachePath(musicUrl));
		}
	}

	private void updateCollection(int status) {
		likeService.updateLike(this, like.getId(), userId, deviceId, articleId, 1, status, new LikeToggleCallback(this), this);
	}

	/**
	 * Takes the head of the queue, so queued images load in content order; an empty queue resets
	 * the progress bar and starts auto play. Does nothing once interrupted is set.
	 */
	void loadNextImage(CircleProgress progressBar) {
		if (!interrupted) {
			if (pendingImages.size() > 0) {
				loadImage(pendingImages.remove(0), progressBar);
			} else {
				progressBar.setMaxProgress(0);
				progressBar.setSubProgress(0);
				playNext();
			}
		}
	}

	/**
	 * Shows the stored count for a key, capped as 10+; e.g. 12 shows 10+, 7 shows 7, and 0 or a
	 * missing key clears the badge.
	 */
	void updateCommentBadge(String content) {
		String string = commentCounts.get(content);
		if (!TextUtils.isEmpty(string)) {
			int count = Integer.parseInt(string);

			if (count > 0) {
				if (count > 10) {
					commentCountView.setText("10+");
				} else {
					commentCountView.setText(string);
				}
			} else {
				commentCountView.setText("");
			}
		} else {
			commentCountView.setText("");
		}
	}

	/**
	 * Acts only while loading has locked the pager: it interrupts the image chain, unlocks
	 * scrolling, and restores the more button and the page controls.
	 */
	private void freezePager() {
		if (pager.isScrollLocked()) {
			interrupted = true;
			pager.setScrollLocked(false);
			moreButton.setVisibility(View.VISIBLE);
			ArticlePagerAdapter adapter = (ArticlePagerAdapter) pager.getAdapter();
			if (adapter != null) {
				adapter.setControlsVisible(true);
			}
		}
	}

	/**
	 * The article's author gets share and my-discuss; anyone else gets share, discuss and like, so
	 * the like entry sits at index 2.
	 */
	private void buildMoreMenu() {
		List<Integer> resIds = new ArrayList<Integer>();

		resIds.add(R.string.operate_share);
		if (AppSession.userInfo != null && article.getAuthor_id() == AppSession.userInfo.getId()) {
			resIds.add(R.string.operate_my_discuss);
		} else {
			resIds.add(R.string.operate_discuss);
			resIds.add(R.string.operate_like);
		}

		moreMenuAdapter = new MoreMenuAdapter(this, resIds);
	}

	@OnClick(R.id.more)
	public void clickMore(View anchor) {
		List<Integer> items = moreMenuAdapter.getMenuIds();

		// Relabels index 2 from the current like: status 0 shows liked, status 4 shows like, no
		// like or an id of 0 or less shows like, and any other status keeps the label.
		if (items.contains(R.string.operate_like) || items.contains(R.string.operate_liked)) {
			if (like != null && like.getId() > 0) {
				if (like.getStatus() == 0) {
					items.set(2, R.string.operate_liked);
				} else if (like.getStatus() == 4) {
					items.set(2, R.string.operate_like);
				}
			} else {
				items.set(2, R.string.operate_like);
			}
		}

		final ListView menu = (ListView) inflater.inflate(R.layout.il_dialog_more, null);
		menu.setAdapter(moreMenuAdapter);
		menu.setOnItemClickListener(this);
		ToastUtils.showDialog(this, null, menu);
	}

	private void loadInBackground() {
		AppUtils.executeTask(new LoadArticleTask(this), new Object[0]);
	}

	private void addCollection() {
		likeService.sendLike(this, userId, deviceId, articleId, 1, new LikeCallback(this), this);
	}

	private void playNext() {
		clickAutoPlay(null);
	}

	/**
	 * The share image is a thumbnail of the current page's image made by captureScreenshot.
	 */
	public void shareArticle(int platform) {
		Document model = documentMapper.fromArticle(article);
		model.setContents(article.getContents());

		ShareBuilder shareBuilder = new ShareBuilder(this);
		shareBuilder.setImagePath(captureScreenshot());
		shareBuilder.setDocument(model);
		shareBuilder.setShareType(platform);
		shareBuilder.share();
	}

	/**
	 * A null argument falls back to the article already held; with neither, only the loading
	 * indicator is hidden. The owner count from the intent is written onto the article, and
	 * missing contents become an empty list so the size checks below work.
	 */
	protected void showArticle(Article data) {
		if (data == null) {
			if (article == null) {
				AppUtils.hideLoading(loadingView);
				return;
			} else {
				data = article;
			}
		}

		data.setOwner_count(ownerCount);
		article = data;

		if (article.getContents() == null) {
			article.setContents(new ArrayList<RecordContent>());
		}

		// look mode 1: the article is shown in auto play
		if (article.getLookMode() == 1) {
			// A looked item beyond the content count restarts at 0; e.g. with 5 contents, looked
			// item 7 starts at 0 while looked item 5 is kept.
			startAutoPlay(article.getLookedItem() <= article.getContents().size() ? article.getLookedItem() : 0);
			AppUtils.hideLoading(loadingView);
		} else {
			// This path uses ToggleRecordListener for zoom toggles and builds the more menu, which
			// clickMore needs.
			ArticlePagerAdapter adapter = new ArticlePagerAdapter(this, data, data.getTitle(), like);
			adapter.setZoomListener(new ToggleRecordListener(this));
			pager.setAdapter(adapter);
			pager.setCurrentItem(article.getLookedItem() <= article.getContents().size() ? article.getLookedItem() : 0);

			buildMoreMenu();
			emptyView.setVisibility(View.GONE);
			AppUtils.hideLoading(loadingView);
		}
	}

	/**
	 * Keeps the screen on, locks paging and hides the more button while loading. The music
	 * download starts when either a local path or a URL exists. Only uncached, non-empty image
	 * URLs are queued; with none, auto play starts at once, otherwise the progress maximum is the
	 * queue length.
	 */
	public void startLoading(CircleProgress progressBar) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		pager.setScrollLocked(true);
		moreButton.setVisibility(View.GONE);

		String localMusicPath = MusicCachePaths.localCachePath(article.getMusic());
		String musicUrl = article.getMusic();
		if (hasMusicSource(localMusicPath, musicUrl)) {
			downloadMusic(localMusicPath, musicUrl);
		}

		interrupted = false;

		List<RecordContent> contents = article.getContents();
		for (int i = 0; i < contents.size(); i++) {
			String imageUrl = contents.get(i).getImage();
			if (!TextUtils.isEmpty(imageUrl)) {
				if (!ImageLoader.getCacheFile(imageUrl).exists()) {
					pendingImages.add(imageUrl);
				}
			}
		}

		loadedCount = 0;

		if (pendingImages.size() > 0) {
			Logger.log("load all:" + pendingImages.size());
			progressBar.setMaxProgress(pendingImages.size());
			loadNextImage(progressBar);
		} else {
			playNext();
		}
	}

	@OnClick(R.id.play)
	public void clickAutoPlay(View view) {
		// Does nothing on the last page, and the first page starts from 1; e.g. with 6 pages, page
		// 0 starts at 1, page 3 at 3, and page 5 does nothing.
		if (pager.getCurrentItem() != pager.getAdapter().getCount() - 1) {
			startAutoPlay(pager.getCurrentItem() == 0 ? 1 : pager.getCurrentItem());
		}
	}

	@OnClick(R.id.back)
	public void clickBack(View anchor) {
		onBackPressed();
	}

	public void clickCollection(View anchor) {
		// Ignored without a loaded article, for id 0, or while the loading indicator shows. An
		// existing like flips between status 0 and 4, any other status does nothing, and without a
		// like id above 0 a new like is sent.
		if (article == null || article.getId() == 0 || loadingView.getVisibility() == View.VISIBLE) {
			return;
		}

		if (like != null && like.getId() > 0) {
			if (like.getStatus() == 0) {
				updateCollection(4);
			} else if (like.getStatus() == 4) {
				updateCollection(0);
			}
		} else {
			addCollection();
		}
	}

	public void clickDiscuss(View anchor) {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("articleId", articleId);
		// A content page's comments are those of its uuid; the cover and last page show the article's.
		int page = pager.getCurrentItem();
		if (page > 0 && page < pager.getAdapter().getCount() - 1) {
			intent.putExtra("uuid", article.getContents().get(page - 1).getUuid());
		}
		// Request code 1: the returned count and uuid update the badge in onActivityResult.
		startActivityForResult(intent, 1);
	}

	public void stopLoading(CircleProgress progressBar) {
		pager.setScrollLocked(false);
		moreButton.setVisibility(View.VISIBLE);

		// Setting interrupted keeps loadNextImage from starting the next image or auto play.
		interrupted = true;

		progressBar.setMaxProgress(0);
		progressBar.setSubProgress(0);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		setContentView(R.layout.il_show_remote_content);
	}

	@Override
	protected void initData() {
		super.initData();

		// 处理外部调用
		Intent data = getIntent();
		// For a view intent, Integer.parseInt throws NumberFormatException if the id parameter is
		// missing or not a number, and a null URI leaves articleId at 0; ownerCount stays 0 in
		// this branch.
		if (Intent.ACTION_VIEW.equals(data.getAction())) {
			Uri uri = data.getData();
			if (uri != null) {
				articleId = Integer.parseInt(uri.getQueryParameter("id"));
			}
		} else {
			article = (Article) data.getSerializableExtra("article");
			if (article == null) {
				articleId = data.getIntExtra("articleId", -1);
				articleName = data.getStringExtra("name");
				articleValue = "";
			} else {
				articleId = article.getId();
				articleName = article.getTitle();
				articleValue = article.getValue();
			}
			ownerCount = data.getIntExtra("owner_count", 0);
		}

		// 设置viewPager滚动效果
		setupPager(TransitionEffect.Stack);

		articleRepository = new ArticleDao();
		documentMapper = new DocumentRepository();
		likeService = new LikeRepository();
		contentService = new CommentDao();

		// Exactly one of userId and deviceId is set, and both are passed to every like service
		// call.
		if (AppSession.userInfo != null) {
			userId = AppSession.userInfo.getId() + "";
		} else {
			deviceId = DeviceUtils.getDeviceId(this);
		}

		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void initImages() {
		AppUtils.showLoading(loadingView);
		loadInBackground();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	/**
	 * Comment counts start empty each time data is ready, then the article held in the field is
	 * shown.
	 */
	@Override
	public void onDataReady() {
		super.onDataReady();
		commentCounts = new HashMap<String, String>();
		showArticle(article);
	}

	/**
	 * Height of the top bar, which lies over the top of a content page.
	 */
	public int getTopVisibleOffset() {
		return topBar.getLayoutParams().height;
	}

	/**
	 * The first and last pages, and content pages without an image, use the article's image; other
	 * pages use their content image. The cached file is copied into the share folder under the
	 * current time in milliseconds, a failed copy leaves an empty path, and a thumbnail is made
	 * from the copy. A missing cache file only shows a toast; the copy is still attempted.
	 */
	public String captureScreenshot() {
		int index = pager.getCurrentItem();
		android.support.v4.view.PagerAdapter adapter = pager.getAdapter();

		String temporaryCachePath;

		if (index == 0 || index == adapter.getCount() - 1) {
			temporaryCachePath = ImageLoader.getCacheFile(article.getImage()).getAbsolutePath();
		} else {
			List<RecordContent> contents = article.getContents();
			RecordContent content = contents.get(index - 1);

			if (TextUtils.isEmpty(content.getImage())) {
				temporaryCachePath = ImageLoader.getCacheFile(article.getImage()).getAbsolutePath();
			} else {
				temporaryCachePath = ImageLoader.getCacheFile(content.getImage()).getAbsolutePath();
			}
		}

		String avatarCachePath = StoragePaths.otherShareIconPath;
		File cacheFolder = new File(avatarCachePath);
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}

		if (!new File(temporaryCachePath).exists()) {
			ToastUtils.showToast(this, "不存在");
		}

		String fileName = avatarCachePath + "/" + System.currentTimeMillis();
		try {
			temporaryCachePath = ImageDownloader.copyImage(temporaryCachePath, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			temporaryCachePath = "";
		}

		String thumbnailCachePath = StoragePaths.otherShareIconPath + "/" + System.currentTimeMillis();

		return FileUtils.createThumbnail(temporaryCachePath, thumbnailCachePath, 30);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (commentCounts == null) {
				commentCounts = new HashMap<String, String>();
			}

			switch (requestCode) {
			case 1:
				int commentCount = data.getIntExtra("count", 0);
				String uuid = data.getStringExtra("uuid");
				// The article's own comments carry no uuid; its badge is kept under the article id.
				if (uuid == null) {
					uuid = String.valueOf(articleId);
				}

				String recordCountString = commentCounts.get(uuid);
				// A count is stored only if none is stored or it is not lower; e.g. stored 5 with
				// 3 returned is ignored, while 7 replaces it and refreshes the badge.
				if (TextUtils.isEmpty(recordCountString) || Integer.valueOf(recordCountString) <= commentCount) {
					commentCounts.put(uuid, commentCount + "");
					updateCommentBadge(uuid);
				}
				break;
			case 2:
				boolean manual = data.getBooleanExtra(AutoPlayActivity.EXTRA_EXIT, false);
				int index = data.getIntExtra(AutoPlayActivity.EXTRA_CURRENT_INDEX, -1);

				// A manual exit saves look mode 1 at the returned index, so the next showArticle
				// goes straight back to auto play, and then finishes.
				if (manual) {
					article.setLookMode(1);
					article.setLookedItem(index);
					articleRepository.updateArticle(article, "");
					finish();
				} else {
					if (index != -1) {
						ArticlePagerAdapter adapter = (ArticlePagerAdapter) pager.getAdapter();
						// When showArticle went straight to auto play no adapter exists yet, so
						// one is built here, with ToggleViewListener.
						if (adapter == null) {
							adapter = new ArticlePagerAdapter(this, article, article.getTitle(), like);
							adapter.setZoomListener(new ToggleViewListener(this));
							pager.setAdapter(adapter);
						}
						pager.setCurrentItem(index);
					}
				}
				break;
			}
		}
	}

	/**
	 * Back saves look mode 0 and the current page before leaving. On a content page whose type is
	 * not 1, a zoomed photo is unzoomed instead of leaving; that page's photo and list views are
	 * found by the tags iv and lv plus the page index.
	 */
	@Override
	public void onBackPressed() {
		interrupted = true;
		if (article != null) {
			ArticlePagerAdapter adapter = (ArticlePagerAdapter) pager.getAdapter();

			RecordContent content = null;

			if (pager.getCurrentItem() > 0 && pager.getCurrentItem() < adapter.getCount() - 1) {
				content = adapter.getArticle().getContents().get(pager.getCurrentItem() - 1);
			}

			if (content == null || content.getType() == 1) {
				article.setLookMode(0);
				article.setLookedItem(pager.getCurrentItem());
				articleRepository.updateArticle(article, "");
				super.onBackPressed();
			} else {
				PhotoView imageView = (PhotoView) pager.findViewWithTag("iv" + pager.getCurrentItem());
				ListView attacherList = (ListView) pager.findViewWithTag("lv" + pager.getCurrentItem());

				PhotoViewAttacher attacher = imageView.getAttacher();
				if (attacher.isZoomed()) {
					adapter.toggleZoom(attacher, attacherList, content);
				} else {
					article.setLookMode(0);
					article.setLookedItem(pager.getCurrentItem());
					articleRepository.updateArticle(article, "");
					super.onBackPressed();
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeLayout = getSwipeBackLayout();
		
		// Pushes the top bar down by the status bar height; topBar is read only after
		// super.onCreate returns.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
		lp.setMargins(0, getStatusBarHeight(), 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels pending image requests tied to this activity before releasing the pager and the
		// cache.
		ImageLoader.cancelRequests(this);

		if (pager != null) {
			pager.release();
			pager.removeAllViews();
			pager = null;
		}

		CacheCleaner.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before each action; both discuss labels open comments and both
		// like labels toggle the like.
		Integer resId = (Integer) moreMenuAdapter.getItem(position);
		switch (resId) {
		case R.string.operate_my_discuss:
			ToastUtils.dismissDialog();
			clickDiscuss(null);
			break;
		case R.string.operate_discuss:
			ToastUtils.dismissDialog();
			clickDiscuss(null);
			break;
		case R.string.operate_like:
			ToastUtils.dismissDialog();
			clickCollection(null);
			break;
		case R.string.operate_liked:
			ToastUtils.dismissDialog();
			clickCollection(null);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.umeng_show_remote_record));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Interrupts a load in progress when the activity leaves the screen.
		freezePager();
	}

}
