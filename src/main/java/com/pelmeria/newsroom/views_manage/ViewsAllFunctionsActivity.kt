/*
 * Shows every user function in a four-column grid grouped under category headers, loaded by one
 * POST request that carries the user id and access token. onCreate first sets up the adapter, the
 * grid layout with its span rule and the divider, and then starts the request. On success, each
 * category becomes a header entry followed by its function entries in dataList, which is then
 * handed to the adapter. On failure, a no-network image and a message appear. The span rule reads
 * dataList by position, so that list must line up with the adapter's items.
 */
package com.pelmeria.newsroom.views_manage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.base.CCPApplication
import com.pelmeria.newsroom.base.utils.CommonUtil
import com.pelmeria.newsroom.base.utils.StatusBarUtil
import com.pelmeria.newsroom.common.utils.DataStoreUtil
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.http.HttpClientCallback
import com.pelmeria.newsroom.http.HttpClientException
import com.pelmeria.newsroom.http.HttpClientFactory
import com.pelmeria.newsroom.utils.DividerGridItemDecoration
import com.pelmeria.newsroom.views_manage.adapter.AllFunctionsAdapter
import com.pelmeria.newsroom.views_manage.entity.AllFunctionEntity
import com.pelmeria.newsroom.views_manage.entity.SectionAllFunctionsEntity

import java.util.ArrayList
import java.util.HashMap

class ViewsAllFunctionsActivity : AppCompatActivity() {
    /**
     * Holds the flattened header and function entries and is shared by the span lookup and the
     * adapter.
     */
    var dataList: MutableList<SectionAllFunctionsEntity> = ArrayList()
    lateinit var adapter: AllFunctionsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_views_all_functions)
        StatusBarUtil.setStatusBarColorWhite(this@ViewsAllFunctionsActivity)
        adapter = AllFunctionsAdapter()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        val gridLayoutManager: GridLayoutManager =
            GridLayoutManager(this@ViewsAllFunctionsActivity, 4)
        //设置长度
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Headers fill all 4 columns and functions take one; a category with 5 functions
                // gives a header row, then a row of 4 and a row of 1.
                return if (dataList[position].isHeader) 4 else 1
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
            DividerGridItemDecoration(
                this@ViewsAllFunctionsActivity
            )
        )
        // Runs after the adapter is assigned, because the success callback uses the lateinit
        // adapter.
        initDataList()
        findViewById<ImageView>(R.id.ll_back).setOnClickListener { finish() }
    }

    private fun initDataList() {
        HttpClientFactory.getInstance()
            .getHttpClient(object : HttpClientCallback<AllFunctionEntity> {
                override fun onFailure(exception: HttpClientException) {
                    findViewById<ImageView>(R.id.iv_no_net).visibility = View.VISIBLE
                    CommonUtil.showAppMsg(this@ViewsAllFunctionsActivity, "网络异常")
                }

                // Turns the raw JSON response into the entity with Gson before onSuccess receives
                // it.
                override fun onProcess(json: String): AllFunctionEntity {
                    return GsonBuilderUtil.create().fromJson(
                        json,
                        AllFunctionEntity::class.java
                    )
                }

                override fun onSuccess(code: Int, model: AllFunctionEntity) {
                    // Hides the no-network image once data arrives.
                    if (findViewById<ImageView>(R.id.iv_no_net).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.iv_no_net).visibility = View.GONE
                    }
                    // Two categories with 3 and 2 functions give 7 entries: header, 3 functions,
                    // header, 2 functions, appended to whatever dataList already holds.
                    for (bean in model.data) {
                        dataList.add(SectionAllFunctionsEntity(true, bean.category))
                        for (function in bean.functions) {
                            dataList.add(SectionAllFunctionsEntity(function))
                        }
                    }
                    adapter.setNewData(dataList)
                    adapter.notifyDataSetChanged()
                }
            })
            .post(
                UrlUtil.getTopUrl(this@ViewsAllFunctionsActivity) + getString(
                    R.string.GET_ALL_USER_FUNCTIONS
                ),
                CCPApplication.getInstance().authHttpHeader, HashMap<String, Any>().apply {
                    // The request body sends the stored user id and access token as the id and
                    // access_token fields, next to the auth header.
                    put("id", DataStoreUtil.getUserId(this@ViewsAllFunctionsActivity))
                    put(
                        "access_token", DataStoreUtil.getAccessToken(
                            this@ViewsAllFunctionsActivity
                        )
                    )
                }
            )
    }
}
