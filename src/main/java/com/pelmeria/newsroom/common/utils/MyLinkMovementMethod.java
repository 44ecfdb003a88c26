/*
 * Tells a tap from a long press on a LongClickableSpan by timing. The ACTION_DOWN time is stored,
 * and on ACTION_UP over a span it calls onClick when under CLICK_DELAY, otherwise onLongClick.
 * Touches outside spans clear the selection and go to LinkMovementMethod.
 */
package com.pelmeria.newsroom.common.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 区分 LongClickableSpan 单击与长按事件的 LinkMovementMethod
 * 
 * 
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

	private static final long CLICK_DELAY = 500;
	private long lastClickTime;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Shifts the touch point by padding and scroll into text layout coordinates before
			// finding the character offset.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			LongClickableSpan[] link = buffer.getSpans(off, off, LongClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// E.g. down at t and up at t+300 ms gives onClick; up at t+700 ms gives
					// onLongClick. Both fire only on release.
					if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
						link[0].onClick(widget);
					} else {
						link[0].onLongClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					lastClickTime = System.currentTimeMillis();
				}
				
				return true;
			} else {
				if (action == MotionEvent.ACTION_DOWN) {
					lastClickTime = System.currentTimeMillis();
				}
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
