/*
 * Non-cancellable confirmation dialog. On confirm it clears the saved face_auth_license value and
 * restarts the app at LoginByOnClickActivity; cancel just closes it.
 */
package com.pelmeria.newsroom.dialog

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.common.finger.utils.SPUtil
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity
import com.pelmeria.newsroom.utils.Utils

public class DeleteCertificateDialog:AbsDialogFragment(), View.OnClickListener {

    var cancel : TextView? = null
    var confirm : TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_certify
    }

    override fun setWindowAttribute(window: Window) {
        val atts = window.attributes
        atts.width = WindowManager.LayoutParams.WRAP_CONTENT
        // A fixed height of 200 dp, converted to pixels for the current density, while the width
        // follows the content.
        atts.height = Utils.dp2px(mContext, 200)
        atts.gravity = Gravity.CENTER
        window.attributes = atts
    }

    override fun initClickEvent() {
        cancel = mRootView?.findViewById(R.id.tv_cancel)
        cancel?.setOnClickListener(this)
        confirm = mRootView?.findViewById(R.id.tv_confirm)
        confirm?.setOnClickListener(this)
    }

    /**
     * Because canCancel returns false, these buttons are the only way out: the back key and
     * outside taps do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_cancel -> this.dismiss()
            R.id.tv_confirm -> {
                SPUtil.getInstance().putString("face_auth_license","")
                val intent = Intent()
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // login becomes the new root. The host is then finished, and the dialog is not
                // dismissed separately.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setClass(mContext, LoginByOnClickActivity::class.java)
                mContext?.startActivity(intent)
                mContext?.finish()
            }
        }

    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return false
    }

}
