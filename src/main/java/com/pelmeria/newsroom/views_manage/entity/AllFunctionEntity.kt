/*
 * Models the response that lists every function grouped into categories, with each function's
 * linked app details, on top of PeopleBaseRes.
 */
package com.pelmeria.newsroom.views_manage.entity

import com.pelmeria.newsroom.http.model.PeopleBaseRes

class AllFunctionEntity(
        var message: String,
        var backUrl: String,
        var isSuccess: Boolean,
        //所有栏目
        var data: List<DataBean>) : PeopleBaseRes() {
    class DataBean(var id: String, var category: String, var sort: Int,
                   //一个栏目下的所有功能列表
                   var functions: List<FunctionsBean>) {
        /**
         * app nests a full AppBean record for each function; in it, createTime is typed as Any,
         * while updateTime is a String.
         */
        class FunctionsBean(var id: String, var icon: String, var name: String, var type: Int, var funcName: String, var url: String,var app:AppBean) {
            class AppBean (var createTime: Any, var updateTime: String,var id:String,var name: String,var apiUrl: String,var sort:Int,var isEnable:Boolean,var logo: String,var memo: String,var simpleName: String)
        }
    }
}
