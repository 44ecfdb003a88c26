package com.pelmeria.newsroom.setting.entity;

import java.io.Serializable;

/**
 * 热点标签, an element of HotspotTagDto's tag lists.
 */
public class HotspotTagEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
