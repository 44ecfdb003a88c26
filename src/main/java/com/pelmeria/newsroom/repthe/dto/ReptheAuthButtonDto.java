/*
 * Carries a reporting-permission response: the base response fields come from PeopleBaseRes, and
 * the permission object sits in data, which is null until set.
 */
package com.pelmeria.newsroom.repthe.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.entity.ReptheAuthButtonEntity;

/**
* @Description:  上报操作授权
*/
public class ReptheAuthButtonDto extends PeopleBaseRes{
    private ReptheAuthButtonEntity data;

    public ReptheAuthButtonEntity getData() {
        return data;
    }

    public void setData(ReptheAuthButtonEntity data) {
        this.data = data;
    }
}
