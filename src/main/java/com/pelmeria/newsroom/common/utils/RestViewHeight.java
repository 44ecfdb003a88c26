package com.pelmeria.newsroom.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/***
 * 
 * @ClassName: RestViewHeight
 * @Description: (重新计算View的高度).
 */
public class RestViewHeight {
	
	/***
	 * 
	 * @Title: restGridViewHeight
	 * @Description: (重新设置gridView的高度，来适应位于ScrollView中的GridView).
	 * @param gridView
	 *            the layout 需要设置的gridView
	 * @param cloumnsNum
	 *            the cloumns num 对应的列数
	 */
	public static void restGridViewHeight(GridView gridView, int cloumnsNum) {
		// Sums one measured item height per row, using every cloumnsNum-th item, and sets the
		// result as a fixed height so a GridView inside a ScrollView shows all rows.
		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		// cloumnsNum must be positive; with 0 the loop never advances.
		for (int i = 0; i < listAdapter.getCount(); i += cloumnsNum) {
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each item reports its natural
			// size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;

		gridView.setLayoutParams(params);
		gridView.setClipChildren(true);
	}

	/***
	 * 
	 * @Title: restGridViewWidth
	 * @Description: (重新设置gridview的宽度，来适应位于ScrollView中的GridView).
	 * @param layout
	 *            the layout gridView
	 * @param cloumnsNum
	 *            the cloumns num 对应的列数
	 */
	public static void restGridViewWidth(GridView layout, int cloumnsNum) {
		ListAdapter listAdapter = layout.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalWidth = 0;

		// Measures the first cloumnsNum items, so the adapter must hold at least that many.
		for (int i = 0; i < cloumnsNum; i += 1) {
			View listItem = listAdapter.getView(i, null, layout);
			listItem.measure(0, 0);
			totalWidth += listItem.getMeasuredWidth();
		}

		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.width = totalWidth;

		layout.setLayoutParams(params);
		layout.setClipChildren(true);
	}
}
