/*
 * Binds each quick-block function entry to a tile showing its name and icon, and turns a tap on
 * the tile into a screen launch chosen by the entry's funcName. convert fills the title and image,
 * then installs a click listener whose when-expression follows one of three paths: it starts an
 * activity directly with extras built in the branch, it returns early, or it only records an
 * elementId. Only the last path reaches the code after the when, which opens DiffStoryListActivity
 * with that elementId. Any code not listed falls to the else branch, which opens a web page built
 * from the entry's url.
 */
package com.pelmeria.newsroom.views_manage.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.audio.AudioListActivity
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.first.activity.StoryListActivity
import com.pelmeria.newsroom.h5.H5StoryActivity
import com.pelmeria.newsroom.h5.SwipeBackH5Activity
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity
import com.pelmeria.newsroom.story.activity.DiffStoryListActivity
import com.pelmeria.newsroom.video.activity.VideoDraftActivity
import com.pelmeria.newsroom.views_manage.ViewsAllFunctionsActivity
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity

class ViewsQuickBlockAdapter @JvmOverloads  constructor(layoutId: Int = R.layout.item_views_quick_block) : BaseQuickAdapter<FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX, BaseViewHolder>(layoutId) {

    /**
     * BaseQuickAdapter calls this for each row as it is bound. Rows are recycled, so every call
     * resets the title, the image and the click listener, replacing whatever an earlier item left
     * on the same view.
     */
    override fun convert(helper: BaseViewHolder, item: FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX) {

        helper.itemView.findViewById<TextView>(R.id.tv_functions_title).text=item.name

        // A tile whose name equals this fixed label gets the bundled ic_function_more drawable
        // instead of its own icon. The match is on the displayed name, not on funcName, so
        // changing the label changes which image the tile shows.
        if ("更多"==item.name){

            Glide.with(mContext).load(R.drawable.ic_function_more).into(helper.itemView.findViewById<ImageView>(R.id.iv_functions_img))
        }else{
            // Glide loads item.icon asynchronously into the tile's image view.
            Glide.with(mContext).load(item.icon).into(helper.itemView.findViewById<ImageView>(R.id.iv_functions_img))
        }
        helper.itemView.setOnClickListener {

            // All branches below share intent and elementId. A branch either fills and starts
            // intent itself, or sets elementId and leaves the launch to the code after the when.
            var intent = Intent()
            var  elementId=""
            when (item.funcName) {
            "moreFunc" -> {//更多功能

                // Opens the full function list, then returns at once so nothing after the when
                // runs for this tile.
                mContext.startActivity(intent.setClass(mContext,ViewsAllFunctionsActivity::class.java))
                return@setOnClickListener
            }

            "yywbg" -> {//已用微博稿
                // Branches that only assign elementId start nothing here. For example, tapping a
                // "yywbg" tile sets "menu-query-storys-ratified-weibo", and the launch happens
                // after the when.
                elementId="menu-query-storys-ratified-weibo"
            }
            "yftpg" -> {//已发图片稿
                elementId="menu-query-storys-ratified-image"

            }

            "yfwg" -> {//已发网稿
                elementId="menu-query-storys-ratified-internet"
            }
            "yqspg" -> {//已用视频稿
                elementId="menu-query-storys-ratified-video"

            }
            "yfwzg" -> {//已发文字稿

                elementId="menu-query-storys-ratified-word"
            }
            "yywxg" -> {//已用微信稿

                elementId="menu-query-storys-ratified-wechat"
            }

            "deliverygx"->{//待传稿件

                // Every story-list branch follows one pattern. The tile name becomes the screen
                // title, funcName is passed as the list's element id, and a string resource
                // supplies the request suffix. Only that resource differs between branches; here
                // it is GET_PERSONAL_TRANSFER_STORY_LIST.
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_PERSONAL_TRANSFER_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }
            "gryqtj"->{//个人已签停稿

            }
            "dsbt"->{//待审博图
                // The ReptheListActivity branches differ only in mPosition: "btkb" sends 0, "dsbt"
                // 1, "ysbt" 2, "tgbt" 3 and "zpbt" 4.
                intent.putExtra("mPosition", 1)
                intent.setClass(mContext, ReptheListActivity::class.java)
                mContext.startActivity(intent)
            }
            "czsb"->{//存在上报
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_PERSONAL_CZSB_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }
            "cgx"->{
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_PERSONAL_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }
            "ytg-bm"->{//部门退稿
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_DEPT_REJECT_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)
            }

            "yqg-lw"->{//领导签发
                elementId="menu-wxwb-strorys-list-ratified"

            }
            "ysg"->{//部门已审稿件
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_DEPT_APPROVALED_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }
            "dclsp" ->{//待传视频
                // Starts VideoDraftActivity with no extras.
                intent.setClass(mContext,VideoDraftActivity::class.java)
                mContext.startActivity(intent)
            }

            "ysbt" ->{//已审博图
                intent.putExtra("mPosition", 2)
                intent.setClass(mContext, ReptheListActivity::class.java)
                mContext.startActivity(intent)
            }

            "btg"->{//被退稿
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_PERSONAL_UNPASS_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }
            "dqg-lw"->{//待签发
                elementId="menu-wxwb-strorys-list-toratify"
            }

            "zpbt"->{//组配博图
                intent.putExtra("mPosition", 4)
                intent.setClass(mContext, ReptheListActivity::class.java)
                mContext.startActivity(intent)
            }

            "tgbt"->{//退稿博图
                intent.putExtra("mPosition", 3)
                intent.setClass(mContext, ReptheListActivity::class.java)
                mContext.startActivity(intent)
            }

            "ywyd"->{
                // This entry ignores item.url and always opens a fixed notification path appended
                // to the H5 base URL.
                intent.putExtra("url", UrlUtil.getH5Url(mContext) + "/app-web/app/notification")
                intent.setClass(mContext, SwipeBackH5Activity::class.java)
                mContext.startActivity(intent)

            }
            "btkb"->{//博图库备
                intent.putExtra("mPosition", 0)
                intent.setClass(mContext, ReptheListActivity::class.java)
                mContext.startActivity(intent)
            }
            "dsg-gr"->{//审稿-个人投稿
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_PERSONAL_UPLOAD_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)

            }

            "dsg-bm"->{//审稿-部门
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_DEPT_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)
            }

