/*
 * onInterceptTouchEvent watches each gesture and takes it over once the content is at its top and
 * the drag passes the touch slop. onTouchEvent then moves the header, and a release far enough
 * down enters the refreshing state. The header is shown by shifting the layout with a negative top
 * padding, so setHeaderOffset is the one place that positions it and sets its text. The two flags
 * gate each other: no pull starts during a refresh, and startRefreshing ignores calls until
 * onRefreshComplete clears the refreshing flag.
 */
package com.calbedor.plugin.attention.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;

/**
 * Pull-to-refresh container: a header row above a content view. Pulling the content down from
 * its top reveals the header; releasing past the header's height starts a refresh, which lasts
 * until onRefreshComplete.
 */
public abstract class AbstractRefreshableView<T extends View> extends LinearLayout {

    public interface PullToRefreshCallback {
        /**
         * @param isUserManual true for a user's pull or tap, false for a refresh the code starts
         */
        boolean onPullToRefresh(boolean isUserManual);
    }

    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    protected final T contentView;
    /**
     * In pixels from R.dimen.header_height. It is also the pull distance that arms a refresh and
     * the padding that hides the header.
     */
    private final int headerHeight;
    /**
     * The drag must exceed this many pixels before it counts as a pull, so taps and small
     * movements still reach the content.
     */
    private final int touchSlop;
    private PullToRefreshCallback pullToRefreshCallback;
    private boolean refreshing;
    private boolean pulling;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates, which the pull distance is measured
     * from.
     */
    private float downY;
    /**
     * Current header offset: 0 when hidden, headerHeight when fully shown, and possibly more while
     * pulling. It is read on release.
     */
    private int pullDistance;

    public AbstractRefreshableView(Context context) {
        this(context, null);
    }

    public AbstractRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);

        headerView = new LinearLayout(context);
        headerView.setId(R.id.attention_refresh_headerview_id);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerView.addView(headerProgress);
        headerText = new TextView(context);
        // Leaves a gap between the spinner and the text of a quarter of the header height.
        headerText.setPadding(headerHeight / 4, 0, 0, 0);
        headerView.addView(headerText);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        // Runs inside this constructor, before a subclass's own field initialisers, so
        // implementations cannot rely on those fields.
        contentView = createContentView(context, attrs);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden, because a top padding of minus headerHeight pushes the header above the
        // visible area.
        setHeaderOffset(0);
    }

    protected abstract T createContentView(Context context, AttributeSet attrs);

    /**
     * True when the content shows its top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    public void setPullToRefreshCallback(PullToRefreshCallback callback) {
        this.pullToRefreshCallback = callback;
    }

    public boolean isDataRefreshing() {
        return refreshing;
    }

    public void startRefreshing() {
        startRefreshing(false);
    }

    /**
     * Shows the refreshing header and asks the callback for new data; does nothing while a
     * refresh is running.
     */
    public void startRefreshing(boolean isUserManual) {
        if (refreshing) {
            return;
        }
        // Set before the callback, so a callback that starts a refresh again returns at once.
        refreshing = true;
        // Keeps the header fully shown while the data loads.
        setHeaderOffset(headerHeight);
        if (pullToRefreshCallback != null) {
            pullToRefreshCallback.onPullToRefresh(isUserManual);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        setHeaderOffset(0);
    }

    private void setHeaderOffset(int offset) {
        pullDistance = offset;
        // Offset 0 gives padding -headerHeight, and offset headerHeight gives 0. For example, with
        // headerHeight 150, a 400 px drag gives offset 200 and padding 50, pushing the content
        // below the header.
        setPadding(getPaddingLeft(), offset - headerHeight, getPaddingRight(), getPaddingBottom());
        headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // The refreshing text takes priority. Otherwise the text switches to the release message
        // once the offset reaches headerHeight.
        headerText.setText(refreshing ? "正在刷新..." : offset >= headerHeight ? "松开立即刷新" : "下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each gesture starts fresh, so a pull never carries over from an earlier one.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag past the slop counts, and only while no refresh runs and
                // the content is at its top.
                if (!refreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the content: the content receives ACTION_CANCEL,
        // and later events come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active pull, the LinearLayout's default handling applies.
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger's travel.
                setHeaderOffset(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only a lift at or past headerHeight refreshes. A cancel, or a shorter pull,
                // snaps the header back to hidden.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= headerHeight) {
                    startRefreshing(true);
                } else {
                    setHeaderOffset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
