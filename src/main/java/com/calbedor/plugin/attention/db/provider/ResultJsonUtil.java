/*
 * Serializes provider results to JSON strings. format and formatJSONArray both write returncode
 * and message and add result only when it is not null; they differ only in whether result is a
 * JSONObject or a JSONArray. fromatSearchResultToJson wraps search history as {"histories": [...]}
 * for use as such a result.
 */
package com.calbedor.plugin.attention.db.provider;

import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultJsonUtil {

	/**
	 * 转换
	 */
	public static JSONObject fromatSearchResultToJson(List<SearchResultEntity.Entity> data) {
		// Only topicId and topicName of each entry are kept. If a put throws, the object is
		// returned as built so far, possibly without histories.
		JSONObject dataJson = new JSONObject();
		try {
			JSONArray listData = new JSONArray();
			for (SearchResultEntity.Entity item : data) {
				JSONObject obj = new JSONObject();
				obj.put("topicId", item.getTopicId());
				obj.put("topicName", item.getTopicName());
				listData.put(obj);
			}
			dataJson.put("histories", listData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	public static String format(ResultEntity<JSONObject> resultEntity) {
		JSONObject jsonroot = new JSONObject();
		try {
			jsonroot.put("returncode", resultEntity.getReturnCode());
			jsonroot.put("message", resultEntity.getMessage());
			if (resultEntity.getResult() != null) {
				jsonroot.put("result", resultEntity.getResult());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonroot.toString();
	}

	public static String formatJSONArray(ResultEntity<JSONArray> resultEntity) {
		JSONObject jsonroot = new JSONObject();
		try {
			jsonroot.put("returncode", resultEntity.getReturnCode());
			jsonroot.put("message", resultEntity.getMessage());
			if (resultEntity.getResult() != null) {
				jsonroot.put("result", resultEntity.getResult());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonroot.toString();
	}
}
