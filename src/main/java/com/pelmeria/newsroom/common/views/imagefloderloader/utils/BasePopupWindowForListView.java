package com.pelmeria.newsroom.common.views.imagefloderloader.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup showing a list of mDatas. The constructor builds it: it hands any extra params to
 * beforeInitWeNeedSomeParams, then runs initViews, initEvents and init.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {
    private final View mContentView;
    protected Context context;
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable,
                                      List<T> datas, Object... params) {
        super(contentView, width, height, focusable);
        mContentView = contentView;
        context = contentView.getContext();
        mDatas = datas;
        // A background lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        beforeInitWeNeedSomeParams(params);
        initViews();
        initEvents();
        init();
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();
}
