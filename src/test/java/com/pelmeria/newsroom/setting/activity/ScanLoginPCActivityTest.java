/*
 * Tests the PC scan-login screen opened from the Mine screen's scan row. Confirm starts the
 * scanner for a result. The scanned text comes back under "codedContent" and is forwarded to
 * ScanFinishActivity as "qrcode", and the screen finishes. Cancel is checked on a second instance
 * built without any intent.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.common.activity.ScanFinishActivity;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginPCActivityTest extends JobTestSupport {

    @Test
    public void confirmOpensTheScannerWhoseCodeGoesToTheConfirmScreenAndCancelCloses() throws Exception {
        MineActivity mine = MineActivityTest.mine("zhangwei", "Passw0rd!");
        ScanLoginPCActivity screen = Robolectric.buildActivity(ScanLoginPCActivity.class,
                MineActivityTest.open(mine, R.id.scanClickable)).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("扫描电脑端二维码登录"));
        screen.findViewById(R.id.scan_confirm_login).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for result with request code 111; the result below is delivered
        // against that same intent.
        assertEquals(111, scan.requestCode);
        // Only the "codedContent" extra of the scanner's result is read; its value reappears
        // unchanged as "qrcode" on the confirm screen.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "pc-code"));
        Intent confirm = nextStarted();
        assertEquals(ScanFinishActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("pc-code", confirm.getStringExtra("qrcode"));
        assertTrue(screen.isFinishing());

        // Built with no intent, so cancel needs none of the extras passed from the Mine screen.
        ScanLoginPCActivity again = Robolectric.buildActivity(ScanLoginPCActivity.class).setup().get();
        again.findViewById(R.id.scan_cancle).performClick();
        assertTrue(again.isFinishing());
    }
}
