/*
 * Exercises BaseRequest directly against the test server started before each test. It covers
 * buildQuery's query string, a reply mapped onto a model class, a reply run through a custom
 * ResultParser, and failures that must reach the error listener. The send helper joins
 * BaseRequest's success and error listeners to a TestServer.Reply and blocks until one fires, so
 * each test reads back a plain result or error.
 */
package com.galravia.android.meet.request.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.net.SuccessListener;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	/**
	 * One instance per test; its params map is state the tests fill before sending, and the same
	 * map goes to both buildQuery and sendRequest.
	 */
	private final BaseRequest request = new BaseRequest();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	/** Sends through BaseRequest and hands the answer to a Reply, as the request/ adapters do. */
	private <T> Reply<T> send(int method, String url, Class<T> model) throws Exception {
		final Reply<T> reply = new Reply<T>();
		// request.params is passed as the request parameters on every call, so a value a test puts
		// there travels with each later send in that test.
		request.sendRequest(method, url, model, request.params, new SuccessListener<T>() {
			@Override
			public void onSuccess(T response) {
				// Reply keeps a List, so the single response is wrapped in a one-element list and
				// read back as data.get(0).
				reply.onSuccess(Collections.singletonList(response));
			}
		}, new ErrorListener() {
			@Override
			public void onError(RequestError error) {
				reply.onError(error);
			}
		}, RuntimeEnvironment.getApplication());
		// await turns the main looper until either listener has fired, and fails the test once its
		// time limit passes.
		return reply.await();
	}

	@Test
	public void queryKeepsOrderAndValuesAsGiven() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// An empty map gives an empty string, not a lone question mark, so the result can always
		// be appended to a URL.
		assertEquals("", request.buildQuery(params));
		params.put("word", "%E6%97%85");
		params.put("pageNo", "2");
		// LinkedHashMap keeps insertion order, and buildQuery adds no encoding or sorting, so both
		// keys come out in the order put and the value exactly as given.
		assertEquals("?word=%E6%97%85&pageNo=2", request.buildQuery(params));
	}

	@Test
	public void replyIsMappedOntoTheModelOrParsed() throws Exception {
		// The same address goes into the query string and, because params is also passed to
		// sendRequest, into the request parameters.
		request.params.put("email", "nobody@example.org");
		ApiEmailExists exists = send(0, BaseRequest.SERVICE_URL + "user/exists"
				+ request.buildQuery(request.params), ApiEmailExists.class).data.get(0);
		assertEquals(1, exists.getCode());
		// The reply is mapped onto ApiEmailExists; code 1 with false data is what the test server
		// answers for this address.
		assertFalse(exists.isData());

		// Once a parser is set, the response text goes to it instead of to the model mapping; this
		// one returns the text's length, so onSuccess gets an Integer even though Object.class is
		// passed.
		request.setParser(new ResultParser() {
			@Override
			public Object parse(String response) {
				return response.length();
			}
		});
		assertTrue(send(1, BaseRequest.SERVICE_URL + "user/exists", Object.class).data.get(0) instanceof Integer);
	}

	@Test
	public void errorRepliesReachTheErrorCallback() throws Exception {
		// An unknown path on the API base must end in the error listener, not in a success.
		assertNotNull(send(0, BaseRequest.API_URL + "no-such-call", Object.class).error);
		// a reply that is not JSON for the model
		request.params.put("articleId", "0");
		// Sent with method 1 and the articleId parameter; the failure to map this reply onto List
		// must come back through onError instead of being thrown.
		assertNotNull(send(1, BaseRequest.SERVICE_URL + "sharecode", List.class).error);
	}
}
