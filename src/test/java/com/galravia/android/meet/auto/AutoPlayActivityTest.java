/*
 * Robolectric tests of AutoPlayActivity, each started from an intent that article builds with one
 * image content, or that texts builds with text contents and a template type. Most tests step the
 * main looper in 100 ms or 10 ms slices until the activity finishes, drawing between steps where a
 * slide ends only once drawn. They check music looping and screen brightness, playback of each
 * template to the end, the image cache on destroy, a music download, the menu's exit result and
 * paging of long text. Tests needing a server start TestServer and upload files; one holds a
 * loopback socket open to keep a load pending.
 */
package com.galravia.android.meet.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.R;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Auto-play of a published article, started the way the remote viewer starts it (EXTRA_* names,
 * mode 1 = remote images through ImageLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Intent article(String imageUrl, String musicPath) {
		ArrayList<RecordContent> contents = new ArrayList<RecordContent>();
		RecordContent content = new RecordContent();
		// Type 1 carries the image URL given, which may be empty.
		content.setType(1);
		content.setImage(imageUrl);
		contents.add(content);
		Intent intent = new Intent(context, AutoPlayActivity.class);
		intent.putExtra(AutoPlayActivity.EXTRA_MODE, 1);
		intent.putExtra(AutoPlayActivity.EXTRA_TITLE, "海边");
		intent.putExtra(AutoPlayActivity.EXTRA_CONTENTS, (Serializable) contents);
		intent.putExtra(AutoPlayActivity.EXTRA_START_INDEX, 0);
		intent.putExtra(AutoPlayActivity.EXTRA_MUSIC_PATH, musicPath);
		return intent;
	}

	/** An auto-play of text contents in the given template. */
	private Intent texts(int template, String... texts) {
		ArrayList<RecordContent> contents = new ArrayList<RecordContent>();
		for (String text : texts) {
			RecordContent content = new RecordContent();
			content.setDetail(text);
			contents.add(content);
		}
		// Starts from article with no image and no music, then replaces its contents with the
		// texts and adds the template type.
		return article("", null).putExtra(AutoPlayActivity.EXTRA_CONTENTS, (Serializable) contents)
				.putExtra(AutoPlayActivity.EXTRA_TEMPLATE_TYPE, template);
	}

	private void idle(ActivityController<AutoPlayActivity> controller, int seconds) {
		Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// Ten 100 ms steps per second, so 60 seconds allow 600 steps; the loop stops early once
		// the activity is finishing.
		for (int i = 0; i < seconds * 10 && !controller.get().isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// the wind mode's columns end as they are drawn
			controller.get().getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	private static int brightness(Activity activity) {
		// screenBrightness is a fraction of full brightness; times 255 and rounded it is back on
		// the 0 to 255 scale of the system setting, so 100/255 reads as 100.
		return Math.round(activity.getWindow().getAttributes().screenBrightness * 255);
	}

	@Test
	public void musicLoopsAndTheScreenDimsOnTheLastSlideThenItsBrightnessComesBackAndHolds() throws Exception {
		File music = new File(context.getCacheDir(), "song.mp3");
		new FileOutputStream(music).close();
		// The empty file is registered as 60 seconds of media with a 100 ms preparation delay,
		// which the 500 ms idle below covers.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 100));
		final MediaPlayer[] player = new MediaPlayer[1];
		// Keeps the player the activity creates, so the test can check it.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
		// The system brightness that must read back once the screen has left.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);

		ActivityController<AutoPlayActivity> controller =
				Robolectric.buildActivity(AutoPlayActivity.class, article("", music.getPath())).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(player[0].isPlaying());
		assertTrue(player[0].isLooping());

		idle(controller, 60);
		assertTrue(controller.get().isFinishing());
		// Dimmed below the system value by the time the last slide ends the activity.
		assertTrue(brightness(controller.get()) < 100);
		controller.pause().stop().destroy();
		// Thirty seconds after destroy let any delayed brightness change run; the value must be
		// 100 and stay there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(100, brightness(controller.get()));
	}

	@Test
	public void threeContentsInTheWindModeStartedOnTheCoverPlayEachOnItsOwnSlideToTheEnd() {
		// Template 2 with three text contents, each of which has to play to the end.
		ActivityController<AutoPlayActivity> controller = Robolectric.buildActivity(AutoPlayActivity.class, texts(2, "一", "二", "三")).setup();
		// a wind slide ends only when its own columns are drawn, so each must be the slide on screen
		idle(controller, 60);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a freed bitmap's size reads 0, as on a phone
	public void aPreloadedServerPhotoLeavesTheImageCacheSound() throws Exception {
		TestServer.start();
		File photo = new File(context.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// An 8 by 6 PNG uploaded to the server gives a photo URL the activity can load.
		String url = new ArticleRequest(context).uploadPhoto(photo.getPath());
		final ActivityController<AutoPlayActivity> controller =
				Robolectric.buildActivity(AutoPlayActivity.class, article(url, null)).setup();
		// Leaves only once the activity's counter reads 1.
		TestServer.await(() -> controller.get().counter == 1);

		// leaving empties the image cache, which fails on a bitmap the preload freed under it
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// The fault shows only as printed output, so standard error is captured and restored in
		// finally even if destroy throws.
		System.setErr(new PrintStream(err));
		try {
			controller.pause().stop().destroy();
		} finally {
			System.setErr(stderr);
		}
		assertFalse(err.toString(), err.toString().contains("inconsistent"));
	}

	@Test
	public void aServerTrackNotYetCachedIsDownloadedToTheMusicCache() throws Exception {
		TestServer.start();
		// Four bytes are enough, since the test only compares the downloaded copy with them.
		byte[] song = { 'I', 'D', '3', 4 };
		File upload = new File(context.getCacheDir(), "upload.mp3");
		Files.write(upload.toPath(), song);
		String url = new ArticleRequest(context).uploadMusic(upload.getPath(), ".mp3");
		// Registers the URL as media so that a player prepared from it finds a duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The music cache path for the URL; it is given to the activity as the music path and does
		// not exist yet.
		File cached = new File(MusicCachePaths.localCachePath(url));
		Intent intent = article("", cached.getPath()).putExtra(AutoPlayActivity.EXTRA_MUSIC_URL, url);

		ActivityController<AutoPlayActivity> controller = Robolectric.buildActivity(AutoPlayActivity.class, intent).setup();
		// it is fetched twice (on start and on play), so the bytes are looked for as they land
		boolean downloaded = false;
		// Polls for ten seconds of real time, reading the file only once it exists.
		for (long end = System.currentTimeMillis() + 10000; !downloaded && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
			downloaded = cached.exists() && Arrays.equals(song, Files.readAllBytes(cached.toPath()));
		}
		assertTrue(downloaded);
		controller.pause().stop().destroy();
	}

	@Test
	public void menuDuringPreloadExitsAndCloses() throws Exception {
		// a server that has not answered yet keeps the image loading
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/photo.jpg";
		ActivityController<AutoPlayActivity> controller =
				Robolectric.buildActivity(AutoPlayActivity.class, article(url, null)).setup();
		AutoPlayActivity activity = controller.get();
		// The progress view is up while the image loads.
		assertEquals(View.VISIBLE, activity.imageProgress.getVisibility());

		activity.flipper.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The menu's list is found as the parent of its tv_grid view; it has two items, and
		// position 1 exits.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_grid).getParent();
		assertEquals(2, menu.getCount());
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertTrue(activity.isFinishing());
		// Exiting returns RESULT_OK with the exit flag set and the current index, 0.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(result.getBooleanExtra(AutoPlayActivity.EXTRA_EXIT, false));
		assertEquals(0, result.getIntExtra(AutoPlayActivity.EXTRA_CURRENT_INDEX, -1));
		controller.pause().stop().destroy();

		// the load fails after the screen has gone, and nothing more is started
		server.accept().close();
		server.close();
		for (long end = System.currentTimeMillis() + 10000; activity.counter == 0 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// The failure raises counter to 1, and the progress view is left as it was.
		assertEquals(1, activity.counter);
		assertEquals(View.VISIBLE, activity.imageProgress.getVisibility());
	}

	@Test
	public void flowTextHoldsWhileTheMenuIsUpAndPlaysOnPastAContentWithoutText() {
		ActivityController<AutoPlayActivity> controller = Robolectric.buildActivity(AutoPlayActivity.class, texts(1, "一二三", null, "四五六")).setup();
		AutoPlayActivity activity = controller.get();
		boolean menuShown = false;
		// Up to 6000 steps of 10 ms, 60 seconds of looper time.
		for (int i = 0; i < 6000 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			FlowChangeView text = (FlowChangeView) activity.flipper.getCurrentView().findViewById(R.id.flow_change_view_1);
			// Item 1 holds the first text; index 3 equals the length of that three-character text,
			// so it has all shown.
			if (!menuShown && activity.flipper.getCurrentItem() == 1 && text.index == 3) {
				// the first text has all shown and its end is due: the menu holds it
				menuShown = true;
				activity.flipper.performClick();
				// Two seconds with the menu up must not move past item 1.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				assertEquals(1, activity.flipper.getCurrentItem());
				// Cancelling the menu resumes play, which must then pass the content with null
				// text and reach the end.
				ShadowDialog.getLatestDialog().cancel();
			}
		}
		assertTrue(menuShown);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	/** Draws the view and gives the characters it puts on screen. */
	private static String drawn(View view) {
		// The Canvas subclass records only text drawn at x 0 or more, leaving out what lies left
		// of the page; a 1 by 1 bitmap is enough because no pixels are read.
		final StringBuilder shown = new StringBuilder();
		view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (x >= 0) {
					shown.append(text);
				}
			}
		});
		return shown.toString();
	}

	@Test
	@Config(qualifiers = "land") // as the manifest holds the screen
	public void windTextLongerThanAPageShowsEveryCharacterAndKeepsItsPageWhenRedrawn() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			// 200 consecutive characters from '一', all different, so pages joined in order can be
			// compared with the whole text.
			text.append((char) ('一' + i));
		}
		ActivityController<AutoPlayActivity> controller = Robolectric.buildActivity(AutoPlayActivity.class, texts(2, text.toString())).setup();
		AutoPlayActivity activity = controller.get();
		TextView view = null;
		// Steps through the flipper's children to the one whose contentTextView holds the full
		// text.
		for (int i = 0; view == null || !view.getText().toString().equals(text.toString()); i++) {
			view = (TextView) activity.flipper.getChildAt(i).findViewById(R.id.contentTextView);
		}
		StringBuilder pages = new StringBuilder();
		String page = "";
		for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String shown = drawn(view);
			// Drawing the view twice must give the same characters, so a redraw keeps the page.
			assertEquals(shown, drawn(view));
			// Each time the characters on screen change, the new page is appended.
			if (!shown.equals(page)) {
				pages.append(shown);
				page = shown;
			}
		}
		assertTrue(activity.isFinishing());
		// Joined, the pages must equal the whole text, so every character shows once and in order.
		assertEquals(text.toString(), pages.toString());
		controller.pause().stop().destroy();
	}
}
