// Stand-in for the maker's main library: the app's servant base. Sends the app's user agent and, unless a
// servant names another checker, accepts only JSON objects carrying a returncode.
package com.calbedor.mainlib.common.net;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseServant<T> extends AHBaseServant<T> {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", NetConstant.USER_AGENT);
        return headers;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new IDataChecker() {
            @Override
            public boolean checkData(String data) {
                try {
                    return new JSONObject(data).has("returncode");
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }
}
