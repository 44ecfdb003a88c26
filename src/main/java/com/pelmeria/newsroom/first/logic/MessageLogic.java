package com.pelmeria.newsroom.first.logic;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.dao.MessageCenterDto;
import com.pelmeria.newsroom.first.dao.MessageNewsDto;
import com.pelmeria.newsroom.first.dao.StoryIsExistDto;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.google.gson.Gson;

import java.util.HashMap;

public class MessageLogic {
    private IListLaunch delegate;
    private Context context;
    private String TAG = MessageLogic.class.getSimpleName();

    public static final int GET_USER_MSG_LIST = 111;
    public static final int GET_APP_MESSAGE = 112;
    public static final int POST_UPDATE_MESSAGE_STATUS = 113;
    public static final int GET_STORY_IS_EXIST = 114;
    public static final int GET_MSG_RED_POINT = 115;
    public static final int GET_FIRST_PAGE_RED_POINT = 116;

    public MessageLogic(Context context){
        this.context = context;
    }

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 通知分组信息
     */
    public void getUserMsgList(){
        HashMap<String,Object> map = new HashMap<String, Object>();

        String url = UrlUtil.getTopUrl(this.context)
                + this.context.getString(R.string.REQ_GET_USER_LIST);
        Log.i(TAG,"getUserList: url = "+url);
        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<MessageCenterDto>() {
                    @Override
                    public MessageCenterDto onProcess(String data) {
                        Gson gson = GsonBuilderUtil.create();
                        return gson.fromJson(data, MessageCenterDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, MessageCenterDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 200) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), GET_USER_MSG_LIST, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .get(url, CCPApplication.getInstance().getHttpHeader(), map);
    }

    /**
     * 动态分页列表
     */
    public void getAppMessages(HashMap<String,Object> map){
        if(map == null){
            map = new HashMap<String, Object>();
        }

        String url = UrlUtil.getTopUrl(this.context)
                + this.context.getString(R.string.REQ_GET_APP_MESSAGE);

        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<MessageNewsDto>() {
                    @Override
                    public MessageNewsDto onProcess(String data) {
                        return JSON.parseObject(data, MessageNewsDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, MessageNewsDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 0) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), GET_APP_MESSAGE, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .postJson(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }


    /**
     * 更新推送消息已读
     */
    public void updateMsgStatus(HashMap<String,Object> map){
        if(map == null){
            map = new HashMap<String, Object>();
        }

        String url = UrlUtil.getTopUrl(this.context)
                + this.context.getString(R.string.RESET_MSG_RED_POINT);
        Log.i(TAG,"updateMsgStatus: url = "+url);
        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<MessageNewsDto>() {
                    @Override
                    public MessageNewsDto onProcess(String data) {
                        Log.i(TAG,"parseResponse: "+data);
                        Gson gson = GsonBuilderUtil.create();
                        return gson.fromJson(data, MessageNewsDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, MessageNewsDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 0) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), POST_UPDATE_MESSAGE_STATUS, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .get(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }

    /**
     * 稿件状态
     */
    public void storyIsExist(String storyId,String userId){
        HashMap<String,Object> map = new HashMap<String, Object>();

        String url = UrlUtil.getTopUrl(this.context)
                 + this.context.getString(R.string.REQ_GET_STORY_BOTTON_EXIST_STATUS)
                .replace("{storyId}",storyId)
                + "/"
                + userId;
        Log.i(TAG,"storyIsExist: url = "+url);
        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<StoryIsExistDto>() {
                    @Override
                    public StoryIsExistDto onProcess(String data) {
                        Log.i(TAG,"parseResponse: "+data);
                        Gson gson = GsonBuilderUtil.create();
                        return gson.fromJson(data, StoryIsExistDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, StoryIsExistDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 200) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), GET_STORY_IS_EXIST, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .get(url, CCPApplication.getInstance().getHttpHeader(), map);
    }

    /**
     * 获取首页红点
     */
    public void getFirstPageRedPoint(){
        HashMap<String,Object> map = new HashMap<String, Object>();

        String url = UrlUtil.getTopUrl(this.context)
                + this.context.getString(R.string.GET_FIRST_PAGE_RED_POINT);

        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<MessageCenterDto>() {
                    @Override
                    public MessageCenterDto onProcess(String data) {
                        Gson gson = GsonBuilderUtil.create();
                        return gson.fromJson(data, MessageCenterDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, MessageCenterDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 0) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), GET_FIRST_PAGE_RED_POINT, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .get(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }

    /**
     * 获取消息红点
     */
    public void getRedPoint(){
        HashMap<String,Object> map = new HashMap<String, Object>();

        String url = UrlUtil.getTopUrl(this.context)
                + this.context.getString(R.string.GET_MSG_RED_POINT);

        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<MessageCenterDto>() {
                    @Override
                    public MessageCenterDto onProcess(String data) {
                        Gson gson = GsonBuilderUtil.create();
                        return gson.fromJson(data, MessageCenterDto.class);
                    }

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
                        if (null != delegate) {
                            delegate.launchDataError(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, MessageCenterDto obj) {
                        if (statusCode == 200) {
                            if (obj.getCode() == 0) {
                                if (null != delegate) {
                                    delegate.launchData(obj.getData(), GET_MSG_RED_POINT, 0);
                                }
                            } else {
                                ErrorInfo info = new ErrorInfo();
                                info.setErrorCode(obj.getCode());
                                String error = obj.getMsg();
                                if (null == error || "".equals(error)) {
                                    info.setErrorMsg("请求失败!");
                                    info.setErrorCode(400);
                                } else {
                                    info.setErrorMsg(error);
                                }
                                if (null != delegate) {
                                    delegate.launchDataError(info);
                                }
                            }
                        } else {
                            onFailure(new HttpClientException(obj.getMsg()));
                        }
                    }
                })
                .get(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }

}
