/*
 * Models a response that lists views, each carrying optional create, list and quick blocks of
 * functions. The outer data class holds the status fields and a list of ViewEntity, a mutable
 * class whose nested block types are immutable data classes. Only the list block types its
 * functions, as Function items that pair a sort value with a Func and its owning App.
 */
package com.pelmeria.newsroom.views_manage.entity

import com.pelmeria.newsroom.http.model.PeopleBaseRes

data class AllViewsEntity(
    val backUrl: String?,
    val data: List<ViewEntity>,
    val message: String,
    val success: Boolean
) : PeopleBaseRes(){
    /**
     * Every field is mutable and has a default, so an instance can be created empty and filled one
     * field at a time.
     */
    class ViewEntity {
        var createBlock: CreateBlock? = null
        var listBlock: ListBlock? = null
        var quickBlock: QuickBlock? = null
        var timestamp: Long = 0
        var useable: Int = 0
        var desc: String? = ""
        var enableCreateBlock: Boolean? = false
        var enableListBlock: Boolean? = false
        var enableQuickBlock: Boolean? = false
        var id: String? = ""
        var name: String? = ""
        var sort: Int? = 0
        var title: String? = ""
        var type: Int? = 0

        // 模块icon
        var icon: String? = ""

        /**
         * Two views are equal when they are the same instance or when both id and name match; two
         * null ids with equal names also count as equal, since Kotlin == treats two nulls as
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is ViewEntity && (this === other || (this.id == other.id && this.name == other.name))
        }

        /**
         * Its functions stay untyped as Any, unlike those of ListBlock.
         */
        data class CreateBlock(
            val functions: List<Any>,
            val showTitle: Boolean,
            val title: String,
            val type: Int
        )

        data class ListBlock(
            val functions: List<Function>,
            val showTitle: Boolean,
            val title: String,
            val type: Int
        ) {
            data class Function(
                val func: Func,
                val sort: Int
            ) {
                data class Func(
                    val app: App,
                    val funcName: String,
                    val icon: String,
                    val id: String,
                    val name: String,
                    val type: Int,
                    val url: Any
                ) {
                    data class App(
                        val apiUrl: String,
                        val createTime: Any,
                        val enable: Boolean,
                        val id: String,
                        val logo: String,
                        val memo: String,
                        val name: String,
                        val simpleName: String,
                        val sort: Int,
                        val updateTime: String
                    )
                }
            }
        }

        data class QuickBlock(
            val functions: List<Any>,
            val showTitle: Boolean,
            val title: String,
            val type: Int
        )
    }
}
