/*
 * A picture story row whose descriptive fields are all text; the id is stored as an int but handed
 * out as a string, and the three region indexes are read-only.
 */
package com.pelmeria.newsroom.story.entity;

/**
 * A picture story kept in the local database (FinalDb) after it was submitted. The region
 * indexes stay -1 (none known) as nothing stores them.
 */
public class PictureStoryEntity {
    /**
     * getId returns String.valueOf(id), so an id of 7 reads as "7" and a row not yet saved reads
     * as "0".
     */
    private int id;
    private String pictureTitle;
    private String keyword;
    private String photographer;
    private String city;
    /**
     * These three have getters but no setters, so anything reading them has to treat -1 as no
     * selection rather than as an index into a region list.
     */
    private int cityOption1 = -1;
    private int cityOption2 = -1;
    private int cityOption3 = -1;
    private String placeDetail;
    /**
     * createuser is write-only here: it has a setter but no getter, so it is set for the stored
     * row and never read back through this class.
     */
    private String createuser;
    private String ticai;
    /** shooting date, "yyyy-MM-dd" */
    private String time;
    /** creation time, "yyyy/MM/dd HH:mm:ss" */
    private String dateTime;

    /**
     * Converting on each call means callers always get text, even though the database column is an
     * int.
     */
    public String getId() { return String.valueOf(id); }
    public String getPictureTitle() { return pictureTitle; }
    public void setPictureTitle(String pictureTitle) { this.pictureTitle = pictureTitle; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getPhotographer() { return photographer; }
    public void setPhotographer(String photographer) { this.photographer = photographer; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getCityOption1() { return cityOption1; }
    public int getCityOption2() { return cityOption2; }
    public int getCityOption3() { return cityOption3; }
    public String getPlaceDetail() { return placeDetail; }
    public void setPlaceDetail(String placeDetail) { this.placeDetail = placeDetail; }
    public void setCreateuser(String createuser) { this.createuser = createuser; }
    public String getTicai() { return ticai; }
    public void setTicai(String ticai) { this.ticai = ticai; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
