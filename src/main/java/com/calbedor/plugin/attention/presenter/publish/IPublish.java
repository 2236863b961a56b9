/*
 * Groups the publishing contracts: a parameter check, a generic progress listener, a caller-facing
 * callback that adds abort and float video progress, and a send trigger.
 */
package com.calbedor.plugin.attention.presenter.publish;

import android.support.annotation.Nullable;

public interface IPublish {


    interface Prepare {
        boolean verifyParams();
    }

    interface OnPublishListener<T> {
        void publishStart(int total);

        void publishText();

        void publishPhoto(int index);

        void publishSuccess(int postId, T data);

        /**
         * msg may be null, so implementations must check it before use.
         */
        void publishError(@Nullable String msg);
    }

    interface Callback<T> {

        void onPublishStart(int total);

        void onPublishSuccess(T data);

        void onPublishError(String erroMsg);

        void onMissionAbort();

        void onPublishPhoto(int index);

        void onPublishVideo(float progress);
    }

    interface Send {
        void send();
    }
}
