/*
 * Contract for a publishing view. Getters expose the text, image list, at-user and link sets,
 * extra int parameters and topic results. The remaining methods push topics, car-series tags,
 * location data, photo lists and item-change notices back into the view.
 */
package com.calbedor.plugin.attention.interfaces;

import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.entity.photos.Image;

import java.util.ArrayList;
import java.util.Set;

public interface IPublishView {

    String getDynamicContent();

    ArrayList<Image> getImageList();

    Set<String> getAtUsers();

    Set<String> getLinks();

    int getAtUsersCount();

    int[] getExtraParams();

    ArrayList<SearchResultEntity.Entity> getTopicsResult();

    void insertTopic(SearchResultEntity.Entity entity);

    /**
     * Marked deprecated; the overload taking a SearchResultEntity.Entity remains available.
     */
    @Deprecated
    void insertTopic(String keyword);

    void changeCarSeriesTags(CarSeriesEntity carTagEntity);

    void onResultCarSeries(CarSeriesEntity carTagEntity);

    void setLocationData(String locationData, boolean isClear, boolean isNeedUploadCityInfo);

    void refreshPhotoList(ArrayList<Image> photoList);

    void notifyItemDataChanged(String dataType, int start, int end, int method);


}
