/*
 * Sends the login-related POST requests and reports each outcome to one IListLaunch delegate. Each
 * request method builds its URL from UrlUtil's base address plus a string resource read through
 * the stored Context. It posts a JSON body with the application's shared HTTP header and supplies
 * a callback that parses the reply with Gson. A reply counts as success only when the HTTP status
 * is 200 and the body's code is one that method accepts; the delegate then gets the payload with
 * an enum tag naming the request. Any other outcome becomes an ErrorInfo passed to
 * launchDataError.
 */
package com.pelmeria.newsroom.common.logic;

import android.content.Context;
import android.util.Log;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.dto.GetTokenDto;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.User;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Function: 登陆模块逻辑处理类
 * 
 */
public class LoginLogic {
	/**
	 * Log tag is the fully qualified class name, so all log lines from this class share one
	 * filter.
	 */
	private String TAG = LoginLogic.class.getName();

	/**
	 * Result tags for launchData: getTokenInfo, easyLogin, loginByPhone, loginGetCheckCode and
	 * loginByRndPassword each pass one of these, so a shared delegate can tell which request
	 * finished.
	 */
	public enum USER_GET_TOKEN {
		GET_DATA, JV_GET_DATA, GET_CHECK_CODE, GET_DATA_BY_PHONE, RND_PSD_GET_DATE
	}

	/**
	 * Separate tag used only by getCheckCode; a delegate switching on
	 * USER_GET_TOKEN.GET_CHECK_CODE will not match it, because the two constants belong to
	 * different enums.
	 */
	public enum GET_CHECK_CODE {
		GET_CHECK_CODE
	}

	public enum USER_GET_APP_VERSION {
		GET_DATA
	}

	/**
	 * Receives every success and error from all requests. Callbacks read this field when the
	 * response arrives, not when the request is sent, so replacing or clearing it while a request
	 * is pending redirects or drops that result; while it is null, outcomes are discarded without
	 * notice.
	 */
	private IListLaunch delegate;
	/**
	 * Used only to read the base URL through UrlUtil and the endpoint path string resources.
	 */
	private Context context;

