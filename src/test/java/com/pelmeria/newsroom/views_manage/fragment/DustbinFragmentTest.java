/*
 * Robolectric tests that store NetFile drafts with LitePal, start VideoDraftActivity and check its
 * list: which drafts show and in what order, what tapping a row starts, and how a delete goes
 * through a dialog. Drafts are saved before the screen is built, and rows are read only after
 * await sees them.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import static com.pelmeria.newsroom.views_manage.Tap.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.video.activity.VideoDraftActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pending-video screen (quick tile 待传视频) lists the video drafts the video form stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DustbinFragmentTest extends JobTestSupport {

    /**
     * commit goes to setIsCommit; the first test expects 0 to show as 待提交 and 1 as 提交失败. Every
     * draft gets style 4.
     */
    private static void stored(String title, String owner, long savedAt, int commit) {
        NetFile draft = new NetFile();
        draft.setNetTitle(title);
        draft.setUserName(owner);
        draft.setSaveTime(savedAt);
        draft.setIsCommit(commit);
        draft.setStyle(4);
        draft.save();
    }

    /**
     * setup() takes the activity through create, start and resume, and the decor view lets lookups
     * cover the whole window.
     */
    private static View open() {
        VideoDraftActivity screen = Robolectric.buildActivity(VideoDraftActivity.class).setup().get();
        return screen.getWindow().getDecorView();
    }

    @Test
    public void ownDraftsShowNewestFirstAndOpenInTheVideoForm() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        stored("防汛演练素材", "张伟", 1_700_000_000_000L, 1);
        stored("夜市航拍", "张伟", 1_700_000_600_000L, 0);
        // This draft is the newest of the three but is saved under another user name, so it must
        // stay off the list.
        stored("别人的视频", "李娜", 1_700_000_900_000L, 0);
        View root = open();
        // The lambda gives null until the older draft's title is found, and then gives the
        // screen's text.
        String seen = await(() -> find(root, "防汛演练素材") == null ? null : show("video drafts", root));
        // The expected time is formatted here with the JVM's default zone instead of being
        // hard-coded, so the check does not depend on the machine's zone.
        String saved = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1_700_000_600_000L));
        // Newest first: 夜市航拍 was saved 600,000 ms (ten minutes) later, so it comes before 防汛演练素材.
        assertTrue(seen.contains("夜市航拍 | 待提交 | | 创建时间" + saved + " | 删除 | 防汛演练素材 | 提交失败"));
        assertTrue(!seen.contains("别人的视频"));

        ListView list = root.findViewById(R.id.fragment_listview);
        // Position 1 is the second row, which is the older draft stored with commit 1.
        list.performItemClick(null, 1, 1);
        Intent form = nextStarted();
        assertEquals(VideoFileDetailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("防汛演练素材", form.getStringExtra("title"));
        // The expected 1 matches the commit value this draft was stored with.
        assertEquals(1, form.getIntExtra("uploading", -1));
    }

    @Test
    public void deletingAfterConfirmRemovesTheDraftAndLeavesTheEmptyView() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        stored("夜市航拍", "张伟", 1_700_000_600_000L, 0);
        View root = open();
        await(() -> find(root, "夜市航拍"));
        find(root, "删除").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否确认删除当前视频稿件?"));
        // The view with id submit keeps the draft, so the count below stays 1.
        ask.findViewById(R.id.submit).performClick();
        assertEquals(1, DataSupport.where("username=?", "张伟").find(NetFile.class).size());

        find(root, "删除").performClick();
        // Here the view with id cancel is the one that deletes, which brings the count to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(0, DataSupport.where("username=?", "张伟").find(NetFile.class).size());
        // The empty view is awaited rather than checked at once, because it shows up only after
        // the list has emptied.
        await(() -> root.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }
}
