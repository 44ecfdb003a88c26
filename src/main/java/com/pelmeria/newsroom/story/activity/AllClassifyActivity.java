/*
 * Shows the server's category list as a four-column grid, lets the user pick up to three
 * categories and returns the picks to the caller. onCreate first reads earlier picks from the
 * launching intent into lastSelectedList, then builds the grid and its handlers, and only then
 * requests the list. That order matters because the list handler marks entries found in
 * lastSelectedList as selected. Each tap toggles an entry's selected flag and its membership in
 * lastSelectedList together. The commit button returns that list as the "classify" extra with
 * RESULT_OK, and the back button finishes with no result data.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class AllClassifyActivity extends Activity {

    private ImageView mFileHeadBack;
    private TextView mVideoCommit;
    private RecyclerView mRecyclerView;
    /**
     * Current picks, capped at three by the click handler, though picks passed in by the caller
     * are added without that check. It is created as an ArrayList, so the cast in the commit
     * handler holds.
     */
    private List<ClassifyEntity> lastSelectedList = new ArrayList<>();
    private ClassifyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColorBlue(this);
        setContentView(R.layout.activity_all_classify);
        initArgs();
        initView();
        initData();
    }

    private void initData() {
        String url = UrlUtil.getTopUrl(this) + getString(R.string.GET_CLASSIFY_LIST);
        HttpClientCallback<String> callback = new HttpClientCallback<String>() {
            @Override
            public String onProcess(String data) {
                return data;
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                // The grid is filled only by a 200 status whose body has code 200 and a data
                // object with a children array. Any other shape leaves the grid empty without a
                // toast.
                if (statusCode == 200) {
                    JSONObject rootJsnObj = JSONObject.parseObject(data);
                    if (rootJsnObj.containsKey("code") && rootJsnObj.getIntValue("code") == 200
                            && rootJsnObj.containsKey("data")) {
                        JSONObject dataJsnObj = rootJsnObj.getJSONObject("data");
                        if (dataJsnObj.containsKey("children")) {
                            String children = dataJsnObj.getString("children");
                            List<ClassifyEntity> classifyArray = JSONObject.parseArray(children, ClassifyEntity.class);
                            // contains uses ClassifyEntity's equals, so the parcelled copies from
                            // the intent match freshly parsed entries only as far as that equals
                            // allows.
                            if (lastSelectedList != null && lastSelectedList.size() > 0) {
                                for (ClassifyEntity entity : classifyArray) {
                                    if (lastSelectedList.contains(entity)) {
                                        entity.setSelected(true);
                                    }
                                }
                            }
                            // Replaces the adapter's initially empty data and redraws the grid.
                            mAdapter.setNewData(classifyArray);
                        }
                    }
                }
            }

            // Failures show a toast and the grid stays empty.
            @Override
            public void onFailure(HttpClientException ex) {
                Toast.makeText(AllClassifyActivity.this, "分类加载失败", Toast.LENGTH_SHORT).show();
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(url, CCPApplication.getInstance().getAuthHttpHeader());
    }

    private void initView() {
        mFileHeadBack = findViewById(R.id.file_head_back);
        mVideoCommit = findViewById(R.id.video_commit);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with no data; initData fills it once the response arrives.
        mAdapter = new ClassifyAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Fires only for child views registered through addOnClickListener in convert, here the
        // label view.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyEntity entity = mAdapter.getData().get(position);
                if (entity.isSelected()) {
                    // Removal also goes through equals, so a pick that came in through the intent
                    // is dropped when its matching grid entry is tapped.
                    lastSelectedList.remove(entity);
                    entity.setSelected(false);
                    mAdapter.notifyItemChanged(position);
                } else {
                    // With two picks, a tap adds a third. With three picks, a fourth tap only
                    // shows a toast, and tapping a selected entry frees a slot.
                    if (lastSelectedList.size() < 3) {
                        lastSelectedList.add(entity);
                        entity.setSelected(true);
                        mAdapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(AllClassifyActivity.this, "最多只能选三个分类", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mVideoCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("classify", (ArrayList<? extends Parcelable>) lastSelectedList);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mFileHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initArgs() {
        // A missing extra leaves the list empty, so nothing starts selected.
        ArrayList<ClassifyEntity> lastListExtra = getIntent().getParcelableArrayListExtra("classify");
        if (lastListExtra != null) {
            lastSelectedList.addAll(lastListExtra);
        }
    }

    private static class ClassifyAdapter extends BaseQuickAdapter<ClassifyEntity, BaseViewHolder> {

        public ClassifyAdapter(List<ClassifyEntity> data) {
            super(R.layout.item_list_classify, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassifyEntity item) {
            // Selected entries get the selected background with white text, and the others get the
            // unselected background with color_518CF7 text.
            helper.setText(R.id.tv_classify, item.getLabel())
                    .setBackgroundRes(R.id.tv_classify, item.isSelected() ? R.drawable.bg_classify_selected : R.drawable.bg_classify_unselected)
                    .setTextColor(R.id.tv_classify, mContext.getColor(item.isSelected() ? R.color.white : R.color.color_518CF7));
            helper.addOnClickListener(R.id.tv_classify);
        }
    }
}
