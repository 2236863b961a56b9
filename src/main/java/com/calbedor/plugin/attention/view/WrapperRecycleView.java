/*
 * A RecyclerView that claims the touch gesture from its ancestors on ACTION_DOWN. It hands the
 * gesture back once the finger has moved mostly vertically beyond the system touch slop. An
 * enclosing container can then take vertical drags while this list keeps horizontal ones.
 * Exceptions thrown by the superclass dispatch are printed and swallowed, and the event is then
 * reported as not handled.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calbedor.mainlib.common.util.LogUtil;

public class WrapperRecycleView extends RecyclerView {
    /**
     * The system's scaled touch slop in pixels, read in both constructors.
     */
    private int touchSlop;
    private float mTouchDownX = 0;
    private float mTouchDownY = 0;
    private boolean isNewVersion = true;

    public WrapperRecycleView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WrapperRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean status = false;
        if(isNewVersion){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the distance comparison valid even if this view
                    // moves during the gesture.
                    mTouchDownX = ev.getRawX();
                    mTouchDownY = ev.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchDownY = 0;
                    mTouchDownX = 0;
                    // Both the release and the reset of the start point happen on UP and CANCEL,
                    // so the next gesture starts with the parent free to intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //通知父view是否拦截touch事件
                    float yDiff = Math.abs(ev.getRawY() - mTouchDownY);
                    float xDiff = Math.abs(ev.getRawX() - mTouchDownX);
                    // For example, with a slop of 24, a move of 40 px down and 10 px sideways
                    // releases the parent. A move of 40 px sideways and 30 px down keeps it
                    // blocked.
                    if(yDiff > touchSlop && Math.abs(yDiff) > Math.abs(xDiff)){
                        LogUtil.d("hh","垂直滑动");
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
            // Any exception from the superclass is caught here, leaving status false for that
            // event.
            try {
                status = super.dispatchTouchEvent(ev);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (ArrayIndexOutOfBoundsException ex){
                ex.printStackTrace();
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }else{
            status = super.dispatchTouchEvent(ev);
        }
        return status;
    }
}
