// Stand-in for the maker's main library: builds a request URL from a base URL and its parameters.
package com.calbedor.mainlib.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class URLFormatter {

    /** URL_PARAM: the parameters go into the query string. */
    public enum EParamType {
        URL_PARAM
    }

    /** PM adds the platform parameter pm=2 (Android) when the list has no pm. */
    public enum EParamInfo {
        NULL,
        PM
    }

    private final EParamInfo paramInfo;
    private final List<NameValuePair> params;
    private final String baseUrl;

    public URLFormatter(EParamType paramType, EParamInfo paramInfo, List<NameValuePair> params, String baseUrl) {
        this.paramInfo = paramInfo;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    /** Base URL, then ? (or & when it has a query) and the UTF-8 encoded name=value pairs in list order. */
    public String getFormatUrl() {
        StringBuilder query = new StringBuilder();
        boolean hasPm = false;
        if (params != null) {
            for (NameValuePair pair : params) {
                hasPm |= "pm".equals(pair.getName());
                append(query, pair.getName(), pair.getValue());
            }
        }
        if (paramInfo == EParamInfo.PM && !hasPm) {
            append(query, "pm", "2");
        }
        if (query.length() == 0) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }

    private static void append(StringBuilder query, String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            query.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
