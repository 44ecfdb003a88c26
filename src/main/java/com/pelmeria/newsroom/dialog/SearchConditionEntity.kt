/*
 * Mutable holder for search filters: quick toggles, start and end dates split into parts, author
 * and department code, plus department lists used by the filter UI.
 */
package com.pelmeria.newsroom.dialog

import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity
import java.util.ArrayList

/**选稿搜索条件
 */
class SearchConditionEntity {
    var watchSelf = false
    var watchOneWeek = false
    var watchOneMonth = false
    var watchMyDept = false
    var startDateStr = ""
    var endDateStr = ""
    var authorStr = ""
    var deptCodeStr = ""

    /**
     * A value of -1 in each date part means no date has been picked yet; reset restores this.
     */
    var startDay = -1
    var startMonth = -1
    var startYear = -1

    var endDay = -1
    var endMonth = -1
    var endYear = -1
    var chooseStartDate = false
    var chooseEndDate = false
    var expand = false
    var lastConfirmOut = false

    val deptList = ArrayList<ReptheDeptEntity>()
    val lastHandleList = ArrayList<ReptheDeptEntity>()
    val selectList = ArrayList<ReptheDeptEntity>()

    /**
     * Returns every field to its initial value. The lists are cleared in place rather than
     * replaced, so anyone holding a reference sees them emptied.
     */
    fun reset() {
        watchSelf = false
        watchOneWeek = false
        watchOneMonth = false
        watchMyDept = false
        startDateStr = ""
        endDateStr = ""
        authorStr = ""
        deptCodeStr = ""

        startDay = -1
        startMonth = -1
        startYear = -1

        endDay = -1
        endMonth = -1
        endYear = -1
        chooseStartDate = false
        chooseEndDate = false
        expand = false
        lastConfirmOut = false
        deptList.clear()
        lastHandleList.clear()
        selectList.clear()
    }
}
