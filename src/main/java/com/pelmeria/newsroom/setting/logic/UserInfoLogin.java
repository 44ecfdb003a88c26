/*
 * Issues four HTTP requests for user account data and reports each outcome to one shared
 * IListLaunch delegate. The four requests fetch the current user's info, send an SMS, confirm an
 * SMS and fetch a random password code. Each method builds a parameter map and joins UrlUtil's top
 * URL with a path from string resources. It then hands an anonymous HttpClientCallback to the
 * client from HttpClientFactory. In each callback, onProcess parses the body with Gson and
 * onSuccess checks both the HTTP status and the body's code. Failures become an ErrorInfo sent to
 * launchDataError, and results that arrive while the delegate is null are dropped without notice,
 * so call setDelegate first.
 */
package com.pelmeria.newsroom.setting.logic;

import android.content.Context;
import android.util.Log;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.dto.RndPsdDto;
import com.pelmeria.newsroom.setting.dto.UserInfoDto;
import com.pelmeria.newsroom.story.dto.DraftStoriesDto;

import java.util.HashMap;

public class UserInfoLogin {
	/**
	 * Tags passed as the second argument of launchData, so one delegate serving several requests
	 * can tell which request answered; each method reports under its own tag.
	 */
	public static final int GET_USER_SENDSMS = 3;
	public static final int GET_USER_FIND_SMS_CONFIRM= 4;
	public static final int GET_RND_PASSWORD = 5;
	public static final int GET_USER_INFO= 11;

	/**
	 * Single receiver for all four requests; callbacks read this field when they fire, so a
	 * delegate set after a request starts still gets that request's result.
	 */
	private IListLaunch delegate;
	private String TAG = UserInfoLogin.class.getSimpleName();
	/**
	 * Used to read stored user values and resource strings when building each request.
	 */
	private Context context;

	public UserInfoLogin(Context context) {
		this.context = context;
	}

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Sends a GET with the authenticated header and the stored userId and username. On success
	 * only the inner data object reaches the delegate, not the whole response.
	 */
	public void getUserInfo() {
		HashMap<String, Object> dto = new HashMap<>();
		dto.put("userId", DataStoreUtil.getUserId(context));
		dto.put("username", DataStoreUtil.getUsername(context));
		dto.put("source", "app");

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.GET_USER_INFO);

		Log.i(TAG, "getUserInfo(): url = " + url);

