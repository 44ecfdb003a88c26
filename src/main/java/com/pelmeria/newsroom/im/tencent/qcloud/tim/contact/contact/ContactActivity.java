/*
 * Shows a contact directory fetched from the server as an expandable list of departments and their
 * users, and lets the user search it by person name or by department name. onCreate binds the
 * views and reads an optional message extra. initView then wires the listeners, and initData sends
 * the GET request. Its success callback stores contactEntityData and fills the list. Both search
 * modes read that shared list, so a search run before the response arrives finds nothing. The
 * searchType field, switched from a dropdown popup, picks which branch the text watcher takes on
 * each edit.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.BaseActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter.ContactAdapter;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter.ContactSearchAdapter;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter.PopupDepartmentSearchAdapter;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

    @BindView(com.cns.cloudediting.R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_key_word)
    EditText etKeyWord;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.expand_list)
    ExpandableListView expandList;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.ll_search_no_result)
    LinearLayout llSearchNoResult;
    @BindView(R.id.tv_search_limit)
    TextView tvSearchType;
    @BindView(R.id.ll_search_view)
    LinearLayout llSearchView;


    private ExpandableListView expandableListView;
    /**
     * Departments from the latest successful response, each holding its user list. It stays null
     * until initData's success callback runs. The child-click handler and both search modes read
     * it.
     */
    private List<ContactEntity.Data> contactEntityData;
    // msgKey
    private MessageInfo msgInfo;
    /**
     * Created once in initView and reused by each department search, so a new keystroke can
     * dismiss the popup already showing before the refreshed one is shown.
     */
    private PopupWindow popupSearchDeapertment;


    //搜索类型，按人名搜索
    private final int SEARCH_TYPE_BY_NAME = 1;
    //搜索类型，按机构搜索
    private final int SEARCH_TYPE_BY_DEPARTMENT = 2;

    /**
     * Starts as name search. Only the two items in the search-type popup change it, and
     * afterTextChanged reads it on every edit.
     */
    private int searchType = SEARCH_TYPE_BY_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColorBlue(this);
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            msgInfo = (MessageInfo) intent.getParcelableExtra("msg_key");
        }
        // initView assigns expandableListView, which initData's success callback needs when it
        // sets the adapter.
        initView();
        initData();
    }

    private void initView() {
        popupSearchDeapertment = new PopupWindow(this);
        expandableListView = findViewById(R.id.expand_list);
        // Passing null removes the default expand/collapse arrow from the group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Intent intent=new Intent(ContactActivity.this,PersonalDataActivity.class);
                intent.putExtra("msg_key", msgInfo);
                // Looks up the user by group position in contactEntityData, then by child position
                // in that department's user list. It is sent as a Serializable because
                // PersonalDataActivity reads it back with getSerializableExtra("entity").
                intent.putExtra("entity", (Serializable) contactEntityData.get(groupPosition).getUserList().get(childPosition));
                startActivity(intent);
                // Returning false reports the click as unhandled to the list; the activity has
                // already been started either way.
                return false;
            }
        });

        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Name mode filters on every edit. Department mode hands the text to the popup
                // method instead.
                if (searchType==SEARCH_TYPE_BY_NAME){
                    ivClear.setVisibility(editable.toString().length()>0?View.VISIBLE:View.GONE);
                    // Empty text, or no data yet, hides both result views and leaves the
                    // expandable list untouched.
                    if (contactEntityData == null || contactEntityData.size() < 1 || TextUtils.isEmpty(editable.toString())) {
                        rvSearchResult.setVisibility(View.GONE);
                        llSearchNoResult.setVisibility(View.GONE);
                        return;
                    }

                    List<ContactEntity.Data.User> list = new ArrayList<>();
                    list.clear();
                    // Case-sensitive substring match over every department. For example, "an"
                    // matches "Zhang" but not "Anna". A user listed under two departments is added
                    // twice.
                    for (int i = 0; i < contactEntityData.size(); i++) {
                        for (int j = 0; j < contactEntityData.get(i).getUserList().size(); j++) {
                            if (contactEntityData.get(i).getUserList().get(j).getTrueName().contains(editable.toString())) {
                                list.add(contactEntityData.get(i).getUserList().get(j));
                            }
                        }
                    }

                    if (list.size() > 0) {
                        rvSearchResult.setVisibility(View.VISIBLE);
                        llSearchNoResult.setVisibility(View.GONE);
                    } else {
                        llSearchNoResult.setVisibility(View.VISIBLE);
                        rvSearchResult.setVisibility(View.GONE);
                    }

                    // A new adapter and layout manager are set on every keystroke rather than
                    // updating the existing ones.
                    rvSearchResult.setAdapter(new ContactSearchAdapter(list, msgInfo));
                    rvSearchResult.setLayoutManager(new LinearLayoutManager(ContactActivity.this));
                }else if (searchType==SEARCH_TYPE_BY_DEPARTMENT){
                    // Empty text is passed through as well; the popup method then dismisses the
                    // popup.
                    showSearchDepartmentPopupwindow(editable.toString());
                }

            }
        });
    }


    private void initData() {
        // Requests the contact list by GET at the app's top URL plus the GET_IM_CONTACT_LIST path,
        // with the application's auth header and no extra parameters. onProcess parses the body
        // with Gson into ContactEntity, the type onSuccess receives.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ContactEntity>() {
            @Override
            public ContactEntity onProcess(String response) {
                return GsonBuilderUtil.create().fromJson(response, ContactEntity.class);
            }

            @Override
            public void onSuccess(int code, ContactEntity response) {
                // If getData() returns null, both searches treat it as having no data, since each
                // checks for null first.
                contactEntityData = response.getData();
                expandableListView.setAdapter(new ContactAdapter(contactEntityData));
            }

            // On failure nothing is shown and contactEntityData keeps its previous value, null on
            // first load.
            @Override
            public void onFailure(HttpClientException errorMesage) {

            }
        }).get(UrlUtil.getTopUrl(this) + getString(R.string.GET_IM_CONTACT_LIST), CCPApplication.getInstance().getAuthHttpHeader(), null);
    }

    @OnClick({com.cns.cloudediting.R.id.ll_back, R.id.iv_clear,R.id.tv_search_limit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.cns.cloudediting.R.id.ll_back:
                finish();
                break;
            // Both result views are hidden first. setText("") then fires afterTextChanged with
            // empty text, which in name mode hides them again and in department mode dismisses the
            // department popup.
            case R.id.iv_clear:
                llSearchNoResult.setVisibility(View.GONE);
                rvSearchResult.setVisibility(View.GONE);
                etKeyWord.setText("");
                etKeyWord.clearFocus();
                break;
            case R.id.tv_search_limit:
                showSearchTypePopupWindow();
                break;
        }
    }

    /**
     * 搜索方式的弹窗
     */
    private void showSearchTypePopupWindow() {
        // A new popup is built each time it opens. Being focusable, with a background set, lets a
        // tap outside close it.
        PopupWindow popupSearchType = new PopupWindow(this);
        popupSearchType.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupSearchType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View viewPopupSearchType = LayoutInflater.from(this).inflate(R.layout.item_contact_popup_search_type, null);
        popupSearchType.setContentView(viewPopupSearchType);

        TextView searchByName = viewPopupSearchType.findViewById(R.id.tv_search_by_name);
        TextView searchByApartment = viewPopupSearchType.findViewById(R.id.tv_search_by_apartment);
        searchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching mode does not rerun the search on the current text; the next edit uses
                // the new mode.
                searchType = SEARCH_TYPE_BY_NAME;
                tvSearchType.setText(searchByName.getText());
                popupSearchType.dismiss();
            }
        });
        searchByApartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = SEARCH_TYPE_BY_DEPARTMENT;
                tvSearchType.setText(searchByApartment.getText());
                popupSearchType.dismiss();
            }
        });

        popupSearchType.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        popupSearchType.setFocusable(true);
        popupSearchType.showAsDropDown(tvSearchType);
    }

    /**
     * 输入部门名字搜索弹窗
     */
    private void showSearchDepartmentPopupwindow(String reg) {
        popupSearchDeapertment.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupSearchDeapertment.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A fresh content view and RecyclerView are inflated on every call, even when no popup
        // ends up shown.
        View viewPopup = LayoutInflater.from(this).inflate(R.layout.popup_search_department_result, null);
        final RecyclerView rvList = viewPopup.findViewById(com.cns.cloudediting.R.id.rv_list);
        final List<ContactEntity.Data> dataList = new ArrayList<>();
        dataList.clear();
        if (contactEntityData != null) {
            for (ContactEntity.Data data : contactEntityData) {
                // Case-sensitive substring match on the department name. With empty reg every
                // department matches, but the check below still requires non-empty text.
                if (data.getDeptName().contains(reg)) {
                    dataList.add(data);
                }
            }
        }
        // The popup shows only for non-empty text with at least one matching department; otherwise
        // any open popup is dismissed.
        if (reg.length() > 0 && dataList.size() > 0) {
            PopupDepartmentSearchAdapter adapter = new PopupDepartmentSearchAdapter(dataList);
            rvList.setAdapter(adapter);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Copies every user of the chosen department into the results, without
                    // filtering by the typed text.
                    List<ContactEntity.Data.User> list = new ArrayList<>();
                    list.clear();
                    for (ContactEntity.Data.User user : dataList.get(position).getUserList()) {
                        list.add(user);
                    }
                    if (list.size() > 0) {
                        rvSearchResult.setVisibility(View.VISIBLE);
                        llSearchNoResult.setVisibility(View.GONE);
                    } else {
                        llSearchNoResult.setVisibility(View.VISIBLE);
                        rvSearchResult.setVisibility(View.GONE);
                    }
                    rvSearchResult.setAdapter(new ContactSearchAdapter(list, msgInfo));
                    rvSearchResult.setLayoutManager(new LinearLayoutManager(ContactActivity.this));
                    // Clearing the text fires afterTextChanged in department mode, which reaches
                    // the dismiss branch below. rvSearchResult stays visible, because department
                    // mode never hides it.
                    etKeyWord.setText("");
                    etKeyWord.clearFocus();
                    popupSearchDeapertment.dismiss();
                }
            });

            // PopupWindow ignores showAsDropDown while it is already showing, so the previous
            // keystroke's popup is closed before the new content is set.
            if (popupSearchDeapertment.isShowing()) {
                popupSearchDeapertment.dismiss();
            }
            popupSearchDeapertment.setContentView(viewPopup);
            popupSearchDeapertment.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            // Anchored below the search bar, so the matches appear directly under the input.
            popupSearchDeapertment.showAsDropDown(llSearchView);
        }else {
            popupSearchDeapertment.dismiss();
        }
    }

}
