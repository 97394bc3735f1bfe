package com.galravia.android.meet.request;

import com.galravia.android.meet.request.base.ResultParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one key of the reply as a list of items: an array gives its items, an object gives a list
 * of one, a missing or null value an empty list.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class DataListParser implements ResultParser {
	private static final Gson gson = new Gson();
	private final String key;
	private final Class<?> itemClass;

	DataListParser(String key, Class<?> itemClass) {
		this.key = key;
		this.itemClass = itemClass;
	}

	// A reply that is not a JSON object makes getAsJsonObject throw, which sendRequest reports as
	// a ParseError. A string or number under key gives an empty list.
	@Override
	public Object parse(String response) {
		List list = new ArrayList();
		JsonElement data = JsonParser.parseString(response).getAsJsonObject().get(key);
		if (data != null && data.isJsonArray()) {
			for (JsonElement item : data.getAsJsonArray()) {
				list.add(gson.fromJson(item, itemClass));
			}
		} else if (data != null && data.isJsonObject()) {
			list.add(gson.fromJson(data, itemClass));
		}
		return list;
	}
}
