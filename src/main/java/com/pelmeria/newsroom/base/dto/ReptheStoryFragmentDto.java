/*
 * Response wrapper that adds a ReptheStoryListEntity payload, held in data, to the fields
 * PeopleBaseRes provides.
 */
package com.pelmeria.newsroom.base.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.entity.ReptheStoryListEntity;

/**
 * @ ClassName: ReptheStoryFragmentDto
 * @ Description: 报题新闻  列表对象
 */
public class ReptheStoryFragmentDto extends PeopleBaseRes {

    private static final long serialVersionUID = 1L;

    /**
     * The list payload, replaced whole by setData; null until set.
     */
    private ReptheStoryListEntity data;

    public ReptheStoryListEntity getData() {
        return data;
    }

    public void setData(ReptheStoryListEntity data) {
        this.data = data;
    }


}
