/*
 * Builds a filled start state and walks the app from the launcher intent to the home screen,
 * saving a PNG of each screen under target/screens/ and printing how many rows each list shows.
 * The state comes from HomeScreensTest's static helpers and TestServer: a launch image, a member
 * registered and cached on the device, a published record contributed to the daily feed, and a
 * record saved locally. Native graphics mode makes draw produce real pixels, so the saved images
 * show the screens.
 */
package com.galravia.android.meet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the server stand-in with a launch image, a member signed in on this device
 * with a published record in the daily feed and a record kept only here; then the launcher intent,
 * the splash and the home screen's two tabs, each drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		TestServer.start();
		HomeScreensTest.uploadLaunchImage();
		UserInfo member = TestServer.register("小林");
		// Cached in the user repository as well as set on AppSession, so both places see the
		// member.
		new UserInfoRepository().cacheUserInfo(member);
		AppSession.userInfo = member;
		int published = HomeScreensTest.publish("周末去海边", "海风 #旅行#");
		HomeScreensTest.contribute(published);
		Document local = new Document();
		local.setName("今天的早餐");
		local.setCreateDate(System.currentTimeMillis());
		new DocumentRepository().saveDocument(local);

		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
		// Two seconds let the splash fetch its image before it is drawn.
		HomeScreensTest.settleAfter(Duration.ofSeconds(2));
		shoot(launch.get(), "1-launch");
		// One more second brings looper time to the three seconds that splash() in HomeScreensTest
		// waits before reading the started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(launch.get()).getNextStartedActivity();
		// The splash is paused and stopped so that only the home screen is in front.
		launch.pause().stop();

		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, next).setup().get();
		HomeScreensTest.settleAfter(Duration.ofSeconds(1));
		shoot(home, "2-home-mine");
		rows(home, R.id.my_record_list);
		home.findViewById(R.id.remote_tab).performClick();
		HomeScreensTest.settleAfter(Duration.ofSeconds(1));
		shoot(home, "3-home-daily");
		rows(home, R.id.listView);
	}

	private static void rows(Activity activity, int list) {
		ListView view = (ListView) activity.findViewById(list);
		// Counts data rows only, without headers or footers.
		int rows = view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
		System.out.println("  rows listed: " + rows);
		assertTrue(rows > 0);
	}

	private static void shoot(Activity activity, String name) throws Exception {
		System.out.println("on screen: " + activity.getClass().getName());
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so the file lands under the directory the tests run from.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  drawn to " + file);
	}
}
