/*
 * Row model for the business_video_manuscript_detail table, mapped by afinal through the @Table
 * annotation, holding one video segment of a business commission manuscript. Each row links to its
 * main manuscript through parentId and carries the clip's file path, time text, size and
 * description, followed by thirty reserved string columns bz1 to bz30. Every accessor only stores
 * or returns its field, with no checks. Serializable lets an instance pass through Java
 * serialization.
 */
package com.pelmeria.newsroom.story.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 商务约稿视频分片稿件详情实体
 */
@Table(name = "business_video_manuscript_detail")
public class BusinessVideoManuscripDetailEntity implements Serializable {

    /**
     * Fixed at 1, so streams written earlier still deserialize after compatible field changes;
     * changing the value makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int id;// 主键id
    /**
     * Nothing in this class checks that the parent row exists; the link is only this integer.
     */
    private int parentId;// 父类id 视频主稿表的id索引
    // 视频稿件详情
    private String videoUrl;// 视频文件路径
    /**
     * Kept as free text, so no time format is enforced here.
     */
    private String videoTime;// 视频时间
    /**
     * A primitive double, so an unset size reads 0.0 rather than null; this class does not fix the
     * unit.
     */
    private double videoSize;// 视频大小
    private String videoExplain;// 视频详情描述
    // 以下是保留字段
    private String bz1;
    private String bz2;
    private String bz3;
    private String bz4;
    private String bz5;
    private String bz6;
    private String bz7;
    private String bz8;
    private String bz9;
    private String bz10;
    private String bz11;
    private String bz12;
    private String bz13;
    private String bz14;
    private String bz15;
    private String bz16;
    private String bz17;
    private String bz18;
    private String bz19;
    private String bz20;
    private String bz21;
    private String bz22;
    private String bz23;
    private String bz24;
    private String bz25;
    private String bz26;
    private String bz27;
    private String bz28;
    private String bz29;
    private String bz30;

    /**
     * Reads 0 until set or loaded, since int fields default to zero.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Any int is accepted, including 0 and negatives, with no check against the parent table.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Stores the path exactly as given; no check here that the file exists.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoExplain() {
        return videoExplain;
    }

    /**
     * Null and empty descriptions are stored as given.
     */
    public void setVideoExplain(String videoExplain) {
        this.videoExplain = videoExplain;
    }

    /**
     * The bz accessors from here to bz30 all follow one pattern: the getter returns the stored
     * reference and the setter replaces it, null included, with no trimming or validation.
     */
    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getBz4() {
        return bz4;
    }

    public void setBz4(String bz4) {
        this.bz4 = bz4;
    }

    public String getBz5() {
        return bz5;
    }

    public void setBz5(String bz5) {
        this.bz5 = bz5;
    }

    public String getBz6() {
        return bz6;
    }

    public void setBz6(String bz6) {
        this.bz6 = bz6;
    }

    public String getBz7() {
        return bz7;
    }

    public void setBz7(String bz7) {
        this.bz7 = bz7;
    }

    public String getBz8() {
        return bz8;
    }

    public void setBz8(String bz8) {
        this.bz8 = bz8;
    }

    public String getBz9() {
        return bz9;
    }

    public void setBz9(String bz9) {
        this.bz9 = bz9;
    }

    public String getBz10() {
        return bz10;
    }

    public void setBz10(String bz10) {
        this.bz10 = bz10;
    }

    public String getBz11() {
        return bz11;
    }

    public void setBz11(String bz11) {
        this.bz11 = bz11;
    }

    public String getBz12() {
        return bz12;
    }

    public void setBz12(String bz12) {
        this.bz12 = bz12;
    }

    public String getBz13() {
        return bz13;
    }

    public void setBz13(String bz13) {
        this.bz13 = bz13;
    }

    public String getBz14() {
        return bz14;
    }

    public void setBz14(String bz14) {
        this.bz14 = bz14;
    }

    public String getBz15() {
        return bz15;
    }

    public void setBz15(String bz15) {
        this.bz15 = bz15;
    }

    public String getBz16() {
        return bz16;
    }

    public void setBz16(String bz16) {
        this.bz16 = bz16;
    }

    public String getBz17() {
        return bz17;
    }

    public void setBz17(String bz17) {
        this.bz17 = bz17;
    }

    public String getBz18() {
        return bz18;
    }

    public void setBz18(String bz18) {
        this.bz18 = bz18;
    }

    public String getBz19() {
        return bz19;
    }

    public void setBz19(String bz19) {
        this.bz19 = bz19;
    }

    public String getBz20() {
        return bz20;
    }

    public void setBz20(String bz20) {
        this.bz20 = bz20;
    }

    public String getBz21() {
        return bz21;
    }

    public void setBz21(String bz21) {
        this.bz21 = bz21;
    }

    public String getBz22() {
        return bz22;
    }

    public void setBz22(String bz22) {
        this.bz22 = bz22;
    }

    public String getBz23() {
        return bz23;
    }

    public void setBz23(String bz23) {
        this.bz23 = bz23;
    }

    public String getBz24() {
        return bz24;
    }

    public void setBz24(String bz24) {
        this.bz24 = bz24;
    }

    public String getBz25() {
        return bz25;
    }

    public void setBz25(String bz25) {
        this.bz25 = bz25;
    }

    public String getBz26() {
        return bz26;
    }

    public void setBz26(String bz26) {
        this.bz26 = bz26;
    }

    public String getBz27() {
        return bz27;
    }

    public void setBz27(String bz27) {
        this.bz27 = bz27;
    }

    public String getBz28() {
        return bz28;
    }

    public void setBz28(String bz28) {
        this.bz28 = bz28;
    }

    public String getBz29() {
        return bz29;
    }

    public void setBz29(String bz29) {
        this.bz29 = bz29;
    }

    public String getBz30() {
        return bz30;
    }

    public void setBz30(String bz30) {
        this.bz30 = bz30;
    }

}
