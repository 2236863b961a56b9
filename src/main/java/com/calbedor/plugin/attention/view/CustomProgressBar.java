/*
 * Draws one vote option as a horizontal bar: a white background and a fill whose width follows the
 * option's rate out of 100. When progress is shown, the title sits at the left and the
 * whole-number percentage at the right; otherwise only the title is drawn, centred. setData stores
 * the entity and flags and invalidates, and onDraw clips to a rounded rectangle before painting
 * background, fill and text in that order. The truncated title is worked out on the first draw
 * after setData and cached in drawTitle until the next setData.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;

public class CustomProgressBar extends View {

    private int textSize;//字体大小
    private int loadingColor; //进度条颜色
    private int selectLoadingColor; //已投时进度条颜色
    private int textColor; //字体颜色
    private int textSelectColor; //已投时字体颜色

    private int radius;//圆角半径
    private int borderWidth;//边框宽度

    private RectF backgroundRectf;//背景范围
    private RectF progressRectf;//进度范围
    /**
     * Scale for entity rates: a rate of 40 fills 40 / 100 of the measured width.
     */
    private float maxProgress = 100f;//最大进度长度
    private float progress;//进度
    private String progressText = "";//绘制进度百分比
    private String voteTitle = "";//绘制投票标题

    private Paint backgroundPaint,ProgressPaint,textPaint;//三个画笔
    private Rect textRect;
    /**
     * Cached truncated title; an empty value means getTitle must build it again.
     */
    private String drawTitle = ""; //真正绘制的标题

    private boolean isOwner = false;//用户是否已投
    private boolean isShowProgress = true;//是否需要显示进度

    private TopicVoteInfo.VoteEntity entity;

    private Path clipPath = new Path();

    private RectF rectF = new RectF();

    private int padding;//内部字体间隔
    /**
     * Extra inset applied only to the top and bottom of the clip shape.
     */
    private int offset;//圆角显示，增加偏移量

    public CustomProgressBar(Context context) {
        this(context, null, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources mResources = getResources();
        padding = mResources.getDimensionPixelSize(R.dimen.vote_left_right_padding);
        offset = mResources.getDimensionPixelSize(R.dimen.vote_view_padding_offset);

        // initAttrs must run before init, because init copies textSize into the text paint.
        initAttrs(attrs);
        init(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        try {
            // Attributes are read by position in the CustomProgressBar styleable array, so these
            // indices must match its declared order. The fallback sizes are used as raw pixels.
            textSize = (int) ta.getDimension(0, 13f);
            loadingColor = ta.getColor(1, Color.parseColor("#E6EBF5"));
            selectLoadingColor = ta.getColor(2, Color.parseColor("#260055ff"));
            textColor = ta.getColor(4, Color.parseColor("#111E36"));
            textSelectColor = ta.getColor(3, Color.parseColor("#0055ff"));
            radius = (int) ta.getDimension(5, 0f);
            borderWidth = (int) ta.getDimension(6, 0f);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a read throws.
            ta.recycle();
        }

    }

    private void init(Context context) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        ProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ProgressPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textRect = new Rect();

        backgroundRectf = new RectF();
        progressRectf = new RectF();
    }

    /**
     * @param entity 投票数据
     * @param isShowProgress 是否需要显示进度
     * @param isOwner 用户是否已投
     */
    public void setData(TopicVoteInfo.VoteEntity entity, boolean isShowProgress, boolean isOwner) {

        // A null entity leaves all earlier data and flags in place and does not redraw.
        if (entity == null) {
            return;
        }
        this.isOwner = isOwner;
        this.isShowProgress = isShowProgress;
        this.entity = entity;
        // The rate is used on the same 0 to 100 scale as maxProgress.
        this.progress = entity.getRate();
        this.voteTitle = entity.getTitle();
        // Clearing the cache makes the next draw truncate the new title.
        drawTitle = "";
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        clipPath.reset();

        // The clip area is inset by borderWidth on every side plus offset at the top and bottom.
        // With width 300, height 60, border 2 and offset 4 it is (2, 6, 298, 52), with corners
        // rounded by radius.
        rectF.set(borderWidth, borderWidth + offset, w - borderWidth, h - borderWidth - offset);

        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // Everything drawn after this, including the full-size background, is limited to the
        // rounded shape.
        canvas.clipPath(clipPath);

        drawBackGround(canvas);
        drawProgress(canvas);
        if (isShowProgress) {
            drawProgressText(canvas);
        } else {
            drawHideVote(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Background and fill share the border inset; drawProgress sets the fill's right edge on
        // every draw.
        backgroundRectf.left = borderWidth;
        backgroundRectf.top = borderWidth;
        backgroundRectf.right = getMeasuredWidth() - borderWidth;
        backgroundRectf.bottom = getMeasuredHeight() - borderWidth;

        progressRectf.left = borderWidth;
        progressRectf.top = borderWidth;
        progressRectf.bottom = getMeasuredHeight() - borderWidth;
    }

    /**
     * 绘制背景
     */
    private void drawBackGround(Canvas canvas) {
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(backgroundRectf, backgroundPaint);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        ProgressPaint.setColor(isOwner ? selectLoadingColor : loadingColor);

        if (isShowProgress) {
            // The fill width is based on the full measured width: progress 35 in a 400 px view
            // ends at 140 px. When progress is hidden the rectangle is empty.
            float right = progress / maxProgress * getMeasuredWidth();
            progressRectf.right = right;
        } else {
            progressRectf.right = 0;
        }

        canvas.drawRect(progressRectf, ProgressPaint);

    }


    /**
     * 绘制进度文字
     */
    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(isOwner ? textSelectColor : textColor);
        // The percentage is truncated, so 66.7 prints as 66%.
        progressText = (int) progress + "%";
        textRect.setEmpty();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        int tWidth = textRect.width();
        int tHeight = textRect.height();
        // Right-aligns the percentage inside the padding. The y value is half of view height plus
        // text height, which centres the text bounds; a height of 60 with text height 20 gives a
        // baseline at 40.
        float xCoordinate = getMeasuredWidth() - tWidth - padding;
        float yCoordinate = (getMeasuredHeight() + tHeight) / 2;
        canvas.drawText(progressText, xCoordinate, yCoordinate, textPaint);

        // The title gets the space to the left of the percentage, minus one more padding.
        String title = getTitle((int) (xCoordinate - padding));
        canvas.drawText(title, padding, yCoordinate, textPaint);
    }

    /**
     * 在无法显示进度的情况下，居中显示问题
     */
    private void drawHideVote(Canvas canvas) {
        textPaint.setColor(textColor);
        // The truncated title is written back into voteTitle before it is measured and centred.
        voteTitle = getTitle(getMeasuredWidth() - padding * 2);
        textRect.setEmpty();
        textPaint.getTextBounds(voteTitle, 0, voteTitle.length(), textRect);
        int tWidth = textRect.width();
        int tHeight = textRect.height();
        float xCoordinate = (getMeasuredWidth() - tWidth) / 2;
        float yCoordinate = (getMeasuredHeight() + tHeight) / 2;
        canvas.drawText(voteTitle, xCoordinate, yCoordinate, textPaint);
    }

    private String getTitle(int residueWidth) {

        // A cached title is returned as is, so the width argument matters only on the first call
        // after setData.
        if (!TextUtils.isEmpty(drawTitle)) {
            return drawTitle;
        }

        if (TextUtils.isEmpty(voteTitle)) {
            voteTitle = "";
            drawTitle = "";
            return drawTitle;
        }
        drawTitle = voteTitle;

        // Allows one character per textSize pixels. Width 260 and size 26 give 10, so a
        // 12-character title becomes its first 9 characters plus "...", and a count of 0 or 1
        // leaves only "...".
        int count = residueWidth / textSize;//计算出一行总共显示多少字符
        if (drawTitle.length() > count) {
            drawTitle = drawTitle.substring(0, Math.max(0, count - 1)) + "...";//获取显示字符+...
        }
        return drawTitle;
    }

}
