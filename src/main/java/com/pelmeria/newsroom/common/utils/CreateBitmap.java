/*
 * Turns a list of bitmaps into one 50x50 collage thumbnail and can store it as a PNG in the app's
 * image cache directory. createLine scales each picture to a 50-pixel tile and lays the tiles side
 * by side in horizontal strips. merger stacks those strips onto a light-gray square with 4-pixel
 * gaps, and small scales the finished square back down to 50x50. Two to four pictures use a 2x2
 * grid and five or more a 3x3 grid; the single shared instance from getBitmap keeps no state
 * between calls.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateBitmap {
    public static final int    WIDTH_HEIGTH  = 50;

    private static final Bitmap.Config BITMAP_CONFIG  = Bitmap.Config.RGB_565;
    private final        int           SPACING        = 4;
    /**
     * Opaque light gray painted over each new canvas before any tile is drawn; it shows through in
     * empty grid cells and around the margins.
     */
    private final        int           BACKGROAUD     = 0xFFCCCCCC;
    private static final CreateBitmap  CREATE_BITMAP  = new CreateBitmap();

    public static final CreateBitmap getBitmap() {
        return CREATE_BITMAP;
    }

    private CreateBitmap() {
    }

    /**
     * 
     * 从列表中产生图片
     */
    public Bitmap createBitmap(List< Bitmap > list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size == 0) {
            return null;
        } else if (size == 1) {
            return small(list.get(0));
        } else {
            // Only the first nine pictures are used, because createLine stops after three strips
            // of three; for example, 10 pictures still give a 3x3 collage of list items 0 to 8.
            return (size <= 4) ? small(merger(createLine(list, 2, 2), 2, 2))
                    : small(merger(createLine(list, 3, 3), 3, 3));
        }

    }

    /**
     * When the list is null or empty, no file is written but the path under the cache directory is
     * still returned.
     */
    public String createBitmap(Context c, List< Bitmap > list, String name) {
        Bitmap bitmap = createBitmap(list);
        return saveBitmap(c, bitmap, name);
    }

    private String saveBitmap(Context c, Bitmap bitmap, String name) {
        File file = new File(LocalCacheUtil.getCacheImgDir(c), name);
        if (bitmap == null) {
            return file.getPath();
        }
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    private Bitmap createBitmap(List< Bitmap > list, int row, int column) {
        if (list == null) {
            return null;
        } else if (list.size() == 0) {
            return null;
        } else {
            return small(merger(createLine(list, row, column), row, column));
        }

    }

    private Bitmap merger(List< Bitmap > list, int row, int column) {
        if (row <= 2 && column <= 2) {
            return mergerByLineTo2(list);
        } else {
            return mergerByLine(list, row, column);
        }
    }

    private Bitmap mergerByLineTo2(List< Bitmap > list) {
        int size = list.size();
        int[] size_of = new int[] { 2 * 50 + 3 * 4, 2 * 50 + 3 * 4 };
        Bitmap bitmap = Bitmap.createBitmap(size_of[0], size_of[0], BITMAP_CONFIG);
        Canvas tCanvas = new Canvas(bitmap);
        tCanvas.drawColor(BACKGROAUD);
        Bitmap bmp;
        // size counts strips, not pictures: two strips means three or four pictures on a 112x112
        // canvas (2*50 + 3*4). The second strip, holding the leftover pictures, goes on top, and
        // the full first strip goes below it at y = 4 + 50 + 4 = 58.
        if (size == 2) {
            Bitmap bmp_top = list.get(1);
            float bmp_top_w = bmp_top.getWidth();
            // A strip narrower than half the canvas holds one tile, so width 50 gives left = (112
            // - 50) / 2 = 31 and is centered; a two-tile strip (104 wide) starts at the 4-pixel
            // margin.
            if (bmp_top_w * 2 < size_of[0]) {
                int left = (size_of[0] - (int) bmp_top_w) / 2;
                tCanvas.drawBitmap(list.get(1), left, SPACING, null);

            } else {

                tCanvas.drawBitmap(list.get(1), SPACING, SPACING, null);
            }
            tCanvas.drawBitmap(list.get(0), SPACING, SPACING + 50 + SPACING, null);

        } else {
            // One strip means exactly two pictures; it sits at the left margin and is centered
            // vertically, with top = (112 - 50) / 2 = 31.
            bmp = list.get(0);
            int top = (size_of[0] - bmp.getHeight()) / 2;
            tCanvas.drawBitmap(bmp, SPACING, top, null);
        }
        tCanvas.setBitmap(null);
        return bitmap;
    }

    private Bitmap mergerByLine(List< Bitmap > list, int row, int column) {
        int r = 0;
        int size = list.size();
        // Width and height are the tile count times 50 plus one more 4-pixel gap than tiles; for
        // 3x3 that is 3*50 + 4*4 = 166 on each side.
        int[] W_H = new int[] { (column * 50 + (column + 1) * 4), (row * 50 + (row + 1) * 4) };
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(W_H[0], W_H[1], BITMAP_CONFIG);
        Canvas tCanvas = new Canvas(bitmap);
        tCanvas.drawColor(BACKGROAUD);
        Bitmap bmp = null;
        if (size == row) {
            for (r = 0; r < size; r++) {
                bmp = list.get(r);
                int bmp_w = bmp.getWidth();
                if (bmp_w == W_H[0] + SPACING * 2) {
                    tCanvas.drawBitmap(bmp, SPACING, (r) * 50 + (r + 1) * SPACING, null);

                } else {
                    // 判断有没有空余
                    if (W_H[0] > bmp_w * 2) {
                        // 偏移
                        int left = (W_H[0] - bmp.getWidth()) / 2;
                        // Reached when the strip is under half the canvas width, i.e. a single
                        // 50-pixel tile: left = (166 - 50) / 2 = 58.
                        tCanvas.drawBitmap(bmp, left, (r) * 50 + (r + 1) * SPACING, null);

                    } else {
                        // Two- and three-tile strips (104 or 158 wide) fail the half-width test
                        // and start at the 4-pixel left margin.
                        tCanvas.drawBitmap(bmp, SPACING, (r) * 50 + (r + 1) * SPACING, null);
                    }
                }
            }
        } else {
            // Five or six pictures give only two strips, which are centered vertically: top = (166
            // - (2*50 + 2*4)) / 2 = 29, so the strips land at y = 33 and 87.
            int top = (W_H[1] - (size * 50 + size * 4)) / 2;
            for (r = 0; r < size; r++) {
                bmp = list.get(r);
                int bmp_w = bmp.getWidth();
                if (bmp_w == W_H[0]) {
                    tCanvas.drawBitmap(bmp, SPACING, (r) * 50 + (r + 1) * SPACING + top, null);
                } else {
                    // 判断有没有空余
                    if (W_H[0] > bmp_w) {
                        // 偏移
                        int left = (W_H[0] - bmp.getWidth()) / 2;
                        // Every strip narrower than the canvas is centered horizontally: 158 gives
                        // left 4, 104 gives 31 and 50 gives 58.
                        tCanvas.drawBitmap(bmp, left, (r) * 50 + (r + 1) * SPACING + top, null);

                    } else {
                        tCanvas.drawBitmap(bmp, SPACING, (r) * 50 + (r + 1) * SPACING + top, null);
                    }
                }
            }
        }
        tCanvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Cuts the list into strips of column pictures each, at most row strips; the strip that
     * reaches the end takes whatever is left and stops the loop. For 5 pictures in a 3x3 grid,
     * strip 0 covers indexes 0-2 and, since 2*3 >= 5, strip 1 covers 3-4 with two columns.
     */
    private List< Bitmap > createLine(List< Bitmap > list, int row, int column) {
        List< Bitmap > bitmaps = new ArrayList< Bitmap >();
        int size = list.size();
        for (int r = 0; r < row; r++) {
            if ((r + 1) * column >= size) {
                bitmaps.add(createLineByColumn(list, r * column, size, size - r * column));
                break;
            } else {
                bitmaps.add(createLineByColumn(list, r * column, (r + 1) * column, column));
            }

        }
        return bitmaps;

    }

    /**
     * Draws pictures start to last-1 side by side on a strip 50 high and column*50 + (column-1)*4
     * wide, each scaled to 50x50 and placed at x = index*54. A null entry is skipped, leaving a
     * gray gap in its slot.
     */
    private Bitmap createLineByColumn(List< Bitmap > list, int start, int last, int column) {
    	   int lBitmapW = WIDTH_HEIGTH * column + 4 * (column - 1);
           Bitmap lBitmap = Bitmap.createBitmap(lBitmapW, 50, BITMAP_CONFIG);
           Canvas tCanvas = new Canvas(lBitmap);
           tCanvas.drawColor(BACKGROAUD);
           for (int c = start; c < last; c++) {
               Bitmap bmp = list.get(c);
               if (bmp != null) {
                   Bitmap mBitmap = small(bmp);
                   int index = c - start;
                   tCanvas.drawBitmap(mBitmap, index * WIDTH_HEIGTH + index * SPACING,
                       0, null);
               }
           }
          tCanvas.setBitmap(null);
          return lBitmap;
    }

    @SuppressWarnings("unused")
    private Bitmap merger(int r, Bitmap b1, Bitmap b2, Bitmap b3) {
        int size = 0;
        if (b1 != null)
            size++;
        if (b2 != null)
            size++;
        if (b3 != null)
            size++;
        Bitmap lBitmap = Bitmap.createBitmap(r * WIDTH_HEIGTH + 4 * (r + 1), r * WIDTH_HEIGTH + 4 * (r + 1),
                BITMAP_CONFIG);
        Canvas tCanvas = new Canvas(lBitmap);
        int h = 0;
        if (r > size) {
            h = WIDTH_HEIGTH / 2;
        }
        if (b1 != null) {
            tCanvas.drawBitmap(b1, 4, (size - 1) * 50 + (size - 1 + 1) * 4 + h, null);
            size--;
        }
        if (b2 != null) {
            tCanvas.drawBitmap(b2, 4, (size - 1) * 50 + (size - 1 + 1) * 4 + h, null);
            size--;
        }
        if (b3 != null) {
            tCanvas.drawBitmap(b3, 4, (size - 1) * 50 + (size - 1 + 1) * 4 + h, null);
            size--;
        }
        tCanvas.setBitmap(null);

        return lBitmap;
    }

    /**
     * 小图片
     */
    private Bitmap small(Bitmap bmp) {
        return small(bmp, WIDTH_HEIGTH, WIDTH_HEIGTH);
    }

    /**
     * 
     * 将原图像转化为指定width,height的图像
     */

    private Bitmap small(Bitmap bmp, int w, int h) {
        // Scales to exactly w by h with filtering, ignoring the source's aspect ratio, so
        // non-square pictures are stretched.
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }
}
