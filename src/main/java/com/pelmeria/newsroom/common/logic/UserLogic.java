/*
 * Sends the QR-scan login request and reports the result to one IDataLaunch delegate. The body is
 * posted as JSON, with the application's shared HTTP header, to a fixed address from UrlConstant,
 * so no Context is needed. The reply is parsed with Gson into PeopleBaseRes. Success needs HTTP
 * status 200 and body code 200, and every other outcome becomes an ErrorInfo handed to
 * launchDataError.
 */
package com.pelmeria.newsroom.common.logic;

import android.util.Log;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.UrlConstant;
import com.pelmeria.newsroom.common.callback.IDataLaunch;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Function: 用户模块处理类
 * 
 */
public class UserLogic {
	private String TAG = UserLogic.class.getName();
	/**
	 * Read when each response arrives, and if it is null at that moment the outcome is dropped.
	 * IDataLaunch.launchData takes only the payload and a tag, with no third argument as in
	 * LoginLogic.
	 */
	private IDataLaunch delegate;

	/**
	 * 扫码登陆
	 */
	public enum SCAN_LOGIN {
		SCAN_LOGIN
	}

	public enum USER_RESET_PASSWORD_ACTION {
		RESET_PASSWORD
	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * 扫码登陆
	 */
	public void doScanLogin(HashMap<String, Object> post) {
		// A null map is replaced with an empty one, so the request is still sent, just without
		// fields.
		if (post == null) {
			post = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance().<PeopleBaseRes>getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
			public PeopleBaseRes onProcess(String httpResonse) {
				Log.i(TAG, "parseResponse: " + httpResonse);
				Gson jsonBuilder = GsonBuilderUtil.create();
				PeopleBaseRes res = jsonBuilder.fromJson(httpResonse, PeopleBaseRes.class);
				return res;
			}

			@Override
			public void onFailure(HttpClientException httpException) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(httpException.getLocalizedMessage());
				error.setThrowable(httpException);
				if (httpException.getLocalizedMessage() == null) {
					error.setErrorMsg("请求失败!");
					error.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public void onSuccess(int statusCode, PeopleBaseRes res) {
				if (statusCode == 200) {
					// Code 0, which most LoginLogic requests treat as success, falls into the
					// error branch here. On 200 the whole response object is passed on, tagged
					// SCAN_LOGIN.
					if (res.getCode() == 200) {
						if (delegate != null) {
							delegate.launchData(res, SCAN_LOGIN.SCAN_LOGIN);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(res.getCode());
						String strMsg = res.getMsg();
						if (strMsg == null || "".equals(strMsg)) {
							error.setErrorMsg("请求失败!");
							error.setErrorCode(400);
						} else {
							error.setErrorMsg(strMsg);
						}
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else {
					// A non-200 status reuses onFailure, so the delegate gets code -1, or 400 with
					// the generic text when the body message is null.
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(UrlConstant.REQ_SCAN_LOGIN, CCPApplication.getInstance().getHttpHeader(), post);
	}
}
