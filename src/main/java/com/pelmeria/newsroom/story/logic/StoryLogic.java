/*
 * Sends the app's story-management requests over HTTP and turns each reply into a call on one
 * shared listener. Every public method builds a URL, creates a client from HttpClientFactory with
 * an anonymous HttpClientCallback, and sends a GET or a JSON POST with one of the application's
 * header sets. In each callback, onProcess parses the body into a reply type, then onSuccess
 * checks the HTTP status and the reply's business code. It then calls the delegate's launchData
 * with one of the integer request constants, or launchDataError with an ErrorInfo. The delegate
 * field is read when a reply arrives, so results are delivered to whatever listener is set at that
 * moment, and replies that arrive with none set are dropped.
 */
package com.pelmeria.newsroom.story.logic;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.dao.MessageNewsDto;
import com.pelmeria.newsroom.http.HttpClient;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.dto.BackReasonDto;
import com.pelmeria.newsroom.story.dto.DraftStoriesDto;
import com.pelmeria.newsroom.story.dto.TodoStoriesDto;
import com.pelmeria.newsroom.story.entity.DiffListEntity;
import com.pelmeria.newsroom.story.entity.StoryMenuListEntity;
import com.pelmeria.newsroom.story.entity.VideoTheme;
import com.pelmeria.newsroom.views_manage.entity.StoryButtonTypes;
import com.google.gson.Gson;

import java.util.HashMap;

public class StoryLogic {

    /**
     * Log tag built from the class name. Several methods log the built URL or the raw reply body
     * under it, which is the only trace left when no delegate is set.
     */
    private String TAG = StoryLogic.class.getSimpleName();

    /**
     * Used only to build URLs: it is passed to UrlUtil.getTopUrl and used to read the request path
     * string resources. It is never used inside the callbacks.
     */
    private Context context;

    /**
     * One listener shared by every request this object sends. Each callback checks it for null
     * when the reply arrives, so a result or error that comes back while it is unset is discarded
     * without any other signal.
     */
    private IListLaunch delegate;

    /**
     * Request codes passed as the second argument of launchData, so a delegate that receives
     * several kinds of reply can tell which call produced each one. The values 1 to 15 are all
     * distinct. GET_STORY_MENU carries the menu entity's data.
     */
    public static final int GET_STORY_MENU = 1;
    /**
     * Reported by both getDiffStorieList and getDiffStories. The payload is the data of a
     * DiffListEntity in the first case and of a DraftStoriesDto in the second, so this code alone
     * does not say which of the two calls answered.
     */
    public static final int GET_DIFF_STORIES_LIST = 2;
    /**
     * Reported by submitDraftStory. Its payload is the whole PeopleBaseRes, not a data field, and
     * its success code is 0.
     */
    public static final int POST_DRAFT_STORY = 3;

    /**
     * Reported by delDraftStory, which accepts a reply code of 200, not 0, as success, and passes
     * the whole reply as the payload.
     */
    public static final int DELETE_STORY = 4;

    /**
     * Reported by deliverProcessStory on a reply code of 200, with the whole PeopleBaseRes as the
     * payload.
     */
    public static final int DELIVER_PROCESS_STORY = 5;

    /**
     * 已驳稿
     */
    public static final int SUBMIT_UNDO_STORY = 6;
    /**
     * Reported by submitGroupUndoStory. The SUBMIT_UNDO_STORY code above is reported by
     * submitUndoStory. Both calls treat reply code 200 as success and pass the whole reply.
     */
    public static final int SUBMIT_GROUP_UNDO_STORY = 7;
    /**
     * Reported by getStoryBackReason on reply code 0. Unlike the story actions, the payload is the
     * BackReasonDto's data, not the full reply.
     */
    public static final int GET_STORY_BACK_REASON = 8;
    /**
     * Reported by submitUndoDeleteStory, the only story action here that treats code 0 as success
     * while still passing the whole PeopleBaseRes.
     */
    public static final int SUBMIT_UNDO_DELETE_STORY = 9;

    /**
     * 恢复
     */
    public static final int POST_RESTORE_STORY = 10;
    /**
     * 彻底删除
     */
    public static final int POST_DESTROY_STORY = 11;

