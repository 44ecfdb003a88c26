/*
 * Shows one grid cell for each function entry. Each cell gets a title and an icon loaded with
 * Glide, and its width is set to a quarter of the screen width minus a 20 dp margin. A click first
 * matches the entry's funcName in a single `when`. Some codes launch a screen right away and give
 * an empty string. Other codes give an element id that opens DiffStoryListActivity. Codes that
 * give an empty string open nothing further.
 */
package com.pelmeria.newsroom.views_manage.adapter

import android.app.Activity
import android.content.Intent
import android.util.DisplayMetrics

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.base.utils.CommonUtil
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.h5.H5StoryActivity
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity
import com.pelmeria.newsroom.story.activity.DiffStoryListActivity
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity
import kotlinx.android.synthetic.main.item_views_create_blocks.view.*

class ViewsCreateBlocksAdapter @JvmOverloads constructor(layoutId: Int = R.layout.item_views_create_blocks) : BaseQuickAdapter<FunctionInCurrentViewEntity.DataBean.CreateBlockBean.FunctionsBean, BaseViewHolder>(layoutId) {

    // Runs each time a cell is bound, so the width and click listener are set again on every
    // recycled view, and the listener captures the current item.
    override fun convert(helper: BaseViewHolder, item: FunctionInCurrentViewEntity.DataBean.CreateBlockBean.FunctionsBean) {
        helper.itemView.tv_blocks_title.text = item.name
        Glide.with(mContext).load(item.icon)
                .into(helper.itemView.iv_blocks_img)

        // 计算屏幕宽度
        val outMetrics = DisplayMetrics()
        (mContext as Activity).windowManager.defaultDisplay.getMetrics(outMetrics)
        // mContext must be an Activity, or the cast above throws. Example: if widthPixels is 1080
        // and Dp2Px returns 60, width is 1020 and each cell gets 1020 / 4 = 255 px, with integer
        // division dropping any remainder.
        val width = outMetrics.widthPixels - CommonUtil.Dp2Px(mContext, 20F)

        // 设置item的宽度
        helper.itemView.layoutParams.width = width / 4

        // 设置item的点击事件
        helper.itemView.setOnClickListener {
            // Each branch gives either a DiffStoryListActivity element id or an empty string.
            // Branches that start their own activity return an empty string after the launch, so
            // only one screen opens. Any funcName not listed falls to else and does nothing.
            val elementId = when (item.funcName) {
                "dqg-wg" -> "menu-zxw-strorys-toratify"
                "dqg-lw" -> "menu-wxwb-strorys-list-toratify"
                "dsg-wg" -> "menu-zxw-strorys-toapproval"
                "dsg-bm" -> "menu-dept-workspace-toapproval"
                "tsg-wg" -> "menu-zxw-strorys-delete"
                "tsg-bm" -> "menu-dept-workspace-deleted"
                "tsg-lw" -> "menu-wxwb-strorys-delete"
                "yqg-lw" -> "menu-wxwb-strorys-list-ratified"
                "bmfzhz" -> ""
                "btkb" -> {
                    val intent = Intent()
                    // The btkb, dsbt, ysbt, tgbt and zpbt branches all open ReptheListActivity and
                    // differ only in the mPosition extra they pass: 0, 1, 2, 3 and 4 respectively.
                    intent.putExtra("mPosition", 0)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ysg" -> "menu-dept-workspace-approvaled"
                "net" -> {
                    val intentNet = Intent()
                    // The URL joins the H5 base from UrlUtil with a string resource. The text
                    // branch uses the same resource but sends no storyId extra, so only this
                    // branch passes "-1".
                    intentNet.putExtra("url", UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_AND_EDIT_NETSTORY))
                    intentNet.putExtra("storyId", "-1")
                    intentNet.setClass(mContext, H5StoryActivity::class.java)
                    mContext.startActivity(intentNet)
                    ""
                }
                "tgbt" -> {
                    val intent = Intent()
                    intent.putExtra("mPosition", 3)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "zsyqtj" -> ""
                "bmyqtj" -> ""
                "dsg-lw" -> ""
                "cgx" -> "menu-personal-workspace-workarea"
                "dsg-gr" -> "menu-personal-workspace-done"
                "wbwxtj" -> ""
                "dsp" -> {
                    // Opens VideoFileDetailActivity with no extras.
                    mContext.startActivity(Intent(mContext, VideoFileDetailActivity::class.java))
                    ""
                }
                "btg" -> "menu-personal-workspace-trashbin"
                "image" -> {
                    val intentImg = Intent()
                    intentImg.putExtra("url", UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_PIC_NETSTORY))
                    intentImg.setClass(mContext, H5StoryActivity::class.java)
                    mContext.startActivity(intentImg)
                    ""
                }
                "yqg-wg" -> "menu-zxw-strorys-ratified"
                "text" -> {
                    val intentText = Intent()
                    intentText.putExtra("url", UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_AND_EDIT_NETSTORY))
                    intentText.setClass(mContext, H5StoryActivity::class.java)
                    mContext.startActivity(intentText)
                    ""
                }
                "application" -> {
                    val intentCztd = Intent()
                    // Same H5StoryActivity launch as the image and text branches, but with a
                    // different URL resource and only the url extra.
                    intentCztd.putExtra("url", UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_CZ))
                    intentCztd.setClass(mContext, H5StoryActivity::class.java)
                    mContext.startActivity(intentCztd)
                    ""
                }
                "bmbbtj" -> ""
                "gryqtj" -> ""
                "gftj" -> ""
                "zpbt" -> {
                    val intent = Intent()
                    intent.putExtra("mPosition", 4)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ysbt" -> {
                    val intent = Intent()
                    intent.putExtra("mPosition", 2)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "dsbt" -> {
                    val intent = Intent()
                    intent.putExtra("mPosition", 1)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                else -> ""
            }

            // An empty string marks the case where nothing more should open, either because an
            // activity was already started or because the code has no list.
            if (elementId == "") {
                return@setOnClickListener
            }

            val intent = Intent()
            // DiffStoryListActivity gets the entry's display name and the element id chosen above.
            intent.putExtra("name", item.name)
            intent.putExtra("elementId", elementId)
            intent.setClass(mContext, DiffStoryListActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
