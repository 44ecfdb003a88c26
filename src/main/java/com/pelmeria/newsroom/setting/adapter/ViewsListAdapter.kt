/*
 * Binds each view entity to a row that shows its name, description and an on/off switch, where the
 * switch is on only when useable equals 1; user toggles are passed with the row's entity to
 * checkedChangeListener.
 */
package com.pelmeria.newsroom.setting.adapter

import android.widget.Switch
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity

class ViewsListAdapter @JvmOverloads constructor(layoutId: Int = R.layout.item_views) :
    BaseQuickAdapter<AllViewsEntity.ViewEntity, BaseViewHolder>(layoutId) {
    var checkedChangeListener: CheckedChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: AllViewsEntity.ViewEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_views_title).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tv_views_desc).text = item.desc
        val mSwitch = helper.itemView.findViewById<Switch>(R.id.switch_views_state)
        // Detach the old listener first, because a recycled row still holds the previous item's
        // callback and setting isChecked would fire it with this item's state.
        mSwitch.setOnCheckedChangeListener(null)
        mSwitch.isChecked = item.useable == 1
        // The callback is attached only if a listener exists at bind time, so a listener assigned
        // later reaches only rows bound afterwards.
        if (null != checkedChangeListener) {
            mSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
                checkedChangeListener?.onCheckedChanged(
                    isChecked,
                    item
                )
            }
        }
    }

    interface CheckedChangeListener {
        fun onCheckedChanged(
            isChecked: Boolean,
            entity: AllViewsEntity.ViewEntity?
        )
    }
}
