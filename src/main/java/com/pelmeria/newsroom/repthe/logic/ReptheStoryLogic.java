/*
 * Sends the report-feature requests (story list, permission buttons, delete, department list,
 * counts and linked news) and hands every result to one IListLaunch delegate. Each public method
 * builds a URL from UrlUtil.getTopUrl plus a string resource, adds parameters, and gives an
 * anonymous HttpClientCallback to HttpClientFactory. In that callback, onProcess parses the body,
 * and onSuccess checks the HTTP status and then the body code. It then calls launchData with one
 * of the tag constants below, or launchDataError with an ErrorInfo. The delegate should be set
 * before responses arrive, because with no delegate every result and error is dropped without
 * notice.
 */
package com.pelmeria.newsroom.repthe.logic;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.dto.ReptheStoryFragmentDto;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.dto.ReptheAuthButtonDto;
import com.pelmeria.newsroom.repthe.dto.ReptheCountDto;
import com.pelmeria.newsroom.repthe.dto.ReptheDeptDto;
import com.pelmeria.newsroom.repthe.dto.ReptheNewsDto;
import com.pelmeria.newsroom.utils.LogUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ReptheStoryLogic {

    /**
     * Log tag shared by every Log.i and LogUtils.log call here, including those inside the
     * anonymous callbacks.
     */
    private String TAG = ReptheStoryLogic.class.getSimpleName();


    /**
     * These constants are the second argument of launchData, so a single delegate serving several
     * requests can tell which call produced the data it receives.
     */
    public static final int GET_REPTHE_STORY_LIST = 1; //获取爆料列表

    public static final int GET_REPTHE_AUTH_BUTTON = 2; //权限判断

    public static final int DEL_REPTHE_STORY = 3; //删除爆料

    public static final int GET_DEPT_LIST = 4; //部门列表

    public static final int GET_REPTHE_COUNT = 5;//获取爆料数量

    public static final int GET_REPTHE_NEWS_LIST = 6;//获取爆料关联新闻接口

    /**
     * Sent instead of GET_REPTHE_STORY_LIST only by the two-argument list method when isRefresh is
     * true, so the delegate can tell a refresh from an ordinary load of the same list data.
     */
    public static final int REFRESH_REPTHE_STORY_LIST = 7;

    /**
     * The callbacks read this field when the response arrives, not when the request is sent, so
     * replacing or clearing it redirects or drops results of requests already in flight.
     */
    private IListLaunch delegate;

    /**
     * Every request uses this context to read the server root, the endpoint path string resources
     * and, for some calls, the stored user id.
     */
    private Context context;

    /**
     * Nothing is sent here; each request method starts its own network call.
     */
    public ReptheStoryLogic(Context context) {
        this.context = context;
    }

    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * May be null. Every callback checks for null before calling the delegate.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Loads the story list by POSTing JSON with the authenticated header. isRefresh only changes
     * the tag the data is delivered under. The caller's map is changed in place, because userId is
     * written into it.
     */
    public void getReptheStoryList(HashMap<String, Object> params, final boolean isRefresh) {
        // A null map is replaced so the request can still carry userId.
        if (params == null)
            params = new HashMap<>();

        // Overwrites any userId the caller already put in the map with the stored one.
        params.put("userId", DataStoreUtil.getUserId(context));

        // The path comes from a string resource and is appended to the configured root, so
        // changing the server only changes getTopUrl.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_GET_REPTHE_LIST);

        Log.i(TAG, "getReptheStoryList: url = " + url);

        HttpClientCallback<ReptheStoryFragmentDto> httpClientCallback = new HttpClientCallback<ReptheStoryFragmentDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // Transport failures are reported as code -1 with the exception's message. If that
                // message is null, the code becomes 400 and the generic failure text is used, so
                // the delegate never receives a null message from this path.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheStoryFragmentDto onProcess(String response) {

                // The raw body is logged through LogUtils, unlike the Gson-based methods, which
                // use Log.i.
                LogUtils.log(TAG, "parseResponse: " + response);

                // This list is parsed with fastjson. The other endpoints (permission buttons,
                // delete, departments, count and news) use the Gson instance from GsonBuilderUtil.
                ReptheStoryFragmentDto reptheStoryFragmentDto = JSONObject.parseObject(response, ReptheStoryFragmentDto.class);
                return reptheStoryFragmentDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheStoryFragmentDto response) {
                // Two checks are made in order: HTTP 200 first, then the body's own code. For this
                // endpoint a body code of 0 means success.
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // A body code other than 0 becomes an ErrorInfo carrying that code. For
                    // example, code 5 with msg "x" gives (5, "x"), while code 5 with a null or
                    // empty msg gives (400, generic text).
                    if (0 == response.getCode()) {
                        if (delegate != null) {

                            // The same data is delivered under a different tag depending on the
                            // flag captured from the method argument.
                            if (isRefresh) {
                                delegate.launchData(response.getData(), REFRESH_REPTHE_STORY_LIST, 0);
                            } else {
                                delegate.launchData(response.getData(), GET_REPTHE_STORY_LIST, 0);
                            }

                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status is turned into an exception holding the body's msg and sent
                    // through onFailure. The delegate therefore sees code -1, or 400 with the
                    // generic text when the exception gives no message.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);

    }

    /**
     * A variant of the list request where the caller supplies the full URL. It neither adds userId
     * nor logs the URL, and it always delivers under GET_REPTHE_STORY_LIST.
     */
    public void getReptheStoryList(HashMap<String, Object> params, String url) {
        // The null guard keeps postJson from receiving a null map. The map is sent exactly as the
        // caller built it.
        if (params == null)
            params = new HashMap<>();


        HttpClientCallback<ReptheStoryFragmentDto> httpClientCallback = new HttpClientCallback<ReptheStoryFragmentDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // Same failure mapping as the other list method: -1 with the message, or 400 with
                // the generic text when there is no message.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheStoryFragmentDto onProcess(String response) {

                LogUtils.log(TAG, "parseResponse: " + response);

                // Parsed with fastjson into the same DTO as the other list request, so both
                // overloads give the delegate the same data type.
                ReptheStoryFragmentDto reptheStoryFragmentDto = JSONObject.parseObject(response, ReptheStoryFragmentDto.class);
                return reptheStoryFragmentDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheStoryFragmentDto response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // Success is body code 0, the same rule as the other list method.
                    if (0 == response.getCode()) {
                        if (delegate != null) {


                            // There is no refresh tag here, so a refresh made through this
                            // overload looks to the delegate like a normal load.
                            delegate.launchData(response.getData(), GET_REPTHE_STORY_LIST, 0);


                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status goes through onFailure with the body's msg as the exception
                    // message.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);

    }

    /**
     * 权限判断
     */
    public void getReptheAuthButton() {
        // The permission check needs no caller input. The stored user id is its only parameter.
        HashMap<String, Object> params = new HashMap();


        params.put("userId", DataStoreUtil.getUserId(context));


        // Sent as a GET below, so the params map is passed to get rather than posted as a JSON
        // body.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_GET_REPTHE_AUTH_BUTTON);
        Log.i(TAG, "getReptheAuthButton: url = " + url);


        HttpClientCallback<ReptheAuthButtonDto> httpClientCallback = new HttpClientCallback<ReptheAuthButtonDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // Same failure mapping: -1 with the exception text, or 400 with the generic text
                // when the exception has no message.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheAuthButtonDto onProcess(String response) {
                Log.i(TAG, "parseResponse: " + response);

                // Parsed with the shared Gson builder. A body that does not match
                // ReptheAuthButtonDto fails here, before onSuccess runs.
                ReptheAuthButtonDto reptheStoryFragmentDto = GsonBuilderUtil.create().fromJson(response, ReptheAuthButtonDto.class);
                return reptheStoryFragmentDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheAuthButtonDto response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // For this endpoint a body code of 0 means success, and only getData() reaches
                    // the delegate, tagged GET_REPTHE_AUTH_BUTTON.
                    if (0 == response.getCode()) {
                        if (delegate != null) {
                            delegate.launchData(response.getData(), GET_REPTHE_AUTH_BUTTON, 0);
                        }
                    } else {
                        // A rejected body keeps its own code unless msg is null or empty, in which
                        // case the code is replaced with 400.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status is handed to onFailure so the delegate gets a single error
                    // path.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }

    /**
     * 删除爆料
     */
    public void delRepthe(HashMap<String, Object> params) {
        // Deletes a story by POSTing the caller's map as JSON. No userId is added, and it uses
        // getHttpHeader rather than the authenticated header the list requests use.
        if (params == null)
            params = new HashMap<>();

        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_DEL);
        Log.i(TAG, "delRepthe: url = " + url);

        HttpClientCallback<PeopleBaseRes> httpClientCallback = new HttpClientCallback<PeopleBaseRes>() {

            @Override
            public void onFailure(HttpClientException error) {
                // A transport failure becomes -1 with the exception text, or 400 when that text is
                // null.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String response) {
                Log.i(TAG, "parseResponse: " + response);

                // Parsed into the shared base response type, which carries only code and msg.
                PeopleBaseRes properties = GsonBuilderUtil.create().fromJson(response, PeopleBaseRes.class);
                return properties;
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // For this endpoint success is body code 200, not 0. A body returning 0 would
                    // be reported as an error with code 0.
                    if (200 == response.getCode()) {
                        if (delegate != null) {
                            // The whole response object is delivered rather than getData(), so the
                            // delegate receives a PeopleBaseRes under DEL_REPTHE_STORY.
                            delegate.launchData(response, DEL_REPTHE_STORY, 0);
                        }
                    } else {
                        // A failed delete keeps the body's code and msg, falling back to 400 and
                        // the generic text when msg is empty.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status reaches the delegate through onFailure.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求


        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).postJson(url, CCPApplication.getInstance().getHttpHeader(), params);

    }

    /**
     * 获取部门列表
     */
    public void getDeptList() {
        // The department list takes no parameters. An empty map is still passed so get always
        // receives a non-null map.
        HashMap<String, Object> params = new HashMap();


        // Uses the authenticated header below, like the list and permission requests.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_GET_DEPT_LIST);
        Log.i(TAG, "getDeptList: url = " + url);


        HttpClientCallback<ReptheDeptDto> httpClientCallback = new HttpClientCallback<ReptheDeptDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // Same failure mapping: -1 with the message, or 400 with the generic text when
                // there is none.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheDeptDto onProcess(String response) {
                // Unlike the other callbacks, the raw body is not logged before parsing.
                ReptheDeptDto reptheDeptDto = GsonBuilderUtil.create().fromJson(response, ReptheDeptDto.class);
                return reptheDeptDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheDeptDto response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // For this endpoint success is body code 0, and getData() is delivered under
                    // GET_DEPT_LIST.
                    if (0 == response.getCode()) {
                        if (delegate != null) {
                            delegate.launchData(response.getData(), GET_DEPT_LIST, 0);
                        }
                    } else {
                        // A failed body keeps its code and msg, or falls back to 400 and the
                        // generic text when msg is empty.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status is sent through onFailure with the body's msg.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }

    /**
     * 获取爆料数量
     */
    public void getReptheCount(HashMap<String, Object> params) {
        // Fetches the story count with a GET carrying the caller's map as given and the plain
        // header, with no userId added.
        if (params == null)
            params = new HashMap<>();


        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_GET_REPTHE_COUNT);
        Log.i(TAG, "getReptheCount: url = " + url);


        HttpClientCallback<ReptheCountDto> httpClientCallback = new HttpClientCallback<ReptheCountDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // A transport failure becomes -1 with the message, or 400 with the generic text
                // when the message is null.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheCountDto onProcess(String response) {
                Log.i(TAG, "parseResponse: " + response);

                // Parsed with Gson into ReptheCountDto, whose getData() is what the delegate
                // receives.
                ReptheCountDto reptheStoryFragmentDto = GsonBuilderUtil.create().fromJson(response, ReptheCountDto.class);
                return reptheStoryFragmentDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheCountDto response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // For this endpoint success is body code 200. A body code of 0 would be
                    // reported as an error.
                    if (200 == response.getCode()) {
                        if (delegate != null) {
                            delegate.launchData(response.getData(), GET_REPTHE_COUNT, 0);
                        }
                    } else {
                        // A failed body keeps its code and msg, falling back to 400 and the
                        // generic text when msg is empty.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status is sent through onFailure with the body's msg.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).get(url, CCPApplication.getInstance().getHttpHeader(), params);
    }

    /**
     * 获取爆料关联新闻
     */
    public void getReptheNewsList(HashMap<String, Object> params) {
        // Fetches the news linked to a story with a GET carrying the caller's parameters
        // unchanged, under the plain header.
        if (params == null)
            params = new HashMap<>();


        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_REPTHE_GET_REPTHE_NEWS_LIST);
        Log.i(TAG, "getReptheNewsList: url = " + url);


        HttpClientCallback<ReptheNewsDto> httpClientCallback = new HttpClientCallback<ReptheNewsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // Same failure mapping as the other requests: -1 with the message, or 400 with the
                // generic text when there is none.
                ErrorInfo errorinfo = new ErrorInfo();
                errorinfo.setErrorCode(-1);
                errorinfo.setErrorMsg(error.getLocalizedMessage());
                errorinfo.setThrowable(error);
                if (error.getLocalizedMessage() == null) {
                    errorinfo.setErrorMsg("请求失败!");
                    errorinfo.setErrorCode(400);
                }

                if (delegate != null) {
                    delegate.launchDataError(errorinfo);
                }
            }

            @Override
            public ReptheNewsDto onProcess(String response) {
                Log.i(TAG, "parseResponse: " + response);

                // Parsed with the shared Gson builder into ReptheNewsDto.
                ReptheNewsDto reptheStoryFragmentDto = GsonBuilderUtil.create().fromJson(response, ReptheNewsDto.class);
                return reptheStoryFragmentDto;
            }

            @Override
            public void onSuccess(int statusCode, ReptheNewsDto response) {
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    // For this endpoint success is body code 200, the same rule as the delete and
                    // count requests.
                    if (200 == response.getCode()) {
                        if (delegate != null) {
                            // Only getData() is delivered, tagged GET_REPTHE_NEWS_LIST.
                            delegate.launchData(response.getData(), GET_REPTHE_NEWS_LIST, 0);
                        }
                    } else {
                        // A failed body keeps its code and msg, falling back to 400 and the
                        // generic text when msg is empty.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(response.getCode());
                        String info = response.getMsg();
                        if (info == null || "".equals(info)) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        } else {
                            errorInfo.setErrorMsg(info);

                        }
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-200 status reaches the delegate through onFailure, like every other
                    // request here.
                    HttpClientException query = new HttpClientException(response.getMsg());
                    onFailure(query);
                }
            }
        };


        //网络请求
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback).get(url, CCPApplication.getInstance().getHttpHeader(), params);
    }
}
