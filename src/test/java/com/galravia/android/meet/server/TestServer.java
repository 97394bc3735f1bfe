package com.galravia.android.meet.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in once per test JVM, on the port of the meet.server setting, registers
 * members on it, waits for answers and records what a request hands its callback.
 */
public class TestServer {

	public static synchronized void start() throws IOException {
		// A system property is shared by the whole JVM, while Robolectric may load this class
		// again per sandbox class loader. A static flag could then miss an earlier start.
		if (System.getProperty("meet.server.started") == null) {
			// The port comes from the meet.server URL. A URL without an explicit port gives -1.
			MeetServer.start(URI.create(System.getProperty("meet.server")).getPort());
			System.setProperty("meet.server.started", "true");
		}
	}

	/** Runs the main looper until the condition holds (Volley and AsyncTask answer from other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// idle() runs only tasks due now. Answers posted to the main looper from other threads are
		// delivered here, within 10 s.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(5);
		}
		fail("timed out");
	}

	/** As await, with the main looper's clock moving on 20 ms a turn, for work posted with a delay. */
	public static void awaitTicking(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			// Moves the paused clock on 20 ms each turn, so work posted 500 ms ahead runs after
			// about 25 turns.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(5);
		}
		fail("timed out");
	}

	/** Runs the step with the app's api/ requests sent to a closed port, so those it makes fail as with no network. */
	public static <T> T offline(Callable<T> step) throws Exception {
		// API_URL is static and read by every request, so requests made during the step, from any
		// thread, go to port 1. It is restored even when the step throws.
		String api = BaseRequest.API_URL;
		BaseRequest.API_URL = "http://127.0.0.1:1/api/";
		try {
			return step.call();
		} finally {
			BaseRequest.API_URL = api;
		}
	}

	/** Scrolls the list to its end with no network, and waits for the toast of the failed next page. */
	public static void failNextPage(final ListView list, final String toast) throws Exception {
		offline(() -> {
			// Selecting the last row is what makes the list ask for its next page.
			list.setSelection(list.getCount() - 1);
			awaitTicking(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
	}

	/** A new member of the server, with the password "secret". */
	public static UserInfo register(String name) throws Exception {
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		// nanoTime keeps the address unique, so registering the same name again does not clash on
		// a server kept for the whole JVM.
		new UserInfoRepository().registerByEmail(RuntimeEnvironment.getApplication(), name + System.nanoTime() + "@mail.test",
				"secret", name, "", reply, RuntimeEnvironment.getApplication());
		return reply.await().data.get(0).getInfo();
	}

	/** A ResultCallback that keeps its answer; await() runs the main looper until it comes. */
	public static class Reply<T> implements ResultCallback<T> {
		public List<T> data;
		public RequestError error;
		private boolean done;

		@Override
		public void onSuccess(List<T> data) {
			this.data = data;
			done = true;
		}

		@Override
		public void onError(RequestError error) {
			this.error = error;
			done = true;
		}

		public Reply<T> await() throws InterruptedException {
			// After onError, data stays null and error holds the answer. Only a missing answer
			// fails the test.
			for (long end = System.currentTimeMillis() + 10000; !done && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			if (!done) {
				fail("no reply");
			}
			return this;
		}
	}
}
