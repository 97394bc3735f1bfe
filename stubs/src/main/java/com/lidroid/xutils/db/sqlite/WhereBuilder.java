// A stand-in for xUtils 2's WhereBuilder: a WHERE clause whose values are bound as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append("", columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return append(" AND ", columnName, op, value);
	}

	private WhereBuilder append(String join, String columnName, String op, Object value) {
		sql.append(join).append('"').append(columnName).append('"');
		if (value == null) {
			// a null value can't be bound: "=" asks for NULL, any other operator for not NULL
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
		}
		return this;
	}

	/** The clause, with a ? for each value. */
	public String toSql() {
		return sql.toString();
	}

	/** The values, in the order of their ?s. */
	public String[] getArgs() {
		return args.toArray(new String[0]);
	}
}
