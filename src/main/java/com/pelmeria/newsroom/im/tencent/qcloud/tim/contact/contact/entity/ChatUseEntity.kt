/*
 * Response model for one user's profile: a PeopleBaseRes subclass holding a message and a single
 * Data record.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity

import com.pelmeria.newsroom.http.model.PeopleBaseRes

data class ChatUseEntity(
    val `data`: Data,
    val message: String
):PeopleBaseRes() {
    /**
     * All fields are non-null Strings with no defaults, so each must be given.
     */
    data class Data(
        val deptId: String,
        val id: String,
        val username: String,
        val phone: String,
        val photo100: String,
        val photo200: String,
        val email: String,
        val trueName: String,
    )
}
