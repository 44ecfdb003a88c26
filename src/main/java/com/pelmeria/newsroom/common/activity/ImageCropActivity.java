/*
 * Lets the user take a photo or pick one from the gallery, then crop it through CropHelper
 * intents. Output width and height both come from the "outputSize" extra. Each button first checks
 * a runtime permission. If the permission is granted, the intent starts at once; if not, a request
 * is made and onRequestPermissionsResult starts the same intent once it is granted. getCropParams
 * exposes the shared CropParams, and the three crop callbacks receive the outcome. On success the
 * decoded bitmap is kept in the static cropImage and RESULT_OK is returned.
 */
package com.pelmeria.newsroom.common.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.views.imagecrop.BasePhotoCropActivity;
import com.pelmeria.newsroom.common.views.imagecrop.CropHelper;
import com.pelmeria.newsroom.common.views.imagecrop.CropParams;

/**
 * 头像设置界面
 */
public class ImageCropActivity extends BasePhotoCropActivity implements View.OnClickListener{

    public final static String TAG = "debug.out";

    /**
     * Its uri is the camera's output target, is cleared before a gallery crop, and is the file
     * decoded once cropping ends.
     */
    CropParams mCropParams = new CropParams();
    private int outputSize;
    /**
     * Set to true once the permission is known to be granted, and never reset to false.
     */
    private boolean hasCamera = false;
    private boolean hasGallery = false;
    /**
     * These request codes tell the two permission requests apart in onRequestPermissionsResult.
     */
    private final int REQUEST_OPEN_CAMER = 111;
    private final int REQUEST_READ = 112;

    /**
     * Static, so the caller can read the bitmap after this activity has finished; it keeps the
     * last crop until it is overwritten.
     */
    public static Bitmap cropImage;

    private boolean isSuccessed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_image_crop);
        StatusBarUtil.setStatusBarColorBlue(this);
        // Without the extra, the default gives a 400 x 400 output.
        outputSize = getIntent().getIntExtra("outputSize", 400);
        mCropParams.outputX = outputSize;
        mCropParams.outputY = outputSize;
        findViewById(R.id.bt_capture).setOnClickListener(this);
        findViewById(R.id.bt_gallery).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        isSuccessed = false;
        // Runs after setContentView so that both buttons exist to be resized.
        setTextSize();
        initPhotoError();
    }

    /**
     * 设置不含检测项的 VmPolicy，拍照或选择照片时不检查文件 Uri 暴露
     */
    private void initPhotoError(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_capture:
                // If the permission is already granted, this call sets hasCamera and the intent
                // starts below. Otherwise the request is answered later, so on a first try the
                // flag is still false and the message appears.
                requestCamerePermissions(cameraPermissions);
                if(hasCamera) {
                    // onRequestPermissionsResult starts the same intents with the same codes.
                    startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri), CropHelper.REQUEST_CAMERA);
                } else {
                    CommonUtil.showAppMsg(ImageCropActivity.this, "请获取权限！");
                }
                break;
            case R.id.bt_gallery:
                requestGalleryPermissions(storagePermissions);
                if(hasGallery) {
                    // An old cached crop file is removed before a new gallery crop starts.
                    CropHelper.clearCachedCropFile(mCropParams.uri);
                    startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
                } else {
                    CommonUtil.showAppMsg(ImageCropActivity.this, "请获取权限！");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Only CAMERA is checked before asking, but the request covers all three permissions.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };


    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 申请权限
     */

    private void requestCamerePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermissions = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermissions != PackageManager.PERMISSION_GRANTED) {
                //申请相机及存储权限
                ActivityCompat.requestPermissions(this, permissions,
                        REQUEST_OPEN_CAMER);
            }else{
                hasCamera = true;
            }
        } else {
            // Before Android 6.0, permissions are granted at install time, so there is no runtime
            // check.
            hasCamera = true;
        }
    }

    private void requestGalleryPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermissions = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermissions != PackageManager.PERMISSION_GRANTED) {
                //申请存储读写权限
                ActivityCompat.requestPermissions(this, permissions,
                        REQUEST_READ);
            }else{
                hasGallery = true;
            }
        } else {
            hasGallery = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as from an interrupted request, are ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked: CAMERA for the camera request, READ_EXTERNAL_STORAGE
        // for the gallery. A denial does nothing.
        if (requestCode == REQUEST_OPEN_CAMER && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasCamera = true;
            startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri), CropHelper.REQUEST_CAMERA);
        } else if(requestCode == REQUEST_READ && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasGallery = true;
            CropHelper.clearCachedCropFile(mCropParams.uri);
            startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
        }
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        isSuccessed = true;
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        // The bitmap is decoded from mCropParams.uri; the uri argument is only logged.
        cropImage = CropHelper.decodeUriAsBitmap(this, mCropParams.uri);
        // Sends back the launching intent unchanged; the image itself is passed through the static
        // field.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onCropCancel() {
        // After a cancel the screen stays open so the user can try again.
        Toast.makeText(this, getString(R.string.dialog_report_add_group_cancle_btn), Toast.LENGTH_LONG).show();
        isSuccessed = false;
    }

    @Override
    public void onCropFailed(String message) {
        Toast.makeText(this, getString(R.string.failed_note) + message, Toast.LENGTH_LONG).show();
        isSuccessed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                // Other keys return false, which marks them as unhandled.
                return false;
        }
    }

    public void onBackClick(View v) {
        // Closes the screen just like the back button handled in onClick.
        finish();
    }

    /**
     * 根据设定的字体大小设置 字体大小
     */

    private void setTextSize() {
        int textSizeLargeContent[] = getResources().getIntArray(R.array.text_size_large_content);
        // wordSize, default 1, indexes text_size_large_content. The length check skips resizing
        // when the index is out of range; for example, with 3 entries and wordSize 3, nothing
        // changes.
        int wordSize = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);

        if (textSizeLargeContent != null && textSizeLargeContent.length > wordSize) {
            ((TextView) findViewById(R.id.bt_capture)).setTextSize(textSizeLargeContent[wordSize]);
            ((TextView) findViewById(R.id.bt_gallery)).setTextSize(textSizeLargeContent[wordSize]);
        }
    }

}
