// Stand-in for KJFrameForAndroid's BaseFragment: onCreateView runs inflaterView, @BindView injection,
// initWidget, initData; clicks of bound views go to widgetClick.
package org.kymjs.aframe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.kymjs.aframe.ui.AnnotateUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, view, this);
        initWidget(view);
        initData();
        return view;
    }

    protected void initWidget(View parentView) {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
