package com.lormebex.sdk.json;

import org.json.JSONObject;

/** A JSON object of a server reply; a missing key reads as 0, null or null. */
public class JsonData {
	private final JSONObject json;

	public JsonData(JSONObject json) {
		this.json = json;
	}

	public int getInt(String key) {
		// A missing key or a value that is not a number reads as 0.
		return json.optInt(key);
	}

	public String getString(String key) {
		// An explicit JSON null reads as null, not as the text "null".
		return json.isNull(key) ? null : json.optString(key);
	}

	public JsonData getObject(String key) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? null : new JsonData(object);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
