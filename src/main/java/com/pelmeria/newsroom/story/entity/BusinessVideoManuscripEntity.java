package com.pelmeria.newsroom.story.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 商务约稿视频主稿: the main row that BusinessVideoManuscripDetailEntity rows point to by
 * parentId. BusinessVideoManuscripDao looks rows up by id and createuser.
 */
@Table(name = "business_video_manuscript")
public class BusinessVideoManuscripEntity {
    private int id;
    private String createuser;
}
