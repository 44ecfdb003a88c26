/*
 * Request callback: launchData receives the response plus its tag; launchDataError receives the
 * error details.
 */
package com.pelmeria.newsroom.common.callback;

import com.pelmeria.newsroom.common.ErrorInfo;

public interface IDataLaunch{
    void launchData(Object response, Object tag);// 请求成功的回调方法

    // http请求 返回错误后 返回的
    void launchDataError(ErrorInfo mErrosr);
}