            "dsg-lw"->{//审稿-领导

            }

            "tsg-wg"->{//退稿-网稿
                elementId="menu-zxw-strorys-delete"
            }
            "dsg-wg"->{//审稿-网稿
                elementId="menu-zxw-strorys-toapproval"
            }

            "ysg-bm"->{
                intent.putExtra("common_title", item.name)
                intent.putExtra("story_list_element_id", item.funcName)
                intent.putExtra("story_list_url_suffix", mContext.getString(com.pelmeria.newsroom.R.string.GET_DEPT_DELETE_STORY_LIST))
                intent.setClass(mContext, StoryListActivity::class.java)
                mContext.startActivity(intent)
            }

            "yqg-wg"->{//已签网稿

                elementId="menu-zxw-strorys-ratified"
            }
            "ly"->{//录音
                // Replaces the shared intent with a new explicit one instead of setting the class
                // on the existing object. No extras are added.
                intent = Intent(mContext, AudioListActivity::class.java)
                mContext.startActivity(intent)
            }

            "gg"->{//公告
                // This branch opens H5StoryActivity, while unlisted codes in the else branch open
                // SwipeBackH5Activity. Both build the page address by appending item.url to
                // UrlUtil.getH5Url.
                intent.putExtra("url", UrlUtil.getH5Url(mContext) + item.url)
                intent.setClass(mContext, H5StoryActivity::class.java)
                mContext.startActivity(intent)
            }

            "dqg-wg"->{//待签网稿
                elementId="menu-zxw-strorys-toratify"
            }
            "tsg-lw"->{//退稿-领导
                elementId="menu-wxwb-strorys-delete"
            }


            else->{
                // Any funcName not matched above lands here. This includes codes added on the
                // server side, which open the H5 page at the base URL plus item.url.
                intent.putExtra("url", UrlUtil.getH5Url(mContext) + item.url)
                intent.setClass(mContext, SwipeBackH5Activity::class.java)
                mContext.startActivity(intent)
            }
        }

            // Direct-launch branches never assign elementId, so this check returns for them.
            // Without it, a second screen would open on top of the one the branch already started.
            if (""==elementId){
                return@setOnClickListener
            }

            // A new intent carries only the tile name and the recorded elementId into
            // DiffStoryListActivity. For a "dqg-wg" tile, elementId is
            // "menu-zxw-strorys-toratify".
            intent= Intent()
            intent.putExtra("name",item.name)
            intent.putExtra("elementId",elementId)
            intent.setClass(mContext,DiffStoryListActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
