/*
 * Defines the contract for a publish or forward input screen. The Presenter reads an Intent,
 * tracks links and publishes content, reporting through onPublishSuccess or onPublishFailure. The
 * View exposes the typed at-users, links and topics, and can insert new entries.
 */
package com.calbedor.plugin.attention.core.contract;

import android.content.Intent;
import android.text.SpannableStringBuilder;

import com.calbedor.plugin.attention.core.BasePresenter;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public interface ForwardPublishContract {

    interface View {

        void onPublishSuccess(String tip, boolean isSubmit);

        void onPublishFailure(String tip);

        void showDialogMessage(String content);

        void hideDialog();

        /**
         * Five positional arguments with booleans at both ends, isForward first and isEdit last,
         * so callers must keep the order.
         */
        void initParsedDatas(boolean isForward, SpannableStringBuilder addUSPellStr, String shortTopic, String shortUrl, boolean isEdit);

        void toastMessage(String tip);

        Set<String> getInputAtUsers();

        Set<String> getInputLinks();

        void insertAtUser(AccountEntity accountEntity);

        void insertTopic(SearchResultEntity.Entity entity);

        int getInputAtUsersCount();

        ArrayList<SearchResultEntity.Entity> getTopicsResult();
    }

    interface Presenter extends BasePresenter {

        void publish(String content);

        void parseIntent(Intent intent);

        Map<String, String> getLinks();

        int getSource();

        /**
         * Two String arguments, the result link then the default forward content, which are easy
         * to swap.
         */
        void addLinks(String resultLink, String mDefaultForwardContent);

        int getInputTextCount(String content);
    }
}
