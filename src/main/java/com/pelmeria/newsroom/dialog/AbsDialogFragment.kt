/*
 * Base for dialog fragments that build their dialog from a layout, style, window setup and cancel
 * rule supplied by the subclass. onCreateDialog inflates the layout into mRootView and applies
 * those hooks. Later, onActivityCreated calls initVariable, initClickEvent and loadData in that
 * order, so those hooks can already read mRootView.
 */
package com.pelmeria.newsroom.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment

abstract class AbsDialogFragment : DialogFragment() {

    lateinit var mRootView: View
    var mContext: Activity? = null


    abstract fun getLayoutId(): Int
    abstract fun setWindowAttribute(window: Window)
    abstract fun getDialogStyle(): Int
    abstract fun canCancel(): Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = activity
        // Inflated with no parent, so the root's own layout params are dropped; the window size
        // comes from setWindowAttribute instead.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        val dialog = Dialog(mContext, getDialogStyle())
        dialog.setContentView(mRootView)
        // The same flag governs both back-key and outside-touch dismissal.
        dialog.setCancelable(canCancel())
        dialog.setCanceledOnTouchOutside(canCancel())
        val window = dialog.window
        setWindowAttribute(window)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initVariable()
        initClickEvent()
        loadData()
    }
    open fun initVariable() {}

    open fun loadData() {}

    protected fun <T : View> getView(@IdRes viewId: Int): T {
        return mRootView.findViewById(viewId)
    }

    /**
     * 初始化事件监听，通过mRootView或者getView来处理
     */
    open fun initClickEvent() {}
}
