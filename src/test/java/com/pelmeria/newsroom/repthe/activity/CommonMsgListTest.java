/*
 * Checks the message list screen against the stub newsroom server: which tab opens by default or
 * from a notification extra, how opening a tab marks its messages read on the server, how a row
 * opens its link, and how search fills or empties the list. Two helpers read the list's rows as
 * text and look up a message's read flag in the server's shared state. Tests poll both because the
 * screen loads and marks asynchronously.
 */
package com.pelmeria.newsroom.repthe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonMsgListTest extends JobTestSupport {

    /**
     * Renders every adapter row into one newline-joined text. The lambda yields null until that
     * text contains the wanted text, so the caller gets the rows only once the expected load has
     * arrived. The adapter null check covers the moment before the list is given one.
     */
    private static String rows(Activity a, String text) throws InterruptedException {
        ListView list = a.findViewById(R.id.repthe_dynamics_list);
        return await(() -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
            }
            return b.indexOf(text) >= 0 ? b.toString() : null;
        });
    }

    /**
     * Scans the server state's "messages" array for the id and returns its "read" flag. An unknown
     * id fails the test with the id as the message, rather than reading as unread.
     */
    private static boolean read(String id) {
        for (JsonElement m : NewsroomServer.state().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject().get("read").getAsBoolean();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void messagesOpenOnTheStoryTabAndARowOpensItsLink() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity a = Robolectric.buildActivity(CommonMsgList.class).setup().get();
        // The story tab opens by default: its story messages are listed, and the topic message
        // "报题已通过" is not.
        String seen = rows(a, "稿件被退回");
        assertTrue(seen.contains("稿件已签发") && !seen.contains("报题已通过"));
        // Opening the tab marks its messages read on the server, so the test waits for m302's flag
        // to flip.
        await(() -> read("m302"));
        show("messages", a.getWindow().getDecorView());

        ((ListView) a.findViewById(R.id.repthe_dynamics_list)).performItemClick(null, 1, 0);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Row position 1 links to story s105 on the stub server. The pattern accepts any port
        // because the server's port is not fixed.
        assertTrue(link.getDataString().matches("http://127.0.0.1:\\d+/h5/story/text/s105"));

        a.findViewById(R.id.system_msg_layout).performClick();
        // Awaiting the system notice proves the system tab's rows have replaced the story rows
        // before checking that the returned-story message is gone.
        assertFalse(rows(a, "系统维护通知").contains("稿件被退回"));
    }

    @Test
    public void topicPushOpensTheTopicTabAndReadingItClearsItsMark() throws Exception {
        signIn("lina", "Edit0r#22");
        // The notification extra carries the topic tab's view id, which selects that tab at start
        // instead of the default.
        Activity a = Robolectric.buildActivity(CommonMsgList.class, new Intent(app(), CommonMsgList.class)
                .putExtra(Constant.MSG_NOTIFICATION_KEY, R.id.repthe_msg_layout)).setup().get();
        rows(a, "新的报题待审");
        View mark = a.findViewById(R.id.repthe_msg_mark);
        // The mark shows the topic tab has unread messages, and m305 is still unread on the server
        // until the tab is tapped.
        await(() -> mark.getVisibility() == View.VISIBLE);
        assertFalse(read("m305"));

        // Tapping the tab hides the mark at once, while the server's flag flips asynchronously,
        // hence the await that follows.
        a.findViewById(R.id.repthe_msg_layout).performClick();
        assertEquals(View.GONE, mark.getVisibility());
        await(() -> read("m305"));

        // For this account the story tab ends on the empty layout.
        a.findViewById(R.id.story_msg_layout).performClick();
        View empty = a.findViewById(R.id.no_data_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchListsTheMessagesWithTheWordAndNoneWithoutIt() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        Activity a = Robolectric.buildActivity(CommonMsgList.class).setup().get();
        rows(a, "稿件被退回");
        View loading = a.findViewById(R.id.loading_Layout);
        EditText query = a.findViewById(R.id.editQuery);
        query.setText("龙舟");
        // The search runs on the editor's search action, not on typing, and the loading layout
        // going away marks the end of the request.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> loading.getVisibility() == View.GONE);
        assertFalse(rows(a, "稿件已签发").contains("稿件被退回"));

        // A word matching no message empties the list and shows the no-data layout.
        query.setText("没有这条消息");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = a.findViewById(R.id.no_data_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
