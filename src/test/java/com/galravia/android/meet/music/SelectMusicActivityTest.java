/*
 * Drives the music picker (SelectMusicActivity) and the music search screen under Robolectric,
 * with a test server and a TestMediaProvider registered under the MediaStore authority. Tracks are
 * seeded in two ways: publishTrack uploads a record that carries a server track, and phoneTrack
 * writes a file to external storage and can also insert it into the audio table. Each test opens
 * the picker through openPicker, which waits for the adapter to exist. It then acts through
 * tapRow, searchPick and choose, and checks the sections or the result intent. All waiting goes
 * through waitFor, which idles the main looper until a condition holds or ten seconds pass.
 */
package com.galravia.android.meet.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.MusicRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.selectImage.TestMediaProvider;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.userRecord.UserRecordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The music picker and the music search against the server stand-in and a phone library. */
@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A nanoTime suffix makes the word different in each test instance, for example "歌123456789甲",
	 * so that tracks published by other tests neither match this test's searches nor collide with
	 * its name checks.
	 */
	private final String word = "歌" + System.nanoTime();

	@Before
	public void start() throws Exception {
		TestServer.start();
		// Registering the provider under MediaStore.AUTHORITY is what lets phoneTrack's insert
		// into the audio table reach it.
		Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each pass, so a condition that is already true returns
		// without idling. Otherwise each pass fails after the ten-second deadline, runs the main
		// looper's pending work, and sleeps 5 ms, because results posted to the paused main looper
		// only arrive when it is idled.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Publishes a record whose music is the given track and returns the track's URL. */
	private String publishTrack(String title) throws Exception {
		Document doc = new Document();
		doc.setName(title);
		// The URL is built from the "meet.server" system property plus "files/<title>.mp3". It is
		// returned so that tests can compare it with the picker's result extras.
		doc.setRemoteMusic(System.getProperty("meet.server") + "files/" + title + ".mp3");
		doc.setMusic_title(title);
		doc.setMusic_author("歌手");
		doc.setMusic_type("mp3");
		Reply<Document> reply = new Reply<Document>();
		// "[]" uploads the record with an empty content list, and reply.await() waits for the
		// repository's callback.
		new DocumentRepository().uploadDocument(context, doc, "[]", reply, this);
		reply.await();
		return doc.getRemoteMusic();
	}

	/** Puts a track file on the SD card and, when asked, in the system media library. */
	private String phoneTrack(String title, boolean inMediaStore) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
		file.getParentFile().mkdirs();
		// The file holds the UTF-8 bytes of its title, so each track's content differs and a copy
		// can be checked byte for byte.
		Files.write(file.toPath(), title.getBytes("UTF-8"));
		if (inMediaStore) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, title);
			values.put(MediaStore.Audio.Media.TITLE_KEY, title);
			// The artist is MediaStore.UNKNOWN_STRING, and the tests expect the picker to show
			// "未知歌手" for it.
			values.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
			values.put(MediaStore.Audio.Media.DATA, file.getPath());
			values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
			context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
		return file.getPath();
	}

	private static ActivityController<SelectMusicActivity> openPicker() throws Exception {
		final ActivityController<SelectMusicActivity> controller = Robolectric
				.buildActivity(SelectMusicActivity.class).setup();
		// setup() runs create, start and resume. The extra idle after musicAdapter appears lets
		// work posted after the adapter was built finish before a test reads the sections.
		waitFor(() -> controller.get().musicAdapter != null);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static List<Music> group(SelectMusicActivity picker, int index) {
		return picker.musicGroups.get(index).getData();
	}

	/** Taps a row of the list, as the list reports it: by its flat position under the headers. */
	private static void tapRow(SelectMusicActivity picker, int section, int row) {
		// Each earlier section takes one header row plus its items, and this section's own header
		// adds one more. For example, with one item in section 0, section 1 row 1 is position
		// (1+1)+1+1 = 4: header 0, item, header 1, row 0, row 1.
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += picker.musicAdapter.getItemCount(i) + 1;
		}
		ListView list = (ListView) picker.findViewById(R.id.mPinnedHearderListView);
		list.performItemClick(null, position + 1 + row, 0);
	}

	/** Searches the word and picks the first track found, as the search screen hands it back. */
	private static void searchPick(SelectMusicActivity picker, String word) throws Exception {
		// Menu item 2 starts the search. Building SearchMusicActivity from the intent the picker
		// started gives it the same extras, and the chosen row's result intent is fed back through
		// receiveResult with that same request intent, as the system would return it.
		shadowOf(picker).clickMenuItem(2);
		Intent asked = shadowOf(picker).getNextStartedActivity();
		final SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class, asked).setup().get();
		search.onQueryTextSubmit(word);
		waitFor(() -> search.listView.getAdapter() != null);
		search.listView.performItemClick(null, 0, 0);
		shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
	}

	private static Intent choose(SelectMusicActivity picker) {
		// Menu item 1 confirms the choice, and a confirmed choice must finish with RESULT_OK.
		shadowOf(picker).clickMenuItem(1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void serverAndPhoneMusicShowInTheirSectionsAndAServerTrackIsReturned() throws Exception {
		// The first track published appears second in the server section, which lists 乙 before 甲.
		// Section 0 starts with its only shown entry selected.
		String first = publishTrack(word + "甲");
		publishTrack(word + "乙");
		phoneTrack(word + "丙", true);

		SelectMusicActivity picker = openPicker().get();
		assertEquals(3, picker.musicGroups.size());
		assertTrue(group(picker, 0).get(0).isSelectd());
		assertEquals(word + "乙", group(picker, 1).get(0).getName());
		assertEquals(word + "甲", group(picker, 1).get(1).getName());
		assertEquals("本地音乐", picker.musicGroups.get(2).getTitle());
		assertEquals(word + "丙", group(picker, 2).get(0).getName());
		assertEquals("未知歌手", group(picker, 2).get(0).getArtist());

		// Row 1 of section 1 is 甲, and tapping it moves the selection away from section 0's entry.
		tapRow(picker, 1, 1);
		assertFalse(group(picker, 0).get(0).isSelectd());
		assertTrue(group(picker, 1).get(1).isSelectd());

		Intent result = choose(picker);
		// Only the remote flag is set, and the local flag is read with a default of true so that
		// an absent extra would also fail the check.
		assertTrue(result.getBooleanExtra("isRemoteMusicSelectChange", false));
		assertFalse(result.getBooleanExtra("isLocalMusicSelectChange", true));
		assertEquals(first, result.getStringExtra("new_select_remote_music"));
		assertEquals(word + "甲", result.getStringExtra("result_select_music_title"));
		assertEquals("歌手", result.getStringExtra("result_select_remote_music_author"));
		assertEquals("mp3", result.getStringExtra("result_select_remote_music_type"));
	}

	@Test
	public void aPhoneTrackPreviewsAndOnceChosenIsCopiedToTheMusicCache() throws Exception {
		String path = phoneTrack(word, true);
		// The 60-second media info lets ShadowMediaPlayer prepare this file path when the preview
		// plays it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<SelectMusicActivity> controller = openPicker();
		final SelectMusicActivity picker = controller.get();
		int local = picker.musicGroups.size() - 1;

		// Scrolling to the last item makes the phone row's view exist, so it can be found by its
		// "iv_play_<section>_<row>" tag.
		picker.musicAdapter.listView.setSelection(picker.musicAdapter.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		picker.musicAdapter.listView.findViewWithTag("iv_play_" + local + "_0").performClick();
		// The playing item's status reaching 1 is paired with the player being in STARTED.
		waitFor(() -> picker.musicAdapter.getPlayingMusic().getStatus() == 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(picker.musicAdapter.mediaPlayer).getState());

		tapRow(picker, local, 0);
		Intent result = choose(picker);
		assertTrue(result.getBooleanExtra("isLocalMusicSelectChange", false));
		assertEquals(path, result.getStringExtra("new_select_local_music"));
		assertEquals(word, result.getStringExtra("result_select_music_title"));
		// Choosing a phone track must leave a byte-identical copy at
		// MusicCachePaths.copyPath(path).
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()),
				Files.readAllBytes(new File(MusicCachePaths.copyPath(path)).toPath()));
		// The activity is taken through pause, stop and destroy so that its lifecycle ends inside
		// this test.
		controller.pause().stop().destroy();
	}

	@Test
	public void aScanListsTheSdCardsLongTracksAndSavesThem() throws Exception {
		// Neither file is put in the media library, so only the scan can find them. The scan is
		// expected to keep the 180000 ms track and drop the 10000 ms one.
		String song = phoneTrack(word + "长", false);
		ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
		ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_BITRATE, "128000");
		String jingle = phoneTrack(word + "短", false);
		ShadowMediaMetadataRetriever.addMetadata(jingle, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		final SelectMusicActivity picker = openPicker().get();
		final int local = picker.musicGroups.size() - 1;
		// With nothing saved or in the library, the phone section's title carries the "（无）"
		// suffix.
		assertEquals("本地音乐（无）", picker.musicGroups.get(local).getTitle());

		picker.findViewById(R.id.mAddMusicButton).performClick();
		// isScanning is already true right after the click, before any idle.
		assertTrue(ScanMusicHelper.getInstance().isScanning());
		waitFor(() -> !ScanMusicHelper.getInstance().isScanning());

		assertEquals(1, group(picker, local).size());
		assertEquals(word + "长", group(picker, local).get(0).getName());
		assertEquals("未知歌手", group(picker, local).get(0).getArtist());
		// The scan's findings are also saved, so MusicRepository returns the kept track.
		assertEquals(song, new MusicRepository().getAllMusic().get(0).getAudio());
	}

	@Test
	public void aSearchFindsTheServersMatchesPreviewsOneAndTheChosenOneReturnsToThePicker() throws Exception {
		publishTrack(word + "甲");
		String wanted = publishTrack(word + "乙");
		// This title lacks the word, so the search must leave it out and find only the two tracks,
		// newest first.
		publishTrack("别的" + System.nanoTime());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(wanted)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		SelectMusicActivity picker = openPicker().get();

		shadowOf(picker).clickMenuItem(2);
		Intent asked = shadowOf(picker).getNextStartedActivity();
		ActivityController<SearchMusicActivity> controller = Robolectric.buildActivity(SearchMusicActivity.class, asked)
				.setup();
		final SearchMusicActivity search = controller.get();
		search.onQueryTextSubmit(word);
		waitFor(() -> search.listView.getAdapter() != null);
		// The search field is found by the platform's android:id/search_src_text resource inside
		// the action bar's custom view.
		TextView typed = search.getActionBar().getCustomView().findViewById(search.getResources().getIdentifier("android:id/search_src_text", null, null));
		typed.setText(word);
		// the word typed is light on the dark action bar
		assertTrue(Color.luminance(typed.getCurrentTextColor()) > 0.5f);
		final List<MusicSearch> found = ((SearchResultAdapter) search.listView.getAdapter()).getItems();
		assertEquals(2, found.size());
		assertEquals(word + "乙", found.get(0).getMusic_title());
		assertEquals(word + "甲", found.get(1).getMusic_title());

		// A preview plays again after the screen was left and came back.
		controller.pause().resume();
		search.listView.findViewWithTag("iv_play_0").performClick();
		waitFor(() -> found.get(0).getStatus() == 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(search.mediaPlayer).getState());
		// A preview playing pauses with the screen and goes on when it comes back.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(search.mediaPlayer).getState());
		controller.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(search.mediaPlayer).getState());

		search.listView.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// Only after the result comes back does the picked track lead section 1, selected, with
		// section 0's entry cleared.
		shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals(word + "乙", group(picker, 1).get(0).getName());
		assertTrue(group(picker, 1).get(0).isSelectd());
		assertFalse(group(picker, 0).get(0).isSelectd());

		Intent result = choose(picker);
		assertEquals(wanted, result.getStringExtra("new_select_remote_music"));
		assertEquals(word + "乙", result.getStringExtra("result_select_music_title"));
		controller.pause().stop().destroy();
	}

	@Test
	public void aServerTrackChosenForARecordWithAPhoneTrackIsTheOnlyMusicItKeeps() throws Exception {
		String track = publishTrack(word);
		Document record = new Document();
		// The record already has a phone track. Choosing a server track for it must clear that
		// phone track, leaving an empty string.
		record.setLocalMusic(phoneTrack(word + "丙", false));
		record.setComplete(true);
		new DocumentRepository().saveDocument(record);
		UserRecordDetailActivity detail = Robolectric.buildActivity(UserRecordDetailActivity.class,
				new Intent().putExtra("document", record)).setup().get();
		// The picker is built from the intent the detail screen started for a result, so the
		// choice flows back to the detail screen through receiveResult.
		shadowOf(detail).clickMenuItem(R.id.edit_music);
		Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
		final SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, asked).setup().get();
		waitFor(() -> picker.musicAdapter != null);
		int row = 0;
		// The loop scans section 1 for the row named exactly word. It has no bound, so if that
		// track is absent the index runs past the list and the test errors.
		while (!word.equals(group(picker, 1).get(row).getName())) {
			row++;
		}
		tapRow(picker, 1, row);
		shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, choose(picker));

		Document saved = new DocumentRepository().loadDocument(record.get_id());
		assertEquals(track, saved.getRemoteMusic());
		assertEquals("", saved.getLocalMusic());
	}

	@Test
	public void pullingTheSearchListDownBeforeTypingAWordListsEveryTrack() throws Exception {
		publishTrack(word);
		final SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
		// A DOWN at y 0 followed by a MOVE to the list's height is a downward pull. It is made
		// before any word is typed and must load the whole list, with the track just published
		// first.
		search.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
		search.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, search.listView.getHeight(), 0));
		waitFor(() -> search.listView.getAdapter() != null);
		List<MusicSearch> found = ((SearchResultAdapter) search.listView.getAdapter()).getItems();
		assertEquals(word, found.get(0).getMusic_title());
	}

	@Test
	public void closingTheSearchWhileAPreviewLoadsStartsNothingAfterIt() throws Exception {
		String track = publishTrack(word);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(track)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<SearchMusicActivity> controller = Robolectric.buildActivity(SearchMusicActivity.class).setup();
		final SearchMusicActivity search = controller.get();
		search.onQueryTextSubmit(word);
		waitFor(() -> search.listView.getAdapter() != null);
		// Paused executors hold the AsyncTask work and choreographer frames, so the preview's load
		// stays pending while the screen is destroyed.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		// no frames for the row's endless loading spin
		ShadowChoreographer.setPaused(true);

		search.listView.findViewWithTag("iv_play_0").performClick();
		controller.pause().stop().destroy();
		// the preview's load ends after the screen has gone
		loads.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the held load runs after destroy, the row is expected at status 2, not the status 1
		// that playing reaches in the other tests.
		assertEquals(2, ((SearchResultAdapter) search.listView.getAdapter()).getItems().get(0).getStatus());
	}

	@Test
	public void aScanThatFindsNoTrackItCanReadEmptiesThePhoneSectionInPlace() throws Exception {
		Music saved = new Music();
		saved.setName(word);
		// The saved phone entry points at a file that does not exist, so it titles the section
		// "本地音乐" before the scan but must not survive it.
		saved.setAudio("/gone/" + word + ".mp3");
		saved.setLocal(true);
		new MusicRepository().replaceAllMusic(Arrays.asList(saved));
		phoneTrack(word + "无时长", false);
		// One file has no metadata at all and the other throws when read, so the scan finds no
		// track it can read.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(phoneTrack(word + "坏", false)),
				new IllegalArgumentException("not audio"));
		SelectMusicActivity picker = openPicker().get();
		assertEquals("本地音乐", picker.musicGroups.get(2).getTitle());

		picker.findViewById(R.id.mAddMusicButton).performClick();
		waitFor(() -> !ScanMusicHelper.getInstance().isScanning());
		// The phone section stays as the third section and is emptied in place rather than
		// removed.
		assertEquals(3, picker.musicGroups.size());
		assertEquals("本地音乐（无）", picker.musicGroups.get(2).getTitle());
		assertEquals(0, group(picker, 2).size());
	}

	@Test
	public void aSearchPickStaysTheChoiceWhenARescanFindsThePhoneTrackAgain() throws Exception {
		publishTrack(word + "甲");
		String song = phoneTrack(word + "丙", true);
		// the track has no bitrate
		ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
		SelectMusicActivity picker = openPicker().get();
		// Tapping the phone row first and then picking through the search means the search pick
		// becomes the current choice, and the rescan must not reselect the phone row.
		tapRow(picker, 2, 0);
		searchPick(picker, word);

		picker.findViewById(R.id.mAddMusicButton).performClick();
		waitFor(() -> !ScanMusicHelper.getInstance().isScanning());
		assertEquals(song, group(picker, 2).get(0).getAudio());
		assertFalse(group(picker, 2).get(0).isSelectd());
		assertTrue(group(picker, 1).get(0).isSelectd());
		assertEquals(word + "甲", choose(picker).getStringExtra("result_select_music_title"));
	}

	@Test
	public void withoutTheServersListASearchPickGetsItsOwnSectionApartFromThePhoneTracks() throws Exception {
		publishTrack(word);
		phoneTrack(word + "丙", true);
		// TestServer.offline opens the picker while the server's list cannot be fetched. The three
		// sections must still be there for the search pick to land in section 1.
		SelectMusicActivity picker = TestServer.offline(() -> openPicker().get());
		assertEquals(3, picker.musicGroups.size());

		searchPick(picker, word);
		assertEquals(word, group(picker, 1).get(0).getName());
		assertEquals(word + "丙", group(picker, 2).get(0).getName());
		assertEquals(1, group(picker, 2).size());
	}

	@Test
	public void choosingBeforeTheListHasComeWaitsForIt() throws Exception {
		// a server that has not answered yet keeps the list loading
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String api = BaseRequest.API_URL;
		BaseRequest.API_URL = "http://127.0.0.1:" + server.getLocalPort() + "/api/";
		final SelectMusicActivity picker;
		try {
			picker = Robolectric.buildActivity(SelectMusicActivity.class, new Intent()
					.putExtra("select_remote_music", "http://127.0.0.1/" + word + ".mp3")
					.putExtra("select_remote_music_title", word)).setup().get();
		} finally {
			// Restoring API_URL in finally limits the unanswering address to this picker's setup,
			// even if setup throws.
			BaseRequest.API_URL = api;
		}
		shadowOf(picker).clickMenuItem(1);
		// Confirming before the list arrives must not finish the picker yet.
		assertFalse(picker.isFinishing());

		// Accepting and closing the connection ends the pending request. After the adapter
		// appears, confirming returns the title preselected in the intent.
		server.accept().close();
		server.close();
		waitFor(() -> picker.musicAdapter != null);
		assertEquals(word, choose(picker).getStringExtra("result_select_music_title"));
	}
}
