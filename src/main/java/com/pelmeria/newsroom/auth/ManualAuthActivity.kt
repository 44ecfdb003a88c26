/*
 * Lets a user request manual review by taking a photo with the camera and uploading it. A tap on
 * the photo area or the main button checks storage and then camera permission, launches the camera
 * into a file chosen beforehand, and onActivityResult decodes and rotates the shot into a preview
 * overlay. Accepting the preview copies the bitmap into the main image, switches the button into
 * upload mode and builds a hint with two tappable spans. The next tap compresses the bitmap and
 * posts it with the user id, guarded by an uploading flag that both result callbacks clear.
 */
package com.pelmeria.newsroom.auth

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.pelmeria.newsroom.R
import com.pelmeria.newsroom.base.NewBaseActivity
import com.pelmeria.newsroom.common.utils.DataStoreUtil
import com.pelmeria.newsroom.common.utils.UrlUtil
import com.pelmeria.newsroom.http.model.PeopleBaseRes
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity
import com.pelmeria.newsroom.utils.PermissionUtils
import com.pelmeria.newsroom.utils.PermissionUtils.PermissionEnum
import com.pelmeria.newsroom.utils.TakePhotoUtils
import com.pelmeria.newsroom.utils.XutilsHttp
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import java.io.File
import java.util.HashMap

class ManualAuthActivity : NewBaseActivity() {

    lateinit var picView: ImageView
    private lateinit var textView: TextView
    private lateinit var commitHint: TextView
    private lateinit var reTakePic: TextView
    private lateinit var showPicContainer: RelativeLayout
    private lateinit var authShowPic: ImageView
    private lateinit var authReTakePic: TextView
    private lateinit var authUsePic: TextView
    private var textSpanned: SpannableString? = null
    /**
     * Used as the Intent context inside the ClickableSpan below, where this would refer to the
     * span rather than the activity.
     */
    val instance: ManualAuthActivity by lazy { this }
    /**
     * Set by handlePic once a preview is accepted; from then on the main button uploads instead of
     * reopening the camera. Nothing here sets it back to false.
     */
    private var hasTakePic = false
    private var uploading = false
    /**
     * The captured photo after rotation; it is shown in the preview, copied into picView and
     * compressed for upload.
     */
    private var bitmap: Bitmap? = null
    /**
     * Both are set in takePic before the camera starts and read back in onActivityResult, so a
     * camera result is only usable after takePic ran on this instance.
     */
    private var imgPathName: String? = null
    private var imgFile: File? = null

    override fun setLayoutId(): Int = R.layout.activity_manual_auth

    override fun initView() {
        val barTitle = findViewById<TextView>(R.id.bar_title)
        barTitle.text = "申请人工审核"

        picView = findViewById(R.id.iv_manual_take_pic)
        picView.setOnClickListener(this)
        textView = findViewById(R.id.tv_manual_take_pic)
        textView.setOnClickListener(this)
        commitHint = findViewById(R.id.tv_manual_commit_tip)
        reTakePic = findViewById(R.id.tv_retake_pic_hint)
        showPicContainer = findViewById(R.id.rl_show_pic)
        authShowPic = findViewById(R.id.iv_show_pic)
        authReTakePic = findViewById(R.id.tv_re_take_pic)
        authReTakePic.setOnClickListener(this)
        authUsePic = findViewById(R.id.tv_use_pic)
        authUsePic.setOnClickListener(this)
    }

    /**
     * Before acceptance, the photo, the retake link and the main button all restart capture; the
     * main button uploads only once hasTakePic is true.
     */
    override fun onClick(id: Int) {
        super.onClick(id)
        when (id) {
            R.id.iv_manual_take_pic -> {
                takePic()
            }
            R.id.tv_manual_take_pic -> {
                if (!hasTakePic) {
                    takePic()
                } else {
                    startUploadIds()
                }
            }
            R.id.tv_re_take_pic -> {
                takePic()
            }
            R.id.tv_use_pic -> {
                handlePic()
            }
        }
    }

