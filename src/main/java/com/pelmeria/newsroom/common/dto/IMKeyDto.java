package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

/**
 * Reply of the IM signature call; only its arrival is used.
 */
public class IMKeyDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
}
