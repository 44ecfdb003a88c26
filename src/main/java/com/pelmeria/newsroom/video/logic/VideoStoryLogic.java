/*
 * Sends four video-story HTTP requests (fetch the menu, fetch the story list, submit a draft,
 * delete a draft) and reports each outcome to one IListLaunch delegate. Each public method turns
 * null params into an empty map, builds the URL from the top URL plus a string resource, and hands
 * a callback to the shared HTTP client: the two reads use get and the two writes use postJson. The
 * callback parses the JSON with Gson in onProcess, and onSuccess then requires both the HTTP
 * status and the body's code to equal 200. A success calls launchData with one of the int
 * constants as a tag, and every failure becomes an ErrorInfo for launchDataError.
 */
package com.pelmeria.newsroom.video.logic;

import android.content.Context;
import android.util.Log;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.dto.VideoStoryFragmentDto;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.video.dto.UserMenuInfoDto;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class VideoStoryLogic {
	/**
	 * Request tags passed as the second argument of launchData, so one delegate can tell replies
	 * apart; getMenu uses GET_USER_ICONS, not a menu-named tag.
	 */
	public static final int GET_USER_ICONS = 0;
	public static final int GET_VIDEO_STORY_LIST = 1;
	public static final int DEL_DRAFT_VIDEO_STORY = 2;
	public static final int SUBMIT_DRAFT_VIDEO_STORY = 3;
	private String TAG = VideoStoryLogic.class.getSimpleName();
	/**
	 * Read when the reply arrives, not when the request is sent, so whatever delegate is set at
	 * that moment receives it; if it is null the result is dropped without notice.
	 */
	private IListLaunch delegate;
	/**
	 * Used only to resolve the top URL and the request path string resources.
	 */
	private Context context;


	public VideoStoryLogic(Context context){
		this.context = context;
	}

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Fetches the user menu and delivers dto.getData() tagged GET_USER_ICONS.
	 */
	public void getMenu(HashMap<String, Object> params){
		HashMap<String, Object> map = params;
		// Keeps the client from ever receiving a null map; the caller's map itself is passed
		// through, not copied.
		if (params == null) {
			map = new HashMap<String, Object>();
		}
		// The path resource is appended directly to the top URL, so any separating slash must come
		// from one of the two strings.
		String url = UrlUtil.getTopUrl(context)
				+ context.getString(R.string.REQ_VIDEO_GET_MENU);
		Log.i(TAG, "getMenu: url = " + url);
		HttpClientFactory.getInstance().getHttpClient(
				new HttpClientCallback<UserMenuInfoDto>() {

					@Override
					public void onFailure(HttpClientException e) {
						// Code -1 carries the exception's own message; when that message is null,
						// the fixed fallback text and code 400 replace it.
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(-1);
						errorInfo.setErrorMsg(e.getLocalizedMessage());
						errorInfo.setThrowable(e);
						if (e.getLocalizedMessage() == null) {
							errorInfo.setErrorMsg("请求失败!");
							errorInfo.setErrorCode(400);
						}
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}

					@Override
					public UserMenuInfoDto onProcess(String json) {
						Log.i(TAG, "parseResponse: " + json);
						// Runs before onSuccess and turns the raw body into the typed DTO that
						// onSuccess receives.
						return GsonBuilderUtil.create().fromJson(json,
								UserMenuInfoDto.class);
					}

					@Override
					public void onSuccess(int statusCode, UserMenuInfoDto dto) {
						// Success needs two checks: HTTP status 200 and a body code of 200. A 200
						// response whose body reports 500 still goes to the error path.
						if (statusCode == HttpURLConnection.HTTP_OK) {

							if (dto.getCode() == HttpURLConnection.HTTP_OK) {
								if (delegate != null) {
									// Only the data payload is forwarded, not the envelope, and
									// the third argument is always 0.
									delegate.launchData(dto.getData(),
											GET_USER_ICONS, 0);
								}
							} else {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo.setErrorCode(dto.getCode());
								String errorMsg = dto.getMsg();
								// A null or empty server message swaps in the fallback text and
								// also overrides the code. For example, body code 500 with message
								// "" is reported as code 400.
								if (errorMsg != null && !"".equals(errorMsg)) {
									errorInfo.setErrorMsg(errorMsg);
								} else {
									errorInfo.setErrorMsg("请求失败!");
									errorInfo.setErrorCode(400);
								}

								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
							}
						} else {
							// A non-200 HTTP status is routed through onFailure, so the reported
							// code becomes -1 with the body's message, or 400 with the fallback
							// text when that message is null.
							HttpClientException httpClientException = new HttpClientException(
									dto.getMsg());
							onFailure(httpClientException);
						}

					}
				}).get(url, CCPApplication.getInstance().getHttpHeader(), map);

	}

	/**
	 * Same flow as getMenu against the story-list path, parsing VideoStoryFragmentDto and
	 * delivering its data tagged GET_VIDEO_STORY_LIST.
	 */
	public void getVideoStoryList(HashMap<String, Object> params){
		HashMap<String, Object> map = params;
		if (params == null) {
			map = new HashMap<String, Object>();
		}
		String url = UrlUtil.getTopUrl(context)
				+ context.getString(R.string.REQ_VIDEO_GET_MENU_LIST);
		Log.i(TAG, "getVideoStoryList: url = " + url);
		HttpClientFactory.getInstance().getHttpClient(
				new HttpClientCallback<VideoStoryFragmentDto>() {

					@Override
					public void onFailure(HttpClientException e) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(-1);
						errorInfo.setErrorMsg(e.getLocalizedMessage());
						errorInfo.setThrowable(e);
						if (e.getLocalizedMessage() == null) {
							errorInfo.setErrorMsg("请求失败!");
							errorInfo.setErrorCode(400);
						}
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}

					@Override
					public VideoStoryFragmentDto onProcess(String json) {
						Log.i(TAG, "parseResponse: " + json);
						return GsonBuilderUtil.create().fromJson(json,
								VideoStoryFragmentDto.class);
					}

					@Override
					public void onSuccess(int statusCode,
							VideoStoryFragmentDto dto) {
						if (statusCode == HttpURLConnection.HTTP_OK) {

							// Like the menu request, this needs the body code to be 200 as well as
							// the HTTP status.
							if (dto.getCode() == HttpURLConnection.HTTP_OK) {
								if (delegate != null) {
									delegate.launchData(dto.getData(),
											GET_VIDEO_STORY_LIST, 0);
								}
							} else {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo.setErrorCode(dto.getCode());
								String errorMsg = dto.getMsg();
								if (errorMsg != null && !"".equals(errorMsg)) {
									errorInfo.setErrorMsg(errorMsg);
								} else {
									errorInfo.setErrorMsg("请求失败!");
									errorInfo.setErrorCode(400);
								}

								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
							}
						} else {
							HttpClientException httpClientException = new HttpClientException(
									dto.getMsg());
							onFailure(httpClientException);
						}

					}
				}).get(url, CCPApplication.getInstance().getHttpHeader(), map);

	}
	
	/**
	 * Posts params as a JSON body to the submit path, and on success tags the reply
	 * SUBMIT_DRAFT_VIDEO_STORY.
	 */
	public void postDraftSubmit(HashMap<String, Object> params){
		HashMap<String, Object> map = params;
		if (params == null) {
			map = new HashMap<String, Object>();
		}
		String url = UrlUtil.getTopUrl(context)
				+ context.getString(R.string.REQ_VIDEO_MENU_SUBMITT);
		Log.i(TAG, "postDraftSubmit:  url = " + url);
		HttpClientFactory.getInstance().getHttpClient(
				new HttpClientCallback<PeopleBaseRes>() {

					@Override
					public void onFailure(HttpClientException e) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(-1);
						errorInfo.setErrorMsg(e.getLocalizedMessage());
						errorInfo.setThrowable(e);
						if (e.getLocalizedMessage() == null) {
							errorInfo.setErrorMsg("请求失败!");
							errorInfo.setErrorCode(400);
						}
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}

					@Override
					public PeopleBaseRes onProcess(String json) {
						Log.i(TAG, "parseResponse: " + json);
						return GsonBuilderUtil.create().fromJson(json,
								PeopleBaseRes.class);
					}

					@Override
					public void onSuccess(int statusCode,
							PeopleBaseRes peopleBaseRes) {
						if (statusCode == HttpURLConnection.HTTP_OK) {

							// The parsed PeopleBaseRes carries only a code and a message here, so
							// the same 200 check decides success.
							if (peopleBaseRes.getCode() == HttpURLConnection.HTTP_OK) {
								if (delegate != null) {
									// The whole response object is forwarded, unlike the two GET
									// requests, which pass only getData().
									delegate.launchData(peopleBaseRes,
											SUBMIT_DRAFT_VIDEO_STORY, 0);
								}
							} else {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo.setErrorCode(peopleBaseRes.getCode());
								String errorMsg = peopleBaseRes.getMsg();
								if (errorMsg != null && !"".equals(errorMsg)) {
									errorInfo.setErrorMsg(errorMsg);
								} else {
									errorInfo.setErrorMsg("请求失败!");
									errorInfo.setErrorCode(400);
								}

								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
							}
						} else {
							// Handled the same way as the GET requests: the body's message becomes
							// the failure text, and onFailure sets code -1, or 400 when that
							// message is null.
							HttpClientException httpClientException = new HttpClientException(
									peopleBaseRes.getMsg());
							onFailure(httpClientException);
						}

					}
				}).postJson(url, CCPApplication.getInstance().getHttpHeader(),
				map);

	}
	
	/**
	 * Identical to postDraftSubmit except for the delete path resource and the
	 * DEL_DRAFT_VIDEO_STORY tag, so callers tell the two writes apart only by that tag.
	 */
	public void delDraft(HashMap<String, Object> params){
		HashMap<String, Object> map = params;
		if (params == null) {
			map = new HashMap<String, Object>();
		}
		String url = UrlUtil.getTopUrl(context)
				+ context.getString(R.string.REQ_VIDEO_MENU_DEL);
		Log.i(TAG, "delDraft: url = " + url);
		HttpClientFactory.getInstance().getHttpClient(
				new HttpClientCallback<PeopleBaseRes>() {

					@Override
					public void onFailure(HttpClientException e) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(-1);
						errorInfo.setErrorMsg(e.getLocalizedMessage());
						errorInfo.setThrowable(e);
						if (e.getLocalizedMessage() == null) {
							errorInfo.setErrorMsg("请求失败!");
							errorInfo.setErrorCode(400);
						}
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}

					@Override
					public PeopleBaseRes onProcess(String json) {
						Log.i(TAG, "parseResponse: " + json);
						return GsonBuilderUtil.create().fromJson(json,
								PeopleBaseRes.class);
					}

					@Override
					public void onSuccess(int statusCode,
							PeopleBaseRes peopleBaseRes) {
						if (statusCode == HttpURLConnection.HTTP_OK) {

							// A 200 HTTP status with a non-200 body code still reports an error,
							// using the server's message when it is present.
							if (peopleBaseRes.getCode() == HttpURLConnection.HTTP_OK) {
								if (delegate != null) {
									delegate.launchData(peopleBaseRes,
											DEL_DRAFT_VIDEO_STORY, 0);
								}
							} else {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo.setErrorCode(peopleBaseRes.getCode());
								String errorMsg = peopleBaseRes.getMsg();
								if (errorMsg != null && !"".equals(errorMsg)) {
									errorInfo.setErrorMsg(errorMsg);
								} else {
									errorInfo.setErrorMsg("请求失败!");
									// Reached only when the server message is null or empty, so
									// the code 400 here replaces whatever code the body carried.
									errorInfo.setErrorCode(400);
								}

								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
							}
						} else {
							HttpClientException httpClientException = new HttpClientException(
									peopleBaseRes.getMsg());
							onFailure(httpClientException);
						}

					}
				}).postJson(url, CCPApplication.getInstance().getHttpHeader(),
				map);

	}
}
