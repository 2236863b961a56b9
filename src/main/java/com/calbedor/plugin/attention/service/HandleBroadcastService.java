/*
 * Handles each intent by starting two requests, one that fetches followed authors and the
 * account-relation sync, then blocks the worker thread until both have answered. Whether a request
 * succeeds or fails, its callback only sets a completion flag, and the data is discarded. The
 * worker polls the two flags once a second and gives up after ten checks. onDestroy cancels both
 * requests and drops the servants.
 */
package com.calbedor.plugin.attention.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.servant.ConcernAuthorServant;
import com.calbedor.plugin.attention.servant.SyncRelationServant;

public class HandleBroadcastService extends IntentService {

    private ConcernAuthorServant concernAuthorServant;

    private SyncRelationServant syncRelationServant;

    /**
     * Each flag is set by its request's success or failure callback, and reset at the start of
     * every intent.
     */
    private boolean authorServant = false;
    private boolean relationServant = false;
    private int mCheckCount = 0;

    public HandleBroadcastService(String name) {
        super(name);
    }

    /**
     * Android instantiates services through a public no-argument constructor; this one also names
     * the worker thread.
     */
    public HandleBroadcastService() {
        this("CommonRouteReceiver-Handle");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Resetting here stops flags left over from a previous intent from ending this wait at
        // once.
        authorServant = false;
        relationServant = false;
        mCheckCount = 0;

        // 获取关注的作者信息
        concernAuthorServant = new ConcernAuthorServant();
        concernAuthorServant.getConcernAuthor(new ResponseListener<ResultEntity<ConcernAuthorEntity>>() {
            @Override
            public void onReceiveData(ResultEntity<ConcernAuthorEntity> resultData, EDataFrom fromCache, Object pTag) {
                authorServant = true;
            }

            @Override
            public void onFailure(AHError error, Object pTag) {
                authorServant = true;
            }
        });

        // 同步账号关系
        syncRelationServant = new SyncRelationServant();
        syncRelationServant.syncAccount(new ResponseListener<ResultEntity<String>>() {
            @Override
            public void onReceiveData(ResultEntity<String> resultData, EDataFrom fromCache, Object pTag) {
                relationServant = true;
            }

            @Override
            public void onFailure(AHError error, Object pTag) {
                relationServant = true;
            }
        });

        // 最多等待约10秒，直到两个请求都返回
        while (!authorServant || !relationServant) {
            mCheckCount++;

            if (mCheckCount >= 10) {
                authorServant = true;
                relationServant = true;
            } else {
                try {
                    Thread.currentThread().sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy. Fields are nulled, so a repeated call cancels nothing twice.
        cancelAllRequest();
        LogUtil.d("hh","HandleBroadcastService onDestroy");
    }

    private void cancelAllRequest() {
        if (concernAuthorServant != null) {
            concernAuthorServant.cancel();
            concernAuthorServant = null;
        }

        if (syncRelationServant != null) {
            syncRelationServant.cancel();
            syncRelationServant = null;
        }
    }
}
