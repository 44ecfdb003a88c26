/*
 * A stored text story with a title, a body and three picked options (direction, theme and genre),
 * each kept as an id and a display name side by side.
 */
package com.pelmeria.newsroom.story.entity;

/**
 * A text story kept in the local database (FinalDb) after it was submitted.
 */
public class WordFile {
    /**
     * getId returns the int as text: an id of 12 gives "12", and a row not yet saved gives "0".
     */
    private int id;
    private String wordTitle;
    private String wordText;
    /**
     * Each option is stored as an id and a name in separate fields, so both must be set together
     * or the shown name and the sent id drift apart.
     */
    private String directionId;
    private String directiontName;
    private String themeId;
    private String themetName;
    private String genreId;
    private String genretName;
    /**
     * createuser has only a setter: it is written for the stored row and never read back through
     * this class.
     */
    private String createuser;
    private String time;

    /**
     * Converting on each call keeps the id's type a string for callers while the column stays an
     * int.
     */
    public String getId() { return String.valueOf(id); }
    public String getWordTitle() { return wordTitle; }
    public void setWordTitle(String wordTitle) { this.wordTitle = wordTitle; }
    public String getWordText() { return wordText; }
    public void setWordText(String wordText) { this.wordText = wordText; }
    public String getDirectionId() { return directionId; }
    public void setDirectionId(String directionId) { this.directionId = directionId; }
    public String getDirectiontName() { return directiontName; }
    public void setDirectiontName(String directiontName) { this.directiontName = directiontName; }
    public String getThemeId() { return themeId; }
    public void setThemeId(String themeId) { this.themeId = themeId; }
    public String getThemetName() { return themetName; }
    public void setThemetName(String themetName) { this.themetName = themetName; }
    public String getGenreId() { return genreId; }
    public void setGenreId(String genreId) { this.genreId = genreId; }
    public String getGenretName() { return genretName; }
    public void setGenretName(String genretName) { this.genretName = genretName; }
    public void setCreateuser(String createuser) { this.createuser = createuser; }
    /** "yyyy/MM/dd HH:mm:ss" */
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
