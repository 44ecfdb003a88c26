/*
 * Holds two permission flags, one for reporting and one for assigning, and each is false until
 * set. The class is itself a PeopleBaseRes, so it also carries base response fields.
 */
package com.pelmeria.newsroom.repthe.entity;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class ReptheAuthButtonEntity extends PeopleBaseRes {

    private boolean repthe;
    private boolean zhiPai;

    /**
     * The has prefix is not a JavaBeans getter name, so tools that find properties through getters
     * skip these flags, while field-based mapping still reads them.
     */
    public boolean hasRepthe() {
        return repthe;
    }

    public void setRepthe(boolean repthe) {
        this.repthe = repthe;
    }

    public boolean hasZhiPai() {
        return zhiPai;
    }

    public void setZhiPai(boolean zhiPai) {
        this.zhiPai = zhiPai;
    }
}
