/*
 * Shows a full-height panel anchored to the right where the user builds a search filter from an
 * author (themselves or typed text), a date range (last week, last month, or two dates picked in a
 * DatePicker panel) and a set of departments chosen in a three-column grid. While the panel is
 * open, the choices live in fields of the fragment: initVariable copies them in from
 * searchConditionEntity, and the Confirm branch of onClick turns them into four strings, passes
 * them to onSearchConditionConfirm and writes them back to the entity. searchConditionEntity must
 * be assigned before initVariable runs. Department choices are kept in two forms, as check flags
 * on the ReptheDeptEntity objects and as a comma-terminated ID string in builder, and dismiss
 * records which departments changed so that an unconfirmed session can be rolled back on the next
 * open. The department list is fetched through ReptheStoryLogic and arrives in launchData.
 */
package com.pelmeria.newsroom.dialog

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.common.ErrorInfo
import com.pelmeria.newsroom.common.callback.IListLaunch
import com.pelmeria.newsroom.common.utils.CommonToolsUtil
import com.pelmeria.newsroom.common.utils.DataStoreUtil
import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic
import com.pelmeria.newsroom.views_manage.adapter.DeptAdapter
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil

import java.util.Calendar

/**
 * Acts as its own click handler for every button, as the IListLaunch delegate for the department
 * request, and as the item-click listener of the department grid.
 */
class SearchConditionDialog : AbsDialogFragment(), View.OnClickListener, IListLaunch, BaseQuickAdapter.OnItemClickListener {

    //监听
    var onSearchConditionConfirm: OnSearchConditionConfirm? = null
    private var container: RelativeLayout? = null

    //查看仅仅看自己发布的
    private lateinit var watchSelfView: TextView

    //查看近7天的
    private lateinit var oneWeekView: TextView

    //查看近一个月的
    private lateinit var oneMonthView: TextView
    /**
     * These four flags are the working state of the filter toggles; a background colour alone is
     * not the state, because the date-panel clicks clear the week and month flags before their
     * backgrounds change.
     */
    private var watchSelf = false
    private var watchOneWeek = false
    private var watchOneMonth = false
    private var watchMyDept = false

    //查看我的单位
    private lateinit var watchMyDeptView: TextView

    //开始时间结束时间
    private lateinit var startDateView: TextView
    private lateinit var endDateView: TextView
    /**
     * Hold the saved date labels between openings; on Confirm they are filled with the computed
     * range or with the label text, and become "" when the label still shows the tip.
     */
    private var startDateStr = ""
    private var endDateStr = ""

    //发稿人输入框
    private lateinit var authorEditText: EditText
    /**
     * Set on Confirm to the user's real name when watchSelf is on, otherwise to the text in
     * authorEditText.
     */
    private var authorStr = ""

    //部门code
    private var deptCodeStr = ""

    //时间选择
    private var chooseStartDate = false
    /**
     * Which end of the range the open DatePicker panel is editing; at most one is true, and both
     * are false while the panel is hidden.
     */
    private var chooseEndDate = false
    /**
     * The -1 values are replaced in initVariable, either from the entity or with today's date.
     * Months here are 1-based, unlike DatePicker's 0-based months.
     */
    private var startDay = -1
    private var startMonth = -1
    private var startYear = -1
    private var endDay = -1
    private var endMonth = -1
    private var endYear = -1

    //具体的时间选择器
    private lateinit var timeContainer: RelativeLayout
    private lateinit var datePicker: DatePicker

    //开始时间结束时间提示文字
    private val startTimeTip = "开始时间"
    /**
     * The date labels show these tips when no date is set, and Confirm compares the label text
     * with them to recognise an empty end of the range.
     */
    private val endTimeTip = "结束时间"

    //是否有选择过选项
    private var hasChooseCondition = false

    //部门列表
    private val deptList: ArrayList<ReptheDeptEntity> = ArrayList()

