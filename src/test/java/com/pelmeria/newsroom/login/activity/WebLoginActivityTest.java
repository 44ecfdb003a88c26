/*
 * Checks the web login screen in one signed-in test. Given a "url" extra on the test server, the
 * screen loads that page with a Bearer Authorization header holding the stored access token. When
 * the page finishes, it injects a "javascript:var JsObject" script carrying the token. A page on
 * another host gets neither the header nor the script, and the back icon closes the screen.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest extends JobTestSupport {

    @Test
    public void thePageGetsTheSignedInUsersToken() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // The token is read after signIn so that the header and the injected script are compared
        // with the value actually saved for this session.
        String token = DataStoreUtil.getAccessToken(app());
        String url = app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + "/vcb/login";
        WebLoginActivity screen = Robolectric.buildActivity(WebLoginActivity.class,
                new Intent(app(), WebLoginActivity.class).putExtra("url", url)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        // Robolectric does not run page loads, so the client's onPageFinished is called directly
        // to make the screen inject its script.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:var JsObject"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"access_token\":\"" + token + "\""));
        // Another site's page gets nothing.
        web.loadUrl("http://other.example/vcb/login");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://other.example/vcb/login");
        assertEquals("http://other.example/vcb/login", shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.backIv).performClick();
        assertTrue(screen.isFinishing());

        // Opened on another site's VCB page, the token is not sent with the request.
        WebLoginActivity other = Robolectric.buildActivity(WebLoginActivity.class,
                new Intent(app(), WebLoginActivity.class).putExtra("url", "http://other.example/vcb/login")).setup().get();
        // A null result means the first load carried no extra headers at all, not just an empty
        // Authorization entry.
        assertNull(shadowOf((WebView) other.findViewById(R.id.webView)).getLastAdditionalHttpHeaders());
    }
}
