package com.galravia.android.meet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.UserMessage;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsDatabaseTest {

	private static List<String> columns(DbUtils db, String table) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = db.getDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
		while (cursor.moveToNext())
			names.add(cursor.getString(1));
		cursor.close();
		return names;
	}

	@Test
	public void makesEveryTableOnANewDatabase() throws Exception {
		DbUtils db = AppUtils.getDbUtils();
		Document doc = new Document();
		doc.setName("trip");
		doc.setLocalToken("t1");
		db.save(doc);
		TimeLine line = new TimeLine();
		line.setArticleTitle("title");
		line.setArticleToken("token");
		db.save(line);
		db.save(new UserMessage());

		TimeLine saved = db.findAll(TimeLine.class).get(0);
		assertEquals("title", saved.getArticleTitle());
		assertEquals("token", saved.getArticleToken());
		assertEquals(1, db.findAll(UserMessage.class).size());
		assertEquals("trip", db.findAll(Document.class).get(0).getName());
	}

	@Test
	public void upgradesAVersionOneDatabaseKeepingItsRows() throws Exception {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				MeetApplication.getContext().getDatabasePath(AppUtils.DB_NAME), null);
		old.execSQL("create table document (_id integer primary key autoincrement, name text, imagePath text,"
				+ " createDate integer, publishDate integer, autherId integer)");
		old.execSQL("create table article (id integer primary key autoincrement, articleId integer, title text,"
				+ " value text)");
		old.execSQL("create table user (id integer primary key, userId integer, name text)");
		old.execSQL("insert into document (name, createDate, autherId) values ('old trip', 1400000000000, 7)");
		old.execSQL("insert into user (id, userId, name) values (1, 7, 'ann')");
		old.setVersion(1);
		old.close();

		DbUtils db = AppUtils.getDbUtils();

		assertEquals(AppUtils.DB_VERSION, db.getDatabase().getVersion());
		assertTrue(columns(db, "document").containsAll(Arrays.asList("recordContent", "token",
				"localMusic", "music_type", "publish_count", "isCreateUpload", "localToken", "templateTypeSpeed",
				"owner_count", "localStatus")));
		assertTrue(columns(db, "article").containsAll(Arrays.asList("content", "music", "templateType",
				"owner_count", "lookedItem", "lookMode")));
		assertTrue(columns(db, "user").contains("email"));
		Document doc = db.findAll(Document.class).get(0);
		assertEquals("old trip", doc.getName());
		assertEquals(1400000000000L, doc.getCreateDate());
		assertEquals(7, doc.getAutherId());
		assertEquals("ann", db.findAll(UserInfo.class).get(0).getName());
	}
}
