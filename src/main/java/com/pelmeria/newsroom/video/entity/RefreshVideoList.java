package com.pelmeria.newsroom.video.entity;

/**
 * 视频故事单条修改后列表刷新事件
 *
 */
public class RefreshVideoList {
}
