/*
 * Gson maps the response onto these private fields directly, with no setters; the three
 * dictionaries under data are lists of StoryButton entries.
 */
package com.pelmeria.newsroom.story.entity;

import java.util.List;

/**
 * The video story dictionaries (Gson). code is text here: "200" means success.
 */
public class VideoTheme {
    /**
     * A missing code or data field stays null, so check both before reading the lists.
     */
    private String code;
    private Data data;

    public String getCode() { return code; }
    public Data getData() { return data; }

    /**
     * Static nested, so Gson can create it without an outer VideoTheme instance.
     */
    public static class Data {
        /** 稿件体裁 */
        private List<StoryButton> manuscriptTicai;
        /** 稿件类别 */
        private List<StoryButton> manuscriptClasslist;
        /** 稿件来源 */
        private List<StoryButton> manuscriptSource;

        public List<StoryButton> getManuscriptTicai() { return manuscriptTicai; }
        public List<StoryButton> getManuscriptClasslist() { return manuscriptClasslist; }
        public List<StoryButton> getManuscriptSource() { return manuscriptSource; }
    }
}
