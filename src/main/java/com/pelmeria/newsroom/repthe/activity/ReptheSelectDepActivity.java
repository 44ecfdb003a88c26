/*
 * Shows a single-choice list of departments for the story filter and returns the chosen one to the
 * caller. The list arrives as the "deptList" extra, and if that is missing or empty it is
 * downloaded through ReptheStoryLogic, which calls back into launchData or launchDataError.
 * Tapping a row marks only that entity as checked and remembers it in dept. The confirm button
 * returns dept under the "dept" extra with RESULT_OK. Back and cancel clear every check flag and
 * finish without setting a result.
 */
package com.pelmeria.newsroom.repthe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity;
import com.pelmeria.newsroom.repthe.logic.ReptheStoryLogic;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

// 稿件管理-过滤-选择部门
public class ReptheSelectDepActivity extends Activity implements IListLaunch, View.OnClickListener {
    private static final String TAG = ReptheSelectDepActivity.class.getSimpleName();

    // 引用
    private ReptheStoryLogic mLogic = null;

    // 数据
    private ArrayList<ReptheDeptEntity> deptList;
    /**
     * Last tapped department, or null until a row is tapped; confirm sends whatever is here, so a
     * null reaches the caller when nothing was picked.
     */
    private ReptheDeptEntity dept;
    // 下载中显示
    private RelativeLayout loadLy;
    // 返回
    private ImageButton backBtn;
    // 部门列表
    private KJListView depListView;
    /**
     * Stays null while the list is being downloaded; launchData creates it once data arrives.
     */
    private FeptheDepListAdapter adapter;
    private TextView sureTv, cancelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repthe_select_dep);
        StatusBarUtil.setStatusBarColorBlue(this);

        initView();
        initData();
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        sureTv = (TextView) findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);

        loadLy = (RelativeLayout) findViewById(R.id.loading_Layout);
        depListView = (KJListView) findViewById(R.id.dep_lv);

    }

    private void initData() {
        // The caller puts the department list it already holds into these extras, so the picker
        // can skip a second download.
        Bundle bundle = getIntent().getExtras();

        mLogic = new ReptheStoryLogic(this);
        mLogic.setDelegate(this);

        // 上一页的部门信息
        deptList = (ArrayList<ReptheDeptEntity>)bundle.getSerializable("deptList");

        depListView.setPullRefreshEnable(false);
        depListView.setPullLoadEnable(false);

        // The loading layer stays visible until launchData or launchDataError hides it, and the
        // adapter is left null on this path.
        if(deptList == null || deptList.size() == 0) { // 如果为空则下载生成数据
            mLogic.getDeptList();
            loadLy.setVisibility(View.VISIBLE);
        } else { // 如果不为空则生成适配器
            adapter = new FeptheDepListAdapter(deptList);
        }
        // On the download path this attaches a null adapter, so the list shows nothing until
        // launchData sets a real one.
        depListView.setAdapter(adapter);

        depListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long ip) {
                // 列表带下拉头，位置减一
                int pos = position - 1;
                // The list view counts its pull header as position 0, so a tap at position 3
                // selects deptList index 2.
                Toast.makeText(ReptheSelectDepActivity.this, "选择：" + deptList.get(pos).getLabel(), Toast.LENGTH_SHORT).show();

                dept = deptList.get(pos);
                // Clears every other entry's flag so that only one entity is ever checked; the
                // flags live on the entity objects, and getView reads them.
                int length = deptList.size();
                for(int i = 0; i < length; i++) {
                    if(i == pos) {
                        deptList.get(i).setCheck(true);
                    } else {
                        deptList.get(i).setCheck(false);
                    }
                }
                // Redraws the rows so that the check images follow the new flags.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
            case R.id.cancel_tv:{
                // Counts the list as empty when the download never delivered one, so this path
                // does not dereference null.
                int length = deptList == null ? 0 : deptList.size();
                for(int i = 0; i < length; i++) {
                    deptList.get(i).setCheck(false);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                // No setResult is called here, so the caller gets Android's default
                // RESULT_CANCELED and keeps its previous department.
                finish();
                break;
            }
            case R.id.sure_tv:{
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                // dept can still be null here; the filter screen ignores a null "dept" extra.
                bundle.putSerializable("dept", dept);
                it.putExtras(bundle);
                setResult(RESULT_OK, it);
                finish();
                break;
            }
        }

    }

    @Override
    public void launchData(Object obj, Object tag, Object extra) {
        // Only the department-list tag is handled, and results for any other tag are ignored.
        if((Integer)tag == ReptheStoryLogic.GET_DEPT_LIST) {
            deptList = (ArrayList<ReptheDeptEntity>) obj;
            // The adapter is created and attached only on the first result, and later results just
            // refresh the existing one.
            if(adapter == null) {
                adapter = new FeptheDepListAdapter(deptList);
                depListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            loadLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        Log.e(TAG, "launchDataError: " + errorInfo.toString() );
        String error = String.valueOf(errorInfo.getErrorMsg());
        // String.valueOf turns a null message into the text "null", which this check catches along
        // with an empty message, falling back to the generic network-failure string.
        if(error == null || "".equals(error) || "null".equals(error.toLowerCase())){
            error = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(this, error);
        loadLy.setVisibility(View.GONE);
    }

    /**
     * Row count and contents come from the list passed to the constructor, not from the activity's
     * deptList field.
     */
    private class FeptheDepListAdapter extends BaseAdapter {

        List<ReptheDeptEntity> deptList;

        FeptheDepListAdapter(List<ReptheDeptEntity> deptList) {
            this.deptList = deptList;
        }

        @Override
        public int getCount() {
            return deptList.size();
        }

        @Override
        public Object getItem(int position) {
            return deptList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Inflates a row only when there is no view to recycle and caches its children in a
            // ViewHolder, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReptheSelectDepActivity.this).inflate(
                        R.layout.activity_repthe_select_dep_list_item, parent, false);
                holder = new ViewHolder();

                holder.deptName = (TextView) convertView.findViewById(R.id.dep_name);
                holder.deptImg = (ImageView) convertView.findViewById(R.id.dep_img);
                holder.checkImg = (ImageView) convertView.findViewById(R.id.check_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String deptName = deptList.get(position).getLabel().toString();
            holder.deptName.setText(deptName);
            // INVISIBLE rather than GONE keeps the check image's space, so checked and unchecked
            // rows stay aligned.
            if (deptList.get(position).isCheck()) {
                holder.checkImg.setVisibility(View.VISIBLE);
            } else {
                holder.checkImg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one list row, stored as the row view's tag.
     */
    class ViewHolder {
        TextView deptName;
        ImageView deptImg;
        ImageView checkImg;
    }
}
