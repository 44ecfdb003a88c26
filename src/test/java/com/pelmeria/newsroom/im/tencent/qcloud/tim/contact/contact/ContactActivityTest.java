/*
 * Drives the contacts screen after a password sign-in. The department list leads to a person's
 * profile and from there to a chat. The name search shows either matches or a no-result view, and
 * the department search picks a department from a popup to list its people. Every test starts from
 * open(), which returns only once the department names are on screen. Each started intent is read
 * back with nextStarted() and then built into its activity, so a test crosses screens the way a
 * user's taps would.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.chat.ChatActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest extends JobTestSupport {

    private static Activity open() throws InterruptedException {
        signIn("zhangwei", "Passw0rd!");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loading has begun before the wait below.
        Activity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // Waiting for one department name ties the start of each test to the contact list having
        // arrived, not just to the layout being inflated.
        await(() -> texts(a.getWindow().getDecorView()).contains("社会新闻部"));
        return a;
    }

    /** What a view shows once laid out. */
    private static String seen(View v) throws InterruptedException {
        // The lambda gives "" for a view that is not visible, null for a visible view with no text
        // yet, and otherwise the view's text; the empty string lets a test assert that a view is
        // hidden.
        return await(() -> v.getVisibility() != View.VISIBLE ? "" : texts(v).isEmpty() ? null : texts(v));
    }

    @Test
    public void departmentsListTheirPeopleAndAPersonLeadsToAChat() throws Exception {
        Activity a = open();
        // The expected text is the title, the search field's label and the three departments in
        // list order, so any reordering or extra department fails here.
        assertEquals("通讯录 | 姓名 | 要闻部 | 视频部 | 社会新闻部", show("contacts", a.getWindow().getDecorView()));
        ExpandableListView list = a.findViewById(R.id.expand_list);
        // Group 0 is the first department in the order asserted above; populateItems lays out its
        // rows so that getChildAt can reach them.
        list.expandGroup(0);
        shadowOf(list).populateItems();
        // Child 1 is the first person under the expanded group, because position 0 is the group
        // header; the profile checked next belongs to that person.
        list.performItemClick(list.getChildAt(1), 1, 0);

        Intent person = nextStarted();
        assertEquals(PersonalDataActivity.class.getName(), person.getComponent().getClassName());
        // The intent the list started is passed on unchanged, so the profile shows exactly what
        // the list put into it.
        Activity profile = Robolectric.buildActivity(PersonalDataActivity.class, person).setup().get();
        assertTrue(show("person", profile.getWindow().getDecorView())
                .contains("李娜 | 部门 | 要闻部 | 电话 | 13800000002 | 邮箱 | lina@newsroom.example"));
        profile.findViewById(R.id.tv_send_message).performClick();

        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen reads its peer from the chatInfo extra, which carries the account name
        // as id and the display name as chat name.
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("lina", info.getId());
        assertEquals("李娜", info.getChatName());
    }

    @Test
    public void searchByNameShowsMatchesOrNoResult() throws Exception {
        Activity a = open();
        EditText keyword = a.findViewById(R.id.et_key_word);
        // Setting the text alone triggers the search, with no key press; a single character is
        // enough to match.
        keyword.setText("王");
        assertEquals("王芳", seen(a.findViewById(R.id.rv_search_result)));
        // A name no contact has brings up the no-result view and hides the result list, which
        // seen() reports as an empty string.
        keyword.setText("赵");
        assertEquals("无搜索结果", seen(a.findViewById(R.id.ll_search_no_result)));
        assertEquals("", seen(a.findViewById(R.id.rv_search_result)));

        // The clear button empties the field and also hides the no-result view.
        a.findViewById(R.id.iv_clear).performClick();
        assertEquals("", seen(a.findViewById(R.id.ll_search_no_result)));
        assertEquals("", keyword.getText().toString());
    }

    @Test
    public void searchByDepartmentListsThatDepartmentsPeople() throws Exception {
        Activity a = open();
        // The limit label opens a popup that chooses what the keyword matches; picking department
        // changes both the label and the search mode.
        a.findViewById(R.id.tv_search_limit).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_search_by_apartment).performClick();
        assertEquals("部门", ((TextView) a.findViewById(R.id.tv_search_limit)).getText().toString());

        ((EditText) a.findViewById(R.id.et_key_word)).setText("视频");
        // In department mode, typing opens a second popup of matching departments, so the latest
        // popup is now that list rather than the mode chooser.
        PopupWindow depts = shadowOf(app()).getLatestPopupWindow();
        assertEquals("视频部", seen(depts.getContentView()));
        // The list id comes from the R class of the package that defines the popup's layout, not
        // from this app's R.
        RecyclerView rows = depts.getContentView().findViewById(com.cns.cloudediting.R.id.rv_list);
        // Tapping the single matching department fills the result list with its people and closes
        // the department popup.
        rows.getChildAt(0).performClick();
        assertEquals("王芳", seen(a.findViewById(R.id.rv_search_result)));
        assertFalse(depts.isShowing());

        ((RecyclerView) a.findViewById(R.id.rv_search_result)).getChildAt(0).performClick();
        // Tapping a result starts an activity whose entity extra carries the chosen User.
        assertEquals("wangfang", ((ContactEntity.Data.User) nextStarted().getSerializableExtra("entity")).getUsername());
    }
}
