package com.calbedor.plugin.attention.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson parsing for the servants, and JSON building that does not throw.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into type (a TypeToken type keeps the generic arguments). Malformed JSON throws
     * JsonSyntaxException, which the servants turn into ApiException.
     */
    public static Object parseJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * json.put(key, value), with a JSONException (a null key, or NaN or infinite numbers) ignored,
     * so the key is left out.
     */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putItem(JSONArray array, JSONObject item) {
        array.put(item);
    }
}
