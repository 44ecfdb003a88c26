/*
 * Adds no members to PeopleBaseRes; it only gives that response type its own name.
 */
package com.pelmeria.newsroom.story.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class ClassifyDto extends PeopleBaseRes {
}
