package com.pelmeria.newsroom.story.entity;

import java.io.Serializable;

/**
 * A picture of a picture story: its local path and its caption.
 */
public class PicFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String picUrl;
    private String picExplain;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getPicExplain() { return picExplain; }
    public void setPicExplain(String picExplain) { this.picExplain = picExplain; }
}