	/**
	 * The delegate is not set here; setDelegate must be called before a request completes for its
	 * outcome to be delivered.
	 */
	public LoginLogic(Context context) {
		this.context = context;
	}

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Requests a check code with an empty body. A body code of either 200 or 0 counts as success
	 * and sends res.getData() to the delegate tagged GET_CHECK_CODE.GET_CHECK_CODE.
	 */
	public void getCheckCode() {
		HashMap<String, Object> post = new HashMap<String, Object>();
		String topUrl = UrlUtil.getTopUrl(context);
		String fullUrl = topUrl + context.getString(R.string.REQ_CHECK_CODE);
		Log.w(TAG, "getCheckCode: url = " + fullUrl);

		HttpClientFactory.getInstance().<GetTokenDto> getHttpClient(new HttpClientCallback<GetTokenDto>() {
			public GetTokenDto onProcess(String httpResonse) {
				Log.i(TAG, "parseResponse: " + httpResonse);
				// Converts the raw body text into GetTokenDto using the shared Gson setup from
				// GsonBuilderUtil.
				Gson jsonBuilder = GsonBuilderUtil.create();
				GetTokenDto res = jsonBuilder.fromJson(httpResonse, GetTokenDto.class);
				return res;
			}

			@Override
			public void onFailure(HttpClientException httpException) {
				// Transport-level failures are reported with code -1 and the exception's message,
				// and the exception itself is kept as the throwable for the delegate.
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(httpException.getLocalizedMessage());
				error.setThrowable(httpException);
				// With no message available, both fields are replaced: the code becomes 400 and
				// the message a fixed generic failure text, so the delegate never gets a null
				// message from this path.
				if (httpException.getLocalizedMessage() == null) {
					error.setErrorMsg("请求失败!");
					error.setErrorCode(400);
				}
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public void onSuccess(int statusCode, GetTokenDto res) {
				// Two checks run in order: the HTTP status must be 200, and then the body's own
				// code decides between success and error.
				if (statusCode == 200) {
					if (res.getCode() == 200 || res.getCode() == 0) {
						if (delegate != null) {
							delegate.launchData(res.getData(), GET_CHECK_CODE.GET_CHECK_CODE, 0);
						}
					} else {
						// Business failure forwards the server's code and message. Example: code
						// 1003 with a non-empty msg reaches the delegate as 1003 with that msg,
						// while code 1003 with a null or empty msg becomes 400 with the generic
						// text, and 1003 is lost.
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
					// A non-200 status is routed into onFailure with the body's message, so the
					// delegate sees code -1, or 400 if that message is null, instead of the body's
					// code.
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(fullUrl, CCPApplication.getInstance().getHttpHeader(), post);
	}

	/**
	 * Requests a token with the caller's fields; a null map is replaced by an empty one so the
	 * request is still sent. Only body code 0 counts as success here, so a body code of 200 goes
	 * down the error branch, unlike in getCheckCode and loginByPhone.
	 */
	public void getTokenInfo(HashMap<String, Object> post) {
		if (post == null) {
			post = new HashMap<String, Object>();
		}

		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<GetTokenDto>() {
			public GetTokenDto onProcess(String httpResonse) {
				Gson jsonBuilder = GsonBuilderUtil.create();
				GetTokenDto res = jsonBuilder.fromJson(httpResonse, GetTokenDto.class);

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
			public void onSuccess(int statusCode, GetTokenDto res) {
				if (statusCode == 200) {
					if (res.getCode() == 0) { // 成功
						if (delegate != null) {
							delegate.launchData(res.getData(), USER_GET_TOKEN.GET_DATA, 0);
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

						// For this one error code, the response still carries a User payload. Its
						// code and encCode are copied into the error's user-info map under
						// "base64" and "enCode", so the delegate receives them with the error. The
						// error code and message set above are kept as they are.
						if (res.getCode() == 401001001) {// 附带验证码信息
							User userInfo = res.getData();
							Log.i(TAG, "验证码: code = " + userInfo.getCode());
							Log.i(TAG, "验证码: encCode = " + userInfo.getEncCode());
							HashMap<String, Object> mapInfo = new HashMap<>();
							mapInfo.put("enCode", userInfo.getEncCode());
							mapInfo.put("base64", userInfo.getCode());
							error.setUserInfo(mapInfo);
						}

						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else {
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_OAUTH_TOKEN),
				CCPApplication.getInstance().getHttpHeader(), post);
	}

	/**
	 * Same flow as getTokenInfo, but against the REQ_JV_OAUTH_TOKEN endpoint. Success needs body
	 * code 0 and is tagged JV_GET_DATA, and no error code gets extra payload handling.
	 */
	public void easyLogin(HashMap<String, Object> post) {
		if (post == null) {
			post = new HashMap<String, Object>();
		}

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_JV_OAUTH_TOKEN);
		Log.i(TAG, "easyLogin: url = " + url);
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<GetTokenDto>() {
			public GetTokenDto onProcess(String httpResonse) {
				Gson jsonBuilder = GsonBuilderUtil.create();
				GetTokenDto res = jsonBuilder.fromJson(httpResonse, GetTokenDto.class);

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
			public void onSuccess(int statusCode, GetTokenDto res) {
				if (statusCode == 200) {
					if (res.getCode() == 0) { // 成功
						if (delegate != null) {
							delegate.launchData(res.getData(), USER_GET_TOKEN.JV_GET_DATA, 0);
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
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(url, CCPApplication.getInstance().getHttpHeader(), post);
	}

	/**
	 * Phone login accepts body code 200 or 0 as success and sends the User data tagged
	 * GET_DATA_BY_PHONE; all other codes go through the same error mapping as the other requests.
	 */
	public void loginByPhone(HashMap<String, Object> post) {
		if (post == null) {
			post = new HashMap<String, Object>();
		}
		String topUrl = UrlUtil.getTopUrl(context);
		String fullUrl = topUrl + context.getString(R.string.REQ_LOGIN_BY_PHONE);
		Log.i(TAG, "loginByPhone: url = " + fullUrl);
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<GetTokenDto>() {
			public GetTokenDto onProcess(String httpResonse) {
				Gson jsonBuilder = GsonBuilderUtil.create();
				GetTokenDto res = jsonBuilder.fromJson(httpResonse, GetTokenDto.class);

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
			public void onSuccess(int statusCode, GetTokenDto res) {
				if (statusCode == 200) {
					if (res.getCode() == 200 || res.getCode() == 0) { // 成功
						if (delegate != null) {
							delegate.launchData(res.getData(), USER_GET_TOKEN.GET_DATA_BY_PHONE, 0);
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
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(fullUrl, CCPApplication.getInstance().getHttpHeader(), post);
	}

	/**
	 * Requests a login check code. The reply is parsed into PeopleBaseRes rather than GetTokenDto,
	 * and on code 0 the whole response object, not a data field, goes to the delegate tagged
	 * USER_GET_TOKEN.GET_CHECK_CODE.
	 */
	public void loginGetCheckCode(HashMap<String, Object> post) {
		if (post == null) {
			post = new HashMap<String, Object>();
		}

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_LOGIN_BY_PHONE_GET_CHECK_CODE);
		Log.i(TAG, "loginGetCheckCode: url = " + url);
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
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
					if (res.getCode() == 0) { // 成功
						if (delegate != null) {
							delegate.launchData(res, USER_GET_TOKEN.GET_CHECK_CODE, 0);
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
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(url, CCPApplication.getInstance().getHttpHeader(), post);
	}

	/**
	 * Random-password login accepts only body code 0 and tags its result RND_PSD_GET_DATE.
	 * Otherwise it matches getTokenInfo, without the extra error payload.
	 */
	public void loginByRndPassword(HashMap<String, Object> post) {
		if (post == null) {
			post = new HashMap<String, Object>();
		}

		String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_LOGDIN_BY_RND_PASSWORD);
		Log.i(TAG, "loginByRndPassword: url = " + url);

		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<GetTokenDto>() {
			public GetTokenDto onProcess(String httpResonse) {
				Gson jsonBuilder = GsonBuilderUtil.create();
				GetTokenDto res = jsonBuilder.fromJson(httpResonse, GetTokenDto.class);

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
			public void onSuccess(int statusCode, GetTokenDto res) {
				if (statusCode == 200) {
					if (res.getCode() == 0) { // 成功
						if (delegate != null) {
							delegate.launchData(res.getData(), USER_GET_TOKEN.RND_PSD_GET_DATE, 0);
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
					onFailure(new HttpClientException(res.getMsg()));
				}
			}
		}).postJson(url, CCPApplication.getInstance().getHttpHeader(), post);
	}

	public void getVersionInfo() {

	}
}
