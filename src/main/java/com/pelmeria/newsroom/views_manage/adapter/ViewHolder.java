/*
 * Caches one StoryListFragmentAdapter row's views, stored in the row's tag for reuse.
 */
package com.pelmeria.newsroom.views_manage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView storyType;
    TextView title;
    TextView creater;
    TextView topInfo;
    TextView bottomInfo;
    TextView des_unpass;
    ImageView storyStatus;
}
