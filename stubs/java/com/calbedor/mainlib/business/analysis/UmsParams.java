// Stand-in for the maker's analytics event parameters (analytics is not rebuilt): an ordered map of key to value.
package com.calbedor.mainlib.business.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmsParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The level says how the host's analytics weighs the value; the stand-in keeps only the value. */
    public void put(String key, String value, int level) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
