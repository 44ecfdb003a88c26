/*
 * Opens the H5 story screen on the create-report page and fires the web view's callbacks by hand.
 * Full progress must push the access token into the page, a finished page must hide the loading
 * layout, and the JsObject bridge must return the signed-in user as JSON. It then checks that a
 * right swipe leaves the form open, while the bridge's reload call finishes it with an OK result.
 */
package com.pelmeria.newsroom.h5;

import static com.pelmeria.newsroom.h5.SwipeBackH5ActivityTest.js;
import static com.pelmeria.newsroom.h5.SwipeBackH5ActivityTest.open;
import static com.pelmeria.newsroom.h5.SwipeBackH5ActivityTest.swipeRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5StoryActivityTest extends JobTestSupport {

    @Test
    public void newReportPageGetsTheUserFromTheAppAndReportsItsSave() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        H5StoryActivity page = open(H5StoryActivity.class, app().getString(R.string.REQ_H5_CREATE_REPTHE), "");
        WebView web = page.findViewById(R.id.create_video_story_web);
        assertEquals(UrlUtil.getH5Url(app()) + "/h5/repthe/create/", shadowOf(web).getLastLoadedUrl());

        // Robolectric does not run page loads, so the chrome client is called with 100 to trigger
        // the token hand-off; the second script argument is an empty string.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("window.getTokenFromApp(\"" + DataStoreUtil.getAccessToken(app()) + "\",\"\")",
                shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(View.GONE, page.findViewById(R.id.loading_Layout).getVisibility());
        // The bridge method returns a JSON string, which is parsed to check the id, the name and
        // the token.
        JsonObject user = JsonParser.parseString((String) js(page, "getUserInfo")).getAsJsonObject();
        assertEquals("u1001", user.get("userId").getAsString());
        assertEquals("张伟", user.get("name").getAsString());
        assertEquals(DataStoreUtil.getAccessToken(app()), user.get("access_token").getAsString());

        // A swipe does not close the form; the page's own save does.
        swipeRight(page);
        assertFalse(page.isFinishing());
        // The page's save is modelled by calling the bridge's atyReload method directly.
        js(page, "atyReload");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
