package com.pelmeria.newsroom.repthe.entity;

import java.io.Serializable;

/**
 * One department of the department list. The pickers show label or deptName, the filter sends value
 * or deptId; check marks the chosen rows.
 */
public class ReptheDeptEntity implements Serializable {
    private String label;
    private String value;
    private String deptId;
    private String deptName;
    private boolean check;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
