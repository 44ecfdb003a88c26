/*
 * Tests the swipe-back H5 screen and provides helpers that the other H5 test imports: open builds
 * the intent the topic board would send, js calls a named bridge method by reflection, and
 * swipeRight feeds a drag from the left edge. The tests check the loaded URL, that the server
 * serves the report page, that back is forwarded to the page as script, and that the send-back
 * call opens the reason screen, with an OK result finishing the page. They also check that a
 * failed load shows an error panel, which a retry hides and which back or a swipe dismisses.
 */
package com.pelmeria.newsroom.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.story.activity.StoryBackReasonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackH5ActivityTest extends JobTestSupport {

    /** The H5 page as the topic board opens it for a report row. */
    static <T extends Activity> T open(Class<T> screen, String path, String storyId) {
        // Each screen opened this way gets the H5 base joined with the path, the story id, and an
        // empty ArrayList as its workflow actions.
        Intent intent = new Intent(app(), screen).putExtra("url", UrlUtil.getH5Url(app()) + path)
                .putExtra("storyId", storyId).putExtra("workflowActions", new ArrayList<>());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page calls the app's JsObject bridge. */
    static Object js(Activity page, String method, Object... args) throws Exception {
        // The bridge object is registered on the web view under the name JsObject, and
        // Robolectric's shadow returns it without any page.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.create_video_story_web)).getJavascriptInterface("JsObject");
        // Declared methods are scanned, so non-public ones can be called too. The first method
        // with a matching name is used whatever its parameter types, so overloads are not told
        // apart.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Thrown when no declared method has that name, so a renamed bridge method fails loudly.
        throw new NoSuchMethodException(method);
    }

    /** A finger dragged from the left edge to the right across the screen. */
    static void swipeRight(Activity page) {
        // Pending main-loop work runs first, so the views are laid out before any touch arrives.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 5, close to the left edge, at y 200.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
        // Moves in 20-pixel steps through x 25, 45 … 305, which is 15 moves, each stamped x
        // milliseconds after the down event.
        for (int x = 25; x <= 305; x += 20) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        // Released at x 305, 300 pixels from the start and 400 ms after the down event.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 305, 200, 0));
        // Runs the main looper for one more second so that any delayed close can complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void reportPageFromTheBoardShowsTheReportAndSendsItBack() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        SwipeBackH5Activity page = open(SwipeBackH5Activity.class, app().getString(R.string.REQ_H5_VIEW_DESIGNATE_REPTHE), "r201");
        WebView web = page.findViewById(R.id.create_video_story_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(UrlUtil.getH5Url(app()) + "/h5/repthe/view-designate/r201", url);
        // Fetches the same URL over the network to confirm the server really serves this report.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("老城区更新项目进展"));
        }

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The activity passes back to the page as a call to window.back instead of closing.
        assertEquals("window.back()", shadowOf(web).getLastEvaluatedJavascript());

        js(page, "sendBackStory", "r201");
        Intent back = nextStarted();
        assertEquals(StoryBackReasonActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("r201", back.getStringExtra("storyId"));
        // Delivering an OK result from the reason screen is what finishes the page.
        shadowOf(page).receiveResult(back, Activity.RESULT_OK, new Intent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorAndASwipeFromTheLeftCloses() throws Exception {
        // No sign-in is needed, because the failure is injected before any real load counts.
        SwipeBackH5Activity page = open(SwipeBackH5Activity.class, app().getString(R.string.REQ_H5_VIEW_EDIT_REPTHE), "r201");
        WebView web = page.findViewById(R.id.create_video_story_web);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_Layout).getVisibility());
        failToLoad(web);
        assertEquals(View.GONE, page.findViewById(R.id.loading_Layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.network_load_fail_ly).getVisibility());

        swipeRight(page);
        assertTrue(page.isFinishing());

        // A retry hides the panel; back on the panel leaves the screen, as no page handles it.
        SwipeBackH5Activity other = open(SwipeBackH5Activity.class, app().getString(R.string.REQ_H5_VIEW_EDIT_REPTHE), "r201");
        WebView otherWeb = other.findViewById(R.id.create_video_story_web);
        failToLoad(otherWeb);
        // The retry hides the panel, and the second failure brings it back before back is pressed.
        other.findViewById(R.id.network_refresh).performClick();
        assertEquals(View.GONE, other.findViewById(R.id.network_load_fail_ly).getVisibility());
        failToLoad(otherWeb);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    /** The web engine cannot reach the page. */
    private static void failToLoad(WebView web) {
        // Calls the client's error callback with a main-frame GET request for the last loaded URL
        // and a connect error, which the screen must treat as a failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(shadowOf(web).getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
    }
}
