/*
 * Base for servants that need a request tag: setKey and addTagParam fill tagMap, and the
 * overridden three-argument getData attaches that map as the tag just before requesting, so tag
 * entries must be set before getData.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class FollowBaseServant<T> extends BaseServant<T> {
    private int key;
    protected Map<String, Object> tagMap = new HashMap<>();

    public void setKey(int key) {
        this.key = key;
        tagMap.put("key", key);
    }

    public void addTagParam(String key, Object value) {
        tagMap.put(key, value);
    }

    @Override
    public void getData(String url, ResponseListener listener, AHRequestQueue requestQueue) {
        setTag(tagMap);
        super.getData(url, listener, requestQueue);
    }

}
