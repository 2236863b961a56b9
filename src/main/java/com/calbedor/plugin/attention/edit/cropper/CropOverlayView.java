/*
 * Holds the crop window and the bounds it must stay in, both in view pixels, which CropImageView
 * sets through setBounds, setCropWindowRect and resetCropWindowRect. setBounds needs to come
 * first, since the other two clamp to the current bounds. onDraw darkens the bounds outside the
 * window and draws optional thirds guidelines, the border and, for rectangles, corner marks. On
 * ACTION_DOWN a hit test picks which edges, or the whole window, the finger holds; each
 * ACTION_MOVE then either shifts the window within the bounds or resizes it under the snap, aspect
 * and size rules.
 */
package com.calbedor.plugin.attention.edit.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop window over the image and lets the user move it or drag its edges and corners.
 * All rectangles are in this view's pixels; the window stays inside the bounds (the image on
 * screen) and within the minimum and maximum size.
 */
public class CropOverlayView extends View {
    /**
     * Bit flags combined in mTouchEdges: a corner is two edge bits together, for example LEFT|TOP
     * = 3, while MOVE is only ever used alone.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /**
     * The live window; getCropWindowRect hands out copies, so callers cannot change it in place.
     */
    private final RectF mCropWindow = new RectF();
    private final RectF mBounds = new RectF();
    private final Path mPath = new Path();
    /**
     * Size limits in view pixels, filled by setBounds; until it is called there is no effective
     * maximum.
     */
    private float mMinWidth;
    private float mMinHeight;
    private float mMaxWidth = Float.MAX_VALUE;
    private float mMaxHeight = Float.MAX_VALUE;

    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    /**
     * Share of the bounds left as a margin on each side of the initial window.
     */
    private float mInitialPaddingRatio = 0.1f;
    private CropImageView.CropShape mCropShape = CropImageView.CropShape.RECTANGLE;
    private CropImageView.Guidelines mGuidelines = CropImageView.Guidelines.ON_TOUCH;

    private final Paint mBorderPaint = strokePaint();
    private final Paint mCornerPaint = strokePaint();
    private final Paint mGuidelinePaint = strokePaint();
    private final Paint mBackgroundPaint = new Paint();
    private float mCornerOffset;
    private float mCornerLength;
    /**
     * Both are in view pixels: how close to a bounds edge a dragged edge snaps onto it, and how
     * far from an edge a touch still grabs it.
     */
    private float mSnapRadius;
    private float mTouchRadius;

    /** Edges being dragged (LEFT, TOP...), MOVE, or 0 when not touched. */
    private int mTouchEdges;
    /**
     * Previous touch position, used for the relative shift of a move.
     */
    private float mLastX;
    private float mLastY;

