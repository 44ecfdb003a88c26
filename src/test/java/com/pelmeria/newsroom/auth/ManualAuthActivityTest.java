/*
 * Robolectric tests for the manual-review screen reached from the real-person check at sign-in.
 * askReview clicks through the sign-in and check screens to open it. takePhoto plays the camera
 * app's part: it writes a JPEG to the output Uri the screen asked for, then returns RESULT_OK. One
 * test goes from photo to preview to confirm to upload, then reads the server's user record. The
 * other checks that Back closes the preview before the screen, and that the two links in the hint
 * open sign-in and the dialer.
 */
package com.pelmeria.newsroom.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ManualAuthActivityTest extends JobTestSupport {

    /** wangfang, sent to the real-person check at sign-in, asks for a manual review instead. */
    private static ManualAuthActivity askReview() throws InterruptedException {
        grantAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputName)).setText("wangfang");
        ((EditText) login.findViewById(R.id.inputPassword)).setText("Vide0!fang");
        login.findViewById(R.id.loginBtn).performClick();
        // Each screen is built from the Intent its predecessor started, so the builds follow the
        // click order: the sign-in click starts the check screen, and its service button starts
        // the review screen.
        UserAuthAcitity check = Robolectric.buildActivity(UserAuthAcitity.class, nextStarted()).setup().get();
        check.findViewById(R.id.btn_call_service).performClick();
        return Robolectric.buildActivity(ManualAuthActivity.class, nextStarted()).setup().get();
    }

    /** The camera app writes a photo where it was asked to and reports back. */
    private static void takePhoto(ManualAuthActivity screen, int tapped) throws Exception {
        screen.findViewById(tapped).performClick();
        // The capture Intent is taken together with its request code, and receiveResult below
        // needs this same Intent to route the result back to the screen.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result's data Intent is null, so the picture goes through the path the screen chose;
        // a 64 by 48 bitmap at JPEG quality 90 is written there before the result is delivered.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoOfTheIdIsUploadedForReview() throws Exception {
        ManualAuthActivity screen = askReview();
        assertEquals("申请人工审核", ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
        // Here the capture starts from the camera icon; the second test also starts it from the
        // text view, so both taps are covered.
        takePhoto(screen, R.id.iv_manual_take_pic);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_show_pic).getVisibility());
        // Accepting the photo hides the preview and relabels the text view that started the
        // capture as the upload button.
        screen.findViewById(R.id.tv_use_pic).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_show_pic).getVisibility());
        TextView upload = screen.findViewById(R.id.tv_manual_take_pic);
        assertEquals(app().getString(R.string.auth_confirm_upload), upload.getText().toString());

        upload.performClick();
        // The test waits for the success toast instead of asserting at once; after it, the upload
        // button no longer accepts clicks.
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isClickable());
        // Index 2 of the server's users array is the account askReview signed in; its authPhoto
        // must end in auth.jpg.
        JsonObject wangfang = NewsroomServer.state().getAsJsonArray("users").get(2).getAsJsonObject();
        assertTrue(wangfang.get("authPhoto").getAsString().endsWith("auth.jpg"));
    }

    @Test
    public void theHintLinksSignInAgainOrCallAndBackClosesThePreviewFirst() throws Exception {
        ManualAuthActivity screen = askReview();
        takePhoto(screen, R.id.tv_manual_take_pic);
        // With the preview open, Back only hides the preview and the activity keeps running.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_show_pic).getVisibility());
        assertFalse(screen.isFinishing());
        takePhoto(screen, R.id.iv_manual_take_pic);
        screen.findViewById(R.id.tv_use_pic).performClick();

        TextView hint = screen.findViewById(R.id.tv_manual_commit_tip);
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Links are matched by their text rather than their order, so the loop works whichever
        // span comes first; the count check after the loop stops it passing with no spans at all.
        for (ClickableSpan link : links) {
            String words = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(hint);
            Intent next = nextStarted();
            if (words.equals("重新登录")) {
                assertEquals(LoginByOnClickActivity.class.getName(), next.getComponent().getClassName());
            } else {
                // Any link other than the sign-in one must be the phone link, whose digits are
                // dialled through ACTION_DIAL with a tel: URI built from the same number.
                assertEquals("电话：010-55501234", words);
                assertEquals(Intent.ACTION_DIAL, next.getAction());
                assertEquals("tel:010-55501234", next.getDataString());
            }
        }
        assertEquals(2, links.length);
    }
}
