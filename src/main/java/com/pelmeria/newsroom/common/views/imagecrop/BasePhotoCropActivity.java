package com.pelmeria.newsroom.common.views.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Screen that takes or picks a picture and crops it: a camera result goes on to the crop screen,
 * a crop result is reported through the callbacks.
 */
public abstract class BasePhotoCropActivity extends Activity {

    public abstract CropParams getCropParams();

    public abstract void onPhotoCropped(Uri uri);

    public abstract void onCropCancel();

    public abstract void onCropFailed(String message);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropHelper.REQUEST_CAMERA && requestCode != CropHelper.REQUEST_CROP) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            onCropCancel();
        } else if (resultCode != RESULT_OK) {
            onCropFailed(String.valueOf(resultCode));
        } else if (requestCode == CropHelper.REQUEST_CAMERA) {
            startActivityForResult(CropHelper.buildCropFromUriIntent(getCropParams()), CropHelper.REQUEST_CROP);
        } else {
            onPhotoCropped(getCropParams().uri);
        }
    }
}
