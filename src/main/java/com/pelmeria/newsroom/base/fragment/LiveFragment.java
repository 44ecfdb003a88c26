/*
 * Fragment that inflates a layout containing a WebView and, on a click on the add-video-story
 * button, starts CreateVideoStoryActivity. The base fragment calls inflaterView, then initWidget,
 * which keeps the host activity in aty; widgetClick uses aty as the intent context, so clicks must
 * come after initWidget. ToastShow holds one Toast per instance and changes its text in place on
 * repeated messages.
 */
package com.pelmeria.newsroom.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.video.h5.CreateVideoStoryActivity;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 直播
 */
public class LiveFragment extends BaseFragment {

    private String TAG = LiveFragment.class.getSimpleName();
    private Activity aty = null;
    private WebView mNewsWebView;
    private String url = "";

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the base fragment decides how the view is attached.
        View view = layoutInflater.inflate(R.layout.fragment_layout_live, null);
        mNewsWebView = (WebView) view.findViewById(R.id.repthe_web);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Saved here because widgetClick builds its intent from aty.
        aty = getActivity();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Opens the story creation screen; other view ids do nothing.
            case R.id.video_story_add_btn: {
                Intent intent = new Intent(aty, CreateVideoStoryActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * 复用同一个Toast，避免Toast排队显示
     */
    class ToastShow {
        private Context context;
        private Toast toast = null;

        public ToastShow(Context context) {
            this.context = context;
        }

        /**
         * The first call creates the Toast; later calls only swap its text and show it again.
         */
        public void toastShow(String msg) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
