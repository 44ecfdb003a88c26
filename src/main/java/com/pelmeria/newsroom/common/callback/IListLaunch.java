package com.pelmeria.newsroom.common.callback;

import com.pelmeria.newsroom.common.ErrorInfo;

/**
 * Like IDataLaunch, but a successful response also passes an extra value.
 */
public interface IListLaunch{
    void launchData(Object response, Object tag, Object extra);// 请求成功的回调方法

    // http请求 返回错误后 返回的
    void launchDataError(ErrorInfo mErrosr);
}
