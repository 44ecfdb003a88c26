/*
 * Draws a bar-style audio level display. setWaveData turns raw bytes into a fixed 256-entry buffer
 * of magnitudes and requests a redraw, and onDraw then draws one bar per entry. Each bar is
 * mirrored around the horizontal line y = 200 so that it grows both up and down. Until data is
 * set, every bar is drawn at minimum height above that line. Positions are fixed pixel values and
 * do not depend on the view's measured size.
 */
package com.pelmeria.newsroom.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    Path wavePathUp = new Path();

    private static final int LUMP_COLOR = Color.parseColor("#538EFF");

    //块的个数
    private static final int LUMP_COUNT = 256;
    //块的宽度
    private static final int LUMP_WIDTH = 6;
    //块的步长（宽度加间隔）
    private static final int LUMP_SIZE = 10;
    //音频图块最小高度
    private static final int LUMP_MIN_HEIGHT = 6;
    //音频图块最大高度
    private static final int LUMP_MAX_HEIGHT = 200;
    //图块最小间隔
    private static final int LUMP_SPACE = 4;
    //音频数据对图块高度的缩放系数
    private static final float SCALE = 1f;
    /**
     * Null until setWaveData is called; afterwards it always has LUMP_COUNT entries, each between
     * 0 and 127.
     */
    private byte[] waveData;
    private Paint lumpPaint;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lumpPaint = new Paint();
        lumpPaint.setAntiAlias(true);
        lumpPaint.setColor(LUMP_COLOR);
        lumpPaint.setStrokeWidth(3f);
        lumpPaint.setStyle(Paint.Style.FILL);
    }

    public void setWaveData(byte[] waveData) {
        // The incoming array is copied into a new buffer, and invalidate schedules onDraw to show
        // it.
        this.waveData = readyData(waveData);
        invalidate();
    }


    /**
     * 如果没有传递音频数据则画最小高度的图块，否则以音频数据实际值显示音浪
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePathUp.reset();
        // Bars step by LUMP_SIZE, so bar i spans x = 10i to 10i + 6, and the last one ends at x =
        // 2556.
        for (int i = 0; i < LUMP_COUNT; i++) {
            //没有音频数据时画最小高度的条
            if (waveData == null) {
                // Matches LUMP_MIN_HEIGHT, so each empty bar covers y = 194 to 200, drawn above
                // the line only.
                int hight = 6;
                canvas.drawRect(i * LUMP_SIZE, 200 - hight, i * LUMP_SIZE + LUMP_WIDTH, 200, lumpPaint);
            } else {
                drawLump(canvas, i);
            }
        }
    }

    private static byte[] readyData(byte[] data) {
        // Shorter input leaves the remaining entries at 0, which draw at minimum height; entries
        // past LUMP_COUNT are dropped.
        byte[] ret = new byte[LUMP_COUNT];
        for (int i = 0; i < Math.min(data.length, LUMP_COUNT); i++) {
            // The absolute value of -128 is 128, so it is clamped to 127; a sample of -50 becomes
            // 50.
            ret[i] = (byte) Math.min(Math.abs((int) data[i]), Byte.MAX_VALUE);
        }
        return ret;
    }

    /**
     * 画音频图块
     *
     * @param canvas 画布
     * @param index  音频数据index
     */
    private void drawLump(Canvas canvas, int index) {
        // For a value of 50, top = 200 - (6 + 50) = 144.
        float top = 200 - (LUMP_MIN_HEIGHT + waveData[index] * SCALE);
        canvas.drawRect(index * LUMP_SIZE, top, index * LUMP_SIZE + LUMP_WIDTH, 200, lumpPaint);
        // The lower half mirrors the upper one, so with top = 144 it ends at 400 - 144 = 256,
        // giving a bar from 144 to 256.
        canvas.drawRect(index * LUMP_SIZE, 200, index * LUMP_SIZE + LUMP_WIDTH, 400 - (top), lumpPaint);
    }
}
