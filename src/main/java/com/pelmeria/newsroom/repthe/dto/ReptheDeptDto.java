/*
 * Carries the list of departments offered when a report lead is assigned; data is whatever list
 * was set, so it may be null or empty.
 */
package com.pelmeria.newsroom.repthe.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity;

import java.util.List;

/**
* @Description:  上报线索指派 部门数据
*/
public class ReptheDeptDto extends PeopleBaseRes{
    private List<ReptheDeptEntity> data;

    public List<ReptheDeptEntity> getData() {
        return data;
    }

    public void setData(List<ReptheDeptEntity> data) {
        this.data = data;
    }
}
