package com.calbedor.plugin.attention.utils;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Object pool that supports caching multiple data of a given type
 */
public class ObjectPool<T> {
    private static final int DEFAULT_MAX_SCRAP = 5;
    /**
     * One list per type key, each with its own cap, which starts at DEFAULT_MAX_SCRAP (5).
     */
    SparseArray<ScrapData> mScrap = new SparseArray<ScrapData>();

    /**
     * Removes all items from the pool
     */
    public void clear() {
        // Empties every list but keeps the type entries and their caps.
        for (int i = 0; i < mScrap.size(); i++) {
            ScrapData data = mScrap.valueAt(i);
            data.mScrapHeap.clear();
        }
    }

    /**
     * Sets maximum object number that will be stored for a specific type
     */
    public void setMaxObjects(int type, int max) {
        // Creates the entry for a new type. Shrinking drops the most recently added objects first.
        ScrapData scrapData = getScrapDataForType(type);
        scrapData.mMaxScrap = max;
        ArrayList<T> scrapHeap = scrapData.mScrapHeap;
        if (scrapHeap != null) {
            while (scrapHeap.size() > max) {
                scrapHeap.remove(scrapHeap.size() - 1);
            }
        }
    }

    /**
     * Returns object count for given type
     */
    public int getObjectCount(int type) {
        // Side effect: an unseen type gets an empty entry, so the count is 0.
        final ScrapData scrapData = getScrapDataForType(type);
        return scrapData.mScrapHeap.size();
    }

    /**
     * Removes the last object from cache and returns it.
     */
    public T getObject(int type) {
        T object = null;

        // Does not create an entry. An unseen or empty type gives null. Objects come back last-in,
        // first-out.
        ScrapData scrapData = mScrap.get(type);
        if (scrapData != null && !scrapData.mScrapHeap.isEmpty()) {
            ArrayList<T> scrapHeap = scrapData.mScrapHeap;
            object = scrapHeap.remove(scrapHeap.size() - 1);
        }

        return object;
    }

    /**
     * @return Total number of items stored
     */
    int size() {
        int count = 0;

        for (int i = 0; i < mScrap.size(); i++) {
            ScrapData scrapData = mScrap.valueAt(i);
            ArrayList<T> objs = scrapData.mScrapHeap;
            if (objs != null) {
                count += objs.size();
            }
        }

        return count;
    }

    /**
     * Stores the given object
     */
    public void putObject(int type, T scrap) {
        // The entry always exists after this call, so the capacity check can read mScrap directly.
        // Objects beyond the cap are dropped silently, and a cap of 0 or less stores nothing.
        ScrapData scrapData = getScrapDataForType(type);
        ArrayList<T> scrapHeap = scrapData.mScrapHeap;

        // Don't add if we're already at capacity.
        if (mScrap.get(type).mMaxScrap <= scrapHeap.size()) {
            return;
        }

        scrapHeap.add(scrap);
    }

    private ScrapData getScrapDataForType(int type) {
        ScrapData scrapData = mScrap.get(type);
        if (scrapData == null) {
            scrapData = new ScrapData();
            mScrap.put(type, scrapData);
        }
        return scrapData;
    }

    static class ScrapData<T> {
        ArrayList<T> mScrapHeap = new ArrayList<T>();
        int mMaxScrap = DEFAULT_MAX_SCRAP;
    }
}