    public CropOverlayView(Context context) {
        super(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Anti-aliased stroke paint for the lines; the background paint keeps the default fill style.
     */
    private static Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    void setLook(float borderThickness, int borderColor, float cornerThickness, float cornerOffset,
                 float cornerLength, int cornerColor, float guidelinesThickness, int guidelinesColor,
                 int backgroundColor, float snapRadius, float touchRadius) {
        mBorderPaint.setStrokeWidth(borderThickness);
        mBorderPaint.setColor(borderColor);
        mCornerPaint.setStrokeWidth(cornerThickness);
        mCornerPaint.setColor(cornerColor);
        mCornerOffset = cornerOffset;
        mCornerLength = cornerLength;
        mGuidelinePaint.setStrokeWidth(guidelinesThickness);
        mGuidelinePaint.setColor(guidelinesColor);
        mBackgroundPaint.setColor(backgroundColor);
        mSnapRadius = snapRadius;
        mTouchRadius = touchRadius;
    }

    void setInitialPaddingRatio(float ratio) {
        mInitialPaddingRatio = ratio;
    }

    void setCropShape(CropImageView.CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    CropImageView.CropShape getCropShape() {
        return mCropShape;
    }

    void setGuidelines(CropImageView.Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    CropImageView.Guidelines getGuidelines() {
        return mGuidelines;
    }

    /**
     * A change of ratio or of whether it is fixed puts the window back to its initial rectangle.
     */
    void setAspectRatio(int x, int y, boolean fixed) {
        // Zero or negative parts are rejected before any state changes.
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        // Setting the same values again leaves the window where it is.
        if (x != mAspectRatioX || y != mAspectRatioY || fixed != mFixAspectRatio) {
            mAspectRatioX = x;
            mAspectRatioY = y;
            mFixAspectRatio = fixed;
            resetCropWindowRect();
        }
    }

    int getAspectRatioX() {
        return mAspectRatioX;
    }

    int getAspectRatioY() {
        return mAspectRatioY;
    }

    boolean isFixAspectRatio() {
        return mFixAspectRatio;
    }

    void setBounds(RectF bounds, float minWidth, float minHeight, float maxWidth, float maxHeight) {
        mBounds.set(bounds);
        // Minimums are capped at the bounds so the window can always fit, and maximums are raised
        // to at least the minimum; bounds 300 wide with a minimum of 400 give a minimum of 300 and
        // a maximum of at least 300.
        mMinWidth = Math.min(minWidth, bounds.width());
        mMinHeight = Math.min(minHeight, bounds.height());
        mMaxWidth = Math.max(maxWidth, mMinWidth);
        mMaxHeight = Math.max(maxHeight, mMinHeight);
    }

    RectF getCropWindowRect() {
        return new RectF(mCropWindow);
    }

    /**
     * Sets the window as given, cut to the bounds.
     */
    void setCropWindowRect(RectF rect) {
        mCropWindow.set(rect);
        // A rectangle wholly outside the bounds becomes empty, which stops drawing and touch
        // handling; size limits are not applied here.
        if (!mCropWindow.intersect(mBounds)) {
            mCropWindow.setEmpty();
        }
        invalidate();
    }

    /**
     * The bounds less the padding ratio on each side; with a fixed ratio, the largest rectangle of
     * that ratio inside it, centred.
     */
    void resetCropWindowRect() {
        // With no bounds, which means no image on screen, the window stays empty.
        if (mBounds.isEmpty()) {
            mCropWindow.setEmpty();
            return;
        }
        float padX = mBounds.width() * mInitialPaddingRatio;
        float padY = mBounds.height() * mInitialPaddingRatio;
        RectF window = new RectF(mBounds.left + padX, mBounds.top + padY, mBounds.right - padX, mBounds.bottom - padY);
        // The padded rectangle is capped at the maximum size before the ratio is fitted.
        float width = Math.min(window.width(), mMaxWidth);
        float height = Math.min(window.height(), mMaxHeight);
        if (mFixAspectRatio) {
            float ratio = mAspectRatioX / (float) mAspectRatioY;
            // The relatively shorter side is kept; 800x400 at 1:1 gives 2 > 1, so the width drops
            // to 400 and a 400x400 window is centred.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // Centred on the padded rectangle, which shares the centre of the bounds.
        float cx = window.centerX();
        float cy = window.centerY();
        mCropWindow.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropWindow.isEmpty()) {
            return;
        }
        boolean oval = mCropShape == CropImageView.CropShape.OVAL;
        // Darkens the image outside the window.
        mPath.reset();
        // EVEN_ODD turns the window into a hole in the bounds rectangle, so only the area outside
        // it is darkened.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(mBounds, Path.Direction.CW);
        if (oval) {
            mPath.addOval(mCropWindow, Path.Direction.CW);
        } else {
            mPath.addRect(mCropWindow, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mBackgroundPaint);

        if (mGuidelines == CropImageView.Guidelines.ON
                || (mGuidelines == CropImageView.Guidelines.ON_TOUCH && mTouchEdges != 0)) {
            // save and restore remove the oval clip again before the border is drawn.
            canvas.save();
            if (oval) {
                mPath.reset();
                mPath.addOval(mCropWindow, Path.Direction.CW);
                canvas.clipPath(mPath);
            }
            for (int i = 1; i <= 2; i++) {
                float x = mCropWindow.left + mCropWindow.width() * i / 3;
                float y = mCropWindow.top + mCropWindow.height() * i / 3;
                canvas.drawLine(x, mCropWindow.top, x, mCropWindow.bottom, mGuidelinePaint);
                canvas.drawLine(mCropWindow.left, y, mCropWindow.right, y, mGuidelinePaint);
            }
            canvas.restore();
        }

        if (oval) {
            canvas.drawOval(mCropWindow, mBorderPaint);
        } else {
            canvas.drawRect(mCropWindow, mBorderPaint);
            // Corner marks sit mCornerOffset outside the window, each made of two lines of
            // mCornerLength running along the edges.
            float o = mCornerOffset;
            float l = mCornerLength;
            float left = mCropWindow.left - o;
            float top = mCropWindow.top - o;
            float right = mCropWindow.right + o;
            float bottom = mCropWindow.bottom + o;
            canvas.drawLine(left, top, left + l, top, mCornerPaint);
            canvas.drawLine(left, top, left, top + l, mCornerPaint);
            canvas.drawLine(right, top, right - l, top, mCornerPaint);
            canvas.drawLine(right, top, right, top + l, mCornerPaint);
            canvas.drawLine(left, bottom, left + l, bottom, mCornerPaint);
            canvas.drawLine(left, bottom, left, bottom - l, mCornerPaint);
            canvas.drawLine(right, bottom, right - l, bottom, mCornerPaint);
            canvas.drawLine(right, bottom, right, bottom - l, mCornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view or an empty window lets the touch pass through.
        if (!isEnabled() || mCropWindow.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchEdges = hitTest(x, y);
                // A touch away from the window and its edges is not consumed, so views behind can
                // take it.
                if (mTouchEdges == 0) {
                    return false;
                }
                mLastX = x;
                mLastY = y;
                if (getParent() != null) {
                    // Asks the parent chain not to intercept the rest of this gesture, so a
                    // scrolling parent cannot take over mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move follows the finger's delta, while edge drags follow its absolute
                // position.
                if (mTouchEdges == MOVE) {
                    move(x - mLastX, y - mLastY);
                } else if (mTouchEdges != 0) {
                    resize(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing mTouchEdges ends the drag and also hides ON_TOUCH guidelines on the
                // next draw.
                mTouchEdges = 0;
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * An edge is picked when the touch is within the radius of it and within its span widened by
     * the radius; left is tested before right and top before bottom, so a window narrower than
     * twice the radius grabs left or top. Two picked edges make a corner; a touch inside but away
     * from every edge moves the window.
     */
    private int hitTest(float x, float y) {
        float r = mTouchRadius;
        RectF w = mCropWindow;
        boolean inX = x >= w.left - r && x <= w.right + r;
        boolean inY = y >= w.top - r && y <= w.bottom + r;
        int edges = 0;
        if (inY && Math.abs(x - w.left) <= r) {
            edges |= LEFT;
        } else if (inY && Math.abs(x - w.right) <= r) {
            edges |= RIGHT;
        }
        if (inX && Math.abs(y - w.top) <= r) {
            edges |= TOP;
        } else if (inX && Math.abs(y - w.bottom) <= r) {
            edges |= BOTTOM;
        }
        if (edges == 0 && w.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    private void move(float dx, float dy) {
        // After the shift, each axis is pushed back by its overshoot, so dragging past a bounds
        // edge pins the window to it without changing its size.
        mCropWindow.offset(dx, dy);
        if (mCropWindow.left < mBounds.left) {
            mCropWindow.offset(mBounds.left - mCropWindow.left, 0);
        } else if (mCropWindow.right > mBounds.right) {
            mCropWindow.offset(mBounds.right - mCropWindow.right, 0);
        }
        if (mCropWindow.top < mBounds.top) {
            mCropWindow.offset(0, mBounds.top - mCropWindow.top);
        } else if (mCropWindow.bottom > mBounds.bottom) {
            mCropWindow.offset(0, mBounds.bottom - mCropWindow.bottom);
        }
    }

    /**
     * Moves the dragged edges to the touch point, snapping them to the bounds when near. With a
     * fixed ratio the other dimension follows, anchored at the opposite edge; a result that would
     * leave the bounds or the size limits is not taken.
     */
    private void resize(float x, float y) {
        // The touch point is clamped to the bounds first; a dragged edge that ends within
        // mSnapRadius of the matching bounds edge is put exactly on it.
        x = Math.max(mBounds.left, Math.min(mBounds.right, x));
        y = Math.max(mBounds.top, Math.min(mBounds.bottom, y));
        RectF w = new RectF(mCropWindow);
        if ((mTouchEdges & LEFT) != 0) {
            w.left = x - mBounds.left < mSnapRadius ? mBounds.left : x;
        } else if ((mTouchEdges & RIGHT) != 0) {
            w.right = mBounds.right - x < mSnapRadius ? mBounds.right : x;
        }
        if ((mTouchEdges & TOP) != 0) {
            w.top = y - mBounds.top < mSnapRadius ? mBounds.top : y;
        } else if ((mTouchEdges & BOTTOM) != 0) {
            w.bottom = mBounds.bottom - y < mSnapRadius ? mBounds.bottom : y;
        }
        if (mFixAspectRatio) {
            float ratio = mAspectRatioX / (float) mAspectRatioY;
            // A side edge drives the height: with top or bottom also held, the opposite vertical
            // edge stays put; with a side alone, the vertical centre stays. A top or bottom edge
            // alone drives the width about the horizontal centre. For example ratio 2 and width
            // 300 give height 150.
            if ((mTouchEdges & (LEFT | RIGHT)) != 0) {
                float height = w.width() / ratio;
                if ((mTouchEdges & TOP) != 0) {
                    w.top = w.bottom - height;
                } else if ((mTouchEdges & BOTTOM) != 0) {
                    w.bottom = w.top + height;
                } else {
                    float cy = w.centerY();
                    w.top = cy - height / 2;
                    w.bottom = cy + height / 2;
                }
            } else {
                float width = w.height() * ratio;
                float cx = w.centerX();
                w.left = cx - width / 2;
                w.right = cx + width / 2;
            }
        }
        // A 0.5px slack absorbs float rounding; a candidate that breaks any bound or size limit is
        // dropped whole, so the window stays as it was and the edge stalls rather than distorting.
        float e = 0.5f;
        if (w.left >= mBounds.left - e && w.top >= mBounds.top - e && w.right <= mBounds.right + e
                && w.bottom <= mBounds.bottom + e && w.width() >= mMinWidth - e && w.height() >= mMinHeight - e
                && w.width() <= mMaxWidth + e && w.height() <= mMaxHeight + e) {
            mCropWindow.set(w);
        }
    }
}
