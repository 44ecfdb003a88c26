/*
 * Drives the recording screen as a user would: it opens the screen from the audio list, starts
 * recording, feeds two phrases around a mark, stops, names the file and saves. It then checks four
 * things. The on-screen transcript shows each phrase under a mm:ss time. A phrase fed after
 * stopping is refused and not stored. The database row carries the typed name plus .mp3, a
 * matching path and a total time of at least one second. The list shows the new file once it gets
 * the result back.
 */
package com.pelmeria.newsroom.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.iflytek.cloud.SpeechRecognizer;
import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest extends JobTestSupport {

    /**
     * Returns a TextView's current text; used inside await conditions, so the text is re-read on
     * every loop.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordingWithDictationIsSavedUnderTheGivenName() throws Exception {
        grantAll();
        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        list.findViewById(R.id.iv_audio).performClick();
        Intent record = nextStarted();
        assertEquals(AudioActivity.class.getName(), record.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(AudioActivity.class, record).setup().get();

        a.findViewById(R.id.ll_audio_state).performClick();
        // The state label turns to the pause text once recording has begun; waiting for it keeps
        // the feed calls below from arriving before dictation is on.
        await(() -> text(a, R.id.tv_audio_state).equals("暂停"));
        // Dictation runs from the start of the recording; a mark only begins a new segment.
        assertTrue(SpeechRecognizer.getRecognizer().feed("今天的编前会开始", true));
        a.findViewById(R.id.ll_audio_mark).performClick();
        // The toast shows that the new segment is listening, so the second phrase is fed only
        // after the mark has taken effect.
        await(() -> "开始说话".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SpeechRecognizer.getRecognizer().feed("先看要闻版", true));
        // Matches each segment's time within the first ten seconds followed by its phrase, for
        // example "00:03 | 今天的编前会开始 | 00:07 | 先看要闻版".
        assertTrue(texts(a.findViewById(R.id.ll_audio_text_container)).matches("00:0\\d \\| 今天的编前会开始 \\| 00:0\\d \\| 先看要闻版"));
        // Waits for the clock to move, so that the saved total time reaches at least one second.
        await(() -> !text(a, R.id.tv_time).equals("00:00:00"));

        a.findViewById(R.id.ll_audio_state).performClick();
        await(() -> text(a, R.id.tv_audio_state).equals("开始"));
        assertEquals("停止听写", ShadowToast.getTextOfLatestToast());
        // After stopping, feed returns false; the asserts after saving check that this phrase
        // never reaches the stored transcript.
        assertFalse(SpeechRecognizer.getRecognizer().feed("没有录上", true));

        a.findViewById(R.id.ll_audio_done).performClick();
        AlertDialog name = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        // The name dialog opens with a default name beginning with record_.
        assertTrue(show("name", name.getWindow().getDecorView()).startsWith("输入文件名称 | record_"));
        ((EditText) ((ViewGroup) name.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("编前会");
        // Confirming saves under the typed name, after which the screen finishes.
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);

        AudioEntity saved = null;
        for (AudioEntity e : AudioDBManager.getInstance().getAllDataList()) {
            if (e.getName().equals("编前会.mp3")) saved = e;
        }
        // saved stays null if no row is named 编前会.mp3, and these asserts then fail with a
        // NullPointerException.
        assertTrue(saved.getContentJson().contains("今天的编前会开始") && !saved.getContentJson().contains("没有录上"));
        assertTrue(saved.getAudioPath().contains("编前会.mp3") && saved.getTotalTime() >= 1);
        // The list is handed the record screen's result; the wait below shows that it reloads even
        // on RESULT_CANCELED.
        shadowOf(list).receiveResult(record, Activity.RESULT_CANCELED, null);
        assertTrue(await(() -> texts(list.findViewById(R.id.rv_list)).contains("编前会.mp3")));
    }
}
