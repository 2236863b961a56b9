/*
 * Exercises the plugin's list and text-link views inside a Robolectric activity. RowsAdapter gives
 * fixed 100 px rows and records which item positions get bound. showList places an
 * AHRefreshableRecyclerView of 480×800 px with a linear layout and load-more enabled, then idles
 * the main looper so layout runs. The tests check three things: load-more is asked once per
 * reached end until a page arrives or the last page is flagged, a header shifts item positions by
 * one for both binding and clicks, and a tap on linked text reaches its span while a tap past the
 * text does not.
 */
package com.calbedor.plugin.attention.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.view.refresh.AHRefreshableRecyclerView;
import com.calbedor.plugin.attention.view.refresh.BaseHeaderFooterAdapter;
import com.calbedor.plugin.attention.view.refresh.LoadMoreRecyclerView;
import com.calbedor.plugin.attention.view.textlink.Link;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableMovementMethod;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableSpan;
import com.calbedor.plugin.attention.view.textlink.view.LinkConsumableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /** Rows of 100 px: a header (when set), the items, and the load-more footer (when set). */
    static class RowsAdapter extends BaseHeaderFooterAdapter<BaseViewHolder, String, LoadMoreRecyclerView.LoadMoreStatus> {
        /**
         * Mutable so a test can grow the list to model a page arriving.
         */
        int items;
        /**
         * Item positions passed to onBindItemViewHolder, which exclude the header row.
         */
        final List<Integer> boundItems = new ArrayList<>();

        RowsAdapter(int items) {
            this.items = items;
        }

        @Override
        public int getAdapterItemCount() {
            return items;
        }

        @Override
        public int getItemEntityViewType(int position) {
            // A single item type is enough, because the header row is typed TYPE_HEADER by the
            // base adapter, as the header test checks.
            return 0;
        }

        private static TextView row(ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            // With a fixed 100 px height an 800 px list shows 8 rows, so 20 rows (2000 px) need
            // scrolling to reach the end.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return v;
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(row(parent), parent.getContext());
        }

        @Override
        protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(row(parent), parent.getContext());
        }

        @Override
        protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            // Must be a LoadMoreViewHolder, because onBindFooterViewHolder casts the footer holder
            // to that type.
            return new LoadMoreRecyclerView.LoadMoreViewHolder(row(parent), parent.getContext());
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
            boundItems.add(position);
        }

        @Override
        protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        }

        @Override
        protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
            ((LoadMoreRecyclerView.LoadMoreViewHolder) holder).render(getFooter(), onFooterViewClickListener);
        }
    }

    private AHRefreshableRecyclerView showList(RowsAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHRefreshableRecyclerView list = new AHRefreshableRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.triggerLoadMore();
        list.setAdapter(adapter);
        // The 480×800 px size gives the list real bounds, so layout creates rows and scrolling
        // moves them.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        // Runs the pending layout, so view holders exist when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void loadMoreFiresOnceAtTheEndUntilThePageArrives() {
        RowsAdapter adapter = new RowsAdapter(20);
        AHRefreshableRecyclerView list = showList(adapter);
        final int[] calls = new int[1];
        list.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                calls[0]++;
            }
        });
        list.getListView().setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING);
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling 300 px into 20 rows of 100 px keeps the end out of view, so no call is made.
        list.getListView().scrollBy(0, 300);
        assertEquals("not at the end yet", 0, calls[0]);
        // The first jump reaches the end and asks once. Stepping back 200 px and reaching the end
        // again must not ask a second time while the page is still pending.
        list.getListView().scrollBy(0, 100000);
        list.getListView().scrollBy(0, -200);
        list.getListView().scrollBy(0, 100000);
        assertEquals(1, calls[0]);

        // The page arrives: the next time the end is reached asks again.
        adapter.items = 40;
        // false marks a page that is not the last, which re-arms load-more for the list now grown
        // to 40 rows.
        list.onRefreshComplete(false);
        list.getListView().setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING);
        shadowOf(Looper.getMainLooper()).idle();
        list.getListView().scrollBy(0, 100000);
        assertEquals(2, calls[0]);

        // The last page: the end asks no more.
        list.onRefreshComplete(true);
        // After the last page with LOADING_HIDE, reaching the end again asks nothing, and the
        // hidden footer adds no row to getItemCount.
        list.getListView().setLoadMoreStatus(LoadMoreRecyclerView.LAOD_MORE_STATUS.LOADING_HIDE);
        shadowOf(Looper.getMainLooper()).idle();
        list.getListView().scrollBy(0, -500);
        list.getListView().scrollBy(0, 100000);
        assertEquals(2, calls[0]);
        assertEquals("the hidden footer is no row", 40, adapter.getItemCount());
    }

    @Test
    public void headerRowShiftsItemPositions() {
        RowsAdapter adapter = new RowsAdapter(5);
        adapter.setHeader("new messages");
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                clicked.add(position);
            }
        });
        AHRefreshableRecyclerView list = showList(adapter);

        // 5 items plus the header make 6 rows, with no footer row.
        assertEquals(6, adapter.getItemCount());
        assertEquals(BaseHeaderFooterAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        // The first item bound is item 0, even though it sits at adapter position 1.
        assertEquals(0, (int) adapter.boundItems.get(0));
        // Adapter position 3 minus the header row is item 2, and that item position is what the
        // click listener receives.
        list.getListView().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(2, (int) clicked.get(0));
    }

    @Test
    public void tapOnLinkReachesItsSpan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = new int[1];
        // The override counts clicks while still running the span's own click handling.
        LinkConsumableSpan span = new LinkConsumableSpan(activity, new Link("hello").setUnderlined(false)) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                clicks[0]++;
            }
        };
        SpannableString text = new SpannableString("hello world");
        // The span covers "hello", characters 0 to 4.
        text.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinkConsumableTextView view = new LinkConsumableTextView(activity);
        view.setMovementMethod(LinkConsumableMovementMethod.getInstance());
        view.setText(text);
        activity.setContentView(view, new ViewGroup.LayoutParams(800, 200));
        shadowOf(Looper.getMainLooper()).idle();

        // x = 2 px falls inside "hello", while x = 790 px in an 800 px wide view lies past the end
        // of "hello world".
        tap(view, 2, 5);
        assertEquals(1, clicks[0]);
        tap(view, 790, 5);
        assertEquals("a tap past the text is no link", 1, clicks[0]);
    }

    /**
     * A tap is a down and an up 50 ms later at the same point. Both events share down time t, as
     * events of one gesture must.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }}
