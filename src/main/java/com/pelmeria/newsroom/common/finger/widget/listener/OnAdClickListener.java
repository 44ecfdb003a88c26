/*
 * Single-method callback interface for ad clicks, taking no arguments and returning nothing.
 */
package com.pelmeria.newsroom.common.finger.widget.listener;

/**
 * 广告点击监听
 */

public interface OnAdClickListener {
    void onAdClick();
}
