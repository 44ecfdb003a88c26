/*
 * Collects filter criteria for the story list and hands them back to the caller as Intent extras.
 * @BindView attaches the views, and taps on views flagged click=true reach widgetClick. initData
 * starts the department download and builds one button array for each single-choice group
 * (priority, type, source, status), then preselects each group's "all" button. Each group button
 * stores a string code and reselects within its own group. The department is picked in
 * ReptheSelectDepActivity and comes back through onActivityResult. Confirm packs every value into
 * the result with RESULT_OK, reset restores the defaults, and back returns RESULT_CANCELED.
 */
package com.pelmeria.newsroom.repthe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.BasisTimesUtils;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity;
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

// 稿件管理-过滤
public class ReptheStoryFilterActivity extends KJFragmentActivity implements IListLaunch {
    private static final String TAG = ReptheStoryFilterActivity.class.getSimpleName();
    /**
     * Request code for the department picker, matched in onActivityResult.
     */
    private static final int CHOICE_DEPARTMENT = 0x001;

    /**
     * With click set to true, taps on this view are dispatched to widgetClick; fields without it
     * are only bound.
     */
    @BindView(id = R.id.back, click = true)
    private ImageButton backBtn;
    @BindView(id = R.id.inputName)
    private EditText inputName;
    @BindView(id = R.id.dept_name)
    private TextView deptName;
    @BindView(id = R.id.dept_hint)
    private TextView deptHint;
    @BindView(id = R.id.inputCreater)
    private EditText inputCreater;
    @BindView(id = R.id.start_time, click = true)
    private TextView startTime;
    @BindView(id = R.id.end_time, click = true)
    private TextView endTime;
    @BindView(id = R.id.start_time_img, click = true)
    private ImageButton startTimeImg;
    @BindView(id = R.id.end_time_img, click = true)
    private ImageButton endTimeImg;
    @BindView(id = R.id.inputAddress, click = true)
    private EditText inputAddress;
    @BindView(id = R.id.star_rating_all, click = true)
    private Button starAll;
    @BindView(id = R.id.star_rating_ordinary, click = true)
    private Button starOrdinary;
    @BindView(id = R.id.star_rating_urgent, click = true)
    private Button starUrgent;
    @BindView(id = R.id.star_rating_express, click = true)
    private Button starExpress;
    @BindView(id = R.id.type_all, click = true)
    private Button typeAll;
    @BindView(id = R.id.type_word, click = true)
    private Button typeWord;
    @BindView(id = R.id.type_picture, click = true)
    private Button typePicture;
    @BindView(id = R.id.type_wechat, click = true)
    private Button typeWechat;
    @BindView(id = R.id.type_weibo, click = true)
    private Button typeWeibo;
    @BindView(id = R.id.type_video, click = true)
    private Button typeVideo;
    @BindView(id = R.id.type_live, click = true)
    private Button typeLive;
    @BindView(id = R.id.type_netstory, click = true)
    private Button typeNetstory;
    @BindView(id = R.id.office_all, click = true)
    private Button officeAll;
    @BindView(id = R.id.head_office, click = true)
    private Button headOffice;
    @BindView(id = R.id.branch_office, click = true)
    private Button branchOffice;
    @BindView(id = R.id.status_all, click = true)
    private Button statusAll;
    @BindView(id = R.id.status_daishen, click = true)
    private Button statusDaishen;
    @BindView(id = R.id.status_guo, click = true)
    private Button statusGuo;
    @BindView(id = R.id.status_buguo, click = true)
    private Button statusBuguo;
    @BindView(id = R.id.status_tuigai, click = true)
    private Button statusTuigai;
    @BindView(id = R.id.status_zhipai, click = true)
    private Button statusZhipai;
    @BindView(id = R.id.sure_tv, click = true)
    private TextView sureTv;
    @BindView(id = R.id.cancel_tv, click = true)
    private TextView cancelv;
    @BindView(id = R.id.depClickable, click = true)
    private RelativeLayout depClickable;
    @BindView(id = R.id.start_time_ly, click = true)
    private RelativeLayout startTimeLy;
    @BindView(id = R.id.end_time_ly, click = true)
    private RelativeLayout endTimeLy;

    // 引用
    private ReptheStoryLogic mLogic = null;

    // 按钮组
    private Button[] starRatingList = null;
    /**
     * Each array groups the buttons of one single-choice row, and the set*SelectStyle methods scan
     * it to keep exactly one button selected.
     */
    private Button[] typeList = null;
    private Button[] officeList = null;
    private Button[] statusList = null;

