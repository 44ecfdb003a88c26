package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelmeria.newsroom.JobTestSupport;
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
    public void confirmOpensTheScannerAndCancelCloses() throws Exception {
        MineActivity mine = MineActivityTest.mine("zhangwei", "Passw0rd!");
        ScanLoginPCActivity screen = Robolectric.buildActivity(ScanLoginPCActivity.class,
                MineActivityTest.open(mine, R.id.scanClickable)).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("扫描电脑端二维码登录"));
        screen.findViewById(R.id.scan_confirm_login).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(111, scan.requestCode);
        screen.findViewById(R.id.scan_cancle).performClick();
        assertTrue(screen.isFinishing());
    }
}
