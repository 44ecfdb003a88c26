/*
 * Checks that the server and H5 base addresses come from the app's string resources, and that the
 * static test override changes only the H5 address while the API address keeps its resource value.
 */
package com.pelmeria.newsroom.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelmeria.newsroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    @Test
    public void serverAddressComesFromTheAppsOwnStrings() {
        Application app = RuntimeEnvironment.getApplication();
        String top = app.getString(R.string.BJ_TEST_SERVER_URL_TOP);
        assertEquals(top, UrlUtil.getTopUrl(app));
        assertEquals(app.getString(R.string.BJ_TEST_H5_URL_TOP), UrlUtil.getH5Url(app));
        UrlUtil.testUrl = "http://127.0.0.1:1/h5";
        try {
            assertEquals("http://127.0.0.1:1/h5", UrlUtil.getH5Url(app));
            assertEquals(top, UrlUtil.getTopUrl(app));
        } finally {
            // The override is static, so it is reset in finally to keep later tests on the
            // resource address.
            UrlUtil.testUrl = null;
        }
    }
}
