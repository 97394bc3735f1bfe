/*
 * Plays a full-screen slideshow of record contents with optional looping background music, then
 * reports the item reached and a close flag back to the caller. onCreate copies the intent extras
 * into fields, initViews sets up the flipper animations, media player and title, and initData
 * collects the images that are not yet cached and requests them one per loadNextImage call before
 * startShow builds the slides. startShow prepares the music, puts a cover item at the front of
 * contents and installs the slide adapter chosen by playMode. The shared handler carries delayed
 * messages for music errors, hiding the system bars and dimming, and onDestroy stops all of it and
 * writes back a higher saved brightness.
 */
package com.galravia.android.meet.auto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.imageloader.FrameAnimator;
import com.galravia.android.meet.auto.imageloader.FrameAnimatorFactory;
import com.galravia.android.meet.auto.slide.BaseSlideAdapter;
import com.galravia.android.meet.auto.slide.FlowSlideAdapter;
import com.galravia.android.meet.auto.slide.TextSlideAdapter;
import com.galravia.android.meet.auto.slide.WindSlideAdapter;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.MusicRepository;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.userRecord.MenuAdapter;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    public static String remoteCoverKey = "remoteCover";
    public static String localCoverKey = "localCover";
    public static String localMusicKey = "local_music"; // 本地音乐
    public static String remoteMusicKey = "remote_music"; // 网络音乐
    public static String musicNameKey = "music_name";
    public static String statusKey = "status";
    public static String nameKey = "name";
    public static String contentsKey = "contents";
    public static String currentItemKey = "currentItem";
    public static String playModeKey = "playMode";
    public static String playSpeedKey = "playSpeed";
    public static String articleIdKey = "articleId";
    /**
     * Holds the same string as currentItemKey, so the result index goes back under the key the
     * start index arrived under.
     */
    public static String currentItemResultKey = "currentItem";
    public static String currentCloseKey = "currentClose";
    /**
     * Aliases naming the same strings as the keys above, so callers may use either set;
     * EXTRA_CURRENT_INDEX and EXTRA_START_INDEX end up equal.
     */
    public static String EXTRA_MUSIC_TITLE = musicNameKey, EXTRA_LOCAL_IMAGE = localCoverKey, EXTRA_IMAGE = remoteCoverKey,
            EXTRA_MODE = statusKey, EXTRA_TITLE = nameKey, EXTRA_CONTENTS = contentsKey, EXTRA_START_INDEX = currentItemKey,
            EXTRA_MUSIC_PATH = localMusicKey, EXTRA_MUSIC_URL = remoteMusicKey, EXTRA_TEMPLATE_TYPE = playModeKey,
            EXTRA_TEMPLATE_SPEED = playSpeedKey, EXTRA_ARTICLE_ID = articleIdKey, EXTRA_EXIT = currentCloseKey,
            EXTRA_CURRENT_INDEX = currentItemResultKey;
    int counter = 0;
    boolean closing;
    /**
     * Number of items from startItem to the end of the list, counted before the cover is added,
     * and shown as the sub-progress of listProgress.
     */
    int remainingCount;
    /**
     * Last delay passed to startDimming, in milliseconds.
     */
    int dimStepDelay;
    private int articleId; // 文章编号
    /**
     * Set by the stop-loading click and by onDestroy; it halts loadNextImage and makes
     * finishWithResult report startItem.
     */
    private boolean loadCancelled;
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true in onPrepared; onResume restarts playback only after that.
     */
    private boolean musicPrepared;
    /**
     * Brightness read in initViews before any dimming, compared and possibly written back in
     * onDestroy.
     */
    private int savedBrightness;
    private int playMode; // 播放模式
    private int playSpeed; // 播放速度
    private String title; // 标题
    private String local_music; // 本地音乐地址
    private String remote_music; // 网络音乐地址
    private List<RecordContent> contents; // 数据
    /**
     * Current request from loadImage; its bitmap is recycled and the request cancelled before the
     * next load replaces it.
     */
    private ImageRequest bitmapRequest;
    private String localCoverPath;
    private String remoteCoverUrl;
    private String musicName;
    private MusicRepository musicDownloader;
    /**
     * Read from the status extra with -1 as default: 1 preloads through ImageLoader and caches
     * music under the local cache path, 2 uses ImageDownloader and the download path, and any
     * other value preloads no images and downloads no music.
     */
    private int sourceType;
    /**
     * Only created in playMode 1, where it animates the reel image; onDestroy stops it.
     */
    private FrameAnimator autoAnimator;
    private int startItem; // 开始播放索引
    private MenuAdapter menuAdapter;
    boolean pendingFlag;
    /**
     * Remote URLs of images with no cached copy, taken from the front by loadNextImage.
     */
    private List<String> pendingImages = new ArrayList<String>(); // 待加载的图片
    @ViewInject(R.id.play_flipper)
    MyViewFlipper flipper;

    @ViewInject(R.id.auto_play_botoom_right_player)
    private RelativeLayout playerContainer;

    @ViewInject(R.id.load_image_progress)
    CircleProgress imageProgress;

    @ViewInject(R.id.loading_view)
    private ImageView loadingImage;

    @ViewInject(R.id.loading_image_text)
    private TextView loadingText;

    @ViewInject(R.id.auto_play_bottom_middle_text)
    private TextView titleView;

    @ViewInject(R.id.auto_play_botoom_left_progress)
    CircleProgress listProgress;

    /**
     * All delayed work (music error, system bars, dimming) goes through this handler using the
     * message codes at the bottom of the class.
     */
    Handler handler = new AutoPlayHandler(this);

    /**
     * 根据图文类型预加载图片
     */
    private void preloadImage(String url) {
        // Any other source type starts no load.
        switch (sourceType) {
            case 1:
                loadImage(url);
                break;
            case 2:
                downloadImage(url);
                break;
        }
    }

    private void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            imageProgress.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        } else {
            imageProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            // The system bars are hidden half a second after the loading views.
            handler.sendEmptyMessageDelayed(HIDE_SYSTEM_UI, 500);
        }
    }

    private void downloadImage(String url) {
        // Used for source type 2; initData has already skipped every URL whose ImageDownloader
        // cache file exists.
        ImageDownloader.download(url, new ImageLoadCallback(this));
    }

    /**
     * Puts the close flag and an item index into the result. A cancelled load reports startItem
     * without asking the flipper; otherwise the current item is raised to at least startItem, so
     * with startItem 3 and the flipper on item 1 the result is 3.
     */
    void finishWithResult(boolean close) {
        Intent intent = new Intent();
        intent.putExtra(currentCloseKey, close);
        if (loadCancelled) {
            intent.putExtra(currentItemResultKey, startItem);
        } else {
            int currentItem = flipper.getCurrentItem();
            currentItem = flipper.getCurrentItem() < startItem ? startItem : currentItem;
            intent.putExtra(currentItemResultKey, currentItem);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadImage(String url) {
        // Only one full-screen bitmap is held at a time: the previous one is recycled unless
        // already recycled, and its request cancelled, before the next load sized to the screen's
        // short and long sides.
        if (bitmapRequest != null) {
            Bitmap bitmap = bitmapRequest.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapRequest.cancel();
        }
        bitmapRequest =
                ImageLoader.load(url, new ImageRecycleCallback(this), AppSession.screenShortSide, AppSession.screenLongSide);
    }

    /**
     * Steps the decor view through a cycle of three states: hidden navigation to visible, visible
     * to STATUS_BAR_HIDDEN, and STATUS_BAR_HIDDEN back to hidden navigation. A hide request is
     * ignored when the state is already STATUS_BAR_HIDDEN and a show request when it is hidden
     * navigation; any other flag combination is left as it is. Hiding twice from visible sets
     * STATUS_BAR_HIDDEN once, then returns early.
     */
    void toggleSystemUi(boolean toHide) {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (toHide && uiOptions == View.STATUS_BAR_HIDDEN || !toHide && uiOptions == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            return;
        }
        if (uiOptions == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (uiOptions == View.SYSTEM_UI_FLAG_VISIBLE) {
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        } else if (uiOptions == View.STATUS_BAR_HIDDEN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 初始化MediaPlayer
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * 初始化选择动画
     */
    private void setupFlipperAnimation() {
        // Both animations get the same duration, derived from playSpeed by FlipTiming.
        long duration = FlipTiming.getSwitchDuration(playSpeed);
        Animation in = null;
        Animation out = null;
        // Modes 1 and 2 share the slide-right pair; mode 0 and any other value use the switch
        // pair.
        switch (playMode) {
            case 0:
                in = AnimationUtils.loadAnimation(this, R.anim.activity_page_switch_in);
                out = AnimationUtils.loadAnimation(this, R.anim.activity_page_switch_out);
                break;
            case 1:
                in = AnimationUtils.loadAnimation(this, R.anim.activity_page_slide_right_in);
                out = AnimationUtils.loadAnimation(this, R.anim.activity_page_slide_right_out);
                break;
            case 2:
                in = AnimationUtils.loadAnimation(this, R.anim.activity_page_slide_right_in);
                out = AnimationUtils.loadAnimation(this, R.anim.activity_page_slide_right_out);
                break;
            default:
                in = AnimationUtils.loadAnimation(this, R.anim.activity_page_switch_in);
                out = AnimationUtils.loadAnimation(this, R.anim.activity_page_switch_out);
                break;
        }
        in.setDuration(duration);
        out.setDuration(duration);
        if (flipper.isAutoStart() && !flipper.isFlipping()) {
            flipper.startFlipping();
        }
        flipper.setAnimateFirstView(true);
        if (in != null) {
            flipper.setInAnimation(in);
        }
        if (out != null) {
            flipper.setOutAnimation(out);
        }
        flipper.setStartItem(startItem);
        flipper.setAutoPlayComplete(new AutoPlayCompleteCallback(this));
        flipper.setAutoPlayNextComplete(new CountdownListener(this)); // 设置倒计时监听程序
    }

    /**
     * 设置适配器
     */
    private void setupFlipperAdapter() {
        BaseSlideAdapter adapter = null;
        // The adapter type follows playMode; every adapter receives the contents with the cover at
        // index 0 and the already labelled musicName, because startShow sets both before calling
        // here.
        switch (playMode) {
            case 0:
                adapter = new TextSlideAdapter(this, contents, musicName, sourceType, playSpeed);
                break;
            case 1:
                // Mode 1 also adds a reel view to the bottom-right player area and starts its
                // frame animation, which runs until onDestroy stops it.
                View animationControler = LayoutInflater.from(this).inflate(R.layout.slide_flow_controler, null);
                ImageView reelView = (ImageView) animationControler.findViewById(R.id.slide_flow_controler);
                autoAnimator = FrameAnimatorFactory.getInstance().attach(reelView);
                playerContainer.addView(animationControler);
                autoAnimator.start();
                adapter = new FlowSlideAdapter(this, contents, musicName, sourceType, playSpeed);
                break;
            case 2:
                adapter = new WindSlideAdapter(this, contents, musicName, sourceType, playSpeed);
                break;
            default:
                adapter = new TextSlideAdapter(this, contents, musicName, sourceType, playSpeed);
                break;
        }
        flipper.setAdapter(adapter, playSpeed);
        flipper.setAutoStart(true);
    }

    /**
     * 是否拥有配乐
     */
    private boolean hasMusicSource() {
        // Either path counts; a null or empty string counts as none.
        return !TextUtils.isEmpty(local_music) || !TextUtils.isEmpty(remote_music);
    }

    private void preparePlayback() {
        // A local path whose file is missing falls back to the remote URL, as does an absent local
        // path.
        if (!TextUtils.isEmpty(local_music)) {
            if (!new File(local_music).exists()) {
                playRemoteMusic();
            } else {
                playLocalMusic();
            }
        } else {
            playRemoteMusic();
        }
    }

    /**
     * 播放本地音乐
     */
    private void playLocalMusic() {
        // If the local file cannot be set as the data source, it is deleted and a new download
        // started, and the remote URL is streamed instead when one exists; with no remote URL a
        // MUSIC_ERROR message is sent.
        try {
            Logger.log("play local music");
            mediaPlayer.setDataSource(local_music);
        } catch (Exception e) {
            e.printStackTrace();
            deleteBrokenLocalMusic();
            Logger.log("play local music error,play remote music");
            if (!TextUtils.isEmpty(remote_music)) {
                // reset returns the player to its idle state so a new data source can be set after
                // the failed one.
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                playRemoteMusic();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
            } else {
                handler.sendEmptyMessage(MUSIC_ERROR);
            }
        }
    }

    private void deleteBrokenLocalMusic() {
        // Both branches end in downloadMusic; deleting the file first makes its missing-file check
        // pass, so the file is fetched again.
        if (!TextUtils.isEmpty(local_music) && new File(local_music).exists()) {
            new File(local_music).delete();
            downloadMusic();
        } else {
            downloadMusic();
        }
    }

    /**
     * 准备播放远程音乐
     */
    private void playRemoteMusic() {
        try {
            Logger.log("play remote music");
            // Before streaming, any file at local_music is removed and a fresh download into the
            // cache path is started.
            deleteBrokenLocalMusic();
            mediaPlayer.setDataSource(this, Uri.parse(remote_music));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MUSIC_ERROR);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MUSIC_ERROR);
        }
    }

    /**
     * 下载音乐
     */
    private void downloadMusic() {
        // Runs only when no local file is usable; the target path comes from MusicCachePaths for
        // the remote URL and differs by source type.
        if (TextUtils.isEmpty(local_music) || !new File(local_music).exists()) {
            Logger.log(" download music ");
            switch (sourceType) {
                case 1:
                    musicDownloader.downloadMusic(this, remote_music, MusicCachePaths.localCachePath(remote_music));
                    break;
                case 2:
                    musicDownloader.downloadMusic(this, remote_music, MusicCachePaths.downloadPath(remote_music));
                    break;
            }
        }
    }

    /**
     * 点击展示菜单
     */
    private void showMenu() {
        // The flipper is paused before the menu appears; the two-entry menu adapter is built once
        // and reused, while the list view is inflated anew on every call.
        flipper.pause();
        if (menuAdapter == null) {
            List<Integer> menuStrings = new ArrayList<Integer>();
            menuStrings.add(R.string.flip_page_continue);
            menuStrings.add(R.string.flip_page_exit);
            menuAdapter = new MenuAdapter(this, menuStrings);
        }
        ListView menu = (ListView) LayoutInflater.from(this).inflate(R.layout.il_dialog_more, null);
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(new AutoPlayItemClickListener(this));
        ToastUtils.showView(this, null, menu, new AutoPlayCancelListener(this));
    }

    /**
     * The layout depends on playMode, so the extras must already have been read; mode 2 uses the
     * classic layout and every other mode the default one.
     */
    @Override
    protected void setupBeforeInject() {
        super.setupBeforeInject();
        switch (playMode) {
            case 2:
                setContentView(R.layout.activity_flip_classic);
                break;
            default:
                setContentView(R.layout.activity_flip);
                break;
        }
    }

    public void startDimming(int delay) {
        dimStepDelay = delay;
        // Schedules DIM_TICK after the given delay in milliseconds.
        handler.sendEmptyMessageDelayed(DIM_TICK, delay);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupFlipperAnimation();
        createMediaPlayer();
        if (titleView != null) {
            // The title is set in a font loaded from the app's assets; this is skipped when the
            // layout has no title view.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fontsongti.TTF");
            titleView.setTypeface(tf);
            titleView.setText(title);
        }
        musicDownloader = new MusicRepository();
        // Captured here, before any dimming step, so onDestroy has the starting value to compare
        // with.
        savedBrightness = ScreenBrightness.getBrightness(this);
        setTrackingEnabled(true); // 设置页面统计
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getActionBar().hide();
    }

    @OnClick(R.id.play_flipper)
    // 展示菜单
    public void clickFlippingView(View v) {
        showMenu();
    }

    @OnClick(R.id.load_image_progress)
    public void clickStopLoadImage(View v) {
        loadCancelled = true;
        finishWithResult(closing);
    }

    @OnClick(R.id.auto_play_bottom_left_text)
    public void clickStopPlay(View v) {
        finishWithResult(closing);
    }


    @Override
    protected void initData() {
        super.initData();
        // The music download is requested before any image is preloaded.
        if (hasMusicSource()) {
            downloadMusic(); // 下载配乐
        }
        switch (sourceType) {
            case 1:
                // Source type 1 queues each non-empty image URL whose ImageLoader cache file is
                // missing.
                for (int i = 0; i < contents.size(); i++) {
                    String url = contents.get(i).getImage();
                    if (!TextUtils.isEmpty(url) && !ImageLoader.getCacheFile(url).exists()) {
                        pendingImages.add(url);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < contents.size(); i++) {
                    String localUrl = contents.get(i).getLocalImage();
                    String remoteUrl = contents.get(i).getImage();
                    // Source type 2 queues the remote URL only when the item has no local image
                    // file and no ImageDownloader cache file.
                    if (TextUtils.isEmpty(localUrl) || !new File(localUrl).exists()) {
                        if (!TextUtils.isEmpty(remoteUrl) && !ImageDownloader.getCacheFile(remoteUrl).exists()) {
                            pendingImages.add(remoteUrl);
                        }
                    }
                }
                break;
        }
        // Worked from the list before startShow adds the cover: 10 items starting at 3 gives 7
        // remaining.
        remainingCount = contents.size() - startItem;
        listProgress.setMaxProgress(contents.size());
        listProgress.setSubProgress(remainingCount);
        // With nothing to load, the loading views are hidden and startShow runs at once.
        setLoadingVisible(pendingImages.size() > 0);
        if (pendingImages.size() > 0) {
            Logger.log("load all:" + pendingImages.size());
            // The progress maximum is the number of images to fetch.
            imageProgress.setMaxProgress(pendingImages.size());
            loadNextImage();
        } else {
            startShow();
        }
    }

    /**
     * Music preparation starts before the slides are built; the cover item made from the title and
     * cover paths goes in at index 0, moving every content item up by one.
     */
    public void startShow() {
        prepareMusic();
        RecordContent data = new RecordContent();
        data.setDetail(title);
        data.setLocalImage(localCoverPath);
        data.setImage(remoteCoverUrl);
        contents.add(0, data);
        // musicName becomes a display label: one fixed text when there is no music source, another
        // when the name is empty, otherwise the name with a prefix.
        if (!hasMusicSource()) {
            musicName = "配乐：无";
        } else if (TextUtils.isEmpty(musicName)) {
            musicName = "配乐：未知音乐";
        } else {
            musicName = "配乐：" + musicName;
        }
        setupFlipperAdapter();
    }

    /**
     * 加载下一张图
     */
    public void loadNextImage() {
        // Once cancelled, no further image is requested and the show is not started from here.
        if (loadCancelled) {
            return;
        }
        if (pendingImages.size() > 0) {
            // Images are fetched one at a time in list order, each call taking the next from the
            // front.
            preloadImage(pendingImages.remove(0));
        } else {
            // After the last image the loading views are hidden and the show starts.
            setLoadingVisible(false);
            startShow();
        }
    }

    /**
     * The player is reset and set to loop before a source is chosen; prepareAsync then prepares
     * off the main thread and onPrepared starts playback. An IllegalArgumentException sends
     * MUSIC_ERROR; any other failure is only logged.
     */
    public void prepareMusic() {
        if (hasMusicSource()) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                preparePlayback();
                // 设置监听器,目的是为了音乐加载完毕后开始播放以避免音乐卡顿的情况
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MUSIC_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void scheduleDimStep() {
        handler.sendEmptyMessageDelayed(DIM_ONCE, 100);
    }

    /**
     * Back opens the same menu as a tap on the slides instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        showMenu();
    }

    /**
     * 获取数据
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the action bar overlay feature are set before super.onCreate, since
        // requestWindowFeature must be called before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        Intent intent = getIntent();
        // The extras are read before super.onCreate, so the overridden setup methods find them set
        // whenever the base class calls them.
        title = intent.getStringExtra(nameKey);
        localCoverPath = intent.getStringExtra(localCoverKey);
        remoteCoverUrl = intent.getStringExtra(remoteCoverKey);
        musicName = intent.getStringExtra(musicNameKey);
        sourceType = intent.getIntExtra(statusKey, -1);
        local_music = intent.getStringExtra(localMusicKey);
        remote_music = intent.getStringExtra(remoteMusicKey);
        // startShow inserts the cover into this list, so it must be modifiable; a missing extra
        // leaves contents null.
        contents = (List<RecordContent>) intent.getSerializableExtra(contentsKey);
        startItem = intent.getIntExtra(currentItemKey, 0);
        playMode = intent.getIntExtra(playModeKey, 0);
        playSpeed = intent.getIntExtra(playSpeedKey, 0);
        articleId = intent.getIntExtra(articleIdKey, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        getActionBar().show();
        super.onDestroy();
        loadCancelled = true; // 退出后不再继续预加载
        // The player is stopped if playing, released and cleared, so the null checks in onPause
        // and onResume skip it afterwards.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The countdown stops here, so the brightness restored below holds.
        handler.removeCallbacksAndMessages(null);
        // Brightness is written back only when the saved value is higher, so the screen is
        // restored after dimming but never darkened here.
        if (savedBrightness > ScreenBrightness.getBrightness(this)) {
            ScreenBrightness.setBrightness(this, savedBrightness);
        }
        if (autoAnimator != null) {
            autoAnimator.stop();
            autoAnimator = null;
        }
        if (flipper != null) {
            flipper.setQuit(true);
            flipper.removeAllViews();
            flipper = null;
        }
        CacheCleaner.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused player keeps its position, and onResume starts it again from there.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before start, so onResume can tell a prepared player from one still
        // preparing.
        musicPrepared = true;
        mp.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only music that has been prepared is resumed.
        if (mediaPlayer != null && musicPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setPageName(getString(R.string.page_name_auto_play));
    }

    /**
     * Message codes for the handler: DIM_TICK is sent by startDimming, DIM_ONCE by
     * scheduleDimStep, MUSIC_ERROR on music failures and HIDE_SYSTEM_UI when the loading views
     * hide.
     */
    final static int DIM_TICK = 3;
    final static int DIM_ONCE = 4;
    final static int MUSIC_ERROR = 0;
    final static int HIDE_SYSTEM_UI = 2;
}
