/*
 * Lets the user pick background music and returns the choice to the caller. In musicGroups, index
 * 0 holds the single no-music row and index 1 the optional group, whose head may hold the incoming
 * or searched track. Index 2 holds local music, which onMusicLoaded fills from the repository, the
 * media store or a storage scan. groupIndex and itemIndex point at the selected row and are -1
 * when nothing is selected. On finish, the chosen fields are compared with the values passed in to
 * report what changed.
 */
package com.galravia.android.meet.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.MusicRepository;
import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.Logger;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends BaseActivity implements MusicLoadListener,
    MusicScanListener {
  /**
   * These are menu item ids; ACTION_SELECT is also the request code for the search page, which
   * onActivityResult checks.
   */
  private static final int ACTION_SEARCH = 2;
  private static final int ACTION_SELECT = 1;

  List<ApiMusic> musicGroups;
  MusicListAdapter musicAdapter;
  @ViewInject(R.id.mProgressMusic) private ImageView imageView;
  @ViewInject(R.id.mPinnedHearderListView) private PinnedHeaderListView listView;
  // 当前选中的item
  int groupIndex = -1, itemIndex = -1;
  /**
   * The current choice, which starts as the intent's values. The fields are package-private, so
   * other classes in this package can reach them and the list state above.
   */
  String chosenLocalMusic, chosenRemoteMusic;
  /**
   * Values passed in by the caller; finishWithResult compares the chosen fields against them.
   */
  private String localMusicPath;
  String remoteMusicUrl;
  private String selectedMusicTitle, selectedMusicAuthor, selectedMusicType;
  private MusicRepository musicLibrary;
  // 是否通过音乐搜索页面选择过音乐
  private boolean searchApplied = false;

  private void setupListListener() {
    listView.setOnItemClickListener(new SelectMusicItemClickListener(this));
  }

  /**
   * 增加可选音乐group
   */
  final void addOptionalMusicGroup() {
    // Appends rather than inserts, so it must run exactly once after the no-music group for this
    // group to land at index 1.
    ApiMusic optional = new ApiMusic();
    optional.setTitle("可选音乐");
    optional.setData(new ArrayList<Music>());
    musicGroups.add(optional);
  }

  private ApiMusic createNoMusicGroup() {
    ApiMusic group = new ApiMusic();
    group.setTitle("无背景音乐");
    List<Music> noMusicList = new ArrayList<Music>();
    Music noMusic = new Music();
    noMusic.setName("无背景音乐");
    noMusic.setNoMusic(true);
    noMusicList.add(noMusic);
    // With no incoming local or remote track, the no-music row starts selected at 0/0, which later
    // makes addSelectedMusicGroup return early.
    if (TextUtils.isEmpty(localMusicPath) && TextUtils.isEmpty(remoteMusicUrl)) {
      noMusic.setSelectd(true);
      groupIndex = 0;
      itemIndex = 0;
    }

    group.setData(noMusicList);

    return group;
  }

  /**
   * 打开音乐搜索页面
   */
  private void startMusicSearch() {
    Intent intent = new Intent(this, SearchMusicActivity.class);
    startActivityForResult(intent, ACTION_SELECT);
  }

  private void finishWithResult() {
    // Each flag is true when the choice differs from the value passed in; TextUtils.equals treats
    // two nulls as equal.
    final boolean localMusicChanged = !TextUtils.equals(localMusicPath, chosenLocalMusic);
    final boolean remoteMusicChanged = !TextUtils.equals(remoteMusicUrl, chosenRemoteMusic);

    // If the chosen phone track is not yet copied into the music cache, copy it there before
    // returning: the record's auto-play and its upload read that copy.
    if (localMusicChanged && !TextUtils.isEmpty(chosenLocalMusic)) {
      // copyPath and copyFileName use the same hash, so the existence check and the copy target
      // point at the same name under StoragePaths.musicPath.
      String path = MusicCachePaths.copyPath(chosenLocalMusic);
      File file = new File(path);
      if (!file.exists()) {
        String url = chosenLocalMusic;
        ToastUtils.showLoading(this, "请稍候...");
        FileUtils.downloadFile(url, StoragePaths.musicPath,
            MusicCachePaths.copyFileName(chosenLocalMusic));
        ToastUtils.dismissLoading();
      }
    }

    // 列表还没加载出选中项时不返回
    if (groupIndex == -1) return;
    // This row supplies the returned title, artist and type, so the indices must point at the
    // chosen row.
    Music selectMusic = musicGroups.get(groupIndex).getData().get(itemIndex);

    Intent intent = new Intent();
    intent.putExtra("isLocalMusicSelectChange", localMusicChanged);
    intent.putExtra("isRemoteMusicSelectChange", remoteMusicChanged);

    // The "new" values come from the chosen* fields, which selections overwrite, not from the
    // fields passed in.
    intent.putExtra("new_select_local_music", chosenLocalMusic);
    intent.putExtra("new_select_remote_music", chosenRemoteMusic);

    // The type extra comes from the image field. In this package that field holds a search
    // result's type, a scanned file's album or a fixed label.
    intent.putExtra("result_select_music_title", selectMusic.getName());
    intent.putExtra("result_select_remote_music_author", selectMusic.getArtist());
    intent.putExtra("result_select_remote_music_type", selectMusic.getImage());

    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * 没有选中项时，把传入的已选音乐放到groups[1]的开头并选中
   */
  private void addSelectedMusicGroup() {
    // Returns as soon as any row is selected. For example, entering with only a remote url leaves
    // both indices at -1, so that track is added at 1/0 and selected.
    if (groupIndex != -1 || itemIndex != -1) return;

    Music music = new Music();
    if (TextUtils.isEmpty(selectedMusicTitle)) {
      music.setName("已选音乐");
    } else {
      music.setName(selectedMusicTitle);
    }
    music.setArtist(selectedMusicAuthor);
    music.setImage(selectedMusicType);
    music.setAudio(remoteMusicUrl);
    music.setSelectd(true);
    // Needs group 1 to exist. The list callbacks and refresh() always add it.
    musicGroups.get(1).getData().add(0, music);
    groupIndex = 1;
    itemIndex = 0;
    musicAdapter.notifyDataSetChanged();
  }

  @Override
  protected void setupBeforeInject() {
    super.setupBeforeInject();
    setContentView(R.layout.activity_select_music);
  }

  @Override
  protected void setupActionBar() {
    super.setupActionBar();
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void initData() {
    super.initData();

    AppUtils.hideView(imageView);

    // The no-music group goes in first so it sits at index 0. createNoMusicGroup reads
    // localMusicPath and remoteMusicUrl, which initViews sets.
    musicGroups = new ArrayList<>();
    musicGroups.add(createNoMusicGroup());
    musicLibrary.fetchMusicList(this, new SelectMusicDataCallback(this), this);
  }

  @Override
  protected void initViews() {
    super.initViews();

    Intent intent = getIntent();
    localMusicPath = intent.getStringExtra("select_local_music");
    remoteMusicUrl = intent.getStringExtra("select_remote_music");
    selectedMusicTitle = intent.getStringExtra("select_remote_music_title");
    selectedMusicAuthor = intent.getStringExtra("select_remote_music_author");
    selectedMusicType = intent.getStringExtra("select_remote_music_type");
    // Both chosen values start equal to the incoming ones, so finishing without a new pick reports
    // nothing changed.
    chosenLocalMusic = localMusicPath;
    chosenRemoteMusic = remoteMusicUrl;

    // initData and loadLocalMusic both call the repository, so it must exist before either of them
    // runs.
    musicLibrary = new MusicRepository();

    setupListListener();
  }

  @Override
  public void onMusicLoaded(List<Music> musicList) {
    String sectionForLocalMusic = "本地音乐";
    // An empty or null list gets a "（无）" suffix. The startsWith check below matches either title.
    if (musicList == null || musicList.size() == 0) {
      sectionForLocalMusic += "（无）";
    }

    ApiMusic localMusic = new ApiMusic();
    localMusic.setTitle(sectionForLocalMusic);
    localMusic.setData(musicList);

    // The optional group is always at index 1, so the local group is at index 2.
    ApiMusic groupAtLast = musicGroups.get(musicGroups.size() - 1);
    // 一个简单的判断，看是否是本地音乐的group
    if (groupAtLast.getTitle().startsWith("本地音乐")) {
      // 本地音乐group刷新
      for (int i = 0; i < localMusic.getData().size(); i++) {
        // This branch runs on every load after the first, for example after a scan. The chosen
        // local track is matched by path so the selection follows it to its new index, but only
        // while the local group is the selected group.
        Music music = localMusic.getData().get(i);
        // 如果选中的是本地音乐，选中它的新条目
        if (groupIndex == 2 && TextUtils.equals(chosenLocalMusic, music.getAudio())) {
          music.setSelectd(true);
          groupIndex = 2;
          itemIndex = i;
        }

        // 原来这个歌曲在播放，所以要设置成播放状态
        if (TextUtils.equals(musicAdapter.getPlayingAudioUrl(), music.getAudio())) {
          // Besides setting status 1, this copies the playing entry's current progress onto the
          // matching new entry.
          Music playingMusic = musicAdapter.getPlayingMusic();
          music.setCurrentLength(playingMusic.getCurrentLength());
          music.setStatus(1);
        }
      }

      // 替换原来group的标题和数据
      groupAtLast.setTitle(sectionForLocalMusic);
      // The group object is kept and only its title and data are swapped, so the adapter built on
      // the first load keeps working after notifyDataSetChanged.
      groupAtLast.setData(musicList);
      musicAdapter.notifyDataSetChanged();
    } else {
      // 添加本地音乐group
      if (!TextUtils.isEmpty(localMusicPath)) {
        // First load: preselects the row whose path equals the incoming local path. It uses index
        // 2 because this group is appended after the no-music and optional groups.
        for (int i = 0; i < localMusic.getData().size(); i++) {
          Music music = localMusic.getData().get(i);
          if (TextUtils.equals(localMusicPath, music.getAudio())) {
            music.setSelectd(true);
            groupIndex = 2;
            itemIndex = i;
            break;
          }
        }
      }
      musicGroups.add(localMusic);
      // The adapter is created only here, so musicAdapter stays null until the first load
      // completes; onPause and onDestroy check for that.
      musicAdapter = new MusicListAdapter(this, musicGroups, listView);
      listView.setAdapter(musicAdapter);
    }

    // 添加已选音乐
    addSelectedMusicGroup();
    AppUtils.showView(imageView);
  }

  @Override
  public void onScanFinished(List<Music> musics) {
    // Hands the scan results to the repository and then redraws the list through onMusicLoaded.
    // The scanning flag is cleared only after both steps.
    musicLibrary.replaceAllMusic(musics);
    ToastUtils.showMessage(this, "扫描结束,共扫描到" + musics.size() + "首歌曲");
    onMusicLoaded(musics);
    ScanMusicHelper.getInstance().setScanning(false);
  }

  @Override
  public void onScanStarted() {
    // The shared helper's flag is set here and cleared in onScanFinished, which makes
    // scanLocalMusic refuse a second scan while one is running.
    ScanMusicHelper.getInstance().setScanning(true);
    ToastUtils.showToast(this, R.string.scan_music_started);
  }

  @OnClick(R.id.mAddMusicButton)
  public void clickAddMusic(View sender) {
    scanLocalMusic();
  }

  @Override
  public void refresh() {
    // 添加可选音乐group
    addOptionalMusicGroup();

    // The optional group is added before loading so that onMusicLoaded finds it as the last group
    // and appends the local group at index 2.
    loadLocalMusic();
  }

  public void loadLocalMusic() {
    List<Music> savedMusics = musicLibrary.getAllMusic();
    // The saved library takes priority. Only a null or empty library falls back to a media store
    // query, whose result arrives later in onMusicLoaded.
    if (savedMusics != null && savedMusics.size() != 0) {
      Logger.info("读取自己的音乐库");
      onMusicLoaded(savedMusics);
    } else {
      Logger.info("读取媒体库");
      LocalMusicLoader.load(this, this);
    }
  }

  public void scanLocalMusic() {
    if (ScanMusicHelper.getInstance().isScanning()) {
      ToastUtils.showToast(this, R.string.scan_music_started_in_background);
      return;
    }

    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    ScanMusicHelper.getInstance().startScan(this, path, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result other than RESULT_OK, such as the search page closed with back, leaves the
    // selection unchanged.
    if (resultCode != RESULT_OK) return;

    switch (requestCode) {
      case ACTION_SELECT:
        MusicSearch musicSearch = (MusicSearch) data.getSerializableExtra("musicSearch");
        if (musicSearch != null) {
          Music searchMusic = new Music();
          searchMusic.setName(musicSearch.getMusic_title());
          searchMusic.setArtist(musicSearch.getMusic_author());
          searchMusic.setImage(musicSearch.getMusic_type());
          searchMusic.setAudio(musicSearch.getMusic());
          searchMusic.setSelectd(true);

          // searchApplied means a row inserted here sits at 1/0. A repeat search deselects the
          // current row unless it is that row, then removes it. The first search only deselects,
          // so a row added by addSelectedMusicGroup moves to 1/1 rather than being dropped.
          if (searchApplied) {
            if (groupIndex != 1 || (groupIndex == 1 && itemIndex != 0)) {
              musicGroups.get(groupIndex).getData().get(itemIndex).setSelectd(false);
            }
            musicGroups.get(1).getData().remove(0);
          } else {
            searchApplied = true;
            musicGroups.get(groupIndex).getData().get(itemIndex).setSelectd(false);
          }

          musicGroups.get(1).getData().add(0, searchMusic);
          groupIndex = 1;
          itemIndex = 0;

          musicAdapter.notifyDataSetChanged();

          chosenRemoteMusic = searchMusic.getAudio();
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, ACTION_SEARCH, Menu.NONE, "搜索")
        .setIcon(R.drawable.ic_search)
        .setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    menu.add(Menu.NONE, ACTION_SELECT, Menu.NONE, "选择")
        .setIcon(R.drawable.ic_select_music)
        .setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ImageLoader.cancelRequests(this);

    if (musicAdapter != null) {
      // The adapter's player exists only after the first load; it is stopped before it is
      // released.
      musicAdapter.stopCurrentPlayback();
      musicAdapter.releasePlayer();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home finishes without a result. Only the select item returns one, through finishWithResult,
    // which returns without finishing when nothing is selected.
    boolean shouldDone = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;

      case ACTION_SELECT:
        finishWithResult();
        break;

      case ACTION_SEARCH:
        startMusicSearch();
        break;

      default:
        shouldDone = super.onOptionsItemSelected(item);
        break;
    }

    return shouldDone;
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (musicAdapter != null) {
      musicAdapter.stopCurrentPlayback();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    setPageName(getString(R.string.activity_music_title));
  }

}
