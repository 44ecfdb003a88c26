/*
 * Binds a sectioned list of function entries. Header rows show their header text, and each item
 * row shows a name, an icon loaded with Glide, and a click listener that routes on the entry's
 * funcName. On a click, one Intent is built, and a when expression either fills it and starts an
 * activity itself or yields an element id that the code after the when acts on. Branches that
 * start their own activity yield an empty string. The "dsp" case leaves the listener early, and
 * any funcName not listed falls back to an H5 page built from the entry's own url.
 */
package com.pelmeria.newsroom.views_manage.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.first.activity.StoryListActivity
import com.pelmeria.newsroom.h5.SwipeBackH5Activity
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity
import com.pelmeria.newsroom.story.activity.DiffStoryListActivity
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity
import com.pelmeria.newsroom.views_manage.entity.AllFunctionEntity
import com.pelmeria.newsroom.views_manage.entity.SectionAllFunctionsEntity

/**
 * The first layout is inflated for item rows and the second for section header rows. Header rows
 * are routed to convertHead and all others to convert.
 */
class AllFunctionsAdapter :
    BaseSectionQuickAdapter<SectionAllFunctionsEntity, BaseViewHolder>
    (R.layout.item_all_funtions, R.layout.item_all_funtions_title, null) {

    /**
     * Runs for header entries only. It shows the entry's header string and reads nothing from
     * item.t.
     */
    override fun convertHead(helper: BaseViewHolder, item: SectionAllFunctionsEntity) {
        val tv_title: TextView = helper.itemView.findViewById(R.id.tv_title)
        tv_title.text = item.header
    }

    /**
     * Runs for each non-header entry. Views are looked up through itemView on every bind, so
     * nothing is cached on the holder.
     */
    override fun convert(helper: BaseViewHolder, item: SectionAllFunctionsEntity) {
        // This line throws ClassCastException if a non-header entry holds anything other than a
        // FunctionsBean.
        val bean: AllFunctionEntity.DataBean.FunctionsBean = item.t
        val tvTitle: TextView = helper.itemView.findViewById(R.id.tv_item_title)
        tvTitle.text = bean.name
        // Glide loads the icon asynchronously with the adapter's mContext, so the image can appear
        // after this bind has returned.
        Glide.with(mContext).load(bean.icon).into(helper.itemView.findViewById<ImageView>(R.id.iv_img))
        // A new listener is attached on every bind and replaces the one left by an earlier binding
        // of this recycled view, so a click always acts on the entry bound last. The listener
        // reads item.t again rather than the local bean, and both refer to the same entry.
        helper.itemView.setOnClickListener {
            // One Intent serves the whole click. Branches that start an activity fill and send it
            // themselves, while the four id-only branches leave it empty for the code after the
            // when.
            val intent = Intent()
            // A non-empty result opens DiffStoryListActivity with that element id
            val elementId = when (item.t.funcName) {
                "dsp" -> {
                    // Starts VideoFileDetailActivity with a fresh Intent and no extras. It returns
                    // before the empty-string check, so it never yields a value to elementId.
                    mContext.startActivity(Intent(mContext, VideoFileDetailActivity::class.java))
                    return@setOnClickListener
                }
                "bsg" -> {
                    // Each StoryListActivity branch sends the title, the funcName itself as the
                    // element id, and a URL suffix. Only "bsg" takes the suffix from the entry's
                    // url; the other branches take it from a string resource. The branch then
                    // yields "", so the check after the when stops there.
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra("story_list_url_suffix", item.t.url)
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "dsg-bm" -> {
                    // Example: funcName "dsg-bm" sends story_list_element_id "dsg-bm" with the
                    // GET_DEPT_STORY_LIST resource as its suffix. The branches below differ only
                    // in that resource.
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_DEPT_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "dsg-gr" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_PERSONAL_UPLOAD_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ysg-bm" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_DEPT_DELETE_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ytg-bm" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_DEPT_REJECT_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "btg" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_PERSONAL_UNPASS_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "cgx" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_PERSONAL_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ysg" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_DEPT_APPROVALED_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "deliverygx" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_PERSONAL_TRANSFER_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "czsb" -> {
                    intent.putExtra("common_title", item.t.name)
                    intent.putExtra("story_list_element_id", item.t.funcName)
                    intent.putExtra(
                        "story_list_url_suffix",
                        mContext.getString(R.string.GET_PERSONAL_CZSB_STORY_LIST)
                    )
                    intent.setClass(mContext, StoryListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "btkb" -> {
                    // mPosition runs from 0 to 4 for btkb, dsbt, ysbt, tgbt and zpbt, in that
                    // order. All five open ReptheListActivity.
                    intent.putExtra("mPosition", 0)
                    // Only mPosition is set here; no title or element id is sent to
                    // ReptheListActivity.
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "dsbt" -> {
                    intent.putExtra("mPosition", 1)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "ysbt" -> {
                    intent.putExtra("mPosition", 2)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "tgbt" -> {
                    intent.putExtra("mPosition", 3)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "zpbt" -> {
                    intent.putExtra("mPosition", 4)
                    intent.setClass(mContext, ReptheListActivity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "text" -> {
                    // The H5 base from UrlUtil.getH5Url and the resource path are joined as they
                    // are, with nothing inserted between them. The "image" and "application"
                    // branches follow the same pattern with other resource paths.
                    intent.putExtra(
                        "url",
                        UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_AND_EDIT_NETSTORY)
                    )
                    intent.setClass(mContext, SwipeBackH5Activity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "image" -> {
                    intent.putExtra(
                        "url",
                        UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_PIC_NETSTORY)
                    )
                    intent.setClass(mContext, SwipeBackH5Activity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "application" -> {
                    intent.putExtra(
                        "url",
                        UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_CREATE_CZ)
                    )
                    intent.setClass(mContext, SwipeBackH5Activity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
                "yfwg" -> {
                    "menu-query-storys-ratified-internet"
                }
                "yftpg" -> {
                    "menu-query-storys-ratified-image"
                }
                "yfwzg" -> {
                    "menu-query-storys-ratified-word"
                }
                "yqspg" -> {
                    "menu-query-storys-ratified-video"
                }
                else -> {
                    // Any funcName not matched above lands here, and the entry's url is appended
                    // to the H5 base. This is the same url field that "bsg" sends as its suffix.
                    intent.putExtra("url", UrlUtil.getH5Url(mContext) + item.t.url)
                    intent.setClass(mContext, SwipeBackH5Activity::class.java)
                    mContext.startActivity(intent)
                    ""
                }
            }
            // Every branch that has already started its own activity yields "". Without this
            // return, those clicks would also open DiffStoryListActivity.
            if (elementId == "") {
                return@setOnClickListener
            }
            // Only the yfwg, yftpg, yfwzg and yqspg branches reach this point, and each left the
            // Intent empty, so name and elementId are its only extras. Example: "yqspg" sends
            // elementId "menu-query-storys-ratified-video".
            intent.putExtra("name", item.t.name)
            intent.putExtra("elementId", elementId)
            intent.setClass(mContext, DiffStoryListActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
