/*
 * Splits the view-management page's list into three row kinds. Each kind is drawn by its own item
 * provider. Only the list-block provider is built with the page context, the message results and
 * the name.
 */
package com.pelmeria.newsroom.views_manage.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.util.ProviderDelegate
import com.pelmeria.newsroom.first.entity.MessageEntity
import com.pelmeria.newsroom.views_manage.adapter.item.ViewsCreateBlocksItemProvider
import com.pelmeria.newsroom.views_manage.adapter.item.ViewsListBlockProvider
import com.pelmeria.newsroom.views_manage.adapter.item.ViewsQuickBlockItemProvider
import com.pelmeria.newsroom.views_manage.entity.BaseMultiEntity

/**
 * 视图管理页面
 */

class ViewsMultiItemAdapter(var context: Context, val name: String, data: List<BaseMultiEntity<Any>>, var result: List<MessageEntity>)
    : MultipleItemRvAdapter<BaseMultiEntity<Any>, BaseViewHolder> (data) {

    companion object {
        const val ITEM_TYPE_CREATE_BLOCKS = 1
        const val ITEM_TYPE_QUICK_BLOCK = 2
        const val ITEM_TYPE_LIST_BLOCK = 3
    }

    init {
        // Runs only after the constructor properties are assigned, because registerItemProvider
        // reads context, result and name when building ViewsListBlockProvider.
        finishInitialize()
    }

    fun getProviderDelegate(): ProviderDelegate {
        return mProviderDelegate
    }

    override fun registerItemProvider() {
        getProviderDelegate().registerProvider(ViewsCreateBlocksItemProvider())
        getProviderDelegate().registerProvider(ViewsQuickBlockItemProvider())
        // Registers the three providers on the library's delegate. Each row's view type from
        // getViewType must match the type of one of these providers.
        getProviderDelegate().registerProvider(ViewsListBlockProvider(context, result, name))
    }

    override fun getViewType(t: BaseMultiEntity<Any>?): Int {

        // Entity types 1, 2 and 3 pass through unchanged as view types. A null entity or any other
        // type maps to 0, which none of the three registered providers are shown to handle.
        return when (t?.type) {
            ITEM_TYPE_CREATE_BLOCKS -> {
                ITEM_TYPE_CREATE_BLOCKS
            }
            ITEM_TYPE_QUICK_BLOCK -> {
                ITEM_TYPE_QUICK_BLOCK
            }
            ITEM_TYPE_LIST_BLOCK -> {
                ITEM_TYPE_LIST_BLOCK
            }
            else -> 0
        }
    }
}
