package com.pelmeria.newsroom.video.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.List;

/**
 * The video story menu of the current user (Gson): one entry per story state.
 */
public class UserMenuInfoDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private List<MenuInfo> data;

    public List<MenuInfo> getData() { return data; }

    public static class MenuInfo {
        /** the state's type code, e.g. "66" for drafts */
        private String menuId;
        private String menuName;

        public String getMenuId() { return menuId; }
        public String getMenuName() { return menuName; }
    }
}
