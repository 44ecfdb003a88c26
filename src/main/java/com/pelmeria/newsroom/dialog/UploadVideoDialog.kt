/*
 * Bottom sheet with save, submit and cancel actions. It forwards the chosen action to the hosting
 * VideoFileDetailActivity and then closes.
 */
package com.pelmeria.newsroom.dialog

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity
import com.pelmeria.newsroom.utils.Utils

public class UploadVideoDialog : AbsDialogFragment(),View.OnClickListener {

    lateinit var save:TextView
    lateinit var submit:TextView

    override fun getLayoutId(): Int {
        return R.layout.dialog_upload_video
    }

    override fun setWindowAttribute(window: Window) {
        val atts = window.attributes
        // Full-width, 200 dp tall and pinned to the bottom of the screen.
        atts.width = WindowManager.LayoutParams.MATCH_PARENT
        atts.height = Utils.dp2px(mContext,200)
        atts.gravity = Gravity.BOTTOM
        window.attributes = atts
    }

    override fun initClickEvent() {
        save = mRootView.findViewById(R.id.tv_save)
        save.setOnClickListener(this)

        submit = mRootView.findViewById(R.id.tv_submit)
        submit.setOnClickListener(this)

        // The cancel view needs no branch in onClick; the shared dismiss below handles it.
        mRootView.findViewById<View>(R.id.tv_cancle).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Both actions cast context to VideoFileDetailActivity, so the dialog must be shown
            // from that activity or the click throws ClassCastException.
            R.id.tv_submit -> {
                (context as VideoFileDetailActivity).startUpload()
            }
            R.id.tv_save -> {
                (context as VideoFileDetailActivity).save(true,0)
            }
        }

        // Runs for every click, so each button closes the dialog after its action.
        dismiss()
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return true
    }

}
