/*
 * Carries one grid tool record as plain string properties on top of the shared response base
 * class, covering name, paths, audio, remarks, URL, value and status. Callers fill and read it
 * only through the paired getters and setters. Nothing here validates or converts the values.
 */
package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class GridToolItemDto extends PeopleBaseRes
{
    /**
     * Fixed version id for Java serialization of this response object.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Status codes are strings, not numbers, so compare gridToolsStatus with equals against these
     * constants. The setter accepts any string, and the class never checks it against them.
     */
    public static final String STATUS_CONVERT_OK = "0";
    public static final String STATUS_CONVERT_DOING = "1";
    public static final String STATUS_CONVERT_FAIL = "2";

    private String gridToolsId;
    private String gridToolsName;
    private String gridToolsPath;
    /**
     * Kept as raw text; this class does no date parsing or format check.
     */
    private String gridToolsCreateDate;
    private String gridToolsAudioName;
    private String gridToolsAudioPath;
    private String gridToolsRemarks;
    private String gridToolsUrl;
    private String gridToolsValue;
    /**
     * Null until set, so compare as STATUS_CONVERT_OK.equals(getGridToolsStatus()) to avoid a null
     * dereference.
     */
    private String gridToolsStatus;
    public String getGridToolsId()
    {
        return gridToolsId;
    }
    public void setGridToolsId(String gridToolsId)
    {
        this.gridToolsId = gridToolsId;
    }
    public String getGridToolsName()
    {
        return gridToolsName;
    }
    public void setGridToolsName(String gridToolsName)
    {
        this.gridToolsName = gridToolsName;
    }
    public String getGridToolsPath()
    {
        return gridToolsPath;
    }
    public void setGridToolsPath(String gridToolsPath)
    {
        this.gridToolsPath = gridToolsPath;
    }
    public String getGridToolsCreateDate()
    {
        return gridToolsCreateDate;
    }
    public void setGridToolsCreateDate(String gridToolsCreateDate)
    {
        this.gridToolsCreateDate = gridToolsCreateDate;
    }
    public String getGridToolsAudioName()
    {
        return gridToolsAudioName;
    }
    public void setGridToolsAudioName(String gridToolsAudioName)
    {
        this.gridToolsAudioName = gridToolsAudioName;
    }
    public String getGridToolsAudioPath()
    {
        return gridToolsAudioPath;
    }
    public void setGridToolsAudioPath(String gridToolsAudioPath)
    {
        this.gridToolsAudioPath = gridToolsAudioPath;
    }
    public String getGridToolsRemarks()
    {
        return gridToolsRemarks;
    }
    public void setGridToolsRemarks(String gridToolsRemarks)
    {
        this.gridToolsRemarks = gridToolsRemarks;
    }
    public String getGridToolsUrl()
    {
        return gridToolsUrl;
    }
    public void setGridToolsUrl(String gridToolsUrl)
    {
        this.gridToolsUrl = gridToolsUrl;
    }
    public String getGridToolsValue()
    {
        return gridToolsValue;
    }
    public void setGridToolsValue(String gridToolsValue)
    {
        this.gridToolsValue = gridToolsValue;
    }
    public String getGridToolsStatus()
    {
        return gridToolsStatus;
    }
    public void setGridToolsStatus(String gridToolsStatus)
    {
        this.gridToolsStatus = gridToolsStatus;
    }
}
