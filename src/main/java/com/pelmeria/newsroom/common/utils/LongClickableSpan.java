/*
 * Clickable span that adds an abstract onLongClick; MyLinkMovementMethod chooses between onClick
 * and onLongClick by press duration.
 */
package com.pelmeria.newsroom.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * textview中的图片链接的单击长按事件
 * 
 */
public abstract class LongClickableSpan extends ClickableSpan {

	public abstract void onLongClick(View widget);

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

}
