/*
 * Runs the main screen: a bottom tab bar built from view entities kept in a local database and
 * refreshed from the server, each tab swapping a fragment into the content container. On data load
 * it posts the user id and token for the view list, compares ids with the stored rows, rewrites
 * the database when they differ, then builds the tabs and selects the first. It also logs into
 * JMessage IM, reports vendor push tokens, exits the account on forced-logout events, and checks a
 * stored notification story, opening the story page or a not-found page from launchData.
 * dispatchTouchEvent tracks vertical drags into the static moveUp flag.
 */
package com.pelmeria.newsroom.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.api.BasicCallback;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.fragment.ReptheFragmentNew;
import com.pelmeria.newsroom.base.fragment.VideoFragment;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.dto.IMKeyDto;
import com.pelmeria.newsroom.common.logic.LoginLogic;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.NetworkUtils;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.dao.StoryIsExistDto;
import com.pelmeria.newsroom.first.logic.MessageLogic;
import com.pelmeria.newsroom.h5.H5StoryActivity;
import com.pelmeria.newsroom.http.HttpClient;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.im.huawei.android.hms.agent.HMSAgent;
import com.pelmeria.newsroom.im.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.pelmeria.newsroom.im.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.thirdpush.OPPOPushImpl;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.thirdpush.ThirdPushTokenMgr;
import com.pelmeria.newsroom.jpush.RedPointEvent;
import com.pelmeria.newsroom.repthe.activity.CommonMsgList;
import com.pelmeria.newsroom.story.entity.StoryButton;
import com.pelmeria.newsroom.utils.ClearCacheUtils;
import com.pelmeria.newsroom.views_manage.db.ViewsDBManager;
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity;
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity.ViewEntity;
import com.pelmeria.newsroom.views_manage.fragment.CommonDynamicViewsFragment;
import com.pelmeria.newsroom.views_manage.views.BottomTabView;
import com.heytap.mcssdk.PushManager;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class TabViewsActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener, ConversationManagerKit.MessageUnreadWatcher {

    /**
     * Request code matched in onActivityResult; an OK scan result's "codedContent" extra is
     * forwarded as "qrcode" to ScanFinishActivity.
     */
    public static final int REQUEST_CODE_SCAN = 111;
    /**
     * Static, so shared by every instance; starts true and is rewritten only by dispatchTouchEvent
     * after a vertical drag of more than 200 pixels.
     */
    public static boolean moveUp = true;
    /**
     * Tab name to fragment; filled by initViewsFragment and looked up by changeTab with the name
     * shown on the BottomTabView, so both sides must use the same name string.
     */
    private Map<String, BaseFragment> viewsFragment = new HashMap<>();
    private TabViewsActivity self;
    private LinearLayout bottomBarContainer;
    private LoginLogic loginLogic;
    /**
     * Raw Y of the last down event and the latest move event, both reset to 0 on up.
     */
    private float y1;
    private float y2;
    private MessageLogic msgLogic = null;
    /**
     * Read from the notification store in initWidget and reused by launchData when opening the
     * story page.
     */
    private String url = null;
    private String storyId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as a JMessage event receiver is what routes LoginStateChangeEvent into
        // onEventMainThread; onDestroy undoes it.
        prepareThirdPushToken();
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void setContent() {
        this.setContentView(R.layout.tab_main_views);
        StatusBarUtil.setStatusBarColorBlue(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        this.self = this;
        this.loginLogic = new LoginLogic(this);
        this.loginLogic.setDelegate(self);
        msgLogic = new MessageLogic(this);
        msgLogic.setDelegate(this);
        bottomBarContainer = findViewById(R.id.bottombar);
        url = DataStoreUtil.getNotificationUrl(this);
        storyId = DataStoreUtil.getNotificationId(this);
        // Both values are needed; a url containing "/Repthe/" is checked as a "topic", any other
        // as a "draft", and the answer comes back through launchData.
        if (url != null && storyId != null) {
            if(url.contains("/Repthe/")){
                msgLogic.storyIsExist(storyId, "topic");
            }else{
                msgLogic.storyIsExist(storyId, "draft");
            }
        }
        FileUtil.initPath();
        ConversationManagerKit.getInstance().addUnreadWatcher(this);//添加会话未读数监听
        GroupChatManagerKit.getInstance();//加载群维护类
        // The static flag is cleared before CommonMsgList starts, so the message list opens once
        // per set flag; the posted event asks listeners to hide the red point for storyId.
        if (Constant.MSG_NOTIFICATION) {
            RedPointEvent msgRedPoint = new RedPointEvent();
            msgRedPoint.storyId = storyId;
            msgRedPoint.showRedPoint = false;
            EventBus.getDefault().post(msgRedPoint);
            Constant.MSG_NOTIFICATION = false;
            Intent intent = new Intent();
            intent.setClass(this, CommonMsgList.class);
            intent.putExtra(Constant.MSG_NOTIFICATION_KEY, Constant.MSG_NOTIFICATION_INDEX);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: down at 900, move to 650 gives 900 - 650 = 250 > 200, so moveUp becomes true; a
        // later move to 1150 gives 250 the other way and sets it false; moves within 200 leave it
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y1 = event.getRawY();
            this.y1 = y1;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y2 = event.getRawY();
            this.y2 = y2;
            if (this.y1 - y2 > 200){
                moveUp = true;
            }else if((y2 - this.y1 )> 200){
                moveUp = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.y1 = 0;
            this.y2 = 0;
        }
        // The event is always passed on, so the tracking never consumes touches.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initData() {
        super.initData();
        // IM login, the refresh receiver (unregistered in onDestroy) and the view request all
        // start here.
        this.loginIM();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_views");
        registerReceiver(refreshViewsBroadCast, filter);
        getViewsFromSeverOrLocal();
    }

    /**
     * 使用IM账号登录
     */
    private void loginIM() {
        // GET with the auth header; on success the stored username is used for both fields of
        // register and login.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<IMKeyDto>() {
            @Override
            public IMKeyDto onProcess(String jsonContent) {
                return GsonBuilderUtil.create().fromJson(jsonContent, IMKeyDto.class);
            }

            @Override
            public void onSuccess(int requestCode, IMKeyDto model) {
                JMessageClient.register(DataStoreUtil.getUsername(self), DataStoreUtil.getUsername(self), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        // Login is nested inside register's callback and runs whatever result
                        // register reports, so an account that already exists still logs in.
                        JMessageClient.login(DataStoreUtil.getUsername(self), DataStoreUtil.getUsername(self), new RequestCallback() {
                            @Override
                            public void gotResult(int i, String s, Object o) {
                                // Result 0 means the login succeeded; auto_login is then saved
                                // with commit, which writes synchronously.
                                if (i == 0) {
                                    SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                                    editor.putBoolean("auto_login", true);
                                    editor.commit();
                                }
                            }
                        });
                    }
                });

            }

            // A failed request is ignored, so no IM register or login is attempted.
            @Override
            public void onFailure(HttpClientException e) {
            }

        }).get(UrlUtil.getTopUrl(this) + getString(R.string.GET_IM_USER_SIG),
                CCPApplication.getInstance().getAuthHttpHeader(), null);

    }

    /**
     * Three reasons end the session through forcedExit with a message; any other reason is
     * ignored.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        switch (reason) {
            case user_password_change:
                forcedExit("账号密码被修改");
                break;
            case user_logout:
                forcedExit("账号在另一台设备登录");
                break;
            case user_deleted:
                forcedExit("账号被删除");
                break;
        }
    }

    /**
     * Order matters: IM logout and clearing the stored user info happen before the app-level
     * logout leaves this screen.
     */
    private void forcedExit(String message) {
        JMessageClient.logout();
        ClearCacheUtils.clearLocalUserInfo(this);
        ToastUtil.toastLongMessage(message);
        CCPApplication.getInstance().logout(this, false);
    }

    /**
     * 初始化所有Fragment
     */
    private void initViewsFragment() {
        // New fragment instances are created on every call, replacing earlier map entries; only
        // rows with useable 1 get one.
        List<ViewEntity> viewsEntityList = ViewsDBManager.getInstance().selectAllData();
        for (ViewEntity viewEntity : viewsEntityList) {
            if (viewEntity.getUseable() == 1) {
                // Type 1 rows get a dynamic fragment built from id, name and title; type 0 rows
                // get a fragment only for the two fixed names, any other name gets none.
                if (viewEntity.getType() == 1) {
                    viewsFragment.put(viewEntity.getName(), CommonDynamicViewsFragment.newInstance(viewEntity.getId(), viewEntity.getName(),
                            viewEntity.getTitle()));
                } else if (viewEntity.getType() == 0) {
                    switch (viewEntity.getName()) {
                        case "线索报题":
                            Bundle bundle = new Bundle();
                            bundle.putInt("mPosition", 0);
                            ReptheFragmentNew reptheFragment = new ReptheFragmentNew();
                            reptheFragment.setArguments(bundle);
                            viewsFragment.put(viewEntity.getName(), reptheFragment);
                            break;
                        case "视频故事":
                            viewsFragment.put(viewEntity.getName(), new VideoFragment());
                            break;
                    }
                }
            }
        }
    }

    /**
     * 从服务端获取views
     */
    private void getViewsFromSeverOrLocal() {
        //读取本地views
        List<ViewEntity> localViewsList = ViewsDBManager.getInstance().selectAllData();

        HttpClientCallback<AllViewsEntity> callback = new HttpClientCallback<AllViewsEntity>() {
            @Override
            public AllViewsEntity onProcess(String jsonContent) {
                return GsonBuilderUtil.create().fromJson(jsonContent, AllViewsEntity.class);
            }

            @Override
            public void onSuccess(int requestCode, AllViewsEntity allViewsEntity) {
                if (allViewsEntity != null) {
                    List<ViewEntity> serverViewsList = allViewsEntity.getData();
                    //将指定模块放在首位
                    for (int i = 0; i < serverViewsList.size(); i++) {
                        ViewEntity viewEntity = serverViewsList.get(i);
                        if (viewEntity != null) {
                            if ("5e7c1dd55488fc33ba5c9685".equals(viewEntity.getId())) {
                                serverViewsList.remove(viewEntity);
                                serverViewsList.add(0, viewEntity);
                                break;
                            }
                        }
                    }
                    //基于id一致性的对比
                    if (!localViewsList.isEmpty()) {
                        if (localViewsList.size() == serverViewsList.size()) {
                            boolean needDelete = false;
                            // Example: local [a, b] and server [b, c]; a is not found before the
                            // last server index, so needDelete is set and the table is wiped.
                            // Local rows with an empty id are skipped.
                            for (int k = 0; k < localViewsList.size(); k++) {
                                String id = localViewsList.get(k).getId();
                                if (!TextUtils.isEmpty(id)) {
                                    for (int j = 0; j < serverViewsList.size(); j++) {
                                        String serverId = serverViewsList.get(j).getId();
                                        if (id.equals(serverId)) {
                                            break;
                                        }
                                        if (j == serverViewsList.size() - 1) {
                                            needDelete = true;//id不一致
                                        }
                                    }
                                }
                                if (needDelete) {
                                    //删除所有本地db
                                    ViewsDBManager.getInstance().deleteAll();
                                    break;
                                }
                            }
                        } else {
                            //删除所有本地db
                            ViewsDBManager.getInstance().deleteAll();
                        }
                    }
                    //重新查询数据库
                    List<ViewEntity> viewsList = ViewsDBManager.getInstance().selectAllData();
                    // The server list is stored with sort equal to its position and useable 1;
                    // otherwise the stored rows are shown, keeping their own sort and useable
                    // values.
                    if (viewsList.isEmpty()) {
                        //远端获取并存入本地db存储
                        for (int i = 0; i < serverViewsList.size(); i++) {
                            ViewEntity viewEntity = serverViewsList.get(i);
                            if (viewEntity != null) {
                                viewEntity.setSort(i);
                                viewEntity.setUseable(1);
                                ViewsDBManager.getInstance().insertData(viewEntity);
                            }
                        }
                        //展示到ui
                        initBottomTab(serverViewsList);
                    } else {
                        //展示到ui
                        initBottomTab(viewsList);
                    }
                } else {
                    // A null response leaves the stored tabs in place.
                    initBottomTab(localViewsList);
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                initBottomTab(localViewsList);
            }

        };

        // The view list is fetched with a POST carrying the user id and access token as parameters
        // plus the auth header.
        String url = UrlUtil.getTopUrl(self) + this.getString(R.string.GET_ALL_USER_VIEWS);
        HttpClient client = HttpClientFactory.getInstance().getHttpClient(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", DataStoreUtil.getUserId(self));
        params.put("access_token", DataStoreUtil.getAccessToken(self));
        client.post(url, CCPApplication.getInstance().getAuthHttpHeader(), params);
    }

    /**
     * 初始化fragmemt底栏
     */
    private void initBottomTab(List<ViewEntity> viewsList) {
        // Rebuilding the fragment map here means each tab rebuild, including the refresh
        // broadcast, uses fresh fragments.
        initViewsFragment();
        //按排序规则排序
        Collections.sort(viewsList, new Comparator<ViewEntity>() {
            @Override
            public int compare(ViewEntity o1, ViewEntity o2) {
                return o1.getSort().compareTo(o2.getSort());
            }
        });
        // Old tabs are cleared first so a rebuild does not duplicate them; each usable row adds
        // one tab with weight 1, so tabs share the width equally.
        bottomBarContainer.removeAllViews();
        for (int i = 0; i < viewsList.size(); i++) {
            if (viewsList.get(i).getUseable() == 1) {
                final BottomTabView bottomTabView = new BottomTabView(this);
                bottomTabView.setTabIv(viewsList.get(i).getIcon());
                bottomTabView.setTabTv(viewsList.get(i).getName());
                bottomTabView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                // The click handler reads the name back from the tab view, which keys into
                // viewsFragment.
                bottomTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTab(bottomTabView.getTabName());
                    }
                });
                bottomBarContainer.addView(bottomTabView);
            }
        }
        //默认第一个tab有显示
        if (bottomBarContainer.getChildCount() > 0) {
            changeTab(((BottomTabView) bottomBarContainer.getChildAt(0)).getTabName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data start the scan result screen.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent(TabViewsActivity.this, ScanFinishActivity.class);
                intent.putExtra("qrcode", data.getStringExtra("codedContent"));
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void unRegisterBroadcast() {
        super.unRegisterBroadcast();
    }

    @Override
    protected void changeFragment(BaseFragment fragment) {
        // A null fragment, as from a tab with no map entry, falls back to the first tab's
        // fragment.
        changeFragment(R.id.content1, fragment == null ?
                viewsFragment.get(((BottomTabView) bottomBarContainer.getChildAt(0)).getTabName()) :
                fragment);
    }

    @Override
    protected void changeFragment(int containerId, BaseFragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Replace uses the fragment's class name as its tag and adds the swap to the back stack.
        transaction.replace(containerId, fragment, fragment.getClass().getName());
        transaction.addToBackStack(null);
        // Allowing state loss lets the swap commit even when a network callback arrives after the
        // activity saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Version checks run only with a network; the result returns to launchData with the app
        // version tag.
        if (NetworkUtils.isNetworkAvailable(aty)) {
            loginLogic.getVersionInfo();
        }
    }

    @Override
    public void launchData(Object reObj, Object tag, Object extraData) {
        // The first check compares the tag by reference; the second unboxes it to an int to match
        // the story-exists code.
        if (tag == LoginLogic.USER_GET_APP_VERSION.GET_DATA) {
            //检查是否需要更新
            self.needUpdate();
        }
        else if(((int) tag) == MessageLogic.GET_STORY_IS_EXIST){// 查询稿件是否存在
            // Clearing the stored notification first keeps the next start from checking the same
            // story again.
            DataStoreUtil.clearNotification(this);
            StoryIsExistDto.StoryIsExistEntity storyExist = (StoryIsExistDto.StoryIsExistEntity) reObj;
            String delFlag = storyExist.getDelFlag();
            List<StoryButton> workflowActions = storyExist.getWorkflowActions();
            // "notExist" opens the not-found screen; any other flag opens the story page with the
            // saved url and id.
            if(delFlag.equals("notExist")){
                Intent intent = new Intent(this, DetailNotFoundActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{// 稿件存在
                Intent intent = new Intent(this, H5StoryActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("storyId", storyId);
                // A missing or empty action list is sent as a new empty list, so the extra is
                // always a list.
                if(workflowActions == null || workflowActions.size() == 0){
                    workflowActions = new ArrayList<StoryButton>();
                }
                intent.putExtra("workflowActions", (Serializable) workflowActions);
                startActivity(intent);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // String.valueOf turns a null message into the text "null", hence the check; empty or
        // "null" in any case becomes the generic network-failure text.
        String msg = String.valueOf(error.getErrorMsg());
        if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
            msg = getString(R.string.common_msg_network_fail);
        }
        ToastUtil.toastLongMessage(msg);
    }

    private void needUpdate() {
    }

    /**
     * 点击底栏tab回调方法
     *
     * @param indexTag
     */
    public void changeTab(String indexTag) {
        // Shows the tab's fragment, then highlights the tab; a name with no fragment shows the
        // first tab's fragment while this tab is highlighted.
        changeFragment(viewsFragment.get(indexTag));
        setTabSelectStyle(indexTag);
    }


    /**
     * 设置点击后tab样式
     *
     * @param selectName
     */
    private void setTabSelectStyle(String selectName) {
        // Exactly the tabs whose name equals selectName are selected, all others deselected;
        // selectName must not be null.
        for (int i = 0; i < bottomBarContainer.getChildCount(); i++) {
            BottomTabView tabView = (BottomTabView) bottomBarContainer.getChildAt(i);
            if (selectName.equals(tabView.getTabName())) {
                tabView.setTabSelected(true);
            } else {
                tabView.setTabSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key down sends the user to the home screen instead of finishing this activity;
        // other keys go to the superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 刷新views
     */
    private BroadcastReceiver refreshViewsBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initBottomTab(ViewsDBManager.getInstance().selectAllData());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshViewsBroadCast != null) {
            unregisterReceiver(refreshViewsBroadCast);
        }
        JMessageClient.unRegisterEventReceiver(this);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
    }

    @Override
    public void updateUnread(int count) {
    }

    /**
     * 获取集成的第三方厂商 push 的 regId，通过 TIMOfflinePushToken 上报到 IM 后台。
     */
    private void prepareThirdPushToken() {
        // 主动上报 token
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        if (IMFunc.isBrandHuawei()) {
            // 华为离线推送

            // 华为终端 SDK 连接服务
            HMSAgent.connect(this, new ConnectHandler() {

                @Override
                public void onConnect(int rst) {
                }
            });

            getHuaWeiPushToken();

        }
        if (IMFunc.isBrandVivo()) {
            // vivo离线推送
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    // State 0 means push was turned on; the regId is then stored and reported to
                    // TIM again.
                    if (state == 0) {
                        String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    }
                }
            });
        }
        // OPPO push needs its notification channel created before registering with OPPOPushImpl as
        // the callback.
        if (PushManager.isSupportPush(this)) {
            // oppo离线推送
            OPPOPushImpl oppoPush = new OPPOPushImpl();
            oppoPush.createNotificationChannel(this);
            PushManager.getInstance().register(this, "", "", oppoPush);
        }
    }

    private void getHuaWeiPushToken() {
        // The result code of the token request is not examined here.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
    }

}
