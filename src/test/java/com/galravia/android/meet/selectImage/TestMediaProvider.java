/*
 * In-memory ContentProvider keeping MediaStore images and audio rows in an SQLite database, one
 * table each, with the columns the app's queries read. The table name is taken from the content
 * URI's second path segment, so query and insert serve both tables; delete, update and getType do
 * nothing.
 */
package com.galravia.android.meet.selectImage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's MediaStore images and audio tables, in memory, for the "media" authority. */
public class TestMediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// create(null) opens a database in memory, so each provider instance starts empty.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table images (_id integer primary key autoincrement, bucket_id text, picasa_id text,"
				+ " _data text, _display_name text, title text, _size integer, bucket_display_name text, date_added integer)");
		db.execSQL("create table audio (_id integer primary key autoincrement, title text, title_key text, album text,"
				+ " artist text, _data text, is_music integer)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Collection URIs have three path segments, such as external/images/media; an item URI
		// adds the row id as a fourth.
		if (uri.getPathSegments().size() > 3) {
			// an item URI (.../media/<id>) asks for that row
			selection = "_id = ?";
			args = new String[] {uri.getLastPathSegment()};
		}
		// Segment 1 picks the table, images or audio; for an item URI the caller's selection is
		// replaced, not combined.
		return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns the new _id, or -1 when the insert fails, and that value is appended
		// to make the item URI.
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
