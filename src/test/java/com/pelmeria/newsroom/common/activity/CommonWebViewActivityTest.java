/*
 * A Robolectric test that follows the privacy-policy link in the consent dialog, shown on first
 * start, through to the web page screen. It clicks the first clickable span in the dialog's tip
 * text and builds the web screen from the Intent that started. It then checks the title, the URL
 * loaded into the WebView, that JavaScript is enabled and that the back button finishes the
 * screen.
 */
package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest extends JobTestSupport {

    @Test
    public void privacyLinkInTheConsentDialogOpensThePolicyPage() throws Exception {
        grantAll();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is looked up by its tag inside the await, so the test goes on only once the
        // splash has added the dialog.
        DialogFragment privacy = await(() -> (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("PrivacyActDialogFragment"));
        TextView tip = privacy.getDialog().findViewById(R.id.tv_tip_content);
        Spanned text = (Spanned) tip.getText();
        // Only the first span is taken; the text check on it fails the test if a different link
        // comes first.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(tip);

        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        assertEquals("隐私政策", show("web", web.getWindow().getDecorView()));
        WebView view = web.findViewById(R.id.wv_view);
        // getLastLoadedUrl is Robolectric's record of the URL handed to the WebView; the page
        // itself is not fetched.
        assertEquals("https://help.newsroom.example/privacy.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }
}
