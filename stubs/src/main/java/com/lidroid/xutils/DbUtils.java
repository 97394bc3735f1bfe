// A stand-in for xUtils 2's DbUtils: stores annotated entity classes in a real SQLite database.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per database file. An entity's table is made from its fields (inherited ones too)
 * when it is first written or read: the column is @Column's name or the field name, its type comes
 * from the field's Java type; @Transient, static and unsupported fields are not stored. The id is
 * the @Id field, else a field named "id" or "_id"; a numeric id is given by SQLite unless
 * @NoAutoIncrement.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Entity> ENTITIES = new HashMap<Class<?>, Entity>();

	private final SQLiteDatabase database;
	private volatile boolean allowTransaction;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens the database, or returns the instance already open on it. When the file holds another
	 * version, the listener is asked to upgrade it (a new file has version 0 and needs none).
	 */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = OPENED.get(path);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPENED.put(path, db);
			int oldVersion = db.database.getVersion();
			if (oldVersion != dbVersion) {
				// With no listener the old tables are kept here, unlike xUtils, which drops every
				// table of the database when the version changes and no listener is given.
				if (oldVersion != 0 && listener != null) {
					listener.onUpgrade(db, oldVersion, dbVersion);
				}
				db.database.setVersion(dbVersion);
			}
		}
		return db;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/** Whether each write runs in a transaction of its own (off until turned on). */
	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try (Cursor c = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] {entity(entityType).table})) {
			return c.moveToFirst();
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void save(Object entity) throws DbException {
		saveAll(Arrays.asList(entity));
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		Entity e = table(entities.get(0).getClass());
		boolean tx = begin();
		try {
			for (Object entity : entities) {
				ContentValues values = e.values(entity, null);
				if (e.id != null && !e.autoId) {
					put(values, e.idColumn, e.read(e.id, entity));
				}
				long rowId = database.insertOrThrow(e.table, null, values);
				// The row id SQLite gave is written back into the id field by both save and
				// saveAll here, unlike xUtils, where only saveBindingId and saveBindingIdAll do
				// that and save leaves the field unchanged.
				if (e.autoId) {
					e.id.set(entity, e.id.getType() == long.class || e.id.getType() == Long.class
							? (Object) rowId : (Object) (int) rowId);
				}
			}
			commit(tx);
		} catch (SQLException | IllegalAccessException ex) {
			throw new DbException(ex);
		} finally {
			end(tx);
		}
	}

	/** Writes the given columns (all but the id when none are named) to the entity's row. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Entity e = table(entity.getClass());
		if (e.id == null) {
			throw new DbException(e.table + " has no id");
		}
		update(entity, WhereBuilder.b(e.idColumn, "=", e.read(e.id, entity)), updateColumnNames);
	}

	/** Writes the given columns (all but the id when none are named) to every row that matches. */
	public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		Entity e = table(entity.getClass());
		boolean tx = begin();
		try {
			database.update(e.table, e.values(entity, updateColumnNames), where.toSql(), where.getArgs());
			commit(tx);
		} catch (SQLException ex) {
			throw new DbException(ex);
		} finally {
			end(tx);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		Entity e = table(entityType);
		boolean tx = begin();
		try {
			database.delete(e.table, where == null ? null : where.toSql(), where == null ? null : where.getArgs());
			commit(tx);
		} catch (SQLException ex) {
			throw new DbException(ex);
		} finally {
			end(tx);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		delete(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null, null);
	}

	public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) throws DbException {
		return query(entityType, where, null, null);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getOrderBy(), null);
	}

	/** The first row that matches, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		return first(query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getOrderBy(), "1"));
	}

	public <T> T findFirst(Class<T> entityType, WhereBuilder where) throws DbException {
		return first(query(entityType, where, null, "1"));
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
	}

	private static <T> T first(List<T> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private <T> List<T> query(Class<T> entityType, WhereBuilder where, String orderBy, String limit)
			throws DbException {
		// A missing table is made first, so findAll gives an empty list and findFirst gives null
		// here, unlike xUtils, whose findAll returns null when the entity's table does not exist.
		Entity e = table(entityType);
		List<T> rows = new ArrayList<T>();
		try (Cursor c = database.query(e.table, null, where == null ? null : where.toSql(),
				where == null ? null : where.getArgs(), null, null, orderBy, limit)) {
			while (c.moveToNext()) {
				T row = entityType.getDeclaredConstructor().newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					String name = c.getColumnName(i);
					Field f = name.equals(e.idColumn) ? e.id : e.columns.get(name);
					if (f != null && !c.isNull(i)) {
						f.set(row, e.cell(c, i, f.getType()));
					}
				}
				rows.add(row);
			}
		} catch (SQLException | ReflectiveOperationException ex) {
			throw new DbException(ex);
		}
		return rows;
	}

	/** The entity's mapping, after making its table if it isn't there. */
	private Entity table(Class<?> entityType) throws DbException {
		Entity e = entity(entityType);
		if (e.duplicate != null) {
			throw new DbException(e.table + ": two fields on column " + e.duplicate);
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(e.table).append("\" (");
		if (e.id != null) {
			sql.append('"').append(e.idColumn).append("\" ").append(sqlType(e.id.getType()))
					.append(e.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY").append(", ");
		}
		for (Map.Entry<String, Field> column : e.columns.entrySet()) {
			sql.append('"').append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType())).append(", ");
		}
		sql.setLength(sql.length() - 2);
		execNonQuery(sql.append(')').toString());
		return e;
	}

	private boolean begin() {
		boolean tx = allowTransaction;
		if (tx) {
			database.beginTransaction();
		}
		return tx;
	}

	private void commit(boolean tx) {
		if (tx) {
			database.setTransactionSuccessful();
		}
	}

	private void end(boolean tx) {
		if (tx) {
			database.endTransaction();
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		// Fields of any other type, such as java.util.Date, byte[], short or char, are skipped and
		// never stored, unlike xUtils, which has column converters for those types.
		return null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static synchronized Entity entity(Class<?> entityType) {
		Entity e = ENTITIES.get(entityType);
		if (e == null) {
			e = new Entity(entityType);
			ENTITIES.put(entityType, e);
		}
		return e;
	}

	/** How an entity class maps to its table. */
	private static final class Entity {
		final String table;
		final Field id;
		final String idColumn;
		final boolean autoId;
		/** A column that two fields are mapped on, which keeps the table from being made. */
		String duplicate;
		/** Column name to field, the id left out. */
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();

		Entity(Class<?> type) {
			Table t = type.getAnnotation(Table.class);
			// Without @Table the simple class name is used, unlike xUtils, which uses the full
			// class name with each dot replaced by an underscore.
			table = t != null ? t.name() : type.getSimpleName();
			Field idField = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
							|| f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					Column column = f.getAnnotation(Column.class);
					Id idAnnotation = f.getAnnotation(Id.class);
					if (idAnnotation != null) {
						idField = f;
					}
					String name = idAnnotation != null ? idAnnotation.column()
							: column != null ? column.column() : f.getName();
					if (columns.put(name, f) != null) {
						duplicate = name;
					}
				}
			}
			if (idField == null) {
				idField = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
			}
			id = idField;
			idColumn = idField == null ? null : nameOf(idField);
			columns.remove(idColumn);
			autoId = id != null && !id.isAnnotationPresent(NoAutoIncrement.class)
					&& sqlType(id.getType()).equals("INTEGER");
		}

		private String nameOf(Field f) {
			for (Map.Entry<String, Field> column : columns.entrySet()) {
				if (column.getValue() == f) {
					return column.getKey();
				}
			}
			return null;
		}

		/** The named columns (by column or field name), or all but the id when none are named. */
		ContentValues values(Object entity, String[] names) {
			List<String> wanted = names == null ? null : Arrays.asList(names);
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Field> column : columns.entrySet()) {
				if (wanted == null || wanted.isEmpty() || wanted.contains(column.getKey())
						|| wanted.contains(column.getValue().getName())) {
					put(values, column.getKey(), read(column.getValue(), entity));
				}
			}
			return values;
		}

		Object read(Field f, Object entity) {
			try {
				return f.get(entity);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		Object cell(Cursor c, int i, Class<?> type) {
			if (type == String.class) {
				return c.getString(i);
			}
			if (type == int.class || type == Integer.class) {
				return c.getInt(i);
			}
			if (type == long.class || type == Long.class) {
				return c.getLong(i);
			}
			if (type == boolean.class || type == Boolean.class) {
				return c.getInt(i) != 0;
			}
			if (type == float.class || type == Float.class) {
				return c.getFloat(i);
			}
			return c.getDouble(i);
		}
	}
}
