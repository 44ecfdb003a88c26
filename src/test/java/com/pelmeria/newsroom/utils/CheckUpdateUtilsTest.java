/*
 * Checks the update check run by the launch screen, MainActivity, against the appVersion record on
 * NewsroomServer. serverVersion edits that record in place before the screen is built, and splash
 * grants permissions and starts MainActivity. wentOn tells whether the screen has moved past the
 * check by looking for the consent dialog fragment. A newer optional version shows
 * CheckUpdateDialog and opens the download link. A forced one holds the user on the dialog, while
 * an equal version or no network skips the dialog.
 */
package com.pelmeria.newsroom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.MainActivity;
import com.pelmeria.newsroom.dialog.CheckUpdateDialog;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilsTest extends JobTestSupport {

    /** The splash has gone on: it asks for consent on a first start. */
    private static boolean wentOn(MainActivity splash) {
        return splash.getSupportFragmentManager().findFragmentByTag("PrivacyActDialogFragment") != null;
    }

    private static MainActivity splash() {
        grantAll();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static JsonObject serverVersion(int code, boolean force) {
        // The object is the server's live state, so these edits hold for every later request in
        // the same test.
        JsonObject v = NewsroomServer.state().getAsJsonObject("appVersion");
        v.addProperty("versionCode", code);
        v.addProperty("versionName", "2.3.0");
        v.addProperty("content", "修复若干问题");
        v.addProperty("forceUpdate", force);
        return v;
    }

    @Test
    public void newerVersionOnTheServerIsOfferedForDownload() throws Exception {
        // The downloadUrl already in the record is kept and later compared with the data of the
        // VIEW intent.
        String apk = serverVersion(223, false).get("downloadUrl").getAsString();
        MainActivity splash = splash();
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof CheckUpdateDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("发现新版本 | 最新版本：2.3.0 | 修复若干问题 | 以后再说 | 立即更新", show("update", dialog.getWindow().getDecorView()));
        // While the optional dialog is open, the splash has not gone on; it continues only after
        // the update button is tapped.
        assertFalse(wentOn(splash));

        dialog.findViewById(R.id.tv_update_button).performClick();
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens as an ACTION_VIEW of downloadUrl, the dialog closes, and the splash
        // then moves on.
        assertEquals(apk, download.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(await(() -> wentOn(splash)));
    }

    @Test
    public void forcedUpdateOnlyOffersExitWhileSameVersionOrNoNetworkGoOn() throws Exception {
        serverVersion(223, true);
        MainActivity splash = splash();
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof CheckUpdateDialog ? ShadowDialog.getLatestDialog() : null);
        // With forceUpdate set, the dismiss text becomes 退出, and tapping update leaves the dialog
        // showing and the splash held.
        assertEquals("发现新版本 | 最新版本：2.3.0 | 修复若干问题 | 退出 | 立即更新", texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.tv_update_button).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(wentOn(splash));

        // 222 raises no dialog while 223 does, so the app's own version code here is 222 and
        // counts as up to date.
        serverVersion(222, false);
        // Resetting clears the dialogs of the earlier splash, so getShownDialogs only sees this
        // start.
        ShadowDialog.reset();
        MainActivity sameVersion = splash();
        assertTrue(await(() -> wentOn(sameVersion)));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CheckUpdateDialog));

        serverVersion(223, false);
        // With no active network the check is skipped, even though the server offers 223.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.reset();
        MainActivity offline = splash();
        assertTrue(await(() -> wentOn(offline)));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CheckUpdateDialog));
    }
}
