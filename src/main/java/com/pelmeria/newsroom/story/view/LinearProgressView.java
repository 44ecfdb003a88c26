/*
 * A horizontal progress bar drawn as two lines of equal thickness: a full-length background line
 * and a foreground line covering current divided by totalSize of that length, with optional text
 * at the bar's right end. Colors and sizes are read from styled attributes once, in initAttr.
 * updateProgress stores the new value and invalidates, so onDraw redraws with the new fraction.
 */
package com.pelmeria.newsroom.story.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelmeria.newsroom.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class LinearProgressView extends View {
    private Paint mPaint;
    private Paint textPaint;
    /// 背景进度条颜色
    private int backgroundColor;
    /// 进度条颜色
    private int viewColor;
    /// 进度条文字颜色
    private int viewTextColor;
    /// 进度条文字内容
    private String viewText = "";
    /// 进度条文字内容大小
    private float viewTextSize;
    /// 进度条控件总宽度
    private float viewWidth;
    ///进度条文字内容长度
    private float viewTextWidth;
    /// 进度条文字内容高度
    private float viewTextHeight;
    /// 进度条高度（画笔粗细）
    private float viewHeight;
    /// 是否设置文字
    private boolean textShow;
    /// 进度条初始X
    private float startX;
    /// 进度条结束X
    private float endX;
    /// 进度条初始Y
    private float startY;
    /// 进度条结束Y
    private float endY;
    /// 全程进度条中总共下载长度
    private float totalSize = 1f;
    /// 当前下载长度
    private float current;
    /// 屏宽
    private float screenWidth;
    /// 与文字内容之间的间隔
    private float centerPadding;

    public LinearProgressView(Context context) {
        this(context, null);
    }

    public LinearProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        textPaint = new Paint();
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The getters below read by position within the LinearProgressView styleable array, so
        // each index must match its attribute's place in that array; the second argument is the
        // default used when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearProgressView);
        viewColor = typedArray.getColor(3, Color.RED);
        backgroundColor = typedArray.getColor(0, Color.GRAY);
        // Without a width attribute, the bar's extent is the full screen width, not the view's
        // measured width.
        viewWidth = typedArray.getDimension(10, screenWidth);
        viewHeight = typedArray.getDimension(4, 10);
        viewTextSize = typedArray.getDimension(8, 16);
        viewText = typedArray.getString(5);
        textShow = typedArray.getBoolean(2, false);
        viewTextWidth = typedArray.getDimension(9, 0);
        viewTextHeight = typedArray.getDimension(7, 0);
        centerPadding = typedArray.getDimension(1, 0);
        //释放资源
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画笔进度条起点X位置
        startX = getPaddingLeft();
        //画笔进度条起点Y位置
        startY = (getHeight() - viewHeight) / 2 - getPaddingTop();
        //进度条文字与进度条间隔
        float textPadding = centerPadding;
        //画笔进度条长度（总长度-文字长度-文字与滚动条之间间隔）
        float startWidth = viewWidth - getPaddingRight() - startX - textPadding - viewTextWidth;

        // Lines are stroked centred on their y, so startY puts the bar's middle at the vertical
        // centre: a height of 40 with viewHeight 10 and no top padding gives 15. With viewWidth
        // 1000, side paddings of 20, centerPadding 10 and viewTextWidth 70, the bar is 880 long
        // and ends at x 900.
        endX = startX + startWidth;
        endY = startY + viewHeight;
        if (textShow && !TextUtils.isEmpty(viewText)) {
            textPaint.setColor(viewTextColor);
            textPaint.setTextSize(viewTextSize);
            // The text starts where the background bar ends, with startY as its baseline.
            canvas.drawText(viewText, endX, startY, textPaint);
        }

        mPaint.setStrokeWidth(viewHeight);// 设置画笔粗细
        //画背景进度条
        mPaint.setColor(backgroundColor);
        canvas.drawLine(startX, startY, endX, startY, mPaint);

        //画进度条
        mPaint.setColor(viewColor);
        // Continuing the example, current 30 of totalSize 120 draws the foreground line to 20 +
        // 0.25 × 880 = 240.
        endX = startX + current / totalSize * startWidth;
        canvas.drawLine(startX, startY, endX, startY, mPaint);
    }

    /**
     * 设置全部文件大小
     *
     * @param totalSize 全部文件大小
     */
    public void setTotalSize(float totalSize) {
        // A zero total is ignored and the previous value is kept, so the division in onDraw never
        // has a zero divisor.
        if (totalSize != 0) {
            this.totalSize = totalSize;
        }
    }

    /**
     * 设置进度条中间文字内容
     *
     * @param text 文字内容
     */
    public void setViewText(String text) {
        this.viewText = text;
    }

    /**
     * 设置进度条中间文字颜色
     *
     * @param color 颜色值
     */
    public void setViewTextColor(int color) {
        this.viewTextColor = color;
    }

    /**
     * 更新进度条
     *
     * @param current 当前进度值
     */
    public void updateProgress(float current) {
        this.current = current;
        invalidate();
    }

}
