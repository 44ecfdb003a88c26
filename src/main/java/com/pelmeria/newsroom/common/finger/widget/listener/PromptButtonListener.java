/*
 * Single-method callback that receives the PromptButton instance which was clicked.
 */
package com.pelmeria.newsroom.common.finger.widget.listener;

import com.pelmeria.newsroom.common.finger.widget.PromptButton;

/**
 * 提示按钮点击监听
 */

public interface PromptButtonListener {
    void onClick(PromptButton btn);
}
