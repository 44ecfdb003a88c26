/*
 * Binds each department entity to a list item, showing its name and mirroring its check flag as
 * the text view's selected state.
 */
package com.pelmeria.newsroom.views_manage.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.repthe.entity.ReptheDeptEntity;

import java.util.List;

public class DeptAdapter extends BaseQuickAdapter<ReptheDeptEntity, BaseViewHolder> {


    public DeptAdapter(List<ReptheDeptEntity> data) {
        super(R.layout.fragment_story_search_dep_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReptheDeptEntity item) {
        TextView tv_name = helper.getView(R.id.tv_item_dept);
        tv_name.setText(item.getDeptName());
        // Set on every bind, false included, so a recycled holder never keeps the previous
        // department's selection.
        tv_name.setSelected(item.isCheck());
    }


}
