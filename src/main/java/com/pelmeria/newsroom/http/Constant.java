package com.pelmeria.newsroom.http;

/**
 * 描述： 网络请求参数宏定义
 */
public class Constant {

     /**连接超时*/
    public static int CONTENT_TIMEOUT =  10;
         /**读取超时*/
    public static int READ_TIMEOUT =  120;
	    /**写超时*/
    public static int WRITE_TIMEOUT = 120;

}