    private fun takePic() {
        // Storage is checked before camera. A missing permission is only requested and the method
        // returns, so the user must tap again after granting; with both missing, it takes three
        // taps to reach the camera.
        if (!PermissionUtils.checkPermission(this, false, PermissionEnum.存储)) {
            PermissionUtils.requestOnePermission(this, PermissionEnum.存储)
            return
        }
        if (!PermissionUtils.checkPermission(this, false, PermissionEnum.相机)) {
            PermissionUtils.requestOnePermission(this, PermissionEnum.相机)
            return
        }
        imgPathName = TakePhotoUtils.getImgPathName()
        imgFile = TakePhotoUtils.getImgFile(imgPathName)
        // The target file is fixed before launch because onActivityResult decodes the shot from
        // imgFile rather than from the returned Intent.
        TakePhotoUtils.takePhoto(this, TakePhotoUtils.getImgUri(this, imgFile))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or another request code leaves the previous bitmap and preview
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 0) {
            bitmap = TakePhotoUtils.getBitmap(imgFile)
            // If decoding returns null, the overlay stays hidden. Otherwise the image is rotated
            // using the path derived from imgPathName before it is shown.
            bitmap?.let {
                bitmap = TakePhotoUtils.rotaingImageView(TakePhotoUtils.getImgPath(imgPathName), it)
                showPicContainer.visibility = View.VISIBLE
                bitmap?.let { authShowPic.setImageBitmap(it) }
            }
        }
    }

    /**
     * If bitmap is null, picView keeps its old image but the button still switches to upload mode,
     * and startUploadIds will then report failure.
     */
    private fun handlePic() {
        bitmap?.let { picView.setImageBitmap(it) }
        showPicContainer.visibility = View.GONE
        hasTakePic = true
        textView.text = getText(R.string.auth_confirm_upload)
        textView.background = getDrawable(R.drawable.auth_light_blue_back)
        // The hint and its spans are built only on the first acceptance; later retakes reuse them.
        if (textSpanned == null) {
            commitHint.visibility = View.VISIBLE
            textSpanned = SpannableString("申请人工审核后，请耐心等待审核结果，重新登录无需再次认证并可" +
                    "正常使用app则代表您已通过审核，如情况" +
                    "紧急，请联系技术值班人员（" +
                    "电话：010-55501234）")
            // Characters 63..78 cover the phone number text
            val phoneClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:010-55501234")
                    intent.data = data
                    startActivity(intent)
                }
            }
            // Span ranges are fixed character offsets into the string above, so editing the text
            // means recounting them. SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when text
            // is inserted at its edges.
            textSpanned?.setSpan(phoneClick, 63, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textSpanned?.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue)), 63, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Characters 18..22 cover the "重新登录" text
            val reLoginClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(instance, LoginByOnClickActivity::class.java)
                    // Clearing the task makes the login screen the only activity, so Back cannot
                    // return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
            textSpanned?.setSpan(reLoginClick, 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textSpanned?.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue)), 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
            commitHint.movementMethod = LinkMovementMethod.getInstance()
            commitHint.text = textSpanned
            reTakePic.visibility = View.VISIBLE
        }
    }

    private fun startUploadIds() {
        if (uploading) {
            ToastUtil.toastShortMessage("正在提交,请稍后")
            return
        }
        // onResponse and onFail clear this flag, so taps during an upload only show the toast.
        uploading = true
        val saveAuthPhotoUrl = UrlUtil.getTopUrl(this) + getString(R.string.SAVE_AUTH_PHOTO)
        val paramMap = HashMap<String, String>()
        paramMap["userId"] = DataStoreUtil.getUserId(this)
        val fileMap = HashMap<String, File>()
        // A null result aborts before any request and clears the flag so the user can try again.
        val compressImage = TakePhotoUtils.compressImage(bitmap) ?: run {
            uploading = false
            ToastUtil.toastShortMessage("提交失败")
            return
        }
        fileMap["file"] = compressImage

        XutilsHttp.getInstance().upLoadFile(saveAuthPhotoUrl, paramMap, fileMap, null,
                object : XutilsHttp.XCallBack {
                    override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                    }

                    // Every response clears the flag. Only code 0 locks the page; a null parse or
                    // a non-zero code leaves everything clickable and shows no message.
                    override fun onResponse(result: String) {
                        uploading = false
                        val peopleBaseRes = JSON.parseObject(result, PeopleBaseRes::class.java)
                        if (peopleBaseRes != null && peopleBaseRes.code == 0) {
                            reTakePic.visibility = View.GONE
                            // Disabling picView and the main button blocks further capture or
                            // upload after success.
                            picView.isClickable = false
                            textView.isClickable = false
                            textView.background = getDrawable(
                                    R.drawable.btn_blue_disable_selector)
                            textView.setTextColor(resources.getColor(R.color.viewfinder_mask))
                            ToastUtil.toastShortMessage("提交成功")
                        }

                    }

                    override fun onFinished() {
                    }

                    override fun onFail(ex: Throwable) {
                        // Clearing the flag here lets the user retry after a failed request.
                        uploading = false
                        ToastUtil.toastShortMessage("提交失败")
                    }
                })
    }

    override fun onBackPressed() {
        // Back first dismisses the preview overlay without accepting the photo, and leaves the
        // screen only when no preview is showing.
        if (showPicContainer.visibility == View.VISIBLE) {
            showPicContainer.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the photo and its file so they are not held past the activity's
        // lifetime.
        bitmap = null
        imgFile = null
    }
}
