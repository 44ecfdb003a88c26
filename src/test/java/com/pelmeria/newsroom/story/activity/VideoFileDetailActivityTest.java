/*
 * Exercises the video story editor and the UploadService behind it, and supplies helpers that
 * VideoDraftActivityTest reuses. open binds a newly created service before the activity starts,
 * and pickVideo writes a zero-filled file and hands it back as the gallery result. fill and
 * classify complete the form and its category, submit confirms the upload dialog, and toastAfter
 * waits for a given toast. The tests cover a full upload checked on NewsroomServer, the order of
 * validation messages, and two uploads started directly on the service binder.
 */
package com.pelmeria.newsroom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.story.entity.VideoFile;
import com.pelmeria.newsroom.stub.server.NewsroomServer;
import com.pelmeria.newsroom.utils.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoFileDetailActivityTest extends JobTestSupport {

    /** Opens the screen as the caller does, with the upload service bound as the system would bind it. */
    public static VideoFileDetailActivity open(Intent intent) {
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // The binder is registered before the activity is built, so any bind the activity makes to
        // UploadService receives this service's binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), UploadService.class),
                new ComponentName(app(), UploadService.class), service.onBind(null));
        return Robolectric.buildActivity(VideoFileDetailActivity.class, intent).setup().get();
    }

    /** The gallery is the device boundary: its result comes back as PictureSelector hands it over. */
    public static void pickVideo(VideoFileDetailActivity screen, String name, int bytes) throws Exception {
        File video = new File(app().getExternalFilesDir(null), name);
        // The file holds only zeros; the tests depend on its size and path, not on its content.
        Files.write(video.toPath(), new byte[bytes]);
        // The gallery ignores a second tap within 800 ms; its clock is static, so one test's tap must not mute the next's.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        screen.findViewById(R.id.tv_add_video).performClick();
        Intent gallery = nextStarted();
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        // The duration is in milliseconds: 12000 shows up as 时长：00:12 when a saved draft is
        // reopened.
        media.setDuration(12000);
        // The result is delivered against the intent the add button started, in PictureSelector's
        // own result format.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * Clicks every TextView under root whose text equals the given text, walking ViewGroups depth
     * first. It does not stop at the first match and does nothing when none is found.
     */
    public static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Opens a picker row and confirms its first entry. */
    public static void pick(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // The latest dialog is taken to be the picker that the row click just opened.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    public static void fill(VideoFileDetailActivity screen, String title) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.video_title)).setText(title);
        ((EditText) screen.findViewById(R.id.video_content)).setText("港区今日迎来首艘万吨货轮。");
        ((EditText) screen.findViewById(R.id.video_keyword)).setText("港口");
        // The theme pick is retried until the theme field has text, since an early pick may leave
        // it empty; the other pickers are used once.
        await(() -> {
            pick(screen, R.id.theme_more_lay);
            return ((TextView) screen.findViewById(R.id.video_theme)).getText().length() > 0;
        });
        pick(screen, R.id.type_more_lay);
        pick(screen, R.id.source_more_lay);
        // The picked place and the typed detail end up on the server joined by a space, so the
        // stored place ends with " 东港码头".
        pick(screen, R.id.place_lay);
        ((EditText) screen.findViewById(R.id.video_place)).setText("东港码头");
    }

    public static void classify(VideoFileDetailActivity screen) throws InterruptedException {
        screen.findViewById(R.id.classify_more_lay).performClick();
        Intent chooser = nextStarted();
        ClassifyEntity politics = new ClassifyEntity();
        politics.setLabel("时政");
        // The value, not the label, is what the server stores: one chosen category with value 12
        // arrives in tcCode as the JSON array string ["12"].
        politics.setValue("12");
        ArrayList<ClassifyEntity> chosen = new ArrayList<>(Collections.singletonList(politics));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("classify", chosen));
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Resetting toasts before the action stops a toast with the same text from an earlier step
     * from ending the wait at once.
     */
    public static void toastAfter(Step action, String expected) throws Exception {
        ShadowToast.reset();
        action.run();
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void submit(VideoFileDetailActivity screen) throws InterruptedException {
        screen.findViewById(R.id.video_commit).performClick();
        // The confirmation is a DialogFragment added after the click, so it is looked up by tag
        // until it exists. Its dialog is then waited for, because getDialog is null until the
        // fragment has created it.
        DialogFragment choice = await(() -> (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("uploadVideoDialog"));
        await(() -> choice.getDialog() != null && choice.getDialog().isShowing());
        choice.getDialog().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void reporterUploadsAVideoStoryInChunks() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // The 视频稿 tile opens the screen with no extras.
        VideoFileDetailActivity screen = open(new Intent(app(), VideoFileDetailActivity.class));
        // 1572864 bytes is 1.5 × 1048576, the same size the draft helper writes and records as
        // 1.5.
        pickVideo(screen, "harbour.mp4", 1572864);
        fill(screen, "港区迎来万吨货轮");
        classify(screen);
        show("video story", screen.getWindow().getDecorView());

        toastAfter(() -> submit(screen), "上传成功！");
        assertTrue(screen.isFinishing());
        // A successful upload leaves no NetFile draft row for this user, whereas a failed one
        // keeps it, as VideoDraftActivityTest shows.
        assertTrue(DataSupport.where("username=?", "张伟").find(NetFile.class).isEmpty());
        JsonObject story = null;
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) {
            if ("港区迎来万吨货轮".equals(e.getAsJsonObject().get("title").getAsString())) story = e.getAsJsonObject();
        }
        // The record is found by title. docType sp, genre 消息 from the first entries chosen in
        // fill, the category value and the place detail all come from the form.
        assertEquals("sp", story.get("docType").getAsString());
        assertEquals("消息", story.get("genre").getAsString());
        assertEquals("[\"12\"]", story.get("tcCode").getAsString());
        assertTrue(story.get("place").getAsString().endsWith(" 东港码头"));
        // One picked video gives exactly one entry in files.
        assertEquals(1, story.getAsJsonArray("files").size());
    }

    @Test
    public void videoPreviewAndMissingFieldsAreNamed() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        VideoFileDetailActivity screen = open(new Intent(app(), VideoFileDetailActivity.class));
        View commit = screen.findViewById(R.id.video_commit);
        // Validation order: first a missing video, then a title under five characters (短稿 has
        // two), then a missing category. fill sets everything except the category, so the third
        // tap names it.
        toastAfter(commit::performClick, "请添加视频！");
        pickVideo(screen, "short.mp4", 300000);
        ListView videos = screen.findViewById(R.id.listview_video);
        // More than one child must be present before child 0 is used as the picked video's row.
        await(() -> videos.getChildCount() > 1);
        videos.getChildAt(0).findViewById(R.id.video_item_video).performClick();
        Intent player = nextStarted();
        assertEquals(VideoPreviewActivity.class.getName(), player.getComponent().getClassName());
        // videourl carries the local file path, hence the /short.mp4 ending.
        assertTrue(player.getStringExtra("videourl").endsWith("/short.mp4"));

        ((EditText) screen.findViewById(R.id.video_title)).setText("短稿");
        toastAfter(commit::performClick, "标题至少5个字！");
        fill(screen, "防汛演练现场");
        toastAfter(commit::performClick, "请选择所属分类");
        // A submit stopped by validation stores no draft.
        assertTrue(DataSupport.where("username=?", "张伟").find(NetFile.class).isEmpty());
    }

    /**
     * Builds an upload job directly: id and saveId share the value that isUploading is later asked
     * about, and the one clip points at a 1572864-byte file recorded as size 1.5.
     */
    private static NetFile draft(int id, String title, String video) throws Exception {
        File file = new File(app().getExternalFilesDir(null), video);
        Files.write(file.toPath(), new byte[1572864]);
        VideoFile clip = new VideoFile();
        clip.setVideoUrl(file.getPath());
        clip.setVideoSize(1.5);
        NetFile draft = new NetFile();
        draft.setId(id);
        draft.setSaveId(id);
        draft.setNetTitle(title);
        draft.setSubject_code("v11");
        draft.getVideoList().add(clip);
        return draft;
    }

    @Test
    public void twoUploadsAtOnceEachCommitTheirOwnStory() throws Exception {
        signIn("zhangwei", "Passw0rd!");
        // The binder is used without any activity, so both jobs run in one service instance.
        UploadService.Binder binder = (UploadService.Binder) Robolectric.buildService(UploadService.class).create().get().onBind(null);
        binder.startUpload(draft(1, "港区迎来万吨货轮", "first.mp4"));
        binder.startUpload(draft(2, "东港码头夜间作业", "second.mp4"));
        // Waits until isUploading gives 0 for both ids; both titles on the server then show that
        // neither job's commit replaced the other's story.
        await(() -> binder.isUploading(1) == 0 && binder.isUploading(2) == 0);
        ArrayList<String> titles = new ArrayList<>();
        for (JsonElement e : NewsroomServer.state().getAsJsonArray("stories")) titles.add(e.getAsJsonObject().get("title").getAsString());
        assertTrue(titles.contains("港区迎来万吨货轮") && titles.contains("东港码头夜间作业"));
    }
}
