/*
 * Covers the video drafts screen using the editor helpers from VideoFileDetailActivityTest. One
 * test saves a draft by backing out of the editor, finds it listed as 待提交, reopens it with its
 * fields and clip duration, and deletes it until the empty layout shows. The other makes an upload
 * fail by stopping NewsroomServer, then finds the kept draft marked 提交失败 and submits it again.
 * After that, the draft row is gone and the story is on the server.
 */
package com.pelmeria.newsroom.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivity;
import com.pelmeria.newsroom.story.activity.VideoFileDetailActivityTest;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDraftActivityTest extends JobTestSupport {

    @Test
    public void savedVideoDraftIsListedReopenedAndDeleted() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        VideoFileDetailActivity editor = VideoFileDetailActivityTest.open(new Intent(app(), VideoFileDetailActivity.class));
        VideoFileDetailActivityTest.pickVideo(editor, "market.mp4", 300000);
        ((EditText) editor.findViewById(R.id.video_title)).setText("早市烟火气");
        ((EditText) editor.findViewById(R.id.video_content)).setText("清晨的早市人来人往。");
        // Backing out of the editor brings up a dialog; its 保存 button stores a NetFile draft and
        // finishes the editor.
        editor.findViewById(R.id.file_head_back).performClick();
        VideoFileDetailActivityTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertEquals("存储成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The 待传视频 tile opens the drafts screen with no extras.
        VideoDraftActivity drafts = Robolectric.buildActivity(VideoDraftActivity.class).setup().get();
        String seen = await(() -> {
            String t = texts(drafts.getWindow().getDecorView());
            return t.contains("早市烟火气") ? t : null;
        });
        show("video drafts", drafts.getWindow().getDecorView());
        // The saved draft is marked 待提交, unlike a failed upload, which shows 提交失败.
        assertTrue(seen.contains("待提交"));

        ListView rows = drafts.findViewById(R.id.fragment_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The row starts the editor, which is opened through the helper so that UploadService is
        // bound as in a normal start.
        VideoFileDetailActivity reopened = VideoFileDetailActivityTest.open(nextStarted());
        String restored = await(() -> {
            String t = texts(reopened.getWindow().getDecorView());
            // The 12000 ms set by pickVideo comes back as 00:12, minutes and seconds. The wait
            // covers the fields being filled after setup.
            return t.contains("时长：00:12") ? t : null;
        });
        assertTrue(restored.contains("早市烟火气") && restored.contains("清晨的早市人来人往。"));

        // Deleting goes through tv_del and a 删除 confirmation, after which the list falls back to
        // its no-data layout.
        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        VideoFileDetailActivityTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        await(() -> drafts.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedUploadIsKeptAndRetriedFromTheDrafts() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        VideoFileDetailActivity editor = VideoFileDetailActivityTest.open(new Intent(app(), VideoFileDetailActivity.class));
        VideoFileDetailActivityTest.pickVideo(editor, "drill.mp4", 1200000);
        VideoFileDetailActivityTest.fill(editor, "防汛演练现场");
        VideoFileDetailActivityTest.classify(editor);
        // With the server stopped the submit fails. The finally block restarts it even if the
        // expected toast never comes, so the steps below still have a server.
        NewsroomServer.stop();
        try {
            VideoFileDetailActivityTest.toastAfter(() -> VideoFileDetailActivityTest.submit(editor), "上传失败！");
        } finally {
            NewsroomServer.start();
        }
        // A failed upload leaves the commit button clickable again.
        assertTrue(editor.findViewById(R.id.video_commit).isClickable());
        signIn("zhangwei", "Passw0rd!"); // the restarted server knows no token yet

        VideoDraftActivity drafts = Robolectric.buildActivity(VideoDraftActivity.class).setup().get();
        // The failed upload is kept as a draft whose row shows 提交失败.
        assertTrue(show("failed draft", drafts.getWindow().getDecorView()).contains("防汛演练现场 | 提交失败"));
        ListView rows = drafts.findViewById(R.id.fragment_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        VideoFileDetailActivity retry = VideoFileDetailActivityTest.open(nextStarted());
        // The reopened draft still carries its fields and category, so it submits without
        // refilling; success removes the NetFile row.
        VideoFileDetailActivityTest.toastAfter(() -> VideoFileDetailActivityTest.submit(retry), "上传成功！");
        assertTrue(retry.isFinishing());
        assertTrue(DataSupport.where("username=?", "张伟").find(NetFile.class).isEmpty());
        boolean stored = false;
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            JsonObject st = e.getAsJsonObject();
            // |= keeps a match from any story: the retried title must be stored with genre 消息, as
            // chosen in fill.
            stored |= "防汛演练现场".equals(st.get("title").getAsString()) && "消息".equals(st.get("genre").getAsString());
        }
        assertTrue(stored);
    }
}
