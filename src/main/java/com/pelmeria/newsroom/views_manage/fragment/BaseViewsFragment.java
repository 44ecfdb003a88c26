/*
 * Abstract screen that shows one configurable view: a title, optional my, message and scan
 * entries, and a RecyclerView of function blocks fetched for the id a subclass supplies. When the
 * view is inflated it registers with EventBus once, builds the widgets and posts the block
 * request. The response becomes up to three entries, of types 1, 2 and 3, in dataList, which the
 * adapter shares by reference. The unread dot is driven both by MessageLogic answers that reach
 * launchData on each resume and by RedPointEvent posts on the main thread.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.first.logic.MessageLogic;
import com.pelmeria.newsroom.http.HttpClient;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.jpush.RedPointEvent;
import com.pelmeria.newsroom.repthe.activity.CommonMsgList;
import com.pelmeria.newsroom.setting.activity.MineActivity;
import com.pelmeria.newsroom.views_manage.adapter.ViewsMultiItemAdapter;
import com.pelmeria.newsroom.views_manage.entity.BaseMultiEntity;
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity;
import com.pelmeria.newsroom.views_manage.util.VegaLayoutManager;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public abstract class BaseViewsFragment extends BaseFragment implements IListLaunch {

    /**
     * The adapter holds this same list object. getAllDataList clears it and the response fills it,
     * so it must be changed in place rather than replaced.
     */
    protected List<BaseMultiEntity<Object>> dataList = new ArrayList<>();

    protected ViewsMultiItemAdapter adapter;
    protected RecyclerView rvList;
    protected TextView titleView;
    protected LinearLayout scanContainer;
    private View redPoint;
    private MessageLogic msgLogic;
    /**
     * Also handed to the adapter by reference. launchData clears and refills it in place.
     */
    private List<MessageEntity> msgEntityList = new ArrayList<>();
    private VegaLayoutManager vegaLayoutManager;

    protected LinearLayout myContainer;
    protected RelativeLayout msgContainer;

    /**
     * Guards registration because inflaterView runs again whenever the view is recreated, while
     * unregistering happens only in onDestroy. EventBus throws if the same subscriber registers
     * twice.
     */
    private boolean hasRegister;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!hasRegister){
            EventBus.getDefault().register(this);
            hasRegister = true;
        }
        View view = inflater.inflate(R.layout.fragment_base_views,null);
        TabViewsActivity.moveUp = true;
        initView(view);
        return view;
    }

    private void initView(View view){
        myContainer = (LinearLayout) view.findViewById(R.id.ll_my_container);
        msgContainer = (RelativeLayout) view.findViewById(R.id.ll_my_msg);
        titleView = (TextView) view.findViewById(R.id.topbar_title);
        // The abstract getters are called while the view is built, so a subclass must be able to
        // answer them by then.
        titleView.setText(getViewsTitle());
        scanContainer = (LinearLayout) view.findViewById(R.id.scan_layout);
        redPoint = view.findViewById(R.id.msg_mark);
        view.findViewById(R.id.user_icon_img).setOnClickListener(this);
        view.findViewById(R.id.user_msg_img).setOnClickListener(this);
        view.findViewById(R.id.scan_img).setOnClickListener(this);
        rvList = (RecyclerView) view.findViewById(com.cns.cloudediting.R.id.rv_list);

        vegaLayoutManager = new VegaLayoutManager(getActivity());
        rvList.setLayoutManager(vegaLayoutManager);
        adapter = new ViewsMultiItemAdapter(getActivity(),getViewsName(),dataList,msgEntityList);
        // Only the view with this id shows the three entries. Every other view keeps whatever
        // visibility the layout sets.
        if ("5e7c1dd55488fc33ba5c9685".equals(getViewsId())){//首页显示我的、消息和扫码入口
            myContainer.setVisibility(View.VISIBLE);
            msgContainer.setVisibility(View.VISIBLE);
            scanContainer.setVisibility(View.VISIBLE);
        }

        rvList.setAdapter(adapter);

        rvList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the row under the touch point. Touches that land outside any row are left
                // alone.
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    ViewsMultiItemAdapter adapter = (ViewsMultiItemAdapter) rv.getAdapter();
                    List<BaseMultiEntity<Object>> datas = adapter.getData();

                    // If any entry in the data is of type 3, each ViewPager child of the touched
                    // row asks its ancestors, including this RecyclerView, to stop intercepting
                    // the current gesture. Horizontal swipes then reach the pager.
                    for (int i=0;i<datas.size();i++){
                        int type = datas.get(i).getType();
                        if (type == 3 ){
                            ViewGroup group = (ViewGroup) view;
                            for (int j=0;j<group.getChildCount();j++){
                                if (group.getChildAt(j) instanceof ViewPager){
                                    ViewGroup viewGroup = (ViewGroup) group.getChildAt(j);
                                    viewGroup.requestDisallowInterceptTouchEvent(true);
                                }
                            }
                        }
                    }
                }
                // Returning false never claims the gesture for this listener. Apart from the
                // disallow request, the RecyclerView handles touches as usual.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        getAllDataList();
    }


    private void getAllDataList(){
        String viewsId = getViewsId();
        // Cleared before the request so that a reload does not append a second copy of the blocks.
        // The list stays empty until the response arrives.
        dataList.clear();

        // The URL is the server root, followed by the resource path, followed by the view id.
        String url = UrlUtil.getTopUrl(getActivity())+getActivity().getString(R.string.GET_CURRENT_VIEWS_FUNCTIONS)+viewsId;
        HttpClient client = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<FunctionInCurrentViewEntity>() {
            @Override
            public FunctionInCurrentViewEntity onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, FunctionInCurrentViewEntity.class);
            }

            @Override
            public void onSuccess(int statusCode, FunctionInCurrentViewEntity data) {
                // Blocks are added in a fixed order: create as type 1, quick as type 2, list as
                // type 3. The adapter and the touch listener rely on these type numbers.
                if (data.getData().getEnableCreateBlock()){
                    dataList.add(new BaseMultiEntity(1,data.getData().getCreateBlock().getFunctions()));
                }
                if (data.getData().getEnableQuickBlock()){
                    List<FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX> functions = data.getData().getQuickBlock().getFunctions();
                    // A built-in last entry is appended to the quick functions list that the
                    // response holds, so four functions from the server show as five items.
                    FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX more = new FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX();
                    more.setName("更多");
                    more.setFuncName("moreFunc");
                    functions.add(more);
                    dataList.add(new BaseMultiEntity(2,functions));
                }
                if (data.getData().getEnableListBlock()){
                    // Only the list block is checked for a null function list. It is added as a
                    // raw List.
                    List functions = data.getData().getListBlock().getFunctions();
                    if (functions != null){
                        dataList.add(new BaseMultiEntity(3,functions));
                    }
                }

                // The adapter is refreshed once, after all blocks have been added.
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, which leaves dataList empty and the list blank.
            @Override
            public void onFailure(HttpClientException error) {

            }
        });

        HashMap<String ,Object> params = new HashMap<>();
        params.put("id", DataStoreUtil.getUserId(getActivity()));
        params.put("access_token", DataStoreUtil.getAccessToken(getActivity()));

        // The user id and access token are posted as form parameters, together with the
        // application's auth headers.
        client.post(url,CCPApplication.getInstance().getAuthHttpHeader(),params);
    }


    protected abstract String getViewsId();

    protected abstract String getViewsName();

    protected abstract String getViewsTitle();

    @Override
    public void onResume() {
        super.onResume();
        // The message logic is created once and reused. Each resume asks again for red-point
        // state (the dot and the list blocks' marks), and the answers arrive through launchData.
        if (msgLogic == null){
            msgLogic = new MessageLogic(getActivity());
            msgLogic.setDelegate(this);
        }
        msgLogic.getRedPoint();
        msgLogic.getFirstPageRedPoint();
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.user_icon_img:
                Intent intent = new Intent(getActivity(), MineActivity.class);
                // Request code 111 is matched in onActivityResult.
                startActivityForResult(intent,111);
                break;
            case R.id.user_msg_img:
                // Hides the dot as soon as the message list is opened, without waiting for a new
                // server answer.
                if (redPoint.getVisibility() == View.VISIBLE)
                    redPoint.setVisibility(View.GONE);
                ActivityUtils.skipActivity(getActivity(), CommonMsgList.class);
                break;
            case R.id.scan_img:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 动态获取
                    String[] perms = {Manifest.permission.CAMERA};
                    // The request is made through the fragment, so the answer is delivered to this
                    // fragment's onRequestPermissionsResult with code 1.
                    requestPermissions(perms, 1);
                } else {

                    Intent intent1 = new Intent(getContext(), CaptureActivity.class);
                    ActivityUtils.skipActivity(getActivity(), intent1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first result is checked, because only the camera permission was
                // requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//同意权限
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    // The host handles the scanned code under its own request code.
                    getActivity().startActivityForResult(intent, TabViewsActivity.REQUEST_CODE_SCAN);
                }else {
                    CommonUtil.showAppMsg(getActivity(),"请开启照相机权限才可以使用扫码功能！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 111:
                // The host activity is finished only when MineActivity returns RESULT_OK. Any
                // other result leaves this screen open.
                if (resultCode == Activity.RESULT_OK){
                    Log.i("", "onActivityResult: 用户退出登录 -------------");
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in inflaterView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPoint(RedPointEvent event){
        // redPoint is null until initView has run, so events that arrive earlier are dropped.
        if (event == null || redPoint == null)
            return;
        if (event.showRedPoint) {
            if (redPoint.getVisibility() == View.GONE)
                redPoint.setVisibility(View.VISIBLE);
        } else if (redPoint.getVisibility() == View.VISIBLE) {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchData(Object data, Object tag1, Object tag2) {
        if (data == null)
            return;
        // tag1 is cast to int, so MessageLogic must pass an Integer tag.
        switch ((int)tag1){
            case MessageLogic.GET_MSG_RED_POINT:
                // ORs the unread flags of all entries, so one unread message out of three shows
                // the dot. An empty list leaves the dot as it was.
                boolean hasRedPoint = false;
                List<MessageEntity> entityList = (List<MessageEntity>) data;
                if (entityList.size()>0) {
                    for (MessageEntity item : entityList) {
                        hasRedPoint =item.isUnRead() || hasRedPoint;
                    }
                    if (hasRedPoint){
                        if (redPoint.getVisibility() == View.GONE)
                            redPoint.setVisibility(View.VISIBLE);
                    }else {
                        if (redPoint.getVisibility() == View.VISIBLE)
                            redPoint.setVisibility(View.GONE);
                    }

                }
                break;
            case MessageLogic.GET_FIRST_PAGE_RED_POINT:
                // Cleared and refilled in place so that the adapter's reference to this list stays
                // current.
                msgEntityList.clear();
                List<MessageEntity> entityList1 = (List<MessageEntity>) data;
                if (entityList1 != null || entityList1.size() > 0) {
                    msgEntityList.addAll(entityList1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void launchDataError(ErrorInfo err) {

    }
}
