/*
 * Lists the current user's locally saved NetFile records, newest first by savetime, read through
 * LitePal, and opens a detail screen for the record tapped. The same query, filtered by the user's
 * real name from DataStoreUtil, runs again on init, resume, becoming visible, item click and each
 * RefreshVideoList event, so the list follows the database. It registers with EventBus in
 * initWidget and unregisters in onDestroy.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.story.entity.VideoFile;
import com.pelmeria.newsroom.video.entity.RefreshVideoList;
import com.pelmeria.newsroom.views_manage.adapter.FileBoxAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.litepal.crud.DataSupport;

public class DustbinFragment extends BaseFragment  implements AdapterView.OnItemClickListener {

    /**
     * Filled in initWidget. onResume, setUserVisibleHint and onItemClick later replace it with a
     * fresh query result.
     */
    private List<NetFile> fileList=new ArrayList<>();//网络文件集合
    private ListView listView;//listview控件
    private FileBoxAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view=layoutInflater.inflate(R.layout.file_box_fragment,null);
        return view;
    }



    @Override
    protected void initWidget(View parentView) {
        // initWidget can run again when the view is recreated. The isRegistered check avoids the
        // exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView=(ListView) parentView.findViewById(R.id.fragment_listview);
        // The no-data layout is shown in place of the list while the adapter is empty.
        listView.setEmptyView(parentView.findViewById(R.id.no_data_layout));
        listView.setOnItemClickListener(this);
        fileList.addAll(DataSupport.where("username=?",DataStoreUtil.getUserRealname(getActivity())).order("savetime desc").find(NetFile.class));
        adapter=new FileBoxAdapter(getContext(),fileList);
        listView.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initWidget has run, and the activity is needed to read the user
        // name.
        if (adapter != null && getActivity() != null){
            fileList = DataSupport.where("username=?",DataStoreUtil.getUserRealname(getActivity())).order("savetime desc").find(NetFile.class);
            adapter.upDatasList(fileList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists. Then getView is null and
        // nothing happens.
        if (getView() != null){
            listView=(ListView) getView().findViewById(R.id.fragment_listview);
            if (isVisibleToUser){
                if (getActivity() != null){
                    fileList = DataSupport.where("username=?",DataStoreUtil.getUserRealname(getActivity())).order("savetime desc").find(NetFile.class);
                    // A new adapter is built each time the page becomes visible, so the list shows
                    // the current query result.
                    adapter=new FileBoxAdapter(getContext(),fileList);
                    listView.setAdapter(adapter);
                }
            }
        }

    }
    /*
        进入文件预览界面
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The query runs again so that position i indexes rows in the same savetime order the list
        // shows. This matches only while the rows are unchanged since the last refresh.
        fileList = DataSupport.where("username=?",DataStoreUtil.getUserRealname(getActivity())).order("savetime desc").find(NetFile.class);
        final NetFile netFile=fileList.get(i);
        Intent intent=new Intent(getActivity(), VideoFileDetailActivity.class);
        Bundle bundle=new Bundle();
        // Video files are linked through netfile_id, compared against the record id turned into a
        // string, and passed as a Serializable list.
        bundle.putSerializable("videolist",(Serializable) DataSupport.where("netfile_id = ?", ""+netFile.getId()).find(VideoFile.class));
        intent.putExtras(bundle);
        intent.putExtra("id",netFile.getId());
        intent.putExtra("title",netFile.getNetTitle());
        intent.putExtra("text",netFile.getNetText());
        intent.putExtra("remark",netFile.getRemark());
        intent.putExtra("time",netFile.getNetTime());
        intent.putExtra("provinceIndex",netFile.getProvinceIndex());
        intent.putExtra("cityIndex",netFile.getCityIndex());
        intent.putExtra("townIndex",netFile.getTownIndex());
        intent.putExtra("hostPlace",netFile.getHostPlace());
        intent.putExtra("detailPlace",netFile.getDetailPlace());
        intent.putExtra("subject",netFile.getSubject());
        intent.putExtra("subjectCode",netFile.getSubject_code());
        intent.putExtra("source",netFile.getManuscriptSource());
        intent.putExtra("sourceCode",netFile.getManuscriptSourceCode());
        intent.putExtra("type",netFile.getType());
        intent.putExtra("typeCode",netFile.getType_code());
        intent.putExtra("keyWords",netFile.getNetKeyword());
        // The classify records are cast to a Parcelable list, so ClassifyEntity must implement
        // Parcelable or the cast fails.
        intent.putParcelableArrayListExtra("classify", (ArrayList<? extends Parcelable>) DataSupport.where("netfile_id = ?", ""+netFile.getId()).find(ClassifyEntity.class));
        intent.putExtra("uploading",netFile.getIsCommit());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoList(RefreshVideoList refreshVideoListEvent){
        if (adapter != null){
            // Refilled in place, so notifyDataSetChanged only shows the new rows if the adapter
            // holds this same list object.
            fileList.clear();
            fileList.addAll(DataSupport.where("username=?",DataStoreUtil.getUserRealname(getActivity())).order("savetime desc").find(NetFile.class));//网络文件集合，从本地数据库获取
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initWidget.
        EventBus.getDefault().unregister(this);
    }

}
