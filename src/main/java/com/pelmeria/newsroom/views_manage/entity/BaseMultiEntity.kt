/*
 * Pairs a row type number with that row's nullable item list.
 */
package com.pelmeria.newsroom.views_manage.entity

data class BaseMultiEntity<T>(
        var type: Int,
        var list: List<T>?)
