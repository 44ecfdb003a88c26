/*
 * Robolectric tests for the full-screen picture viewer. The first test fetches an avatar from the
 * test server over HTTP and opens the viewer with it as the only imageArray entry. It waits for
 * the picture to load, then long-presses it to reveal save and share, and checks that both produce
 * byte-identical copies and that Back deletes the shared copy. The second test uses the
 * static-adapter mode backed by MyAdapter.mSelectedImage and sends new Intents. The page count
 * follows each Intent, while that shared selection list stays unchanged.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.views.imagefloderloader.imageloader.MyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest extends JobTestSupport {

    private static View button(PhotoViewActivity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws IndexOutOfBoundsException when no view shows the text, so a missing
        // action fails at the lookup.
        return found.get(0);
    }

    @Test
    public void avatarOpensFullScreenAndCanBeSavedAndShared() throws Exception {
        grantAll();
        String avatar = app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + "/icons/avatar-u1001.png";
        byte[] image;
        try (InputStream in = new URL(avatar).openStream()) {
            // The served bytes are kept so the saved and shared copies can be compared against
            // them exactly.
            image = in.readAllBytes();
        }
        // As MyAccountInfoActivity opens it for the avatar.
        Intent intent = new Intent(app(), PhotoViewActivity.class)
                .putStringArrayListExtra("imageArray", new ArrayList<>(Collections.singletonList(avatar)));
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // The page view is tagged with its URL; the lambda returns null until that view exists and
        // has a drawable, so the test continues only after the image has loaded.
        PhotoView photo = await(() -> {
            View v = screen.findViewById(R.id.viewPager).findViewWithTag(avatar);
            return v != null && ((ImageView) v).getDrawable() != null ? (PhotoView) v : null;
        });
        // For a single avatar both the title and the action bar start hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.titleContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.actionBarLinear).getVisibility());

        // A long press shows the actions.
        long t = SystemClock.uptimeMillis();
        // Down and up at point 50,50, 1000 ms apart with one second of looper time between them,
        // make a long press that shows the action bar.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionBarLinear).getVisibility());

        button(screen, "保存").performClick();
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("保存成功 | 图片已保存到手机相册", show("saved", saved.getWindow().getDecorView()));
        // The saved copy must be the only file in the DCIM Camera folder and must equal the
        // downloaded bytes.
        File[] camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, camera.length);
        assertArrayEquals(image, Files.readAllBytes(camera[0].toPath()));
        // After 1.5 s of looper time the saved notice has dismissed itself.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(saved.isShowing());

        button(screen, "分享").performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send Intent sits inside the chooser; its stream Uri points at a file copy typed
        // image/jpeg.
        assertEquals("image/jpeg", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(image, Files.readAllBytes(shared.toPath()));

        // Back closes the viewer and drops the shared copy.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertFalse(shared.exists());
    }

    @Test
    public void aNewIntentShowsItsOwnPicturesAndKeepsTheSelection() throws Exception {
        // mSelectedImage is static and shared between tests, so it is cleared before the two paths
        // are added.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.addAll(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        ActivityController<PhotoViewActivity> viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(app(), PhotoViewActivity.class).putExtra("type", PhotoViewActivity.ADAPTER_STATIC_TYPE)).setup();
        ViewPager pager = viewer.get().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        // A second static-type Intent leaves the selection at two entries.
        viewer.newIntent(new Intent(app(), PhotoViewActivity.class).putExtra("type", PhotoViewActivity.ADAPTER_STATIC_TYPE));
        assertEquals(2, MyAdapter.mSelectedImage.size());
        // An imageArray Intent switches the pager to its own one-item list and hides the title,
        // yet the static selection still holds two entries.
        viewer.newIntent(new Intent(app(), PhotoViewActivity.class)
                .putStringArrayListExtra("imageArray", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/c.jpg"))));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, viewer.get().findViewById(R.id.titleContainer).getVisibility());
        assertEquals(2, MyAdapter.mSelectedImage.size());
    }
}
