/*
 * Checks the about screen reached from the mine screen. It shows the app version, and its help row
 * opens a web page built from the test server root and the help note path. When that page
 * finishes, both the loading and failure layouts are hidden. A PDF resource load starts an
 * external viewer, and the return button closes the help screen.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends JobTestSupport {

    @Test
    public void aboutShowsTheVersionAndOpensTheHelpPage() throws Exception {
        MineActivity mine = MineActivityTest.mine("zhangwei", "Passw0rd!");
        // The about screen is built from the intent the mine row started, so it receives whatever
        // extras the tap sends.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, MineActivityTest.open(mine, R.id.rl_about_us)).setup().get();
        assertEquals("当前版本" + CCPApplication.getInstance().getVersion(), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        Intent helpIntent = MineActivityTest.open(about, R.id.rl_help);
        MySettingDirectionActivity help = Robolectric.buildActivity(MySettingDirectionActivity.class, helpIntent).setup().get();
        WebView web = help.findViewById(R.id.my_setting_about_direction_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + app().getString(R.string.MY_SETTING_ABOUT_HELPNOTE), url);
        // Robolectric does not finish page loads, so the client is called directly, which hides
        // the loading layout.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, help.findViewById(R.id.loading_Layout).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.load_fail).getVisibility());

        // A PDF in the help opens in a viewer.
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://127.0.0.1/help/manual.pdf");
        // The PDF resource is not kept in the page; a VIEW intent starts on the same URL.
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://127.0.0.1/help/manual.pdf", pdf.getDataString());

        help.findViewById(R.id.my_setting_btn_return).performClick();
        assertTrue(help.isFinishing());
    }
}
