/*
 * Small helpers for network requests and the UI: building request parameters tagged with the
 * stored user id, showing a short toast, and formatting a millisecond string as a date.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.pelmeria.newsroom.common.Constant;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具方法
 */
public class CommonToolsUtil {
    
    /** 请求成功状态码 **/
    public static final int REQUEST_STATUS_SUCCESS = 0;
    
    //获取带用户ID的请求参数
    public static RequestParams getRequestParams(Context context){
        
        // Each call returns a new RequestParams holding only the user id from DataStoreUtil under
        // Constant.KEY_USERID; callers add their own fields afterwards.
        RequestParams params = new RequestParams();
        String userId = DataStoreUtil.getUserId(context);
        params.put(Constant.KEY_USERID, userId);
        
        return params;
        
    }
    
    //显示信息提示
    public static void showInfo(Context context,String info){
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
    
    public static String longToDate(String dateFormat,String millSec)
    {
        // Returns the input unchanged when either argument is null or when parsing or formatting
        // fails, so "abc" comes back as "abc".
        if(dateFormat == null || millSec == null)
        {
            return millSec;
        }
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = new Date(Long.parseLong(millSec));
            return sdf.format(date);
        }catch (Exception e) {
            return millSec;
        }
    }

}
