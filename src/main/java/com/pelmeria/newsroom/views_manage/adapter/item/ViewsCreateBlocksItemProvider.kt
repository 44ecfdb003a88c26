/*
 * Renders one row as a horizontally scrolling nested list of create-block functions. convert gives
 * the row's rv_block RecyclerView a new ViewsCreateBlocksAdapter and a horizontal
 * LinearLayoutManager, then feeds it the entity's list. viewType and layout tell the host adapter
 * which row kind this is and which layout to inflate.
 */
package com.pelmeria.newsroom.views_manage.adapter.item

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.views_manage.adapter.ViewsCreateBlocksAdapter
import com.pelmeria.newsroom.views_manage.entity.BaseMultiEntity
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity

class ViewsCreateBlocksItemProvider : BaseItemProvider<BaseMultiEntity<FunctionInCurrentViewEntity.DataBean.CreateBlockBean.FunctionsBean>, BaseViewHolder>() {
    /**
     * Type 1 must stay distinct from ViewsQuickBlockItemProvider's 2, so the host routes each row
     * to a single provider.
     */
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_views_create_blocks_provider
    }

    override fun convert(holder: BaseViewHolder, entity: BaseMultiEntity<FunctionInCurrentViewEntity.DataBean.CreateBlockBean.FunctionsBean>, position: Int) {
        val adapter = ViewsCreateBlocksAdapter()
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_block)
        recyclerView.adapter = adapter
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager
        adapter.setNewData(entity.list)
    }
}
