/*
 * Tests the player screen for a saved recording opened from the list. Robolectric's media player
 * is given a 65-second duration for the file path, and the stored row carries one transcript line
 * at 00:05. The first test plays and pauses, edits the line, copies it and leaves, then reads the
 * stored JSON to see that the edit was kept. The second test continues recording from the player
 * and feeds two phrases after a mark. It then passes the record screen's result back and checks
 * that the new lines carry times past 01:00 before it saves an edit to the last line.
 */
package com.pelmeria.newsroom.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.SpeechRecognizer;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest extends JobTestSupport {

    /** ButterKnife drops a click until the main looper has run the post that re-enables clicks. */
    private static void tap(View v) throws InterruptedException {
        v.performClick();
        // A condition that is always true still idles the main looper once before returning.
        await(() -> true);
    }

    /** A saved recording, opened from the list as the user does. */
    private static Activity openSaved() throws InterruptedException {
        // The file need not exist: the shadow media player answers from the info registered for
        // this path.
        String path = new File(app().getFilesDir(), "采访.mp3").getAbsolutePath();
        // 65000 ms matches the stored total of 65 s, shown as 01:05; the 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        AudioEntity saved = new AudioEntity();
        saved.setName("采访.mp3");
        // Both columns hold JSON arrays: objects with a path for the audio, and objects with a
        // timeIndex and content for the transcript.
        saved.setAudioPath("[{\"path\":\"" + path + "\"}]");
        saved.setContentJson("[{\"timeIndex\":\"00:05\",\"content\":\"市长介绍了项目\"}]");
        saved.setTotalTime(65);
        AudioDBManager.getInstance().insertData(saved);

        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> texts(rows).contains("采访.mp3 | 01:05"));
        rows.getChildAt(0).findViewById(R.id.rl_root).performClick();
        // The player is built from the intent that the row click started.
        Activity play = Robolectric.buildActivity(AudioPlayActivity.class, nextStarted()).setup().get();
        assertTrue(show("player", play.getWindow().getDecorView()).contains("采访.mp3 | 00:05 | 市长介绍了项目"));
        return play;
    }

    private static String storedContent() {
        for (AudioEntity e : AudioDBManager.getInstance().getAllDataList()) {
            if (e.getName().equals("采访.mp3")) return e.getContentJson();
        }
        return null;
    }

    @Test
    public void playerPlaysTheRecordingAndKeepsTheEditedTranscript() throws Exception {
        Activity play = openSaved();
        tap(play.findViewById(R.id.ll_play_state));
        // After one tap on play, the control offers pause; a second tap returns it to play.
        assertEquals("暂停", ((TextView) play.findViewById(R.id.tv_play_state)).getText().toString());
        tap(play.findViewById(R.id.ll_play_state));
        assertEquals("播放", ((TextView) play.findViewById(R.id.tv_play_state)).getText().toString());

        ((EditText) play.findViewById(R.id.tv_audio_text)).setText("市长介绍了更新项目");
        tap(play.findViewById(R.id.ll_copy_audio_text));
        // With a single transcript line, the clipboard holds its edited text followed by two
        // newlines.
        assertEquals("市长介绍了更新项目\n\n", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        tap(play.findViewById(com.cns.cloudediting.R.id.ll_back));
        assertTrue(play.isFinishing());
        // Leaving through the back control writes the edited transcript back to the stored row.
        assertTrue(storedContent().contains("市长介绍了更新项目"));
    }

    @Test
    public void continuingARecordingAppendsTheNewDictation() throws Exception {
        grantAll();
        Activity play = openSaved();
        tap(play.findViewById(R.id.ll_re_audio));
        Intent more = nextStarted();
        Activity record = Robolectric.buildActivity(AudioActivity.class, more).setup().get();
        // Continuing starts the record screen at the saved length, 65 s shown as 00:01:05, so new
        // times follow on from it.
        assertEquals("00:01:05", ((TextView) record.findViewById(R.id.tv_time)).getText().toString());
        tap(record.findViewById(R.id.ll_audio_state));
        tap(record.findViewById(R.id.ll_audio_mark));
        assertTrue(SpeechRecognizer.getRecognizer().feed("项目明年完工", true));
        assertTrue(SpeechRecognizer.getRecognizer().feed("年底前试运行", true));
        tap(record.findViewById(R.id.ll_audio_done));
        await(record::isFinishing);

        // Each line keeps the time into the recording at which it was heard.
        shadowOf(play).receiveResult(more, Activity.RESULT_CANCELED, shadowOf(record).getResultIntent());
        // One child per transcript line, each with its own editable text.
        ViewGroup lines = play.findViewById(R.id.ll_audio_text_container);
        // New lines are stamped 01:0x, the saved 65 s plus the few seconds recorded, after the
        // original 00:05 line.
        assertTrue(texts(lines).matches("00:05 \\| 市长介绍了项目 \\| 01:0\\d \\| 项目明年完工 \\| 01:0\\d \\| 年底前试运行"));
        ((EditText) lines.getChildAt(lines.getChildCount() - 1).findViewById(R.id.tv_audio_text)).setText("年底试运行");
        tap(play.findViewById(com.cns.cloudediting.R.id.ll_back));
        // Both the appended phrase and the edit to the last line reach the stored JSON.
        assertTrue(storedContent().contains("项目明年完工") && storedContent().contains("年底试运行"));
    }
}
