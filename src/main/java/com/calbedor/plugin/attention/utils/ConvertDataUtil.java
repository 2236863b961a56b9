/*
 * Wraps one video JSON object string as the data of a single card object with cardtype "20100" and
 * an empty scheme, and returns the array's JSON text. Malformed input throws from the JSONObject
 * constructor.
 */
package com.calbedor.plugin.attention.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据转换工具类
 */
public class ConvertDataUtil {

    public static String convertSmallvideoData(String smallvideoURL) throws Exception {
        JSONArray smallvideoList = convertSmallvideoList(smallvideoURL);
        return smallvideoList.toString();
    }

    //转介视频的Json
    private static JSONArray convertSmallvideoList(String smallvideoURL) throws Exception {
        JSONArray msList = new JSONArray();
        JSONObject listOne;
        // The loop runs once, so the array always holds exactly one element, at index 0.
        for (int i = 0; i < 1; i++) {
            listOne = new JSONObject();
            listOne.put("cardtype", "20100");
            JSONObject videoTemp = new JSONObject(smallvideoURL);
            listOne.put("scheme", "");
            listOne.put("data", videoTemp);
            msList.put(i, listOne);
        }
        return msList;
    }

}
