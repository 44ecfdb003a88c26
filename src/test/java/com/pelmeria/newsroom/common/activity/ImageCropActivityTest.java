/*
 * Robolectric tests for the avatar picker screen, opened with no extras. The gallery test checks
 * that the picker Intent asks for a 400 by 400 output. It then writes a square JPEG to the
 * requested path with desktop ImageIO and returns RESULT_OK, after which the screen finishes with
 * OK and holds the image in the static cropImage. The camera test starts without permissions, then
 * grants them and calls onRequestPermissionsResult directly. It follows the capture into the crop
 * Intent and cancels the crop.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest extends JobTestSupport {

    private static ImageCropActivity open() {
        // As MyAccountInfoActivity starts it for a new avatar: no extras.
        return Robolectric.buildActivity(ImageCropActivity.class, new Intent(app(), ImageCropActivity.class)).setup().get();
    }

    @Test
    public void pictureFromTheGalleryIsCroppedToTheAvatarSize() throws Exception {
        grantAll();
        ImageCropActivity screen = open();
        screen.findViewById(R.id.bt_gallery).performClick();
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The crop size travels in the gallery Intent itself; the asserts fall back to 0, so a
        // missing extra fails.
        assertEquals(400, gallery.getIntExtra("outputX", 0));
        assertEquals(400, gallery.getIntExtra("outputY", 0));

        // The gallery's crop screen writes the square picture where it was asked to.
        Uri out = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // ImageIO writes the 400 px square on the JVM side; its width is what cropImage is checked
        // against below.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // cropImage is static, so its width reflects the picture the screen loaded from this
        // result.
        assertEquals(400, ImageCropActivity.cropImage.getWidth());
    }

    @Test
    public void cameraNeedsItsPermissionAndACancelledCropIsToldToTheUser() throws Exception {
        ImageCropActivity screen = open();
        screen.findViewById(R.id.bt_capture).performClick();
        // Without camera permission, the capture button shows a toast and requests CAMERA instead
        // of starting the camera.
        assertEquals("请获取权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The user allows the camera: the photo is taken, then cropped; the crop is cancelled.
        grantAll();
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 111, because Robolectric does not call back for a recorded request.
        screen.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's data must be the same Uri the camera was told to write to, so the crop works
        // on the photo just taken.
        assertEquals(capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop shows a toast and leaves the screen open for another try.
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
