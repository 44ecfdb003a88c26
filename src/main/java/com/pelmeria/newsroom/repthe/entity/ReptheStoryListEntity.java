package com.pelmeria.newsroom.repthe.entity;

import java.util.List;

/**
 * One page of topic reports. The tabs read reptheinfoList; the existence-report list reads repthList,
 * number (0 for the first page) and hasNext.
 */
public class ReptheStoryListEntity {
    private List<ReptheStoryEntity> reptheinfoList;
    private List<ReptheStoryEntity> repthList;
    private int number;
    private boolean hasNext;

    public List<ReptheStoryEntity> getReptheinfoList() {
        return reptheinfoList;
    }

    public void setReptheinfoList(List<ReptheStoryEntity> reptheinfoList) {
        this.reptheinfoList = reptheinfoList;
    }

    public List<ReptheStoryEntity> getRepthList() {
        return repthList;
    }

    public void setRepthList(List<ReptheStoryEntity> repthList) {
        this.repthList = repthList;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
