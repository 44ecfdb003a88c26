package com.pelmeria.newsroom.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义极光service
 */
public class XService extends JCommonService {
}
