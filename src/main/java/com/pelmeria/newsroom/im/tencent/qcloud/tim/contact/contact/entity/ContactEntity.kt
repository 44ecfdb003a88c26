/*
 * Response model for a contact list grouped by department: a PeopleBaseRes subclass whose data
 * list has one entry per department, each pairing a department name with its User records.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity

import com.pelmeria.newsroom.http.model.PeopleBaseRes
import java.io.Serializable

data class ContactEntity(
        val `data`: List<Data>,
        val message: String) :  PeopleBaseRes(),Serializable {
        data class Data(
                val deptName: String,
                val userList: List<User>):Serializable {
                data class User(
                        val deptId: String,
                        val email: String,
                        val id: String,
                        val username: String,
                        val phone: String,
                        val photo100: String,
                        val photo200: String,
                        val trueName: String):Serializable
        }
}
