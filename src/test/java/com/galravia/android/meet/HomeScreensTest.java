package com.galravia.android.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DailyArticleDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The start and the home screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	private static final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/** Runs the main looper for a second of real time, while answers come from other threads. */
	static void settle() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Lets the delay pass on the main looper's clock, then settles. */
	static void settleAfter(Duration delay) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(delay);
		settle();
	}

	/** Adds a launch image to the server, as the README's curl command does. */
	static void uploadLaunchImage() throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("meet.server")
				+ "service/upload?type=launch&suffix=.png").openConnection();
		post.setDoOutput(true);
		InputStream png = context.getResources().openRawResource(R.drawable.default_launch_icon);
		OutputStream out = post.getOutputStream();
		out.write(png.readAllBytes());
		out.close();
		assertEquals(200, post.getResponseCode());
	}

	static UserInfo register(String name) throws Exception {
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		new UserInfoRepository().updateProfile(context, name + System.nanoTime() + "@mail.test", "secret", name,
				"", reply, context);
		return reply.await().data.get(0).getInfo();
	}

	/** Publishes a one-text record as the signed-in member; returns its article id. */
	static int publish(String title, String text) throws Exception {
		RecordContent record = new RecordContent();
		record.setUuid(title);
		record.setDetail(text);
		Document doc = new Document();
		doc.setName(title);
		Reply<Document> reply = new Reply<Document>();
		new DocumentRepository().uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(record)),
				reply, context);
		return reply.await().data.get(0).getArticleId();
	}

	/** Puts the record in the daily feed. */
	static void contribute(int articleId) throws Exception {
		Reply<ApiResponse> reply = new Reply<ApiResponse>();
		new DailyArticleDao().requestDailyArticle(context, articleId, context, reply);
		assertEquals(1, reply.await().data.get(0).getCode());
	}

	/** The splash, from the launcher intent to the home screen it opens; it has closed itself. */
	private static void splash() throws Exception {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeNewActivity.class.getName(),
				shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.get().isFinishing());
	}

	@Test
	public void splashOpensHomeAndFetchesTheLaunchImageOncePerVersion() throws Exception {
		uploadLaunchImage();
		SharedPreferences config = context.getSharedPreferences("config", 0);
		splash();
		String version = config.getString("memo", null);
		File image = new File(config.getString("image", ""));
		assertTrue(image.exists());

		// Kept elsewhere: a second start at the same version must leave it there.
		File kept = new File(image.getParent(), "kept");
		Files.copy(image.toPath(), kept.toPath());
		config.edit().putString("image", kept.getPath()).commit();
		splash();
		assertEquals(kept.getPath(), config.getString("image", null));

		uploadLaunchImage();
		splash();
		assertNotEquals(version, config.getString("memo", null));
		assertTrue(new File(config.getString("image", "")).exists());
		assertNotEquals(kept.getPath(), config.getString("image", null));
	}
}
