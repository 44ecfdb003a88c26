/*
 * Non-cancellable first-run dialog asking the user to accept the privacy terms. initClickEvent
 * builds the tip text with a tappable, recolored range that opens the privacy policy page in
 * CommonWebViewActivity. Confirm records that the welcome page is hidden and tells MainActivity to
 * continue its setup, while cancel kills the process.
 */
package com.pelmeria.newsroom.dialog

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.base.utils.CommonUtil
import com.pelmeria.newsroom.common.Constant
import com.pelmeria.newsroom.common.activity.CommonWebViewActivity
import com.pelmeria.newsroom.common.activity.MainActivity
import com.pelmeria.newsroom.common.utils.DataStoreUtil
import kotlin.system.exitProcess

public class PrivacyActDialogFragment:AbsDialogFragment(), View.OnClickListener {

    var cancel : TextView? = null
    private var textSpanned: SpannableString? = null
    var confirm : TextView? = null
    var tipContent : TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_act
    }

    override fun setWindowAttribute(window: Window) {
        val atts = window.attributes
        // Width is 85% of the screen, e.g. a 1080 px screen gives (1080*0.85).toInt() = 918 px.
        // The height keeps whatever the window already has.
        atts.width = (CommonUtil.getScreenWidth(mContext)*0.85).toInt()
        atts.gravity = Gravity.CENTER
        window.attributes = atts
    }

    override fun initClickEvent() {
        cancel = mRootView.findViewById(R.id.tv_cancel)
        cancel?.setOnClickListener(this)
        confirm = mRootView.findViewById(R.id.tv_confirm)
        confirm?.setOnClickListener(this)
        tipContent = mRootView.findViewById(R.id.tv_tip_content)

        // The four leading spaces act as an indent and are counted in the span offsets below.
        var content = "    "
        content += mContext?.getString(R.string.privacy_tip)
        textSpanned = SpannableString(content)


        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.putExtra(Constant.COMMON_WEB_VIEW_TITLE, "隐私政策")
                intent.putExtra(Constant.COMMON_WEB_VIEW_URL, "https://help.newsroom.example/privacy.html")
                intent.setClass(mContext, CommonWebViewActivity::class.java)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // Offsets 71 to 77 index into content including the four-space prefix. privacy_tip must
        // therefore yield at least 73 characters, or setSpan throws. Editing either the string or
        // the prefix means moving both span bounds.
        textSpanned!!.setSpan(clickableSpan, 71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textSpanned!!.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue)), 71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tipContent!!.movementMethod = LinkMovementMethod.getInstance()
        tipContent!!.text = textSpanned
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_cancel -> {
                this.dismiss()
                // Ends the whole process with status 0, so declining closes the app.
                exitProcess(0)
            }
            R.id.tv_confirm -> {
                DataStoreUtil.setHideWelcomePage(mContext)
                (mContext as MainActivity).initControl()
                this.dismiss()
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
