/*
 * Checks ContentDao's JSON conversions and its database ordering under Robolectric. The first test
 * serializes records and contents and parses them back with quotes and backslashes in the text,
 * and checks that the published form can be read by ArticleDao. The second saves contents through
 * the app's DbUtils and checks that getContents follows the nextId links.
 */
package com.galravia.android.meet.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentDaoTest {

	/**
	 * The publish flag is set only when a remote image is given, so record a is published and
	 * record b is not.
	 */
	private static RecordContent record(String uuid, int type, String detail, String image, String local) {
		RecordContent record = new RecordContent();
		record.setUuid(uuid);
		record.setType(type);
		record.setDetail(detail);
		record.setImage(image);
		record.setLocalImage(local);
		record.setPublish(image != null);
		return record;
	}

	@Test
	public void recordsSurviveTheirJsonRoundTrips() {
		ContentDao dao = new ContentDao();
		List<RecordContent> records = Arrays.asList(record("a", 1, "说 \"你好\" \\n", "http://h/1.jpg", "/sd/1.jpg"),
				record("b", 2, "只有\"文字\" \\", null, null));

		// serializeRecordsWithLocal also keeps the local image path; the escaped quotes and the
		// literal backslash followed by n must come back unchanged.
		List<RecordContent> local = dao.parseRecords(dao.serializeRecordsWithLocal(records));
		assertEquals(2, local.size());
		assertEquals("说 \"你好\" \\n", local.get(0).getDetail());
		assertEquals("http://h/1.jpg", local.get(0).getImage());
		assertEquals("/sd/1.jpg", local.get(0).getLocalImage());
		assertTrue(local.get(0).isPublish());
		assertEquals(2, local.get(1).getType());
		// A record serialized with a null image reads back with an empty string rather than null.
		assertEquals("", local.get(1).getImage());

		// what is published is read back on the detail screen
		List<RecordContent> published = new ArticleDao().parseRecords(dao.serializeRecords(records.subList(1, 2)));
		assertEquals("b", published.get(0).getUuid());
		assertEquals("只有\"文字\" \\", published.get(0).getDetail());

		Content content = new Content();
		content.setCotentMark("c");
		content.setContentType(1);
		content.setContentDesc("\"图\"");
		content.setRemoteImagePath("http://h/2.jpg");
		content.setImagePath("/sd/2.jpg");
		// serializeContents maps Content onto record fields: the mark becomes the uuid, the
		// description the detail, and the image path the local image.
		RecordContent fromContent = dao.parseRecords(dao.serializeContents(Arrays.asList(content))).get(0);
		assertEquals("c", fromContent.getUuid());
		assertEquals("\"图\"", fromContent.getDetail());
		assertEquals("/sd/2.jpg", fromContent.getLocalImage());
	}

	@Test
	public void contentsFollowTheirNextIdChain() throws Exception {
		DbUtils db = AppUtils.getDbUtils();
		Content[] contents = new Content[4];
		for (int i = 0; i < contents.length; i++) {
			contents[i] = new Content();
			// Three contents belong to document 7; the fourth, in document 8, must not appear in
			// document 7's list.
			contents[i].setDocumentId(i < 3 ? 7 : 8);
			contents[i].setContentDesc("c" + i);
			db.save(contents[i]);
		}
		// chain c2 -> c0 -> c1
		contents[2].setNextId(contents[0].getId());
		contents[0].setNextId(contents[1].getId());
		contents[1].setNextId(-1);
		for (Content content : contents) {
			// Only the nextId column is written back, after the first save has assigned every id.
			db.update(content, "nextId");
		}

		// With true the list starts at c2, which no content points to, and ends at c1 with its -1;
		// with false c0 comes first, so that list does not follow the chain.
		List<Content> ordered = new ContentDao().getContents(7, true);
		assertEquals(3, ordered.size());
		assertEquals("c2", ordered.get(0).getContentDesc());
		assertEquals("c0", ordered.get(1).getContentDesc());
		assertEquals("c1", ordered.get(2).getContentDesc());
		assertEquals("c0", new ContentDao().getContents(7, false).get(0).getContentDesc());
	}
}
