package com.pelmeria.newsroom.repthe.entity;

import java.util.List;

/**
 * One page of topic-report news (the data of ReptheNewsDto).
 */
public class ReptheNewsListEntity {
    private List<ReptheNewsEntity> list;

    public List<ReptheNewsEntity> getList() {
        return list;
    }

    public void setList(List<ReptheNewsEntity> list) {
        this.list = list;
    }
}
