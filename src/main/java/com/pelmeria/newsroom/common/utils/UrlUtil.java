package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.net.Uri;

import com.pelmeria.newsroom.R;

/**
 * 
 * 类名称：UrlUtil 
 * 类描述：用于管理服务器地址 
 */ 
public class UrlUtil {

	/**
	 * isBJ selects the BJ servers over SY, and isBJProduce selects production over test within BJ.
	 * With these values, BJ test addresses are used.
	 */
	private static final boolean isBJ = true;
	private static final boolean isBJProduce = false;
	/**
	 * When non-null, getH5Url returns this value regardless of the switches; getTopUrl ignores it.
	 */
	static public String testUrl = null;
	
	/**
	 * 
	* @Title: getTopUrl 
	* @Description: (获取线上、测试环境地址.)
	* @param ctx 上下文件环境
	* @return String 服务器地址
	 */
	public static String getTopUrl(Context ctx) {
		
		if (isBJ) {
			if (isBJProduce) {
				return getBJProduceTopUrl(ctx);
			} else {
				return getBJTestTopUrl(ctx);
			}
		} else {
			return getSYTopUrl(ctx);
		}
	}

	/**
	 * 
	* @Title: getH5Url 
	* @Description: (获取h5的服务器地址，设置了测试地址时优先返回测试地址).
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getH5Url(Context ctx) {
	    if(null != testUrl){
            return testUrl;
        } 
		if (isBJ) {
			if (isBJProduce) {
				return getBJProduceH5Url(ctx);
			} else {
				return getBJTestH5Url(ctx);
			}
		} else {
			return getSYH5Url(ctx);
		}
	}
	
	/**
	 * 
	* @Title: getBJTestTopUrl 
	* @Description: (获取北京测试环境地址.)
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getBJTestTopUrl(Context ctx) {
	    return ctx.getResources().getString(R.string.BJ_TEST_SERVER_URL_TOP);
	}
	/**
     * 
    * @Title: getBJTestH5Url 
    * @Description: (获取北京测试环境h5地址.)
    * @param ctx 上下文环境
    * @return String 服务器地址
     */
	public static String getBJTestH5Url(Context ctx) {
	    return ctx.getResources().getString(R.string.BJ_TEST_H5_URL_TOP);
	}
	
	/**
	 * 
	* @Title: getBJProduceTopUrl 
	* @Description: (获取北京生产环境地址.)
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getBJProduceTopUrl(Context ctx) {
	    return ctx.getResources().getString(R.string.BJ_PRODUCE_SERVER_URL_TOP);
	}
	
	/**
	 * 
	* @Title: getBJProduceH5Url 
	* @Description: (获取北京生产环境h5地址.)
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getBJProduceH5Url(Context ctx) {
	    return ctx.getResources().getString(R.string.BJ_PRODUCE_H5_URL_TOP);
	}
	
	/**
	 * 
	* @Title: getSYTopUrl 
	* @Description: (获取沈阳服务器生产环境地址.)
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getSYTopUrl(Context ctx) {
	    return ctx.getResources().getString(R.string.SY_SERVER_URL_TOP);
	}
	
	/**
	 * 
	* @Title: getSYH5Url 
	* @Description: (获取沈阳h5生产环境地址.)
	* @param ctx 上下文环境
	* @return String 服务器地址
	 */
	public static String getSYH5Url(Context ctx) {
	    return ctx.getResources().getString(R.string.SY_H5_URL_TOP);
	}
	
	/**
     * 
    * @Title: setH5TestUrl 
    * @Description: (修改h5的测试地址.)
    * @param url h5测试地址
	 */
	public static void setH5TestUrl(String url){
	    // Passing null restores the switch-based H5 address.
	    testUrl = url;
	}

	/**
	 * Whether target has the scheme, host and port of base; false when either is null.
	 */
	public static boolean isSameOrigin(String base, String target) {
		if (base == null || target == null) {
			return false;
		}
		Uri baseUri = Uri.parse(base);
		Uri uri = Uri.parse(target);
		return uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(baseUri.getScheme())
				&& uri.getHost() != null && uri.getHost().equalsIgnoreCase(baseUri.getHost())
				&& uri.getPort() == baseUri.getPort();
	}
}
