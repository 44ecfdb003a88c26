/*
 * Robolectric tests of the account screen, reached the way the app reaches it: a signed-in Mine
 * screen is clicked on its account row and the started intent launches MyAccountInfoActivity. The
 * first test checks the profile loaded from the stub server, the avatar opening a full-screen
 * viewer, and a cropped picture being uploaded. The upload is then checked in the server state,
 * the avatar tag and the viewer. It ends by checking that back finishes with RESULT_OK. The second
 * test checks that an account with a phone but no WeChat id hides that field and answers the
 * binding button with a toast.
 */
package com.pelmeria.newsroom.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.ImageCropActivity;
import com.pelmeria.newsroom.common.activity.PhotoViewActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccountInfoActivityTest extends JobTestSupport {

    /**
     * Signs in through the Mine screen, then starts the account screen with the exact intent the
     * account row click produced, so it gets the app's real extras.
     */
    private static MyAccountInfoActivity account(String user, String password) throws InterruptedException {
        MineActivity mine = MineActivityTest.mine(user, password);
        return Robolectric.buildActivity(MyAccountInfoActivity.class, MineActivityTest.open(mine, R.id.accountClickable)).setup().get();
    }

    /**
     * Reads a view's text as a String; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheUserAndANewAvatarIsUploaded() throws Exception {
        MyAccountInfoActivity screen = account("zhangwei", "Passw0rd!");
        // The profile arrives asynchronously, so only the name is awaited; the following fields
        // are read right after it and rely on being filled by then.
        await(() -> "张伟".equals(text(screen, R.id.tureName)));
        assertEquals("要闻部", text(screen, R.id.deptId));
        assertEquals("13800000001", text(screen, R.id.phone));
        assertEquals("zhangwei@newsroom.example", text(screen, R.id.email));
        assertEquals("zw_news", text(screen, R.id.weixin));
        // The avatar, once shown, opens full-screen.
        Intent viewer = MineActivityTest.open(screen, R.id.userPhoto);
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("imageArray").get(0).endsWith("/icons/zhangwei.png"));

        Intent crop = MineActivityTest.open(screen, R.id.userClickable);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen leaves its picture here and answers RESULT_OK.
        ImageCropActivity.cropImage = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // Delivers RESULT_OK back to the screen for the intent it started, as the crop screen's
        // return would.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 of the stub server's users array is the signed-in account here, so its photo
        // path shows that the upload reached the server.
        String photo = NewsroomServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("photo").getAsString();
        assertTrue(photo.endsWith("avatar.jpg"));
        // The viewer then shows the new avatar.
        await(() -> String.valueOf(screen.findViewById(R.id.userPhoto).getTag()).endsWith("avatar.jpg"));
        assertTrue(MineActivityTest.open(screen, R.id.userPhoto).getStringArrayListExtra("imageArray").get(0).endsWith("avatar.jpg"));

        screen.findViewById(R.id.back).performClick();
        // Back reports RESULT_OK rather than a cancel, and also finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingPhoneOrWeixinOffersBinding() throws Exception {
        MyAccountInfoActivity screen = account("lina", "Edit0r#22");
        await(() -> "李娜".equals(text(screen, R.id.tureName)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone).getVisibility());
        // WeChat id is hidden with INVISIBLE, which keeps its space, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.weixin).getVisibility());
        screen.findViewById(R.id.weixin_binding).performClick();
        assertEquals("实现中！", ShadowToast.getTextOfLatestToast());
    }
}
