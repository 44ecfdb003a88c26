/*
 * Scans a QR code with the old Camera API. The activity's only content is a SurfaceView; once its
 * surface exists, the camera is opened, turned 90 degrees and starts a preview that hands every
 * frame to onPreviewFrame. Each frame is decoded with ZXing's QRCodeReader, and the first success
 * releases the camera and finishes with RESULT_OK and the text in "codedContent". The camera is
 * released when the surface goes or the activity pauses, and it is reopened on resume if the
 * surface is still held.
 */
package com.pelmeria.newsroom.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelmeria.newsroom.base.utils.CommonUtil;

/**
 * QR code scanner: shows the camera preview and decodes its frames until one holds a QR code,
 * then returns RESULT_OK with the code's text in the extra "codedContent".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * Kept so that onResume can reopen the camera on the same surface; cleared when the surface is
     * destroyed.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.w("CaptureActivity", "camera unavailable", e);
            CommonUtil.showAppMsg(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, so a code anywhere in the preview can be found; only
        // the first width times height bytes are read, as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // no code in this frame
        } finally {
            // Reset after every attempt, successful or not, so no reader state carries over to the
            // next frame.
            reader.reset();
        }
        // Released before finishing, so that no further frame arrives and decodes a second result.
        releaseCamera();
        setResult(RESULT_OK, new Intent().putExtra("codedContent", result.getText()));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface outlived the pause, no new surfaceCreated call will come, so it is
        // invoked directly to reopen the camera.
        if (surfaceHolder != null && camera == null) {
            surfaceCreated(surfaceHolder);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches onPreviewFrame while the camera
            // is being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
