/*
 * Defines the contract for an image browser. The Presenter reads its data from an Intent and hands
 * the View a PictureEntity list with a starting position. showSaveImageMsg takes an int code and a
 * success flag.
 */
package com.calbedor.plugin.attention.core.contract;

import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.plugin.attention.core.BasePresenter;

import java.util.List;

public interface PictrueBrowserContract {

    interface View {
        void initBrowserImageDatas(List<PictureEntity> entities, int position);

        void showSaveImageMsg(int code, boolean isSuccess);
    }



    interface Presenter extends BasePresenter {

        void parseIntent(Intent intent);

        int getImagesTatalSize();

        String getTopicId();

        String getObjId();

        void downloadImage(Context context, int position);
    }

}
