/*
 * Plain event carrying a notification's action, appCode, refId and red-dot visibility over
 * EventBus.
 */
package com.pelmeria.newsroom.jpush;

public class RedPointEvent {
    public  String action;
    public  String appCode;
    public  String storyId;
    public  boolean showRedPoint;
}
