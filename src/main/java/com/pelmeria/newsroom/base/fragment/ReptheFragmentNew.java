/*
 * Runs a screen of five tabbed list pages, built in one fixed order: board, pending review,
 * reviewed, returned for changes and assigned. The pages live in a ViewPager with a scrolling
 * RadioGroup tab bar and a sliding indicator, and the bar and the pager keep each other in step.
 * The framework's inflaterView binds the views and reads the starting page, and then initWidget
 * asks ReptheStoryLogic for button permissions; launchData uses the reply to show or hide the
 * create button. The create popup and the filter panel start activities for a result. Their
 * results, like every page switch, end in initFragmentData, which posts the current filters as a
 * message to the visible page's Handler.
 */
package com.pelmeria.newsroom.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.adapter.BaseViewPagerAdapter;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.SyncHorizontalScrollView;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.h5.H5StoryActivity;
import com.pelmeria.newsroom.repthe.activity.RepthePopQueryActivity;
import com.pelmeria.newsroom.repthe.entity.ReptheAuthButtonEntity;
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Acts as the delegate for ReptheStoryLogic callbacks and as the single click listener for the
 * back, create and filter views and for both popup items.
 */
public class ReptheFragmentNew extends BaseFragment implements IListLaunch,
        View.OnClickListener {
    private static final String TAG = ReptheFragmentNew.class.getSimpleName();
    /**
     * Starts as a fresh entity so that showPop has an object to query even before the permission
     * reply has replaced it.
     */
    private ReptheAuthButtonEntity auth = new ReptheAuthButtonEntity();
    /**
     * No findViewById call sets this field; it is bound only through the annotation, and showPop
     * uses it as the popup's anchor and width reference.
     */
    @BindView(id = R.id.title_bar)
    private RelativeLayout titleLy;
    private ImageButton back, RPCreateBtn;
    private Activity aty;
    private ReptheStoryLogic mLogic = null;
    /**
     * Request codes: onActivityResult tells the result sources apart by these values, so each one
     * must stay distinct.
     */
    private static final int CREATE_REPTHE_STORY = 2;//创建普通报题
    private static final int CREATE_DESIGNATE_REPTHE_STORY = 3;//创建指派报题
    private static final int EDIT_AUEIT_REPTHE_STORY = 4;//编辑再审报题
    public static final int POP_SELECT_PANEL = 6; // 侧滑选择框请求码

    //添加请求筛选信息参数
    private String flag_sort = "";
    /**
     * Sent to the filter panel as its current state and copied into every refresh Bundle; each
     * page switch resets both to "", but flag_sort is kept.
     */
    private String flag_reptheSection = "";
    private String flag_reptheType = "";


    /**
     * Window alpha while the create popup is open (dimmed) and after it closes (restored).
     */
    private static final float START_ALPHA = 0.5f;
    private static final float END_ALPHA = 1f;
    /**
     * Created once in initControl and reused by every showPop call, which swaps in a new content
     * view each time.
     */
    private PopupWindow mPopupWindow;

    private RelativeLayout rl_nav; // 导航条布局
    private SyncHorizontalScrollView mHsv; // 自定义 HorizontalScrollView
    private RadioGroup rg_nav_content; // 放置标题

    private ImageView iv_nav_left; // 导航条左部阴影
    private ImageView iv_nav_right; // 导航条右部阴影
    private ImageView iv_nav_indicator; // 导航下面的横条
    private TextView tv_filter; // 筛选

    private ViewPager viewPager01; // 放置fragment页

    private BaseViewPagerAdapter mBasePageAdapter; // ViewPager页适配器

    private ReptheFragmentNewKanPan kanPanFragment; //看板
    private ReptheFragmentDaiShen daiShenFragment; //待审
    private ReptheFragmentYiShen yiShenFragment; // 已审
    private ReptheFragmentTuiGai tuiGaiFragment; // 退改
    private ReptheFragmentZhiPai zhiPaiFragment; // 指派

    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>(); // 放置导航条上对应的fragment集合
    private List<String> tabTitle = new ArrayList<String>(); // 导航条上的标题
    /**
     * Width of one tab in pixels, one sixth of the screen width; for example, a 1080 px screen
     * gives 180 px tabs.
     */
    private int indicatorWidth; // 每个导航条等分布局

    private LayoutInflater mInflater; // 布局加载器
    /**
     * Start x of the next indicator animation, kept in step with the left edge of the checked tab.
     */
    private int currentIndicatorLeft = 0; // 当前指示条的最左部所在位置
    /**
     * Set only in onPageSelected; initFragmentData uses it to pick which page's Handler gets the
     * refresh message.
     */
    private int currentSelectFragment = 0; //当前选择的fragment页
    /**
     * Starting page from the fragment arguments, later updated on each tab change; it must be 0–4,
     * because the posted indicator setup calls getChildAt(checkPage) without a null check.
     */
    private int checkPage = 0; //切换到哪一页


    /**
     * Copied from the child fragments in initViewPager; initFragmentData skips any that are null.
     */
    public Handler mHandlerKanPan;
    public Handler mHandlerDaiShen;
    public Handler mHandlerYiShen;
    public Handler mHandlerTuiGai;
    public Handler mHandlerZhiPai;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout_repthe_new, null);
        viewPager01 = (ViewPager) rootView.findViewById(R.id.viewPager01);
        rl_nav = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) rootView.findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) rootView
                .findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) rootView
                .findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) rootView.findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) rootView.findViewById(R.id.iv_nav_right);
        tv_filter = (TextView) rootView.findViewById(R.id.tv_filter);
        RPCreateBtn = (ImageButton) rootView.findViewById(R.id.repthe_add_btn);
        RPCreateBtn.setOnClickListener(this);
        LinearLayout linearLayout_select = (LinearLayout) rootView.findViewById(R.id.linearLayout_select);//筛选
        linearLayout_select.setOnClickListener(this);
        back = (ImageButton) rootView.findViewById(R.id.back);
        back.setOnClickListener(this);
        //获取跳转过来的值
        if (this.getArguments() != null) {
            // Unboxes the "mPosition" entry, so any arguments Bundle must hold an Integer under
            // that key, or a NullPointerException or ClassCastException follows.
            checkPage = (int) this.getArguments().get("mPosition");
            Log.i(TAG, "inflaterView: checkPage = " + checkPage);
        }
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = this.getActivity();

        // Hides back inside the tab host; elsewhere, a tap on back finishes the hosting activity.
        if (aty instanceof TabViewsActivity) {
            back.setVisibility(View.INVISIBLE);
        }

        //权限操作
        mLogic = new ReptheStoryLogic(aty);
        mLogic.setDelegate(this);
        // launchData treats what code 2 as the permission result and uses it to show or hide
        // RPCreateBtn; the delegate must be set before this request.
        mLogic.getReptheAuthButton();//获取操作按钮

        // Runs after aty is set, because every step of initControl reads the activity.
        initControl();

    }

    @SuppressWarnings("deprecation")
    private void initControl() {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // The deprecated getDefaultDisplay call is the reason for the suppression above.
        aty.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 指示条布局宽度=屏幕宽度/6
        indicatorWidth = dm.widthPixels / 6;

        // 设置指示条长度，比选项宽度略短
        ViewGroup.LayoutParams indicatorParams = iv_nav_indicator
                .getLayoutParams();
        // The indicator is 25 px shorter than its tab; with 180 px tabs it is 155 px wide.
        indicatorParams.width = indicatorWidth - 25;
        // 指示条宽度
        iv_nav_indicator.setLayoutParams(indicatorParams);

        // 设置左，右两部阴影
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, aty);

        // Used for the tab buttons; the popup instead gets its own inflater from the activity.
        mInflater = (LayoutInflater) aty
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupWindow = new PopupWindow(aty);

        initNavigationHSV();
    }

    /**
     * 初始化水平滚动条 填充标签
     */
    private void initNavigationHSV() {
        // Clearing the titles and the group first means a second run rebuilds the bar instead of
        // adding to it.
        tabTitle.clear();
        // 生成标签
        tabTitle.add("看板");
        tabTitle.add("待审");
        tabTitle.add("已审");
        tabTitle.add("退改");
        tabTitle.add("指派");
        rg_nav_content.removeAllViews();
        // Each RadioButton's id equals its index, so checkedId in the listener below serves as the
        // page index and the child index alike.
        for (int i = 0; i < tabTitle.size(); i++) { // 动态生成RadioButton并且添加到RadioGroup中
            RadioButton rbtn = (RadioButton) mInflater.inflate(
                    R.layout.nav_radiogroup_item, null);
            rbtn.setId(i);
            rbtn.setText(tabTitle.get(i));
            rbtn.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 将RadioGroup中第checkPage个RadioButton设置为选中
            rg_nav_content.addView(rbtn);
            // The check happens before the listener is attached, so the starting selection does
            // not run the paging and scrolling code.
            if (i == checkPage) {
                rg_nav_content.check(checkPage);
            }

        }

        /* RadioGroup选中状态改变监听 */
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps and performClick from onPageSelected both land here.
                checkPage = checkedId;

                // Only ids 0–4 match a child, so the paging, animation and scroll work runs only
                // for real tabs.
                if (rg_nav_content.getChildAt(checkedId) != null) {

                    // 滑动ViewPager到对应页

                    viewPager01.setCurrentItem(checkedId);

                    // Slides from the last recorded x to the new tab's left edge; setFillAfter
                    // keeps the indicator there once the 100 ms run ends.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft, rg_nav_content
                            .getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);

                    // 记录当前 新的位置
                    currentIndicatorLeft = rg_nav_content.getChildAt(checkedId)
                            .getLeft();

                    // 选中第3项之后的选项时，滚动到使其处于第3项的位置
                    int width = rg_nav_content.getChildAt(checkedId).getLeft();
                    // Only tabs after the second scroll the bar. The target is the tab's left
                    // minus the third tab's left: with 180 px tabs, tab 3 gives 540 − 360 = 180.
                    // Tabs 0 and 1 give −360, which HorizontalScrollView clamps to the start.
                    int right = 0;
                    if (checkedId > 1) {
                        right = width;
                    } else {
                        right = 0;
                    }
                    if (rg_nav_content != null
                            && rg_nav_content.getChildCount() > 2) {
                        right -= rg_nav_content.getChildAt(2).getLeft();
                        mHsv.smoothScrollTo(right, 0);
                    }
                }

            }
        });

        // The pager is built after the tab listener exists, so page changes that sync the bar find
        // it ready.
        initViewPager();

        // Posted so that it runs after layout, when getLeft holds real values. Both ends of the
        // animation are the same x, so the indicator jumps under the starting tab at once and
        // stays there.
        rg_nav_content.post(new Runnable() { // 导航条初始化
            public void run() {
                currentIndicatorLeft = rg_nav_content.getChildAt(checkPage)
                        .getLeft();
                TranslateAnimation animation = new TranslateAnimation(
                        currentIndicatorLeft, rg_nav_content
                        .getChildAt(checkPage).getLeft(), 0f, 0f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                iv_nav_indicator.startAnimation(animation);
            }

        });
    }

    private void initViewPager() {
        // Rebuilds the page list from scratch; index order here must match the tab titles and the
        // branches in initFragmentData.
        mFragments.clear();
        kanPanFragment = ReptheFragmentNewKanPan.newInstance();
        daiShenFragment = ReptheFragmentDaiShen.newInstance();
        yiShenFragment = ReptheFragmentYiShen.newInstance();
        tuiGaiFragment = ReptheFragmentTuiGai.newInstance();
        zhiPaiFragment = ReptheFragmentZhiPai.newInstance();
        mFragments.add(kanPanFragment);
        mFragments.add(daiShenFragment);
        mFragments.add(yiShenFragment);
        mFragments.add(tuiGaiFragment);
        mFragments.add(zhiPaiFragment);

        // The Handlers are read straight after newInstance, before the pager has attached the
        // fragments; this is why initFragmentData checks each one for null.
        mHandlerKanPan = kanPanFragment.getmHandlerKanPan();
        mHandlerDaiShen = daiShenFragment.getmHandlerDaiShen();
        mHandlerYiShen = yiShenFragment.getmHandlerYiShen();
        mHandlerTuiGai = tuiGaiFragment.getmHandlerTuiGai();
        mHandlerZhiPai = zhiPaiFragment.getmHandlerZhiPai();

        // 为ViewPager 加载适配器
        mBasePageAdapter = new BaseViewPagerAdapter((KJFragmentActivity) aty,
                mFragments);

        // 设置viewpager的预加载页面数
        viewPager01.setOffscreenPageLimit(4);
        // With the limit of 4 set above, all five pages stay created on either side of the current
        // one.
        viewPager01.setAdapter(mBasePageAdapter); // 加载适配器
        // Registered before the current item is set, so the moves below go through the listener,
        // which syncs the bar and refreshes the page.
        viewPager01.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager01.setCurrentItem(0); // 滑动到第一项
        viewPager01.setCurrentItem(checkPage);
    }

    @Override
    public void onClick(View v) {
        // The base class click hook runs before the id dispatch below.
        super.widgetClick(v);
        if (v.getId() == R.id.back) {
            aty.finish();
        } else if (v.getId() == R.id.repthe_add_btn) { //报题添加
            showPop();
        } else if (v.getId() == R.id.tv_1) { //创建普通报题

            Log.i(TAG, "widgetClick: 创建普通报题");
            // Dismissing first also fires the dismiss listener, which brings the window alpha
            // back.
            this.mPopupWindow.dismiss();
            // Opens the web-based editor with the create page path added to the H5 base URL, an
            // empty story id and an empty workflowActions list; the result returns under
            // CREATE_REPTHE_STORY.
            Intent intent = new Intent(aty, H5StoryActivity.class);
            intent.putExtra("url", UrlUtil.getH5Url(aty)
                    + aty.getString(R.string.REQ_H5_CREATE_REPTHE));
            intent.putExtra("storyId", "");
            ArrayList<Object> workflowActions = new ArrayList<>();
            intent.putExtra("workflowActions", workflowActions);
            startActivityForResult(intent, CREATE_REPTHE_STORY);
        } else if (v.getId() == R.id.tv_2) {
            Log.i(TAG, "widgetClick: 创建报题指派");
            this.mPopupWindow.dismiss();
            // Same launch as the plain create, but with the assign page path and the
            // CREATE_DESIGNATE_REPTHE_STORY request code.
            Intent intent = new Intent(aty, H5StoryActivity.class);
            intent.putExtra("url", UrlUtil.getH5Url(aty)
                    + aty.getString(R.string.REQ_H5_CREATE_DESIGNATE_REPTHE));
            intent.putExtra("storyId", "");
            ArrayList<Object> workflowActions2 = new ArrayList<>();
            intent.putExtra("workflowActions", workflowActions2);
            startActivityForResult(intent, CREATE_DESIGNATE_REPTHE_STORY);

        } else if (v.getId() == R.id.linearLayout_select) { //侧滑选择筛选
            // Hands the panel the current section and type so it can show them; the choices come
            // back through onActivityResult under POP_SELECT_PANEL.
            Intent intent = new Intent(aty, RepthePopQueryActivity.class);
            intent.putExtra("flag_reptheSection", flag_reptheSection);
            intent.putExtra("flag_reptheType", flag_reptheType);
            startActivityForResult(intent, POP_SELECT_PANEL);
        }
    }

    @Override
    public void launchData(Object aData, Object aWhat, Object aExtra) {
        // aWhat must be an Integer; only code 2 is handled, and any other code is ignored.
        switch ((Integer) aWhat) {
            case 2: // 报题操作权限
                // Stored so that later showPop calls read these permissions. The create button
                // stays visible if either permission is granted and is hidden only when both are
                // missing.
                auth = (ReptheAuthButtonEntity) aData;
                if (!auth.hasRepthe()) {
                    Log.w(TAG, "没有 报题权限 ！");
                    if (!auth.hasZhiPai()) {
                        Log.w(TAG, "没有 指派权限！");
                        RPCreateBtn.setVisibility(View.GONE);
                    } else {
                        Log.w(TAG, "有 指派权限");
                        RPCreateBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.w(TAG, "有 报题权限");
                    RPCreateBtn.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void launchDataError(ErrorInfo aInfo) {
        Log.e(TAG, "launchDataError: " + aInfo.toString());
        // String.valueOf turns a null message into "null", so both an empty message and any casing
        // of "null" are replaced by the network failure text.
        String errorMsg = String.valueOf(aInfo.getErrorMsg());
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(aty, errorMsg);
    }

    private void showPop() { //显示创建报题弹框
        View contentView = LayoutInflater.from(aty).inflate(
                R.layout.repthe_add_pop, null);

        // A new content view is inflated on every call, so the item views and their listeners
        // below are looked up again each time.
        mPopupWindow.setContentView(contentView);

        // The width is a fixed 500 px; the getWidth fallback below takes effect only if this is
        // not positive.
        mPopupWindow.setWidth(500);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置整个popWindow的背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        // 设置点击popWindow外屏幕其它地方消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        int popupWidth = mPopupWindow.getWidth();
        if (popupWidth <= 0) {
            popupWidth = titleLy.getWidth();
        }
        // Aligns the popup's right edge 20 px in from the title bar's right edge; for example, a
        // 1080 px bar gives 1080 − 500 − 20 = 560.
        int xoff = titleLy.getWidth() - popupWidth - 20;


        //在标题栏下方靠右弹出
        mPopupWindow.showAsDropDown(titleLy, xoff, 20);

        // Every way of closing the popup, including an outside tap or an item click, restores full
        // window alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(END_ALPHA);
            }
        });
        // Dims the activity window while the popup is open.
        backgroundAlpha(START_ALPHA);

        TextView tv_1 = (TextView) mPopupWindow.getContentView().findViewById(
                R.id.tv_1);
        View line = (View) mPopupWindow.getContentView().findViewById(
                R.id.line);
        TextView tv_2 = (TextView) mPopupWindow.getContentView().findViewById(
                R.id.tv_2);

        tv_1.setText("普通报题");
        tv_2.setText("报题指派");
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        // Each item hides when its permission is missing, and the divider hides when either item
        // is hidden.
        if (!auth.hasRepthe()) {
            tv_1.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (!auth.hasZhiPai()) {
            line.setVisibility(View.GONE);
            tv_2.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the alpha of the whole activity window and adds the dim-behind flag; showPop and its
     * dismiss listener call it in pairs.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        aty.getWindow().setAttributes(lp);
        aty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the create, edit and assign request codes, only a RESULT_OK result triggers a
        // refresh.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) { // 区分请求码
            case CREATE_REPTHE_STORY:
                // Only a completed create or edit reloads the current page.
                if (resultCode == Activity.RESULT_OK) {
                    //创建了报题故事，刷新
                    initFragmentData();
                }
                break;
            case EDIT_AUEIT_REPTHE_STORY:
                if (resultCode == Activity.RESULT_OK) { //刷新
                    initFragmentData();
                }
                break;
            case CREATE_DESIGNATE_REPTHE_STORY: //创建指派
                if (resultCode == Activity.RESULT_OK) {
                    initFragmentData();
                }
                break;
            case POP_SELECT_PANEL:
                if (data == null) break; // Back on the panel returns no data; the filters stay.
                // 判断是否选择筛选条件，设置放大镜状态
                setSelectStates(data.getBooleanExtra("flag_chooseCondition", false));
                // The filter icon follows flag_chooseCondition whatever the result code, but the
                // stored filters change only on RESULT_OK. A missing string extra becomes null
                // here; initFragmentData then turns a null sort into "2".
                if (resultCode == Activity.RESULT_OK) {
                    flag_sort = data.getStringExtra("flag_sort");
                    flag_reptheSection = data.getStringExtra("flag_reptheSection");
                    flag_reptheType = data.getStringExtra("flag_reptheType");
                    initFragmentData();

                }
        }
    }

    /**
     * 设置筛选状态
     */
    private void setSelectStates(boolean isSelect) {
        // setBounds is required because setCompoundDrawables draws at the drawable's own bounds;
        // when filters are chosen, the text and icon show the highlighted state.
        if (isSelect) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon__search_tv_right);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_filter.setCompoundDrawables(null, null, rightDrawable, null);
            tv_filter.setTextColor(getResources().getColor(R.color.blue));
        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.repthe_screen_new);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_filter.setCompoundDrawables(null, null, rightDrawable, null);
            tv_filter.setTextColor(getResources().getColor(R.color.light_gray));
        }
    }

    /**
     * 设置fragment参数 初始化fragment的数据
     */
    private void initFragmentData() {

        // 排序为空时默认为 "2"
        if (TextUtils.isEmpty(flag_sort)) {
            flag_sort = "2";
        }

        // The message carries all three filter values, and its what code 1 is the refresh signal
        // sent to the child Handlers.
        Bundle bundle = new Bundle();
        bundle.putString("flag_sort", flag_sort);
        bundle.putString("flag_reptheSection", flag_reptheSection);
        bundle.putString("flag_reptheType", flag_reptheType);

        // A new Message is built on every call, because one Message object cannot be queued twice.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = bundle;

        // Indices 0–4 follow the order of mFragments; any other value sends nothing.
        if (currentSelectFragment == 0) { //看板
            if (mHandlerKanPan != null) {
                mHandlerKanPan.sendMessage(msg);
            }
        } else if (currentSelectFragment == 1) { //待审
            if (mHandlerDaiShen != null) {
                mHandlerDaiShen.sendMessage(msg);
            }
        } else if (currentSelectFragment == 2) { //已审
            if (mHandlerYiShen != null) {
                mHandlerYiShen.sendMessage(msg);
            }
        } else if (currentSelectFragment == 3) { //退改
            if (mHandlerTuiGai != null) {
                mHandlerTuiGai.sendMessage(msg);
            }
        } else if (currentSelectFragment == 4) { //指派
            if (mHandlerZhiPai != null) {
                mHandlerZhiPai.sendMessage(msg);
            }
        }
    }

    /**
     * ViewPager页切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        // 当页卡被选择时调用
        @Override
        public void onPageSelected(int position) {

            // 存在对应的选项时，点击该选项以同步导航条
            if (rg_nav_content != null
                    && rg_nav_content.getChildCount() > position) {
                // 设置当前页卡的选择项
                rg_nav_content.getChildAt(position).performClick();
            }

            //初始化参数
            flag_reptheSection = "";
            // Every page switch clears the section and type filters and the shared selection
            // indices in Constant, so each page starts unfiltered apart from the kept sort.
            flag_reptheType = "";
            Constant.LIST_SELECT_INDEX = -1;
            Constant.CLASS_SELECT_INDEX = -1;
            Constant.TYPE_SELECT_INDEX.clear();

            // Puts the filter icon back in its unselected state to match the cleared filters.
            setSelectStates(false); //初始化放大镜

            // Recorded before the refresh, so the message goes to the page just selected. When a
            // tab tap changes the page, the later performClick lands on a button that is already
            // checked, which does nothing, so no loop arises.
            currentSelectFragment = position;
            initFragmentData(); //刷新fragment
        }

        // 当页卡正在被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Scroll state changes need no handling; this method and onPageScrolled are empty.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
