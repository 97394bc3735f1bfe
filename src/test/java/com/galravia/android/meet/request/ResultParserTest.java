/*
 * Checks the request package's JSON parsers against hand-written replies. DocumentJsonParser
 * should turn a code-1 reply into a Document carrying the article id, the token and a publish date
 * parsed from the date text. It should give null when the code is 0 or when the data lacks the
 * token and date. LikeStatusParser should read the first entry of a like list, and both
 * LikeApi.parseLike and UpdateLikeParser should read the likeId field.
 */
package com.galravia.android.meet.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.api.Like;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

	private final ArticleRequest articles = new ArticleRequest(RuntimeEnvironment.getApplication());
	private final LikeApi likes = new LikeApi(RuntimeEnvironment.getApplication());

	@Test
	public void documentReplyGivesIdTokenAndDateOnlyForCodeOne() throws Exception {
		String data = "\"data\":{\"articleId\":12,\"updateTime\":\"2015-03-01 10:20:30\",\"token\":\"t\"}";
		Document document = (Document) new DocumentJsonParser(articles).parse("{\"code\":1," + data + "}");
		assertEquals(12, document.getArticleId());
		assertEquals("t", document.getToken());
		// The expected millisecond value is built from the same text and pattern in the JVM's
		// default zone, so no fixed epoch number ties the test to one time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2015-03-01 10:20:30").getTime(),
				document.getPublishDate());

		assertNull(new DocumentJsonParser(articles).parse("{\"code\":0," + data + "}"));
		assertNull(new DocumentJsonParser(articles).parse("{\"code\":1,\"data\":{\"articleId\":12}}"));
	}

	@Test
	public void likeRepliesFillTheLike() {
		// Two entries are given, and the asserted id 5 and status 4 belong to the first, so the
		// parser must report the first entry and not the second, which has only an id of 6.
		Like state = (Like) new LikeStatusParser(likes).parse("{\"data\":[{\"id\":5,\"user_id\":2,\"goal_id\":9,"
				+ "\"type\":1,\"status\":4,\"update_time\":\"2015-03-01 10:20:30\"},{\"id\":6}]}");
		assertEquals(5, state.getId());
		assertEquals(4, state.getStatus());
		// no like yet: an empty list leaves the id 0
		assertEquals(0, ((Like) new LikeStatusParser(likes).parse("{\"data\":[]}")).getId());

		// parseLike is given a code field and UpdateLikeParser is not, yet both must give the
		// likeId 7 as the like's id.
		assertEquals(7, likes.parseLike("{\"code\":1,\"data\":{\"likeId\":7}}").getId());
		assertEquals(7, ((Like) new UpdateLikeParser(likes).parse("{\"data\":{\"likeId\":7}}")).getId());
	}
}
