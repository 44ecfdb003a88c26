/*
 * Concrete view screen whose id, name and title come from the arguments bundle written by
 * newInstance. Each getter reads its key from getArguments, so the fragment must carry these
 * arguments before its view is built.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import android.os.Bundle;

public class CommonDynamicViewsFragment extends BaseViewsFragment {


    /**
     * The key strings written here must match the ones the three getters read.
     */
    public static CommonDynamicViewsFragment newInstance(String viewsid,String viewsName,String title){
        CommonDynamicViewsFragment fragment = new CommonDynamicViewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("viewsId",viewsid);
        bundle.putString("tab_news_name",viewsName);
        bundle.putString("tab_news_title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getViewsId() {
        return getArguments().getString("viewsId");
    }

    @Override
    protected String getViewsName() {
        return getArguments().getString("tab_news_name");
    }

    @Override
    protected String getViewsTitle() {
        return getArguments().getString("tab_news_title");
    }

}
