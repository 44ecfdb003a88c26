/*
 * Tests the picture story editor opened with no intent, which makes it a new story. Pictures come
 * back from the system picker as a ClipData of file Uris written by addPictures(). One test fills
 * every field, submits two pictures, and checks the story stored on the stub server and the local
 * PictureFileDao record. The other walks the local checks in order and previews a picture
 * full-screen.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.dao.PictureFileDao;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PicFileDetailActivityTest extends JobTestSupport {

    /** Nothing in the app opens a blank picture story (its one caller is the local list); opened as a new story. */
    private static PicFileDetailActivity open() throws InterruptedException {
        PicFileDetailActivity screen = Robolectric.buildActivity(PicFileDetailActivity.class).setup().get();
        // Waits for the default theme, which is filled asynchronously.
        await(() -> ((TextView) screen.findViewById(R.id.theme)).getText().length() > 0);
        return screen;
    }

    /** The system picker is the device boundary: its result comes back as a clip of file Uris. */
    private static void addPictures(PicFileDetailActivity screen, String... names) throws Exception {
        // The add button starts the picker; nextStarted() takes that intent so the result can be
        // delivered against it.
        screen.findViewById(R.id.add_camera).performClick();
        Intent picker = nextStarted();
        ClipData clip = null;
        for (String name : names) {
            // Each picture is a real file in the app's external files dir whose bytes are its own
            // name, so each Uri points at an existing non-empty file.
            File picture = new File(app().getExternalFilesDir(null), name);
            Files.write(picture.toPath(), name.getBytes());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(picture));
            // The first item creates the clip and the rest are appended, so at least one name must
            // be passed.
            if (clip == null) clip = new ClipData("pictures", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns the toast at once, which fits only checks that fail locally before anything is sent.
     */
    private static String toastOnCommit(Activity screen) {
        screen.findViewById(R.id.pic_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void photographerSubmitsAPictureStoryWithItsPictures() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        PicFileDetailActivity screen = open();
        type(screen, R.id.pic_title, "龙舟赛鸣锣开赛");
        addPictures(screen, "boat1.jpg", "boat2.jpg");
        type(screen, R.id.pic_keyword, "龙舟");
        type(screen, R.id.pic_photographer, "张伟");
        // The shared pick helper chooses an entry on the region row, which the second test shows
        // is required.
        VideoFileDetailActivityTest.pick(screen, R.id.place_lay);
        type(screen, R.id.pic_place, "东湖");
        show("picture story", screen.getWindow().getDecorView());

        screen.findViewById(R.id.pic_commit).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        JsonObject story = null;
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            if ("龙舟赛鸣锣开赛".equals(e.getAsJsonObject().get("title").getAsString())) story = e.getAsJsonObject();
        }
        assertEquals("tptg", story.get("docType").getAsString());
        assertEquals("时政", story.get("theme").getAsString());
        // Both pictures from the clip reach the server as the story's files.
        assertEquals(2, story.getAsJsonArray("files").size());
        // The local record keeps the typed place detail for the creator's display name.
        assertEquals("东湖", new PictureFileDao(app()).getPictureFileCreateuser("张伟").get(0).getPlaceDetail());
    }

    @Test
    public void requiredFieldsAndPicturePreview() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        PicFileDetailActivity screen = open();
        // The local checks fire in this order: title of at least five characters, at least one
        // picture, keyword, then region. Each step fills just enough to reach the next.
        assertEquals("标题至少5个字！", toastOnCommit(screen));
        type(screen, R.id.pic_title, "雨后彩虹横跨江面");
        assertEquals("请添加图片！", toastOnCommit(screen));
        addPictures(screen, "rainbow.jpg");
        assertEquals("请输入关键词！", toastOnCommit(screen));
        type(screen, R.id.pic_keyword, "彩虹");
        type(screen, R.id.pic_photographer, "张伟");
        // The photographer is typed before this check, so the region check is reached.
        assertEquals("请选择行政区域！", toastOnCommit(screen));

        ListView pictures = screen.findViewById(R.id.pic_lv);
        // With one picture added, more than one list child is expected before the first is tapped.
        await(() -> pictures.getChildCount() > 1);
        pictures.getChildAt(0).findViewById(R.id.pic_item_pic).performClick();
        Intent preview = nextStarted();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the picture's file path under "image", ending with the name written
        // in addPictures().
        assertTrue(preview.getStringExtra("image").endsWith("/rainbow.jpg"));
        PicPreviewActivity full = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        full.findViewById(R.id.image_preview).performClick();
        // Tapping the full-size image closes the preview.
        assertTrue(full.isFinishing());
    }
}
