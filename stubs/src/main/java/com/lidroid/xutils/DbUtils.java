// A stand-in for xUtils 2's DbUtils: stores annotated entity classes in a real SQLite database.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		throw new UnsupportedOperationException("not yet");
	}

	public SQLiteDatabase getDatabase() {
		throw new UnsupportedOperationException("not yet");
	}

	public void configAllowTransaction(boolean allowTransaction) {
		throw new UnsupportedOperationException("not yet");
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void execNonQuery(String sql) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void save(Object entity) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void saveAll(List<?> entities) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void update(Object entity, String... updateColumnNames) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> T findFirst(Selector selector) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> T findFirst(Class<T> entityType, WhereBuilder where) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		throw new UnsupportedOperationException("not yet");
	}
}
