/*
 * Tests the text story editor opened with no intent, which makes it a new story. write() waits for
 * the default theme and genre to load, then fills title and body. Submitting asks for confirmation
 * in a dialog. The tests check the story the stub server stored and the local WordFileDao record
 * for the creator's name. They also check that a short title or an empty body is refused locally
 * and nothing is saved.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.dao.WordFileDao;
import com.pelmeria.newsroom.story.entity.WordFile;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptActivityTest extends JobTestSupport {

    /** Nothing in the app opens a blank text story (its one caller is the local list); opened as a new story. */
    private static ManuscriptActivity write(String title, String body) throws InterruptedException {
        // No intent means no story to load, so the editor starts blank.
        ManuscriptActivity screen = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        // Theme and genre are filled asynchronously with defaults, and the submitted story is
        // expected to carry them.
        await(() -> ((TextView) screen.findViewById(R.id.theme)).getText().length() > 0
                && ((TextView) screen.findViewById(R.id.genre)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.editText)).setText(title);
        ((EditText) screen.findViewById(R.id.mainText)).setText(body);
        return screen;
    }

    @Test
    public void reporterSubmitsATextStoryAsAZip() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ManuscriptActivity screen = write("地铁九号线今日开通", "九号线全长二十公里，共设十五座车站。");
        show("text story", screen.getWindow().getDecorView());
        screen.findViewById(R.id.confirm).performClick();
        // Confirm opens a dialog; the story is only sent after its own confirm button is tapped.
        VideoFileDetailActivityTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        // Keeps the last stored story with this title; if none matches, story stays null and the
        // next line throws.
        JsonObject story = null;
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            if ("地铁九号线今日开通".equals(e.getAsJsonObject().get("title").getAsString())) story = e.getAsJsonObject();
        }
        // A text story is stored with docType "wztg" and the defaults waited for in write().
        assertEquals("wztg", story.get("docType").getAsString());
        assertEquals("时政", story.get("theme").getAsString());
        assertEquals("消息", story.get("genre").getAsString());
        assertEquals("九号线全长二十公里，共设十五座车站。", story.get("content").getAsString());
        // The local copy is filed under the creator's display name, not the login, and gets a
        // default direction.
        List<WordFile> kept = new WordFileDao(app()).getWordFileCreateuser("张伟");
        assertEquals("地铁九号线今日开通", kept.get(0).getWordTitle());
        assertEquals("网稿", kept.get(0).getDirectiontName());
    }

    @Test
    public void titleAndBodyAreRequired() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        ManuscriptActivity screen = write("新线开通", "正文");
        screen.findViewById(R.id.confirm).performClick();
        // The four-character title is below the five-character minimum, so nothing is sent.
        assertEquals("标题至少5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText)).setText("地铁新线开通");
        ((EditText) screen.findViewById(R.id.mainText)).setText("");
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        // A refused submit stores no local record.
        assertTrue(new WordFileDao(app()).getWordFileCreateuser("张伟").isEmpty());
    }
}