    /**
     * 获取代办稿件
     */
    public static final int GET_TODO_STORY = 12;


    /**
     * Reported by getStoryTypeList with the whole StoryButtonTypes reply. The two codes below come
     * from getVideoThemeTypeList, which passes the whole VideoTheme, and from updateMsgStatus,
     * which passes the MessageNewsDto's data.
     */
    public static final int GET_STORY_TYPE = 13;
    //视频栏目的主题
    public static final int GET_VIDEO_THEME_TYPE = 14;

    //更新消息红点状态
    public static final int POST_UPDATE_LIST_RED_POINT_STATUS = 15;


    /**
     * Only stores the context for URL building. No delegate is set here, so callers must call
     * setDelegate before they can receive any result.
     */
    public StoryLogic(Context context) {
        this.context = context;
    }


    /**
     * Replaces the listener for every request, including requests already sent. The anonymous
     * callbacks read this field through the enclosing instance when a reply arrives; they do not
     * capture it when the request is sent.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }


    /**
     * 获取稿件 菜单列表
     */
    public void getStoryMenu() {
        // Empty parameter map: the menu request needs nothing beyond its URL and the auth header.
        HashMap<String, Object> params = new HashMap<>();
        // The top URL and the resource path are joined by plain concatenation, with no separator
        // added here.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_GET_STORY_MENU_PARENT);
        Log.i(TAG, "getStoryMenu: url = " + url);

        // Creates the client and sends the request in one chain. The callback below is the pattern
        // every other method repeats; they differ only in reply type, success code, payload and
        // request code.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryMenuListEntity>() {
            @Override
            public void onFailure(HttpClientException e) {
                // A failure from the client becomes error code -1, carrying the exception's
                // localized message and the exception itself as the throwable. For example, an
                // exception whose message is "x" reaches the delegate as code -1 with message "x".
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                // When the exception has no message, the generic failure text and code 400 replace
                // the -1. The delegate therefore never receives -1 with a null message.
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public StoryMenuListEntity onProcess(String data) {
                // Logs the raw body before it is parsed, so a reply that fails to map onto the
                // entity can still be seen in the log.
                Log.i(TAG, "parseResponse: " + data);
                // A fresh Gson is made for each reply from GsonBuilderUtil's setup, and the body
                // is mapped onto StoryMenuListEntity.
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, StoryMenuListEntity.class);
            }

            @Override
            public void onSuccess(int statusCode, StoryMenuListEntity entity) {
                // Only HTTP 200 goes on to the business-code check. Any other status is routed to
                // onFailure with the reply's own message.
                if (statusCode == 200) {
                    // For this request, reply code 0 means success. Only the entity's data part is
                    // handed to the delegate, with 0 as the third argument.
                    if (entity.getCode() == 0) {

                        if (delegate != null) {
                            delegate.launchData(entity.getData(), GET_STORY_MENU, 0);
                        }

                    } else {
                        // Business error mapping: the reply's code is kept only when the reply
                        // also has a non-empty message. For example, code 5 with message "x" gives
                        // 5 and "x", while code 5 with a null or empty message gives 400 and the
                        // generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(entity.getCode());
                        String msg = entity.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status reuses onFailure, so it reaches the delegate in the same
                    // form as a client failure: code -1 with the message, or 400 with the generic
                    // text when the message is null.
                    onFailure(new HttpClientException(entity.getMsg()));
                }
            }
        }).get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);

    }

    /**
     * @param isGet  是否是通过get请求访问接口
     */
    public void getDiffStorieList(HashMap<String, Object> params, String url, boolean isGet) {

        // The caller supplies both the URL and the parameters. The client is kept in a variable so
        // that the HTTP verb can be chosen after the callback is attached.
        HttpClient client = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<DiffListEntity>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public DiffListEntity onProcess(String data) {
                // Parses with fastjson's JSON.parseObject rather than Gson, as getDiffStories
                // does; every other request in this class uses GsonBuilderUtil.
                return JSON.parseObject(data, DiffListEntity.class);
            }

            @Override
            public void onSuccess(int statusCode, DiffListEntity entity) {
                if (statusCode == 200) {
                    // On reply code 0, the DiffListEntity's data goes to the delegate under
                    // GET_DIFF_STORIES_LIST.
                    if (entity.getCode() == 0) {

                        if (delegate != null) {
                            delegate.launchData(entity.getData(), GET_DIFF_STORIES_LIST, 0);
                        }

                    } else {
                        // Same error mapping as the menu request: a null or empty message replaces
                        // the reply's code with 400 and the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(entity.getCode());
                        String msg = entity.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(entity.getMsg()));
                }
            }
        });

        // When isGet is true, a GET is sent with params. When it is false, params are posted as
        // JSON. Both use the auth header, and params are passed exactly as given, with no null
        // replacement as in getDiffStories.
        if (isGet) {
            client.get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
        } else {
            client.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
        }
    }


    /**
     * 我的稿件中获取稿件列表
     *
     * @param params 参数列表
     * @param url    接口地址
     */
    public void getDiffStories(HashMap<String, Object> params, String url) {
        // A null map is swapped for an empty one, so postJson always receives a map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Same flow as getDiffStorieList, except it always posts JSON and parses the reply into
        // DraftStoriesDto.
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<DraftStoriesDto>() {
                    @Override
                    public void onFailure(HttpClientException e) {
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(-1);
                        info.setErrorMsg(e.getLocalizedMessage());
                        info.setThrowable(e);
                        if (e.getLocalizedMessage() == null) {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public DraftStoriesDto onProcess(String data) {
                        return JSON.parseObject(data, DraftStoriesDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, DraftStoriesDto storyDraftDto) {
                        if (statusCode == 200) {

                            // On code 0, the DraftStoriesDto's data is delivered under the same
                            // GET_DIFF_STORIES_LIST code that getDiffStorieList uses. A delegate
                            // that issues both requests must tell them apart by payload type or by
                            // its own state.
                            if (storyDraftDto.getCode() == 0) {

                                if (delegate != null) {
                                    delegate.launchData(storyDraftDto.getData(), GET_DIFF_STORIES_LIST, 0);
                                }

                            } else {
                                // A business error keeps the reply's code only when a non-empty
                                // message is present; otherwise it becomes 400 with the generic
                                // text.
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(storyDraftDto.getCode());
                                String msg = storyDraftDto.getMsg();
                                if (msg != null && !"".equals(msg)) {
                                    info.setErrorMsg(msg);
                                } else {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                }
                                if (delegate != null) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            // A non-200 status is reported through onFailure with the DTO's
                            // message.
                            onFailure(new HttpClientException(storyDraftDto.getMsg()));
                        }
                    }
                }
        );
        // Always a JSON POST with the auth header, sent to the caller's URL.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 稿件提交
     *
     * @param storyId 稿件Id
     */
    public void submitDraftStory(String storyId) {

        // Empty body: the story is named only by the path.
        HashMap<String, Object> params = new HashMap<>();
        // Fills the "{storyId}" placeholder in the resource path. String.replace throws
        // NullPointerException when storyId is null, so in that case no client is created and
        // nothing is sent.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_SUBMIT_DRAFT_STORY).replace("{storyId}", storyId);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Parses the reply into the shared PeopleBaseRes type, which the other story
                // actions also use.
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // This endpoint signals success with code 0. The delete, deliver, undo,
                    // restore and destroy calls below expect 200 instead.
                    if (peopleBaseRes.getCode() == 0) {
                        if (delegate != null) {
                            // Passes the whole PeopleBaseRes rather than a data field, so the
                            // delegate receives the reply's code and message as well.
                            delegate.launchData(peopleBaseRes, POST_DRAFT_STORY, 0);
                        }
                    } else {
                        // With code 1 and message "busy", the delegate gets 1 and "busy". With
                        // code 1 and no message, it gets 400 and the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });
        // JSON POST of the empty map with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 稿件删除
     *
     * @param storyId   稿件id
     */
    public void delDraftStory(String storyId) {

        // Empty body; the story to delete is named only by the path.
        HashMap<String, Object> params = new HashMap<>();
        // Path placeholder substitution as in submitDraftStory, so storyId must not be null.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_DEL_DRAFT_STORY).replace("{storyId}", storyId);
        // Logs the final URL so the substituted id can be checked.
        Log.i(TAG, "delDraftStory: url = " + url);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Logs the raw body before Gson maps it onto PeopleBaseRes.
                Log.i(TAG, "parseResponse: " + data);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Success here is reply code 200, not 0. A reply with code 0 and message "ok"
                    // would be reported through launchDataError as code 0 with "ok".
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            // Whole reply is delivered under DELETE_STORY.
                            delegate.launchData(peopleBaseRes, DELETE_STORY, 0);
                        }
                    } else {
                        // Error mapping: the reply's code is kept only with a non-empty message;
                        // otherwise the error is 400 with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 HTTP status is reported through onFailure with the reply's
                    // message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // JSON POST of the empty map with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 部门未审稿件 提交
     *
     * @param storyId 稿件id
     */
    public void deliverProcessStory(String storyId) {

        // No body fields; the action is fully described by the path.
        HashMap<String, Object> params = new HashMap<>();
        // Fills "{storyId}" in the group-deliver resource path; a null id throws before the
        // request is built.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_GROUP_DELIVER_PROCESS_STORY).replace("{storyId}", storyId);
        Log.i(TAG, "部门未审稿件 提交: url = " + url);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Logs the raw reply before parsing, as the delete and group undo calls do.
                Log.i(TAG, "parseResponse: " + data);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Code 200 is success, and the whole reply is delivered under
                    // DELIVER_PROCESS_STORY.
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, DELIVER_PROCESS_STORY, 0);
                        }
                    } else {
                        // Any other code becomes an ErrorInfo, falling back to 400 and the generic
                        // text when the reply has no message.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // JSON POST with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 部门未审稿件 退稿
     *
     * @param storyId 稿件id
     */
    public void submitGroupUndoStory(String storyId) {

        // Empty body; only the path identifies the story.
        HashMap<String, Object> params = new HashMap<>();
        // Uses the group undo path resource. Apart from this and the request code, the method
        // matches deliverProcessStory.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_GROUP_SUBMIT_UNDO_STORY).replace("{storyId}", storyId);
        Log.i(TAG, "部门未审稿件 退稿: url = " + url);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Logs the raw reply body before parsing.
                Log.i(TAG, "parseResponse: " + data);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Code 200 is success, reported as SUBMIT_GROUP_UNDO_STORY with the whole
                    // reply.
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, SUBMIT_GROUP_UNDO_STORY, 0);
                        }
                    } else {
                        // Other codes are reported with their own code and message, or as 400 with
                        // the generic text when the message is empty.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // JSON POST with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 平台已签撤稿
     *
     * @param storyId 稿件id
     */
    public void submitUndoStory(String storyId) {

        // No body fields are sent.
        HashMap<String, Object> params = new HashMap<>();
        // Fills the story id into the undo resource path; a null id throws here.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_WXWB_SUBMIT_UNDO_STORY).replace("{storyId}", storyId);
        Log.i(TAG, "平台已签撤稿: url = " + url);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // No body logging here, unlike the delete and department requests.
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Code 200 is success, reported as SUBMIT_UNDO_STORY with the whole reply.
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, SUBMIT_UNDO_STORY, 0);
                        }
                    } else {
                        // The error keeps the reply's code only when a message is present;
                        // otherwise it becomes 400 with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // JSON POST with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 恢复稿件
     *
     * @param storyId 稿件id
     */
    public void restoreStory(String storyId) {

        // Empty body; the restore target is named by the path.
        HashMap<String, Object> params = new HashMap<>();
        // Fills "{storyId}" in the restore resource path; a null id throws before any request.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_RESTORE).replace("{storyId}", storyId);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Code 200 is success, reported as POST_RESTORE_STORY with the whole reply.
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, POST_RESTORE_STORY, 0);
                        }
                    } else {
                        // Other codes become an ErrorInfo with the usual 400 fallback when the
                        // message is empty.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // JSON POST with the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 彻底删除
     *
     * @param storyId 稿件id
     */
    public void destroyStory(String storyId) {

        // Empty body; the story to destroy is named by the path.
        HashMap<String, Object> params = new HashMap<>();
        // Fills the story id into the destroy resource path, then logs the result below.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_DESTROY).replace("{storyId}", storyId);
        Log.i(TAG, "稿件彻底删除: url = " + url);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Code 200 is success, reported as POST_DESTROY_STORY with the whole reply.
                    if (peopleBaseRes.getCode() == 200) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, POST_DESTROY_STORY, 0);
                        }
                    } else {
                        // Other codes are reported with their own code and message, or 400 with
                        // the generic text when there is no message.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });

        // Sent with getHttpHeader rather than getAuthHttpHeader, as submitUndoDeleteStory also
        // does. The other requests in this class use the auth header.
        mClient.postJson(url, CCPApplication.getInstance().getHttpHeader(), params);
    }


    /**
     * 获取退稿理由
     */
    public void getStoryBackReason() {

        // Empty parameters for a GET of a fixed path; no story id is involved.
        HashMap<String, Object> params = new HashMap<>();
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_GET_BACK_REASON);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BackReasonDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BackReasonDto onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, BackReasonDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BackReasonDto backReasonDto) {
                if (statusCode == 200) {

                    // Code 0 is success; only the BackReasonDto's data is delivered, under
                    // GET_STORY_BACK_REASON.
                    if (backReasonDto.getCode() == 0) {
                        if (delegate != null) {
                            delegate.launchData(backReasonDto.getData(), GET_STORY_BACK_REASON, 0);
                        }
                    } else {
                        // Other codes are mapped as elsewhere, with 400 and the generic text
                        // replacing the code when the message is null or empty.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(backReasonDto.getCode());
                        String msg = backReasonDto.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the DTO's message.
                    onFailure(new HttpClientException(backReasonDto.getMsg()));
                }
            }
        });

        // GET with the auth header.
        mClient.get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * @param storyId    稿件id
     * @param reasonText 撤稿理由
     */
    public void submitUndoDeleteStory(String storyId, String reasonText) {

        // The only story action here that sends a body field.
        HashMap<String, Object> params = new HashMap<>();
        // reasonText is stored under that key even when it is null, since HashMap accepts null
        // values.
        params.put("reasonText", reasonText);
        // Fills "{storyId}" in the undo-delete path; a null id throws here, before the map is
        // sent.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_POST_SUBMIT_UNDO_DELETE_STORY).replace("{storyId}", storyId);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == 200) {

                    // Success here is code 0, while the undo, restore and destroy calls expect
                    // 200. A reply with code 200 would therefore be reported as an error.
                    if (peopleBaseRes.getCode() == 0) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, SUBMIT_UNDO_DELETE_STORY, 0);
                        }
                    } else {
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(peopleBaseRes.getCode());
                        String msg = peopleBaseRes.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(peopleBaseRes.getMsg()));
                }
            }
        });
        // JSON POST with getHttpHeader, not the auth header, carrying the reason map.
        mClient.postJson(url, CCPApplication.getInstance().getHttpHeader(), params);
    }


    /**
     * 获取代办稿件
     */
    public void getToDoStory() {

        // Empty parameters; the to-do list GET needs only the path and the auth header.
        HashMap<String, Object> params = new HashMap<>();
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.REQ_STORY_GET_TODO);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<TodoStoriesDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public TodoStoriesDto onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, TodoStoriesDto.class);
            }

            @Override
            public void onSuccess(int statusCode, TodoStoriesDto todoStoriesDto) {
                if (statusCode == 200) {

                    if (todoStoriesDto.getCode() == 0) {
                        if (delegate != null) {
                            delegate.launchData(todoStoriesDto.getData(), GET_TODO_STORY, 0);
                        }
                    } else {
                        // Error mapping as elsewhere: a missing message turns the code into 400
                        // with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(todoStoriesDto.getCode());
                        String msg = todoStoriesDto.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the DTO's message.
                    onFailure(new HttpClientException(todoStoriesDto.getMsg()));
                }
            }
        });

        // GET with the auth header.
        mClient.get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }

    /**
     * 获取稿件的类型
     */
    public void getStoryTypeList() {
        // Empty parameters for a GET of the story type path.
        HashMap<String, Object> params = new HashMap<>();
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.GET_STORY_TYPE);
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryButtonTypes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public StoryButtonTypes onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, StoryButtonTypes.class);
            }

            @Override
            public void onSuccess(int statusCode, StoryButtonTypes storyBs) {
                if (statusCode == 200) {

                    // Code 0 is success; the whole StoryButtonTypes reply, not a data field, is
                    // passed under GET_STORY_TYPE.
                    if (storyBs.getCode() == 0) {
                        if (delegate != null) {
                            delegate.launchData(storyBs, GET_STORY_TYPE, 0);
                        }
                    } else {
                        // Other codes keep their value only when a non-empty message is present;
                        // otherwise they become 400 with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(storyBs.getCode());
                        String msg = storyBs.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(storyBs.getMsg()));
                }
            }
        });

        // GET with the auth header.
        mClient.get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }


    /**
     * 获取栏目下主题
     */
    public void getVideoThemeTypeList() {
        // Unlike the other requests, this one does not use the top URL or a string resource. It
        // calls a fixed URL from Constant, so the context plays no part.
        HttpClient mClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<VideoTheme>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public VideoTheme onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, VideoTheme.class);
            }

            @Override
            public void onSuccess(int statusCode, VideoTheme videoTheme) {
                if (statusCode == 200) {
                    // The code is compared as the string "200". Because the literal is the
                    // receiver, a null code simply fails the check instead of throwing.
                    if ("200".equals(videoTheme.getCode())) {
                        if (delegate != null) {
                            delegate.launchData(videoTheme, GET_VIDEO_THEME_TYPE, 0);
                        }
                    } else {
                        // An error reply ignores the reply's own code and message and always
                        // reports 400 with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(400);
                        info.setErrorMsg("请求失败!");
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status goes to onFailure with an empty message, not the reply's
                    // message.
                    onFailure(new HttpClientException(""));
                }
            }
        });
        // Passes null where every other GET here passes a parameter map.
        mClient.get(Constant.VIDEO_DEPT_TYPE_URL, CCPApplication.getInstance().getAuthHttpHeader(), null);
    }


    /**
     * 更新消息列表红点状态
     */
    public void updateMsgStatus(HashMap<String, Object> params) {

        // A null map is swapped for an empty one, so the GET always receives a map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Path comes from the RESET_MSG_RED_POINT resource appended to the top URL.
        String url = UrlUtil.getTopUrl(context) + context.getString(R.string.RESET_MSG_RED_POINT);
        HttpClient client = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MessageNewsDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                if (e.getLocalizedMessage() == null) {
                    info.setErrorMsg("请求失败!");
                    info.setErrorCode(400);
                }
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public MessageNewsDto onProcess(String data) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(data, MessageNewsDto.class);
            }

            @Override
            public void onSuccess(int statusCode, MessageNewsDto flashNewsDto) {
                if (statusCode == 200) {

                    // Code 0 is success; the MessageNewsDto's data is delivered under
                    // POST_UPDATE_LIST_RED_POINT_STATUS.
                    if (flashNewsDto.getCode() == 0) {
                        if (delegate != null) {
                            delegate.launchData(flashNewsDto.getData(), POST_UPDATE_LIST_RED_POINT_STATUS, 0);
                        }
                    } else {
                        // Other codes keep their value only with a non-empty message; otherwise
                        // they become 400 with the generic text.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(flashNewsDto.getCode());
                        String msg = flashNewsDto.getMsg();
                        if (msg != null && !"".equals(msg)) {
                            info.setErrorMsg(msg);
                        } else {
                            info.setErrorMsg("请求失败!");
                            info.setErrorCode(400);
                        }
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else {
                    // A non-200 status is reported through onFailure with the reply's message.
                    onFailure(new HttpClientException(flashNewsDto.getMsg()));
                }
            }
        });

        // Sent as a GET, even though the request code's name begins with POST, with the caller's
        // params or the empty replacement and the auth header.
        client.get(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }
}