    // 过滤条件
    private String starRating = "";
    /**
     * Empty priority and type mean no limit, while "1" for source and "0" for status are the codes
     * of their "all" buttons; clearFilterData restores these same values, so both places must
     * change together.
     */
    private String reportType = "";
    private String office = "1";
    private String status = "0";
    /**
     * Starts empty and is replaced when the download returns, so opening the picker before then
     * passes an empty list and makes the picker download on its own.
     */
    private List<ReptheDeptEntity> deptList = new ArrayList<>();
    /**
     * Chosen department, or null for none; confirm sends its value, not its label, and sends an
     * empty string when it is null.
     */
    private ReptheDeptEntity dept = null;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_repthe_story_filter);
        StatusBarUtil.setStatusBarColorBlue(this);
    }

    @Override
    protected void initData() {
        super.initData();

        mLogic = new ReptheStoryLogic(aty);
        mLogic.setDelegate(this);

        // 下载部门信息
        mLogic.getDeptList();

        // 按钮组初始化
        starRatingList = new Button[]{starAll, starOrdinary, starUrgent, starExpress};
        // Built from the bound button fields, so each array holds the same buttons that
        // widgetClick sees.
        typeList = new Button[]{typeAll, typeWord, typePicture, typeWechat, typeWeibo, typeVideo, typeLive, typeNetstory};
        officeList = new Button[]{officeAll, headOffice, branchOffice};
        statusList = new Button[]{statusAll, statusDaishen, statusGuo, statusBuguo, statusTuigai, statusZhipai};

        // 按钮组默认状态
        initFilterBtn();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back: {
                // An explicit cancel tells the caller to keep its current filters.
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.depClickable: { // 部门点击框
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                // The cast works because deptList always holds an ArrayList, either the initial
                // one or the list handed over in launchData.
                bundle.putSerializable("deptList", (Serializable) deptList);
                it.putExtras(bundle);
                it.setClass(this, ReptheSelectDepActivity.class);
                startActivityForResult(it, CHOICE_DEPARTMENT);
                break;
            }
            // The row, the text and the icon all open the same date picker for the start field.
            case R.id.start_time_ly:
            case R.id.start_time: // 开始时间
            case R.id.start_time_img: {
                showTimePicker(startTime);
                break;
            }
            case R.id.end_time_ly:
            case R.id.end_time: // 结束时间
            case R.id.end_time_img: {
                showTimePicker(endTime);
                break;
            }
            // Each case stores the code the caller receives, then reselects within its group; the
            // type codes do not follow button order (live is "3", net story "6"), so check them
            // before reordering anything.
            case R.id.star_rating_all: { // 星级-不限
                starRating = "";
                setStarSelectStyle(v.getId());
                break;
            }
            case R.id.star_rating_ordinary: { // 普通
                starRating = "0";
                setStarSelectStyle(v.getId());
                break;
            }
            case R.id.star_rating_urgent: { // 紧急
                starRating = "1";
                setStarSelectStyle(v.getId());
                break;
            }
            case R.id.star_rating_express: { // 强插
                starRating = "2";
                setStarSelectStyle(v.getId());
                break;
            }
            case R.id.type_all: { // 类型-不限
                reportType = "";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_word: { // 文字
                reportType = "1";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_picture: { // 图片
                reportType = "2";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_wechat: { // 微信
                reportType = "4";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_weibo: { // 微博
                reportType = "5";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_video: { // 视频
                reportType = "7";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_live: { // 直播
                reportType = "3";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.type_netstory: { // 网络稿
                reportType = "6";
                setTypeSelectStyle(v.getId());
                break;
            }
            case R.id.office_all: { // 来源-不限
                office = "1";
                setOfficeSelectStyle(v.getId());
                break;
            }
            case R.id.head_office: { // 总社
                office = "2";
                setOfficeSelectStyle(v.getId());
                break;
            }
            case R.id.branch_office: { // 分社
                office = "3";
                setOfficeSelectStyle(v.getId());
                break;
            }
            case R.id.status_all: { // 状态-不限
                status = "0";
                setStatusSelectStyle(v.getId());
                break;
            }
            case R.id.status_daishen: { // 待审
                status = "1";
                setStatusSelectStyle(v.getId());
                break;
            }
            case R.id.status_guo: { // 过
                status = "2";
                setStatusSelectStyle(v.getId());
                break;
            }
            case R.id.status_buguo: { // 不过
                status = "3";
                setStatusSelectStyle(v.getId());
                break;
            }
            case R.id.status_tuigai: { // 退改
                // The status code for this button is "30", not the next number in sequence.
                status = "30";
                setStatusSelectStyle(v.getId());
                break;
            }
            case R.id.status_zhipai: { // 直派
                status = "6";
                setStatusSelectStyle(v.getId());
                break;
            }
            // This button resets the form instead of closing the screen.
            case R.id.cancel_tv: { // 重置
                clearFilterData();
                break;
            }
            case R.id.sure_tv: { // 确定
                Intent it = new Intent();
                Bundle bundle = new Bundle();

                // Text fields are trimmed, and an empty field is sent as an empty string, so every
                // key is always present.
                bundle.putString("reptheName", inputName.getText().toString().trim());
                // Only the department's value is sent; its label is used just for display.
                if(dept == null) {
                    bundle.putString("deptmentName", "");
                } else {
                    bundle.putString("deptmentName", dept.getValue());
                }

                bundle.putString("createdBy", inputCreater.getText().toString().trim());

                // Dates are sent exactly as showTimePicker wrote them, as year-month-day text, or
                // as an empty string when unset.
                bundle.putString("startTime", startTime.getText().toString().trim());
                bundle.putString("endTime", endTime.getText().toString().trim());
                bundle.putString("allAddress", inputAddress.getText().toString().trim());
                bundle.putString("starRating", starRating);
                bundle.putString("reportType", reportType);
                bundle.putString("office", office);
                bundle.putString("status", status);
                it.putExtras(bundle);
                setResult(RESULT_OK, it);

                finish();
                break;
            }
        }
    }

    /**
     * Does nothing here; this screen switches no fragments.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchData(Object obj, Object tag, Object extra) {
        if((Integer)tag == ReptheStoryLogic.GET_DEPT_LIST) {
            // Only stores the list for the picker; this screen shows nothing from it directly.
            deptList = (ArrayList<ReptheDeptEntity>) obj;
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString() );
        String error = String.valueOf(errorInfo.getErrorMsg());
        // As in the picker, a null message arrives here as "null" and is replaced by the
        // network-failure text.
        if(error == null || "".equals(error) || "null".equals(error.toLowerCase())){
            error = getString(R.string.common_msg_network_fail);
        }
        // Unlike the picker, there is no loading layer to hide here.
        CommonUtil.showAppMsg(aty, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before data is touched, so a cancelled picker, which may send
        // no data, never reaches getExtras; a confirm with no department tapped leaves the earlier
        // choice in place.
        if (requestCode == CHOICE_DEPARTMENT && resultCode == RESULT_OK && data.getExtras().getSerializable("dept") != null) {
            dept = (ReptheDeptEntity)data.getExtras().getSerializable("dept");
            deptName.setText(dept.getLabel().toString());
            // Hiding the hint marks the field as filled; clearFilterData shows it again.
            deptHint.setVisibility(View.GONE);
        }
    }

    // 初始化过滤条件
    private void initFilterBtn() {
        // These four preselections match the default codes held in the filter fields.
        starAll.setSelected(true);
        typeAll.setSelected(true);
        officeAll.setSelected(true);
        statusAll.setSelected(true);
    }

    // 时间选择
    private void showTimePicker(final TextView tv) {
        // Calendar months start at zero, so the +1 passes today's month in 1–12 form, e.g. March
        // becomes 3.
        Calendar calendar = Calendar.getInstance();
        BasisTimesUtils.showDatePickerDialog(this, true, "",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + day);
                        // Pads month and day to two digits, so month 3 and day 5 become "-03-05".
                        tv.setText(String.format("%d-%02d-%02d", year, month, day));
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });
    }

    // 设置优先级
    private void setStarSelectStyle(int resId) {
        // Only the button whose id matches is selected; an id from another group leaves every
        // button in this group unselected.
        for(Button btn : starRatingList) {
            if(btn.getId() == resId) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    // 设置类型
    private void setTypeSelectStyle(int resId) {
        // Same rule as the priority group, applied to the type buttons.
        for(Button btn : typeList) {
            if(btn.getId() == resId) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    // 设置来源
    private void setOfficeSelectStyle(int resId) {
        // Same rule, applied to the source buttons.
        for(Button btn : officeList) {
            if(btn.getId() == resId) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    // 设置状态
    private void setStatusSelectStyle(int resId) {
        // Same rule, applied to the status buttons.
        for(Button btn : statusList) {
            if(btn.getId() == resId) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    // 改变选中状态
    private void changeSelectStyle(Button button) {
        // Flips one button's selection on its own, without touching the rest of its group.
        if(button.isSelected()) {
            button.setSelected(false);
        } else {
            button.setSelected(true);
        }
    }

    // 清空过滤值
    private void clearFilterData() {
        // Restores the same defaults that the fields start with and that initFilterBtn selects,
        // and sets dept to null so that confirm sends an empty department.
        inputName.setText("");
        deptName.setText("");
        deptHint.setVisibility(View.VISIBLE);
        inputCreater.setText("");
        startTime.setText("");
        endTime.setText("");
        inputAddress.setText("");
        setStarSelectStyle(R.id.star_rating_all);
        setTypeSelectStyle(R.id.type_all);
        setOfficeSelectStyle(R.id.office_all);
        setStatusSelectStyle(R.id.status_all);
        starRating = "";
        reportType = "";
        office = "1";
        status = "0";
        dept = null;
    }
}
