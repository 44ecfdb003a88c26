/*
 * Drives the screen where an editor sends a story back with a reason. open passes only a story id
 * and waits for the reason list. row finds a reason's row by its label, toastAfterSure taps the
 * confirm control and returns the toast it raises, and story reads NewsroomServer's stored record
 * to check what arrived. One test returns a story with a listed reason. The other walks through
 * the validation toasts, a typed reason, and the server refusing to return the same story twice.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryBackReasonActivityTest extends JobTestSupport {

    /** As the story page's "sendBackStory" and the story list open it: the story's id only. */
    private static StoryBackReasonActivity open(String storyId) throws InterruptedException {
        Intent intent = new Intent(app(), StoryBackReasonActivity.class).putExtra("storyId", storyId);
        StoryBackReasonActivity screen = Robolectric.buildActivity(StoryBackReasonActivity.class, intent).setup().get();
        // The reasons appear after setup, so callers wait until the 其他原因 entry is on screen before
        // looking for rows.
        await(() -> texts(screen.getWindow().getDecorView()).contains("其他原因"));
        return screen;
    }

    private static View row(StoryBackReasonActivity screen, String reason) {
        ListView rows = screen.findViewById(R.id.listview_video_story);
        // Only laid-out ListView children are searched, so a reason scrolled out of view is not
        // found and the helper throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.check_content);
            if (label != null && reason.equals(label.getText().toString())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + reason);
    }

    private static String toastAfterSure(StoryBackReasonActivity screen) throws InterruptedException {
        // Clearing old toasts first makes await wait for the toast this tap raises instead of
        // returning an earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.sure_tv).performClick();
        return await(ShadowToast::getTextOfLatestToast);
    }

    private static JsonObject story(String id) {
        for (com.google.gson.JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        // Returns null when the server holds no story with that id, so a caller's get on it would
        // throw.
        return null;
    }

    @Test
    public void editorReturnsAStoryWithAChosenReason() throws Exception {
        signIn("lina", "Edit0r#22");
        StoryBackReasonActivity screen = open("s103");
        show("return reasons", screen.getWindow().getDecorView());
        // Tapping radio_ly selects the reason; sure_tv then sends it.
        row(screen, "标题不规范").findViewById(R.id.radio_ly).performClick();

        assertEquals("退稿成功！", toastAfterSure(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server stores the row's label text itself as returnReason.
        assertEquals("returned", story("s103").get("state").getAsString());
        assertEquals("标题不规范", story("s103").get("returnReason").getAsString());
    }

    @Test
    public void reasonMustBeChosenOrWrittenAndARefusalKeepsTheScreen() throws Exception {
        signIn("lina", "Edit0r#22");
        StoryBackReasonActivity screen = open("s104");
        // With nothing selected, confirming only warns. Selecting 其他原因 with its text box empty
        // gives a second, different warning, and once text is typed, that text becomes
        // returnReason.
        assertEquals("请选择退稿原因！", toastAfterSure(screen));
        View other = row(screen, "其他原因");
        other.findViewById(R.id.radio_ly).performClick();
        assertEquals("请填写退稿原因！", toastAfterSure(screen));
        ((EditText) row(screen, "其他原因").findViewById(R.id.edit_comment)).setText("数据来源需补充");
        assertEquals("退稿成功！", toastAfterSure(screen));
        assertEquals("数据来源需补充", story("s104").get("returnReason").getAsString());

        StoryBackReasonActivity again = open("s104");
        row(again, "标题不规范").findViewById(R.id.radio_ly).performClick();
        // s104 has already been returned, so the server refuses; the screen stays open and the
        // latest dialog is not showing after the refusal.
        assertEquals("稿件当前状态不能退稿", toastAfterSure(again));
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
