/*
 * Holds the table and column name constants from which the plugin's SQL strings are built. Each
 * nested class covers one table, such as the feed cache, an operation log and search history.
 */
package com.calbedor.plugin.attention.db;

public class Table {
    public static final String _ID = "_id";

    /**
     * FeedsDao builds its INSERT, SELECT, UPDATE and DELETE statements from these columns.
     */
    public static class FeedsCache {
        public static final String TABLE_NAME = "feeds_cache";
        /**
         * FeedsDao reads and writes only this name, not TABLE_NAME.
         */
        public static final String NEW_TABLE_NAME = "feeds_cache_new";
        public static final String ID = "id";
        public static final String KEY = "cache_key";
        public static final String ENTITY_ID = "entity_id";
        public static final String DATA_TYPE = "data_type";
        public static final String MEDIA_TYPE = "media_type";
        public static final String JSON_CONTENT = "json_content";
        public static final String TIME = "time";
    }

    public static class LogStore {
        public static final String TABLE_NAME = "log_store";
        public static final String OPT_TYPE = "opt_type";
        public static final String OPT_DATA = "opt_data";
        public static final String JSON_CONTENT = "json_content";
        public static final String TIME = "time";
    }

    public static class SearchHistory {
        public static final String TABLE_NAME = "search_history";
        public static final String TOPIC_ID = "topic_id";
        public static final String TOPIC_NAME = "topic_name";
        public static final String TOPIC_DES = "topic_des";
        public static final String TOPIC_IMG = "topic_img";
        public static final String COMMENT_NUM = "comment_num";
        public static final String INSERT_DATE = "insert_date";
        public static final String DATA_TYPE = "data_type";
    }
}