    //部门原始列表(只获取一次不变)
    private var deptOriginList: ArrayList<ReptheDeptEntity> = ArrayList()

    //部门总的列表
    private var deptAllList: ArrayList<ReptheDeptEntity> = ArrayList()

    //部门前9列表
    private var deptNineList: ArrayList<ReptheDeptEntity> = ArrayList()

    //已经选择的部门列表
    private var selectDeptList: ArrayList<ReptheDeptEntity> = ArrayList()

    //上一次留下来的已经选过的部门
    private var lastSelectList: ArrayList<ReptheDeptEntity> = ArrayList()

    //处理后部门列表
    private var handleList: ArrayList<ReptheDeptEntity> = ArrayList()

    //部门code的字符串
    private val builder: StringBuilder = StringBuilder()

    //更多按钮(部门展开)
    private lateinit var moreDeptView: TextView

    //上下箭头
    private var upDrawable: Drawable? = null
    private var downDrawable: Drawable? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is built on deptList, which is only ever cleared and refilled in place, and each
     * refill is followed by notifyDataSetChanged.
     */
    private var deptAdapter: DeptAdapter = DeptAdapter(deptList)

    //跟之前搜索条件一样
    lateinit var searchConditionEntity: SearchConditionEntity

    //上一次的
    private lateinit var lastHandleList: ArrayList<ReptheDeptEntity>

    /**
     * Set only by the Confirm button. dismiss reads it to decide whether the session counts as
     * confirmed, then clears it.
     */
    private var confirmOut = false

    /**
     * Set by Reset. Once it is true, Confirm in the same session takes the reset path whatever was
     * chosen afterwards, and dismiss without Confirm restores the saved selection.
     */
    private var confirmReset = false

    //Tool
    private var selectDrawable: Drawable? = null
    private var unSelectDrawable: Drawable? = null

    /**
     * Stretches the window to full width and height with right gravity and loads the two toggle
     * backgrounds once. The toggles compare backgrounds by reference, so they rely on these same
     * instances being reused.
     */
    override fun setWindowAttribute(window: Window) {
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.RIGHT
        window.attributes = layoutParams
        selectDrawable = mContext?.getDrawable(R.drawable.btn_blue_selector)
        unSelectDrawable = mContext?.getDrawable(R.drawable.bg_border_uncheck)
    }

