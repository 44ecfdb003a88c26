/*
 * Hosts a DustbinFragment: setLayoutId supplies the layout, and initView puts a new fragment into
 * fl_container with replace, so any fragment already placed there is swapped out rather than
 * stacked.
 */
package com.pelmeria.newsroom.video.activity;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.views_manage.fragment.DustbinFragment;

public class VideoDraftActivity extends NewBaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.video_draft_list_layout;
    }

    @Override
    protected void initView() {
        DustbinFragment dustbinFragment = new DustbinFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, dustbinFragment).commit();
    }
}
