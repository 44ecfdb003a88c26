/*
 * Reads a title, an entry id and a URL suffix from the intent, picks a list fragment for the entry
 * id and places it in fl_container. Most ids open StoryListFragment with type "0" and a mapped
 * menu element id. "czsb" opens ReptheListFragment with only the URL suffix. The four query ids
 * open StorySearchFragment and pass the same id on. An id with no case leaves the container empty.
 */
package com.pelmeria.newsroom.first.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.base.fragment.ReptheListFragment;
import com.pelmeria.newsroom.views_manage.StoryListFragment;
import com.pelmeria.newsroom.views_manage.StorySearchFragment;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryListActivity extends NewBaseActivity {
    private String titleName;
    private String elementId;
    private String urlSuffix;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("common_title");
        elementId = intent.getStringExtra("story_list_element_id");
        urlSuffix = intent.getStringExtra("story_list_url_suffix");
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(titleName);
    }

    @Override
    protected void loadData() {
        super.loadData();
        BaseFragment targetFragment = null;
        Bundle bundle = new Bundle();
        // The suffix is put into the bundle before the switch, so every branch, including "czsb",
        // receives it.
        bundle.putString("story_list_url_suffix", urlSuffix);

        // 按入口标识选择对应的稿件列表
        switch (elementId) {
            // Each of these ids only chooses which menu element id StoryListFragment gets. The
            // incoming id itself is not forwarded.
            case "dsg-bm":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-dept-workspace-toapproval");
                targetFragment.setArguments(bundle);
                break;
            case "dsg-gr":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-personal-workspace-done");
                targetFragment.setArguments(bundle);
                break;
            case "ysg-bm":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-dept-workspace-deleted");
                targetFragment.setArguments(bundle);
                break;
            case "ytg-bm":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-dept-workspace-retreated");
                targetFragment.setArguments(bundle);
                break;
            case "bsg":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-personal-workspace-bsg");
                targetFragment.setArguments(bundle);
                break;
            case "btg":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-personal-workspace-unpass");
                targetFragment.setArguments(bundle);
                break;
            case "cgx":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-personal-workspace-workarea");
                targetFragment.setArguments(bundle);
                break;
            case "ysg":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-dept-workspace-approvaled");
                targetFragment.setArguments(bundle);
                break;
            // This branch adds no type or element id, only the URL suffix.
            case "czsb":
                targetFragment = new ReptheListFragment();
                targetFragment.setArguments(bundle);
                break;
            // These four cases fall through to one branch and forward the incoming id unchanged.
            case "menu-query-storys-ratified-word":
            case "menu-query-storys-ratified-image":
            case "menu-query-storys-ratified-video":
            case "menu-query-storys-ratified-internet":
                targetFragment = new StorySearchFragment();
                bundle.putString("story_list_element_id", elementId);
                targetFragment.setArguments(bundle);
                break;
            case "deliverygx":
                targetFragment = new StoryListFragment();
                bundle.putString("story_list_type_id", "0");
                bundle.putString("story_list_element_id", "menu-personal-workspace-deliverygx");
                targetFragment.setArguments(bundle);
                break;
        }

        // There is no default case, so an unmatched id leaves targetFragment null and nothing is
        // committed.
        if (targetFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Replacing rather than adding keeps a single fragment in the container, tagged with
            // its class name.
            ft.replace(R.id.fl_container, targetFragment, targetFragment.getClass().getName());
            ft.commit();
        }
    }

    @Override
    public int setLayoutId() {
        // The layout must provide R.id.fl_container for the fragment replace in loadData.
        return R.layout.video_draft_list_layout;
    }
}
