/*
 * Keeps one application context in a static field and creates save directories under
 * FileUtil.CHILD_DIR_PATH. setApplicationContext must run before getApplicationContext is used.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.attention.utils.FileUtil;

import java.io.File;

public class ContextUtil {
	private static Context applicationContext;
	public static void setApplicationContext(Context context){
		ContextUtil.applicationContext = context;
	}

	public static Context getApplicationContext(){
		// Throws NullPointerException rather than returning null when no context has been set yet.
		if(applicationContext==null){
			throw new NullPointerException();
		}
		return applicationContext;
	}

	public static class Constants{
		public static File getSavedPath(String dir){
			// An empty or null dir gives the base directory itself, while "cache" gives
			// CHILD_DIR_PATH/cache; missing directories are created before returning.
			File saveDirectory = DiskUtil.getDirectory((TextUtils.isEmpty(dir) ? FileUtil.CHILD_DIR_PATH : (FileUtil.CHILD_DIR_PATH + File.separator + dir)));
			if(!saveDirectory.exists()){
				saveDirectory.mkdirs();
			}
			return saveDirectory;
		}

	}
}
