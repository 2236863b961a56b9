// Stand-in for the maker's main library: request signing and the parameter-list helper.
package com.calbedor.mainlib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SignHelper {
    /** The app's signing key of this stand-in. */
    private static final String APP_KEY = "attention-plugin";

    /** Upper-case MD5 of key + name/value pairs sorted by name + key. */
    public static String getInterfaceSign(List<NameValuePair> params) {
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder(APP_KEY);
        for (NameValuePair pair : sorted) {
            sb.append(pair.getName()).append(pair.getValue() == null ? "" : pair.getValue());
        }
        sb.append(APP_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The pairs as a map in list order; a repeated name keeps its last value. */
    public static Map<String, String> convertNameValuePairToMap(List<NameValuePair> params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (NameValuePair pair : params) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }
}
