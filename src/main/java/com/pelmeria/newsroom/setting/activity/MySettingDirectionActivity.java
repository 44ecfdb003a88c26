/*
 * Shows the help page in a WebView and lets the user leave with the return button or a rightward
 * fling. setupWebView keeps every link inside the same WebView, hands PDF resources to another app
 * and cancels pages with certificate errors. isRefresh carries a load error from onReceivedError
 * to onPageFinished, which then either hides the loading layout or shows the blank fail layout.
 * Touches reach the gesture detector through dispatchTouchEvent.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.UrlConstant;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MySettingDirectionActivity extends KJFragmentActivity {

	private Activity aty;
	private String TAG = MySettingDirectionActivity.class.getName();
	/**
	 * Set when a load error is reported; read and cleared in onPageFinished.
	 */
	private boolean isRefresh = false;
	private GestureDetector mGesture;

	@BindView(id = R.id.my_setting_about_direction_webview)
	private WebView mNewsWebView;
	@BindView(click = true, id = R.id.my_setting_btn_return)
	private ImageView mBtnReturn;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout mLoadfail;
	@BindView(click = true, id = R.id.fail_textView)
	private TextView mFailTextView;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout mLoadLayout;

	@Override
	protected void setContent() {
		setContentView(R.layout.my_setting_direction_layout);
	}

	@Override
	protected void initData() {
		super.initData();
		aty = this;
		mBtnReturn.setVisibility(View.VISIBLE);
		// aty is assigned first because GestureListener reads it in its field initializer to size
		// the minimum swipe.
		mGesture = new GestureDetector(this, new GestureListener());
		setupWebView();
	}

    /**
     * 设定WebView的相关参数
     */
	private void setupWebView(){
		mNewsWebView.setBackgroundColor(getColor(R.color.webview_background_color));
		WebSettings webSettings = mNewsWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		mNewsWebView.loadUrl(getUrl());
		mNewsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view,
									   String pageurl) {
				// Only URLs ending in .pdf or .PDF match. Each match starts an ACTION_VIEW intent
				// for another app, and the resource is still passed on to super.
				if (pageurl.endsWith(".pdf")
						|| pageurl.endsWith(".PDF")) {
					Uri uri = Uri.parse(pageurl);
					Intent intent = new Intent(
							Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				super.onLoadResource(view, pageurl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(
					WebView view, String url) {

				// Every navigation loads in this same WebView; returning true tells the WebView
				// the URL has been handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// isRefresh is set on a load error and cleared here once the blank white fail
				// layout has been shown, so only the failed load is covered.
				if (!isRefresh) {
					mLoadLayout.setVisibility(View.GONE);
					mLoadfail.setVisibility(View.GONE);
				} else {
					mLoadLayout.setVisibility(View.GONE);
					mLoadfail
							.setBackgroundColor(0xffffffff);
					mFailTextView.setText("");
					mLoadfail.setVisibility(View.VISIBLE);
					isRefresh = false;
				}
			}

			@Override
			public void onReceivedError(WebView view,
										int errorCode, String description,
										String failingUrl) {
				isRefresh = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// Cancelling makes any certificate error stop the load instead of proceeding.
				handler.cancel();
			}
		});

		mNewsWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,
										  int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private String getUrl(){
		return UrlConstant.MY_SETTING_ABOUT_HELPNOTE;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.my_setting_btn_return:
				finish();
				onBackPressed();
				break;
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The activity sees every touch before the WebView does, so the detector gets the fling
		// even when the page consumes the touch.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum horizontal travel for a fling, 60dp converted to pixels for this screen.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {

			// Only a fling to the right goes back
			if (e1.getX() - e2.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
					- e2.getY()) && Math.abs(velocityX) > 200) {

				// A leftward fling that passes the same distance and speed tests is declined with
				// false.
				return false;
			} else if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
					- e2.getY()) && Math.abs(velocityX) > 200) {
				// A fling counts as rightward when x grows by more than min, horizontal travel
				// exceeds vertical, and horizontal speed is above 200 px/s. For example, with min
				// at 120, moving from x=100 to x=300 with 40 px of vertical drift at 800 px/s goes
				// back.
				onBackPressed();
				return true;
			}
			return false;
		}

	}

}