		HttpClientCallback<UserInfoDto> callback = new HttpClientCallback<UserInfoDto>() {

			@Override
			public void onFailure(HttpClientException ex) {
				// Error code -1 carries the exception message; when that message is null the code
				// becomes 400 with a fixed fallback text, so the delegate never gets a null
				// message from this path.
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(ex.getLocalizedMessage());
				info.setThrowable(ex);
				if (ex.getLocalizedMessage() == null) {
					info.setErrorMsg("请求失败!");
					info.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public UserInfoDto onProcess(String data) {
				// The typed object returned here is what onSuccess receives as data.
				return GsonBuilderUtil.create().fromJson(data, UserInfoDto.class);
			}

			@Override
			public void onSuccess(int statusCode, UserInfoDto data) {
				// HTTP 200 alone is not success, because the body's code must also be 0. A 200
				// with code 5 and an empty msg reaches the delegate as code 400 with the fallback
				// text, while a non-empty msg keeps code 5 and that msg.
				if (statusCode == 200) {
					if(data.getCode() == 0) {
						if (delegate != null) {
							delegate.launchData(data.getData(), GET_USER_INFO, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(data.getCode());
						String msg = data.getMsg();
						if (msg == null || "".equals(msg)) {
							info.setErrorMsg("请求失败!");
							info.setErrorCode(400);
						} else {
							info.setErrorMsg(msg);
						}
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}
				} else {
					// A non-200 status is rerouted through onFailure, so the delegate sees the
					// same error shape as a transport failure, with the body's msg as the text.
					onFailure(new HttpClientException(data.getMsg()));
				}
			}
		};

		HttpClientFactory.getInstance().getHttpClient(callback)
				.get(url, CCPApplication.getInstance().getAuthHttpHeader(), dto);
	}

	/**
	 * Posts the caller's map as a JSON body with the plain header from getHttpHeader rather than
	 * the authenticated one. The map is sent as given, without copying, and a null map becomes an
	 * empty body.
	 */
	public void getSendSMS(HashMap<String, Object> params) {
		HashMap<String, Object> dto = params;

		if (params == null) {
			dto = new HashMap<>();
		}

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.GET_USER_SEND_SMS);;
		Log.i(TAG, "getSendSMS: url = " + url);

		HttpClientCallback<PeopleBaseRes> callback = new HttpClientCallback<PeopleBaseRes>() {

			@Override
			public void onFailure(HttpClientException ex) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(ex.getLocalizedMessage());
				info.setThrowable(ex);
				if (ex.getLocalizedMessage() == null) {
					info.setErrorMsg("请求失败!");
					info.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public PeopleBaseRes onProcess(String data) {
				Log.i(TAG, "parseResponse: " + data);
				return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
			}

			@Override
			public void onSuccess(int statusCode, PeopleBaseRes data) {
				if (statusCode == 200) {
					if(data.getCode() == 0) {
						if (delegate != null) {
							// Unlike getUserInfo, the whole parsed response is passed on here, not
							// an inner data field.
							delegate.launchData(data, GET_USER_SENDSMS, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(data.getCode());
						String msg = data.getMsg();
						if (msg == null || "".equals(msg)) {
							info.setErrorMsg("请求失败!");
							info.setErrorCode(400);
						} else {
							info.setErrorMsg(msg);
						}
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}
				} else {
					onFailure(new HttpClientException(data.getMsg()));
				}
			}
		};

		HttpClientFactory.getInstance().getHttpClient(callback)
				.postJson(url, CCPApplication.getInstance().getHttpHeader(), dto);
	}

	/**
	 * Follows the same flow as getSendSMS against the GET_USER_FIND_SMS_CONFIRM path, with the
	 * same plain header and null-to-empty handling of the caller's map.
	 */
	public void getFindSMSConfirm(HashMap<String, Object> params) {
		HashMap<String, Object> dto = params;

		if (params == null) {
			dto = new HashMap<>();
		}

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.GET_USER_FIND_SMS_CONFIRM);;
		Log.i(TAG, "getFindSMSConfirm: url = " + url);

		HttpClientCallback<PeopleBaseRes> callback = new HttpClientCallback<PeopleBaseRes>() {

			@Override
			public void onFailure(HttpClientException ex) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(ex.getLocalizedMessage());
				info.setThrowable(ex);
				if (ex.getLocalizedMessage() == null) {
					info.setErrorMsg("请求失败!");
					info.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public DraftStoriesDto onProcess(String data) {
				Log.i(TAG, "parseResponse: " + data);
				return GsonBuilderUtil.create().fromJson(data, DraftStoriesDto.class);
			}

			@Override
			public void onSuccess(int statusCode, PeopleBaseRes data) {
				if (statusCode == 200) {
					if(data.getCode() == 0) {
						if (delegate != null) {
							// A success is reported under GET_USER_FIND_SMS_CONFIRM with the whole
							// parsed response.
							delegate.launchData(data, GET_USER_FIND_SMS_CONFIRM, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(data.getCode());
						String msg = data.getMsg();
						if (msg == null || "".equals(msg)) {
							info.setErrorMsg("请求失败!");
							info.setErrorCode(400);
						} else {
							info.setErrorMsg(msg);
						}
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}
				} else {
					onFailure(new HttpClientException(data.getMsg()));
				}
			}
		};

		HttpClientFactory.getInstance().getHttpClient(callback)
				.postJson(url, CCPApplication.getInstance().getHttpHeader(), dto);
	}

	/**
	 * Takes no caller parameters. The body holds only the stored access token, and the request
	 * also carries the authenticated header. A success passes the whole RndPsdDto to the delegate
	 * under GET_RND_PASSWORD.
	 */
	public void getRndCode() {
		HashMap<String, Object> dto = new HashMap<>();
		dto.put("access_token", DataStoreUtil.getAccessToken(context));

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_GET_RND_PASSWORD);;
		Log.i(TAG, "getRndCode: url = " + url);

		HttpClientCallback<RndPsdDto> callback = new HttpClientCallback<RndPsdDto>() {

			@Override
			public void onFailure(HttpClientException ex) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(ex.getLocalizedMessage());
				info.setThrowable(ex);
				if (ex.getLocalizedMessage() == null) {
					info.setErrorMsg("请求失败!");
					info.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public RndPsdDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, RndPsdDto.class);
			}

			@Override
			public void onSuccess(int statusCode, RndPsdDto data) {
				if (statusCode == 200) {
					if(data.getCode() == 0) {
						if (delegate != null) {
							delegate.launchData(data, GET_RND_PASSWORD, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(data.getCode());
						String msg = data.getMsg();
						if (msg == null || "".equals(msg)) {
							info.setErrorMsg("请求失败!");
							info.setErrorCode(400);
						} else {
							info.setErrorMsg(msg);
						}
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}
				} else {
					onFailure(new HttpClientException(data.getMsg()));
				}
			}
		};

		HttpClientFactory.getInstance().getHttpClient(callback)
				.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), dto);
	}

}
