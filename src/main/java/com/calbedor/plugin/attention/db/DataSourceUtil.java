/*
 * Fetches cached favorites of one type from a content URI through PluginDataHelper, parses the
 * JSON reply into FavoritesDBEntity objects and caps the list at 50. The reply must carry
 * returncode 0 and a result object holding a list array. If it does not, the list comes back
 * empty, and any JSON error yields null instead.
 */
package com.calbedor.plugin.attention.db;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.plugin.attention.entity.FavoritesDBEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceUtil {

	private static final String CAR_BASE_URI = "content://com.calbedor.plugin.car.data.favorites";
	private static final String RESULT = "result";
	private static final String RESULT_CODE= "returncode";
	private static final int RESULT_OK = 0;

	/**取出本地缓存数据 ， typeId：表示类型id，最多返回50条*/
	public static List<FavoritesDBEntity> getFavoriteData(int typeId){
		// The type id travels as the typeid query parameter, so typeId 3 gives the path
		// getfavoritesdata with ?typeid=3 appended.
		Uri uri = Uri.parse(CAR_BASE_URI+"/getfavoritesdata").buildUpon()
				.appendQueryParameter("typeid", String.valueOf(typeId))
				.build();

		String jsonStr = PluginDataHelper.getData(uri);
		List<FavoritesDBEntity> favoritesList = new ArrayList<FavoritesDBEntity>();
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				int returnCode = jsonObject.getInt(RESULT_CODE);
				if(returnCode == RESULT_OK && jsonObject.has(RESULT)){
					JSONObject result = jsonObject.getJSONObject(RESULT);
					JSONArray dataList = result.getJSONArray("list");
					for(int i=0; i<dataList.length();i++){
						FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
						JSONObject jsonObj = dataList.getJSONObject(i);

						// Every key read here is required, so one item missing any of them throws
						// JSONException, and the whole list is discarded as null.
						favoritesDBEntity.setTypeId(jsonObj.getInt("typeid"));
						favoritesDBEntity.setAction(jsonObj.getInt("action"));
						favoritesDBEntity.setIsSync(jsonObj.getInt("issync"));
						favoritesDBEntity.setTimestamp(jsonObj.getString("timestamp"));
						favoritesDBEntity.setContentId(jsonObj.getInt("contentid"));
						favoritesDBEntity.setContent(jsonObj.getString("content"));

						favoritesList.add(favoritesDBEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				favoritesList = null;
			}
		}

		// The size check is null-safe. With 73 parsed items, the list is cut to the first 50 as a
		// subList view of the original list.
		int sizeCount = favoritesList == null ? 0 : favoritesList.size();
		if(sizeCount > 50){
			favoritesList =  favoritesList.subList(0, 50);
		}

		return favoritesList;
	}
}
