/*
 * Drives the video-story creation screen under Robolectric as a signed-in user, following one form
 * from load to close. The test checks that the screen loads the form page from the test server and
 * that the page's bridge reports the user. It then checks that a file request from the page opens
 * a chooser, that the picked video reaches the page's callback, and that the page's reload call
 * closes the screen with RESULT_OK. The bridge is reached through VideoStoryWebActivityTest.js, so
 * both video tests call it the same way.
 */
package com.pelmeria.newsroom.video.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoStoryActivityTest extends JobTestSupport {

    @Test
    public void createPageGetsAPickedVideoAndClosesWithAReload() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // Started with no extras, as the video list's add button starts it.
        ActivityController<CreateVideoStoryActivity> running = Robolectric.buildActivity(CreateVideoStoryActivity.class).setup();
        CreateVideoStoryActivity screen = running.get();
        WebView web = screen.findViewById(R.id.create_video_story_web);
        assertEquals(app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + app().getString(R.string.REQ_H5_CREATE_VIDEO),
                shadowOf(web).getLastLoadedUrl());
        assertTrue(((String) VideoStoryWebActivityTest.js(web, "getUserInfo")).contains("\"userId\":\"u1001\""));

        // A one-slot array lets the lambda record the Uris it is handed, since a lambda can only
        // capture effectively final locals.
        Uri[][] handed = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> handed[0] = uris, null);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser covers the screen; the form stays loaded behind it.
        running.pause().resume();
        assertEquals(app().getString(R.string.BJ_TEST_SERVER_URL_TOP) + app().getString(R.string.REQ_H5_CREATE_VIDEO),
                shadowOf(web).getLastLoadedUrl());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The chooser's result carries the video as the intent's data, and the screen must hand it
        // to the callback passed to onShowFileChooser.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, handed[0][0]);

        VideoStoryWebActivityTest.js(web, "atyReload");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
