/*
 * Renders one row as a four-column grid of quick-block functions. convert attaches a new
 * ViewsQuickBlockAdapter and a GridLayoutManager to the row's rv_functions RecyclerView, then
 * passes the entity's list to the adapter. It follows ViewsCreateBlocksItemProvider and differs
 * only in view type, layout, view id and layout manager.
 */
package com.pelmeria.newsroom.views_manage.adapter.item

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.views_manage.adapter.ViewsQuickBlockAdapter
import com.pelmeria.newsroom.views_manage.entity.BaseMultiEntity
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity

class ViewsQuickBlockItemProvider : BaseItemProvider<BaseMultiEntity<FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX>, BaseViewHolder>() {
    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_views_quick_block_provider
    }

    override fun convert(holder: BaseViewHolder, entity: BaseMultiEntity<FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX>, position: Int) {
        // A new adapter and layout manager are built on every bind, so each call replaces whatever
        // the recycled view held before.
        val adapter = ViewsQuickBlockAdapter()
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_functions)
        recyclerView.adapter = adapter
        val manager = GridLayoutManager(mContext, 4)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_functions).layoutManager = manager
        adapter.setNewData(entity.list)
    }
}
