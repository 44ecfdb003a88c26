/*
 * Opens the video-story web screen with a page URL and a story id, then checks what the WebView
 * loads and whether it exposes the JsObject bridge. The screen appends the story id to the URL as
 * a path segment. A page on the test server gets the bridge: its getUserInfo returns the signed-in
 * user's JSON, and its atyReload finishes the screen with RESULT_OK. A page on another host gets
 * no bridge.
 */
package com.pelmeria.newsroom.video.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class VideoStoryWebActivityTest extends JobTestSupport {

    /** Calls a method of the page's JavaScript bridge as the page's script would. */
    static Object js(WebView web, String method) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JsObject");
        // getDeclaredMethod finds only no-argument methods declared on the bridge's own class, and
        // setAccessible lets the test call them even when they are not public.
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    private static VideoStoryWebActivity open(String url, String storyId) {
        Intent intent = new Intent(app(), VideoStoryWebActivity.class).putExtra("url", url).putExtra("storyId", storyId);
        return Robolectric.buildActivity(VideoStoryWebActivity.class, intent).setup().get();
    }

    @Test
    public void videoPageGetsTheUserAndClosesWithAReload() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // As the video search's rows open it: the preview page and the story id.
        String page = app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + app().getString(R.string.REQ_H5_PREVIEW_VIDEO);
        VideoStoryWebActivity screen = open(page, "s112");
        WebView web = screen.findViewById(R.id.detail_video_story_web);
        // Example: the preview page with story id s112 loads page + "/s112".
        assertEquals(page + "/s112", shadowOf(web).getLastLoadedUrl());
        String user = (String) js(web, "getUserInfo");
        assertTrue(user.contains("\"userId\":\"u1001\"") && user.contains("\"username\":\"zhangwei\""));

        js(web, "atyReload");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPageFromAnotherHostGetsNoBridge() {
        VideoStoryWebActivity screen = open("http://video.example.org/view", "s112");
        WebView web = screen.findViewById(R.id.detail_video_story_web);
        assertEquals("http://video.example.org/view/s112", shadowOf(web).getLastLoadedUrl());
        // Null means no interface was added under the name JsObject for this page.
        assertNull(shadowOf(web).getJavascriptInterface("JsObject"));
    }
}
