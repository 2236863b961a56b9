// Stand-in for the share SDK's checker of third-party service answers: such answers carry no returncode,
// so only their shape is checked, a JSON object.
package com.calbedor.ahshare.req;

import com.calbedor.net.datachecker.IDataChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class AH3rdDataChecker implements IDataChecker {
    @Override
    public boolean checkData(String data) {
        if (data == null) {
            return false;
        }
        try {
            new JSONObject(data);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
