/*
 * Shows the user's views as a list that can be dragged into a new order and toggled, then saves
 * that order to the local views table. onCreate sets up the adapter, a long-press drag helper and
 * the done button. It then calls initViewsList, which posts to the server. The success callback
 * copies the response into the local table only when that table is empty; otherwise it reads the
 * stored rows. Both paths keep the entry with the fixed id out of the list. onBackEvent puts that
 * entry back first, renumbers the sort values, saves each row, broadcasts "refresh_views" and
 * finishes.
 */
package com.pelmeria.newsroom.setting.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.base.CCPApplication
import com.pelmeria.newsroom.base.utils.StatusBarUtil
import com.pelmeria.newsroom.common.utils.DataStoreUtil
import com.pelmeria.newsroom.common.utils.GsonBuilderUtil
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.http.HttpClientCallback
import com.pelmeria.newsroom.http.HttpClientException
import com.pelmeria.newsroom.http.HttpClientFactory
import com.pelmeria.newsroom.setting.adapter.ViewsListAdapter
import com.pelmeria.newsroom.views_manage.db.ViewsDBManager
import com.pelmeria.newsroom.views_manage.entity.AllViewsEntity

import kotlinx.android.synthetic.main.activity_views_manage.*

import java.util.Collections
import java.util.Comparator

class ViewsManageActivity : AppCompatActivity() {

    lateinit var adapter: ViewsListAdapter
    /**
     * Holds the entry with the fixed id that is kept out of the list. It stays uninitialized if no
     * row has that id, so onBackEvent checks it before use.
     */
    lateinit var viewEntity: AllViewsEntity.ViewEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_views_manage)
        StatusBarUtil.setStatusBarColorWhite(this)
        adapter = ViewsListAdapter()
        rv_views_list.adapter = adapter
        rv_views_list.layoutManager = LinearLayoutManager(this)

        adapter.checkedChangeListener = object: ViewsListAdapter.CheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean, viewsentity: AllViewsEntity.ViewEntity?) {


                // Every row whose name matches the toggled entry gets useable 1 when checked and 0
                // otherwise. The change stays in memory until onBackEvent saves it.
                for (viewEntity in adapter.data){
                    if (viewEntity.name.equals(viewsentity?.name)){
                        viewEntity.useable = if (isChecked) 1 else 0
                    }
                }

            }
        }

        val touch = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Drag works up and down only; the swipe flags are 0.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // While a row is dragged it turns light gray and the device vibrates for 70 ms;
                // clearView sets it back to white.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.setBackgroundColor(Color.LTGRAY)
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(70)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(Color.WHITE)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }


            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Each drag step moves to a neighbour, so swapping the list keeps it matching the
                // screen. Dragging row 0 down to row 2 swaps (0,1), then (1,2).
                Collections.swap(adapter.data, viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)

                return true
            }
        }
        val ith = ItemTouchHelper(touch)
        ith.attachToRecyclerView(rv_views_list)

        initViewsList()

        findViewById<LinearLayout>(R.id.ll_views_edit_done).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                onBackEvent()
            }
        })
    }

    private fun initViewsList(){
        val token = DataStoreUtil.getAccessToken(this)
        val url = UrlUtil.getTopUrl(this) + getString(R.string.GET_ALL_USER_VIEWS)
        val httpClient = HttpClientFactory.getInstance().getHttpClient(object : HttpClientCallback<AllViewsEntity> {
            override fun onProcess(json: String): AllViewsEntity {
                val gson = GsonBuilderUtil.create()
                return gson.fromJson(json, AllViewsEntity::class.java)
            }

            override fun onSuccess(code: Int, model: AllViewsEntity) {
                // The server response fills the list only when the local table is empty. Later
                // opens use the stored rows and their saved order.
                val viewsData = ViewsDBManager.getInstance().selectAllData()
                if (viewsData.isEmpty()){
                    // The default view is kept out of the sortable list
                    for (entity in model.data) {
                        if ("5e7c1dd55488fc33ba5c9685" == entity.id){
                            (model.data as MutableList<AllViewsEntity.ViewEntity>).remove(entity)
                            viewEntity = entity
                            break
                        }
                    }
                    // Sort values follow the server order once the fixed entry is removed, so
                    // three remaining entries get 0, 1 and 2. The fixed entry is not inserted
                    // here.
                    model.data.forEachIndexed { index, viewEntity ->
                        viewEntity.sort = index
                        ViewsDBManager.getInstance().insertData(viewEntity)
                    }
                    viewsData.addAll(model.data)

                }else{
                    for (entity in viewsData) {
                        if ("5e7c1dd55488fc33ba5c9685" == entity.id){
                            viewsData.remove(entity)
                            viewEntity = entity
                            break
                        }

                    }
                }

                // Sorts ascending by sort; the !! means every row needs a sort value or this
                // throws.
                viewsData.sortWith(Comparator { left, right -> left.sort!!.compareTo(right.sort!!) })
                adapter.setNewData(viewsData)
                adapter.notifyDataSetChanged()

            }

            override fun onFailure(exception: HttpClientException) {

            }
        })

        val param = HashMap<String, Any>()
        param.put("id", DataStoreUtil.getUserId(this))
        param.put("access_token", token)
        // The body carries the user id and access token, and the result arrives in the callback
        // above.
        httpClient.post(url, CCPApplication.getInstance().authHttpHeader, param)
    }

    override fun onBackPressed() {
        onBackEvent()
    }

    private fun onBackEvent(){
        val views = adapter.data
        if (this::viewEntity.isInitialized){
            // Put back at index 0, the held-out entry gets sort 0 and stays first on later loads.
            views.add(0, viewEntity)
        }

        // List positions become sort values, so the order and toggles on screen are what get
        // saved.
        views.forEachIndexed { index, viewEntity ->
            viewEntity.sort = index
            ViewsDBManager.getInstance().updateData(viewEntity)
        }

        val intent = Intent()
        intent.action = "refresh_views"
        sendBroadcast(intent)
        finish()
    }
}
