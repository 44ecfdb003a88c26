/*
 * Converts between pixels and density-independent pixels, scales font sizes to the screen width,
 * and reports screen and status bar sizes. The window size and the font scale are cached in static
 * fields on first use and then reused, even when a later context has a different display.
 */
package com.pelmeria.newsroom.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.luck.picture.lib.tools.ToolbarUtil;

public class DensityHelper {
	static private Rect rect;
	static private float fontscale;

	/**
	 * The context must be an Activity, since it is cast to one; after the first call the cached
	 * Rect is returned and the argument is ignored.
	 */
	public static Rect getWindowSize(Context m) {
		if (rect != null) {
			return rect;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) m).getWindowManager().getDefaultDisplay().getMetrics(dm);
		rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		return rect;
	}
	
	public static int getFontSize(Context m, float font) {
		if (fontscale <= 0.0f) {
			// Screen width in dp divided by 320.5: 1080 px at density 3.0 is 360 dp, so font 14
			// becomes (int)(14 * 1.123) = 15.
			fontscale = px2dip(m, getWindowSize(m).right) / 320.5f;
		}
		return (int) (font * fontscale);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int pixelsToDip(Resources res, int pixels) {
		final float scale = res.getDisplayMetrics().density;
		// Divides by density, the same as px2dip. For example, 20 at density 2.0 gives 10.
		return (int) (pixels / scale + 0.5f);
	}

	/***
	 * 获取手机屏幕大小
	 */
	public static int[] getScreenSize(Context mContext) {
		WindowManager wm = (WindowManager) mContext

		.getSystemService(Context.WINDOW_SERVICE);
		return new int[] {

		wm.getDefaultDisplay().getWidth(),

		wm.getDefaultDisplay().getHeight()

		};
	}

	/***
	 * 获取手机状态栏高度
	 */
	public static int getStatusBarHeight(Context mContext) {
		int height = 0;
		int screenHeight = DensityHelper.getScreenSize(mContext)[1];
		// These exact screen heights are mapped; any other height takes the status bar height that
		// the activities pad their content by.
		switch (screenHeight) {
		case 240:
			height = 20;
			break;
		case 480:
			height = 25;
			break;
		case 800:
			height = 38;
			break;
		default:
			height = ToolbarUtil.getStatusBarHeight(mContext);
			break;
		}
		return height;
	}

}
