/*
 * Robolectric tests for confirming a desktop login by QR code, checked against the test server's
 * /pc/qrcode endpoint. pc reads that endpoint over HTTP. Without a code it creates one, and with a
 * code it returns a field of that code's state, so the tests can watch the status change. The
 * first test scans from home through the capture screen's result and confirms. The second opens
 * the confirm screen directly, cancels, and then tries the same code again.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ScanFinishActivityTest extends JobTestSupport {

    /** The PC login page: a new QR code (code null), or a field ("status", "username") of one's state. */
    private static String pc(String code, String field) {
        // A null code requests /pc/qrcode; any other code is appended as a path segment, so abc
        // gives /pc/qrcode/abc.
        try (InputStream in = new URL(app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + "/pc/qrcode"
                + (code == null ? "" : "/" + code)).openStream()) {
            // The field is read from the data object; an absent field gives null from get, and
            // getAsString then throws NullPointerException.
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject()
                    .getAsJsonObject("data").get(field).getAsString();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so pc can be called from lambdas and helpers
            // that declare no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    private static ScanFinishActivity open(String qrcode) {
        return Robolectric.buildActivity(ScanFinishActivity.class, new Intent(app(), ScanFinishActivity.class)
                .putExtra("qrcode", qrcode)).setup().get();
    }

    @Test
    public void scanningThePcCodeFromHomeConfirmsThePcLogin() throws Exception {
        String code = pc(null, "qrcode");
        // Home is built from the Intent signIn returns, so the user is signed in before the scan
        // button is looked up.
        TabViewsActivity home = Robolectric.buildActivity(TabViewsActivity.class, signIn("zhangwei", "Passw0rd!")).setup().get();
        View scan = await(() -> home.findViewById(R.id.scan_img));
        scan.performClick();
        Intent capture = nextStarted();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The capture screen's result is delivered with the code under codedContent, and home then
        // starts the confirm screen from it.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));

        Intent confirm = nextStarted();
        assertEquals(ScanFinishActivity.class.getName(), confirm.getComponent().getClassName());
        ScanFinishActivity screen = Robolectric.buildActivity(ScanFinishActivity.class, confirm).setup().get();
        show("scan", screen.getWindow().getDecorView());
        // Confirm is offered once the scan is reported to the PC.
        await(() -> screen.findViewById(R.id.confirm_Btn).isEnabled());
        // The status reads 1 once confirm is enabled; confirming moves it to 2 and records the
        // signed-in username.
        assertEquals("1", pc(code, "status"));
        screen.findViewById(R.id.confirm_Btn).performClick();
        await(screen::isFinishing);
        assertEquals("2", pc(code, "status"));
        assertEquals("zhangwei", pc(code, "username"));
    }

    @Test
    public void cancelRefusesThePcLoginAndTheCodeCannotBeUsedAgain() throws Exception {
        String code = pc(null, "qrcode");
        signIn("zhangwei", "Passw0rd!");
        ScanFinishActivity screen = open(code);
        // Opening the screen alone moves the code to status 1; cancel finishes the screen, and the
        // server then reports 4.
        await(() -> "1".equals(pc(code, "status")));
        screen.findViewById(R.id.cancel_Btn).performClick();
        assertTrue(screen.isFinishing());
        await(() -> "4".equals(pc(code, "status")));

        // A second screen on the same code cannot confirm it: the toast reports the code expired
        // and the screen stays open.
        screen = open(code);
        screen.findViewById(R.id.confirm_Btn).performClick();
        assertEquals("二维码已失效", await(ShadowToast::getTextOfLatestToast));
        assertTrue(!screen.isFinishing());
    }
}
