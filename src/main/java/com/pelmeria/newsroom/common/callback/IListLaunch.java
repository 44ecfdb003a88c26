package com.pelmeria.newsroom.common.callback;

import com.pelmeria.newsroom.common.ErrorInfo;

/**
 * Like IDataLaunch, but a successful response also passes a list object.
 */
public interface IListLaunch{
    void launchData(Object response, Object clazz, Object list);// 请求成功的回调方法

    // http请求 返回错误后 返回的
    void launchDataError(ErrorInfo mErrosr);
}
