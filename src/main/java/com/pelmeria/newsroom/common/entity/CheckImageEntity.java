package com.pelmeria.newsroom.common.entity;

import java.io.Serializable;

/**
 * Captcha image of GetCheckCodeDto; no field of it is read.
 */
public class CheckImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
