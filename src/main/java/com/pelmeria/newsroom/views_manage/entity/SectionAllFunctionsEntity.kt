/*
 * Wraps function entries as section items: one constructor makes a header with a title, and the
 * other makes an item row.
 */
package com.pelmeria.newsroom.views_manage.entity

import com.chad.library.adapter.base.entity.SectionEntity

class SectionAllFunctionsEntity : SectionEntity<AllFunctionEntity.DataBean.FunctionsBean> {
    constructor(isHeader: Boolean, headerTitle: String) : super(isHeader, headerTitle)
    constructor(entity: AllFunctionEntity.DataBean.FunctionsBean) : super(entity)
}
