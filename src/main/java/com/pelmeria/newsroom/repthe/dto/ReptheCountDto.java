/*
 * Carries a response whose data holds the count of reports not yet handled; the base response
 * fields come from PeopleBaseRes.
 */
package com.pelmeria.newsroom.repthe.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

/**
 * 功    能：接收上报未处理统计 json
 */
public class ReptheCountDto  extends PeopleBaseRes {
    private ReptheCount data;

    public ReptheCount getData() {
        return data;
    }

    public void setData(ReptheCount data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so creating one with new needs an enclosing ReptheCountDto. myCount
     * is a String, so it must be parsed before any arithmetic.
     */
    public class ReptheCount {
        private String myCount;

        public String getMyCount() {
            return myCount;
        }

        public void setMyCount(String myCount) {
            this.myCount = myCount;
        }
    }
}
