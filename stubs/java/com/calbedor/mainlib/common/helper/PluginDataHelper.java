// Stand-in for the maker's cross-plug-in data helper: asks the content provider at the address for its JSON answer.
package com.calbedor.mainlib.common.helper;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginDataHelper {

    /** The first column of the provider's first row, or null when no provider answers. */
    public static String getData(Uri uri) {
        if (uri == null || AHBaseApplication.getContext() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = AHBaseApplication.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w("PluginDataHelper", "no data from " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