    override fun initVariable() {

        // Restores every field from the entity so the panel reopens as it was last confirmed or
        // dismissed.
        watchSelf = searchConditionEntity.watchSelf
        watchOneWeek = searchConditionEntity.watchOneWeek
        watchOneMonth = searchConditionEntity.watchOneMonth
        watchMyDept = searchConditionEntity.watchMyDept
        startDateStr = searchConditionEntity.startDateStr
        endDateStr = searchConditionEntity.endDateStr
        authorStr = searchConditionEntity.authorStr
        deptCodeStr = searchConditionEntity.deptCodeStr
        startDay = searchConditionEntity.startDay
        startMonth = searchConditionEntity.startMonth
        startYear = searchConditionEntity.startYear
        endDay = searchConditionEntity.endDay
        endMonth = searchConditionEntity.endMonth
        endYear = searchConditionEntity.endYear
        chooseStartDate = searchConditionEntity.chooseStartDate
        chooseEndDate = searchConditionEntity.chooseEndDate
        expand = searchConditionEntity.expand
        lastHandleList = searchConditionEntity.lastHandleList

        //查看仅看自己
        watchSelfView = getView(R.id.tv_look_self) as TextView
        watchSelfView.setOnClickListener(this)
        //查看自己状态初始化
        if (watchSelf) {
            watchSelfView.background = selectDrawable
        }
        //发稿人输入框
        authorEditText = getView(R.id.et_title_search) as EditText
        // When watchSelf was saved, authorStr holds the user's real name (set on Confirm), so it
        // is not put into the box. The watcher is attached after this setText, so restoring the
        // text does not switch watchSelf off.
        if (!watchSelf && !TextUtils.isEmpty(authorStr)) {
            authorEditText.setText(authorStr)
        }
        authorEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing a non-empty author makes "only mine" and a typed author mutually
                // exclusive. Clearing the box does not switch watchSelf back on.
                if (!TextUtils.isEmpty(authorEditText.text.toString())) {
                    watchSelf = false
                    if (watchSelfView.background == selectDrawable) {
                        watchSelfView.background = unSelectDrawable
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //清除按钮
        getView<View>(R.id.clear_text).setOnClickListener(this)

        container = getView(R.id.rl_container) as RelativeLayout
        oneWeekView = getView(R.id.tv_sign_seven_days) as TextView
        oneWeekView.setOnClickListener(this)
        oneMonthView = getView(R.id.tv_sign_one_month) as TextView
        oneMonthView.setOnClickListener(this)
        startDateView = getView(R.id.tv_start_date) as TextView
        ///结束时间选择
        endDateView = getView(R.id.tv_end_date) as TextView
        startDateView.setOnClickListener(this)
        endDateView.setOnClickListener(this)

        //部门号的拼接
        builder.clear()
        // Guarantees a trailing comma so that later appends of "id," keep the codes separated; for
        // example, a saved "12" becomes "12,".
        builder.append(deptCodeStr)
        if (builder.isNotEmpty() && !builder.endsWith(",")) {
            builder.append(",")
        }

        handleList.clear()
        selectDeptList.clear()

        //单位列表
        deptAllList.clear()
        deptAllList.addAll(deptOriginList)
        selectDeptList.addAll(searchConditionEntity.selectList)
        lastSelectList.clear()
        lastSelectList.addAll(searchConditionEntity.selectList)

        // The week takes precedence over the month, and saved manual dates are shown only when
        // neither preset is on, matching how Confirm chooses the range.
        if (watchOneWeek) {
            oneWeekView.background = selectDrawable
        } else if (watchOneMonth) {
            oneMonthView.background = selectDrawable
        } else {
            if (!TextUtils.isEmpty(startDateStr)) {
                startDateView.text = startDateStr
            }
            if (!TextUtils.isEmpty(endDateStr)) {
                endDateView.text = endDateStr
            }
        }
        //查看我的单位发稿
        watchMyDeptView = getView(R.id.tv_search_my_dept) as TextView
        watchMyDeptView.setOnClickListener(this)
        if (watchMyDept) {
            watchMyDeptView.background = selectDrawable
        }

        //更多单位按钮
        moreDeptView = getView(R.id.tv_search_more_dept) as TextView
        moreDeptView.setOnClickListener(this)

        setMoreDeptStatus()

        // When the previous session was closed without confirming, each department whose check
        // state it changed is flipped back once, so the unconfirmed check marks are undone before
        // the saved list is shown.
        if (!searchConditionEntity.lastConfirmOut && !confirmOut) {
            if (lastHandleList.size > 0) {
                for (entity in lastHandleList) {
                    entity.isCheck = !entity.isCheck
                }
            }
        }
        deptList.clear()

        deptList.addAll(searchConditionEntity.deptList)
        deptAdapter.notifyDataSetChanged()

        searchConditionEntity.lastConfirmOut = false

        //取消或者确认
        getView<View>(R.id.tv_confirm).setOnClickListener(this)
        getView<View>(R.id.tv_reset).setOnClickListener(this)
        getView<View>(R.id.v_left_view).setOnClickListener(this)
        //时间选择器
        getView<View>(R.id.tv_cancle_time).setOnClickListener(this)
        getView<View>(R.id.tv_confirm_time).setOnClickListener(this)
        timeContainer = getView(R.id.rl_time_container) as RelativeLayout
        datePicker = getView(R.id.date_picker) as DatePicker
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // A start or end date that is not shown as a saved manual date falls back to today, so
        // the date check compares against what the labels show.
        val keepStart = !watchOneWeek && !watchOneMonth && !TextUtils.isEmpty(startDateStr)
        val keepEnd = !watchOneWeek && !watchOneMonth && !TextUtils.isEmpty(endDateStr)
        // Today's month is stored 1-based, the form the date check and the labels use.
        if (!keepStart) {
            startYear = year
            startMonth = (month + 1)
            startDay = day
        }
        if (!keepEnd) {
            endYear = year
            endMonth = (month + 1)
            endDay = day
        }
        // The picker always opens on today. Its listener fires only when the date changes, so
        // confirming without moving the picker keeps whatever start or end values were already
        // stored. Only the end currently being edited is updated.
        datePicker.init(year, month, day) { view, year, monthOfYear, dayOfMonth ->
            if (chooseStartDate) {
                startYear = year
                startMonth = (monthOfYear + 1)
                startDay = dayOfMonth
            }
            if (chooseEndDate) {
                endYear = year
                endMonth = (monthOfYear + 1)
                endDay = dayOfMonth
            }
        }
        //部门列表
        recyclerView = getView(R.id.rv_dept_list) as RecyclerView
        // With three columns, the collapsed list of nine departments fills three rows.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager

        deptAdapter.onItemClickListener = this

        recyclerView.adapter = deptAdapter
    }

    /**
     * Requests the departments only when deptList holds nothing at call time; otherwise the list
     * restored from the entity is kept.
     */
    override fun loadData() {
        if (deptList.size == 0) {
            val drLogic = ReptheStoryLogic(mContext)
            drLogic.setDelegate(this)
            drLogic.getDeptList()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_look_self -> {
                // Toggling "only mine" always empties the author box, so the two ways of naming an
                // author never apply together.
                watchSelf = !watchSelf
                if (watchSelf) {
                    watchSelfView.background = selectDrawable
                } else {
                    watchSelfView.background = unSelectDrawable
                }
                authorEditText.setText("")
            }

            R.id.tv_sign_seven_days -> {
                //近一周的数据
                watchOneWeek = !watchOneWeek
                // Turning one preset on turns the other off. Either click resets both date labels
                // to their tips, which Confirm reads as no manual date.
                if (watchOneWeek) {
                    watchOneMonth = false
                    oneWeekView.background = selectDrawable
                    oneMonthView.background = unSelectDrawable
                } else {
                    oneWeekView.background = unSelectDrawable
                }
                startDateView.text = startTimeTip
                endDateView.text = endTimeTip
            }

            R.id.tv_sign_one_month -> {
                //近一个月的数据
                watchOneMonth = !watchOneMonth
                if (watchOneMonth) {
                    watchOneWeek = false
                    oneMonthView.background = selectDrawable
                    oneWeekView.background = unSelectDrawable
                } else {
                    oneMonthView.background = unSelectDrawable
                }
                startDateView.text = startTimeTip
                endDateView.text = endTimeTip
            }

            R.id.tv_search_my_dept -> {
                watchMyDept = !watchMyDept
                if (watchMyDept) {
                    v?.background = selectDrawable
                } else {
                    v?.background = unSelectDrawable
                }

                // Rebuilds the selection from scratch: a department is checked only when the
                // toggle is on and its deptName equals the stored user department value. builder
                // is cleared before each match, so it ends up holding only the last match, e.g.
                // "7,".
                var deptId = DataStoreUtil.getUserDeptId(mContext)
                selectDeptList.clear()
                lastHandleList.clear()
                handleList.clear()
                builder.clear()
                for (deptEntity in deptAllList) {
                    deptEntity.isCheck =
                        !TextUtils.isEmpty(deptId) && deptId == deptEntity.deptName && watchMyDept
                    if (deptEntity.isCheck) {
                        builder.clear()
                        builder.append(deptEntity.deptId).append(",")
                        selectDeptList.add(deptEntity)
                    }
                }
                deptList.clear()
                // Keeps the current expanded or collapsed view while showing the new check marks.
                if (expand) {
                    deptList.addAll(deptAllList)
                } else {
                    setDeptNineList(deptAllList)
                    deptList.addAll(deptNineList)
                }
                deptAdapter.notifyDataSetChanged()
            }

            R.id.tv_search_more_dept,
            -> {
                deptList.clear()
                // Moves the selected departments to the front, in selection order, before
                // switching views; for example, all [A,B,C,D] with [C] selected becomes [C,A,B,D].
                // The view built here is the opposite of the current one, and expand is flipped
                // afterwards.
                deptAllList.removeAll(selectDeptList)
                deptAllList.addAll(0, selectDeptList)
                if (!expand) {
                    deptList.addAll(deptAllList)
                } else {
                    setDeptNineList(deptAllList)
                    deptList.addAll(deptNineList)
                }
                deptAdapter.notifyDataSetChanged()
                expand = !expand
                setMoreDeptStatus()
            }

            R.id.tv_start_date -> {
                // Picking a date cancels both presets at once, although their backgrounds are only
                // cleared when the picked date is accepted. A second click on the end already
                // being edited does nothing.
                watchOneWeek = false
                watchOneMonth = false
                //时间面板展示，选择开始时间
                if (!chooseStartDate) {
                    chooseStartDate = true
                    chooseEndDate = false
                    if (timeContainer.visibility == View.GONE) {
                        timeContainer.visibility = View.VISIBLE
                    }
                }
            }

            R.id.tv_end_date -> {
                watchOneWeek = false
                watchOneMonth = false
                //时间面板展示，选择结束时间
                if (!chooseEndDate) {
                    chooseEndDate = true
                    chooseStartDate = false
                    if (timeContainer.visibility == View.GONE) {
                        timeContainer.visibility = View.VISIBLE
                    }
                }
            }

            R.id.tv_confirm_time -> {
                // Compares year, then month, then day, and rejects an end that is earlier than the
                // start; for example, end month 3 against start month 4 in the same year fails at
                // the second test. Equal dates pass. On rejection the panel stays open.
                if (endYear < startYear) {
                    CommonToolsUtil.showInfo(
                        mContext,
                        mContext?.getString(R.string.search_date_error_tip)
                    )
                    return
                } else if (endYear == startYear && endMonth < startMonth) {
                    CommonToolsUtil.showInfo(
                        mContext,
                        mContext?.getString(R.string.search_date_error_tip)
                    )
                    return
                } else if (endYear == startYear && endMonth == startMonth && endDay < startDay) {
                    CommonToolsUtil.showInfo(
                        mContext,
                        mContext?.getString(R.string.search_date_error_tip)
                    )
                    return
                }
                oneMonthView.background = unSelectDrawable
                oneWeekView.background = unSelectDrawable
                if (chooseStartDate) {
                    // Labels are not zero-padded: month 3 and day 7 give a label ending in "-3-7".
                    // This text is what Confirm later sends as the date.
                    startDateView.text = "$startYear-$startMonth-$startDay"
                }
                if (chooseEndDate) {
                    endDateView.text = "$endYear-$endMonth-$endDay"
                }
                timeContainer.visibility = View.GONE
                chooseStartDate = false
                chooseEndDate = false
            }

            R.id.tv_cancle_time -> {
                timeContainer.visibility = View.GONE
                chooseStartDate = false
                chooseEndDate = false
            }

            R.id.v_left_view,
            -> {
                // Closing through the shaded left area skips Confirm, so dismiss treats the
                // session as unconfirmed.
                SoftKeyBoardUtil.hideKeyBoard(v)
                dismiss()
            }

            R.id.tv_confirm -> {
                //confirm
                confirmOut = true
                // The reset path clears all fields and the entity. The callback then receives four
                // empty strings.
                if (confirmReset) {
                    doResetCondition()
                } else {
                    //发稿人--只要有一个，就不需要有其他
                    authorStr = if (watchSelf) {
                        DataStoreUtil.getUserRealname(mContext)
                    } else {
                        authorEditText.text.toString()
                    }

                    //时间范围
                    if (watchOneWeek) {
                        endDateStr = DateTimeUtil.getPastDate(0)
                        startDateStr = DateTimeUtil.getPastDate(7)
                    } else if (watchOneMonth) {
                        endDateStr = DateTimeUtil.getPastDate(0)
                        startDateStr = DateTimeUtil.getPastDate(30)
                    } else {
                        startDateStr = startDateView.text.toString()
                        endDateStr = endDateView.text.toString()
                        if (endTimeTip == endDateStr) {
                            endDateStr = ""
                        }
                        if (startDateStr == startTimeTip) {
                            startDateStr = ""
                        }
                    }
                    //单位
                    if (watchMyDept) {
                        // With "my department" on, the code is the single deptId whose deptName
                        // equals the stored user value, with no trailing comma; without a match it
                        // is "". Otherwise the comma-terminated builder string is sent as it is.
                        var deptCode = ""
                        val deptId = DataStoreUtil.getUserDeptId(mContext)
                        if (deptId != null) {
                            for (dept in deptAllList) {
                                if (deptId == dept.deptName) {
                                    deptCode = dept.deptId
                                    break
                                }
                            }
                        }
                        deptCodeStr = deptCode
                    } else {
                        deptCodeStr = builder.toString()
                    }
                    //把选择的提到前面去
                    if (selectDeptList.size > 0) {
                        deptList.clear()
                        deptAllList.removeAll(selectDeptList)
                        deptAllList.addAll(0, selectDeptList)
                        if (!expand) {
                            setDeptNineList(deptAllList)
                            deptList.addAll(deptNineList)
                        } else {
                            deptList.addAll(deptAllList)
                        }
                        deptAdapter.notifyDataSetChanged()

                    }
                }
                //回调
                onSearchConditionConfirm?.confirmCondition(
                    authorStr,
                    startDateStr,
                    endDateStr,
                    deptCodeStr
                )
                // True when any of the four strings is non-empty, so after the reset path it is
                // always false.
                hasChooseCondition = !TextUtils.isEmpty(authorStr) ||
                        !TextUtils.isEmpty(startDateStr) ||
                        !TextUtils.isEmpty(endDateStr) ||
                        !TextUtils.isEmpty(deptCodeStr)

                Log.e("------->", authorStr)
                Log.e("------->", startDateStr)
                Log.e("------->", endDateStr)
                Log.e("------->", deptCodeStr)

                onSearchConditionConfirm?.onDialogDismiss(hasChooseCondition)

                // Writes the working state back, so the next initVariable restores it and dismiss
                // sees the session as confirmed.
                searchConditionEntity.watchSelf = watchSelf
                searchConditionEntity.watchOneWeek = watchOneWeek
                searchConditionEntity.watchOneMonth = watchOneMonth
                searchConditionEntity.watchMyDept = watchMyDept
                searchConditionEntity.startDateStr = startDateStr
                searchConditionEntity.endDateStr = endDateStr
                searchConditionEntity.authorStr = authorStr
                searchConditionEntity.deptCodeStr = deptCodeStr
                searchConditionEntity.startDay = startDay
                searchConditionEntity.startMonth = startMonth
                searchConditionEntity.startYear = startYear
                searchConditionEntity.endDay = endDay
                searchConditionEntity.endMonth = endMonth
                searchConditionEntity.endYear = endYear
                searchConditionEntity.chooseStartDate = chooseStartDate
                searchConditionEntity.chooseEndDate = chooseEndDate
                searchConditionEntity.expand = expand
                searchConditionEntity.deptList.clear()
                // Only the visible list (the first nine or all departments) is saved, and
                // initVariable restores the grid from it.
                searchConditionEntity.deptList.addAll(deptList)
                searchConditionEntity.selectList.clear()
                searchConditionEntity.selectList.addAll(selectDeptList)

                SoftKeyBoardUtil.hideKeyBoard(v)
                dismiss()
            }

            R.id.tv_reset -> {
                // Reset changes only what is shown and the department checks; the filter flags and
                // strings stay as they are until Confirm applies doResetCondition, or until
                // dismiss restores the saved selection.
                confirmReset = true
                //重置

                watchSelfView.background = unSelectDrawable
                oneMonthView.background = unSelectDrawable
                oneWeekView.background = unSelectDrawable
                watchMyDeptView.background = unSelectDrawable
                startDateView.text = startTimeTip
                endDateView.text = endTimeTip
                authorEditText.setText("")
                expand = false
                setMoreDeptStatus()
                // Unchecks every department and shows the first nine in their fetched order,
                // dropping any earlier move of selected departments to the front.
                for (entity in deptOriginList) {
                    entity.isCheck = false
                }
                setDeptNineList(deptOriginList)
                deptList.clear()
                deptList.addAll(deptNineList)
                deptAdapter.notifyDataSetChanged()

                selectDeptList.clear()
                handleList.clear()

            }

            // The clear button also turns watchSelf off and unselects that view.
            R.id.clear_text -> {
                watchSelf = false
                watchSelfView.background = unSelectDrawable
                authorEditText.setText("")
            }
        }
    }

    //重置操作
    private fun doResetCondition() {
        // Called only from Confirm after Reset. It empties every filter value and the entity,
        // restores the fetched department order, and tells the listener through reset(), before
        // the caller sends the empty condition.
        chooseStartDate = false
        chooseEndDate = false
        hasChooseCondition = false
        watchSelf = false
        watchOneWeek = false
        watchOneMonth = false
        watchMyDept = false
        startDateStr = ""
        endDateStr = ""
        authorStr = ""
        deptCodeStr = ""

        searchConditionEntity.reset()

        builder.clear()

        lastHandleList.clear()

        deptAllList.clear()
        lastSelectList.clear()
        // Clearing lastSelectList means dismiss has no earlier selection to re-check.
        deptAllList.addAll(deptOriginList)
        expand = false
        onSearchConditionConfirm?.reset()
        lastSelectList.clear()
    }

    private var expand = false
    /**
     * Switches the "more" button between its collapsed label with a down arrow and its expanded
     * label with an up arrow. Each arrow is loaded once, and its bounds are set to its minimum
     * size because setCompoundDrawables draws nothing without bounds.
     */
    private fun setMoreDeptStatus() {
        if (!expand) {
            moreDeptView.text = "更多"
            if (downDrawable == null) {
                downDrawable = resources.getDrawable(R.drawable.icon_common_down_arrow)
                downDrawable!!.setBounds(
                    0, 0, downDrawable!!.minimumWidth, downDrawable!!.minimumHeight
                )
            }
            moreDeptView.setCompoundDrawables(null, null, downDrawable, null)
        } else {
            moreDeptView.text = "收起"
            if (upDrawable == null) {
                upDrawable = resources.getDrawable(R.drawable.icon_common_up_arrow)
                upDrawable!!.setBounds(
                    0, 0, upDrawable!!.minimumWidth, upDrawable!!.minimumHeight
                )
            }
            moreDeptView.setCompoundDrawables(null, null, upDrawable, null)
        }
    }

    /**
     * A failed department request changes nothing, so the grid stays as it was.
     */
    override fun launchDataError(error: ErrorInfo?) {

    }

    override fun launchData(result: Any?, external: Any?, record: Any?) {
        // external carries the request tag, and only GET_DEPT_LIST is handled. The same fetched
        // entities go into both the full list and the fetched-order list, so a check flag set
        // through one is seen through the other.
        val externalVal = external as Int
        if (externalVal == ReptheStoryLogic.GET_DEPT_LIST) {
            val list = result as ArrayList<ReptheDeptEntity>
            deptAllList.addAll(list)
            deptOriginList.addAll(list)
            setDeptNineList(deptOriginList)
            deptList.addAll(deptNineList)
            deptAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Copies the first nine entries of list, or all of them when there are fewer; for 12 entries
     * that is indices 0 through 8, and for 5 entries it is all 5.
     */
    private fun setDeptNineList(list: ArrayList<ReptheDeptEntity>) {
        deptNineList.clear()
        if (list.size >= 9) {
            for (index in 0..8) {
                deptNineList.add(list[index])
            }
        } else {
            deptNineList.addAll(list)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.include_item_right_search
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes deptList, the list currently shown, not the full list.
        val entity = deptList[position]
        val select = entity.isCheck
        val deptId = entity.deptId
        val compareWithComma = "$deptId,"
        if (select) {
            // Searching for ",id," stops "34," from matching inside "134,". For example, with
            // "12,34," and id 34, indexOf gives 2 and the deletion covers 3 to 6, leaving "12,".
            // With id 12, startsWith gives index 0, leaving "34,".
            var index = builder.indexOf(",$compareWithComma")
            index = if (builder.startsWith(compareWithComma)) 0 else if (index != -1) index + 1 else -1
            if (index != -1) {
                builder.delete(index, index + compareWithComma.length)
            }
            if (selectDeptList.contains(entity)) {
                selectDeptList.remove(entity)
            }
        } else {
            builder.append(compareWithComma)
            selectDeptList.add(entity)
        }
        // Records every department whose check state changed in this session so an unconfirmed
        // session can be undone on the next open.
        if (!handleList.contains(entity)) {
            handleList.add(entity)
        } else {
            handleList.remove(entity)
        }
        entity.isCheck = !select
        view?.isSelected = !select
        // Any manual pick cancels "my department", since the grid no longer matches that single
        // department.
        if (watchMyDeptView.background == selectDrawable) {
            watchMyDeptView.background = unSelectDrawable
        }
        watchMyDept = false
    }

    /**
     * On each Confirm, reset() is called first when Reset was pressed, then confirmCondition
     * receives the four strings, and onDialogDismiss receives whether any of them is non-empty.
     */
    interface OnSearchConditionConfirm {
        fun confirmCondition(
            authorName: String,
            startDate: String,
            endDate: String,
            deptCode: String
        )

        fun reset()
        fun onDialogDismiss(chooseCondition: Boolean)
    }

    /**
     * Dismissing after Reset without Confirm leaves the saved selection in force: its entries are
     * re-checked and moved to the front of the saved list. In every case the departments changed
     * this session are stored in lastHandleList so the next open can undo them.
     */
    override fun dismiss() {
        if (!confirmOut && confirmReset) {
            if (lastSelectList.size > 0) {
                for (entity in lastSelectList) {
                    entity.isCheck = true
                }
                searchConditionEntity.deptList.clear()
                if (expand) {
                    deptAllList.removeAll(lastSelectList)
                    deptAllList.addAll(0, lastSelectList)
                    searchConditionEntity.deptList.addAll(deptAllList)
                } else {
                    // In the collapsed view the earlier selection is put in front of the visible
                    // nine, so the saved list can grow beyond nine; for example, two selected
                    // departments that are not among the nine give eleven entries.
                    deptNineList.removeAll(lastSelectList)
                    deptNineList.addAll(0, lastSelectList)
                    searchConditionEntity.deptList.addAll(deptNineList)
                }
                searchConditionEntity.expand = expand
            }
        }

        // Tells the next initVariable whether to undo this session's check changes. Both session
        // flags are then cleared, so the next opening starts with neither.
        searchConditionEntity.lastConfirmOut = confirmOut

        confirmOut = false
        confirmReset = false
        lastHandleList.clear()
        // Each changed department appears once here, because onItemClick only adds an entity that
        // is not already present.
        lastHandleList.addAll(handleList)
        // The selection is rebuilt on the next open from the entity's selectList.
        selectDeptList.clear()

        super.dismiss()
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return true
    }
}
