/*
 * Checks that deleting a recording from the list asks first. A row is inserted straight into the
 * database, and the list shows its 125 seconds as 02:05. A tap on the row's delete control opens a
 * dialog: cancelling leaves the row stored, while confirming removes it from both the list and the
 * database.
 */
package com.pelmeria.newsroom.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest extends JobTestSupport {

    /**
     * Scans every stored recording by name, so the answer comes from the database rather than from
     * the screen.
     */
    private static boolean stored(String name) {
        for (AudioEntity e : AudioDBManager.getInstance().getAllDataList()) {
            if (e.getName().equals(name)) return true;
        }
        return false;
    }

    /**
     * Taps the first row's delete control and checks the dialog's exact texts: the warning, then
     * cancel and confirm.
     */
    private static AlertDialog askDelete(RecyclerView rows) throws InterruptedException {
        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("文件删除后无法恢复！ | 取消 | 确定", texts(ask.getWindow().getDecorView()));
        return ask;
    }

    @Test
    public void deletingAskedFirstAndOnlyConfirmationRemovesTheRecording() throws Exception {
        AudioEntity saved = new AudioEntity();
        saved.setName("街采.mp3");
        // An empty JSON array as the path list; the row needs no audio file to be listed or
        // deleted.
        saved.setAudioPath("[]");
        saved.setContentJson("[]");
        saved.setTotalTime(125);
        AudioDBManager.getInstance().insertData(saved);
        Activity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> texts(rows).startsWith("街采.mp3 | 02:05 | 删除"));

        askDelete(rows).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for the dialog to close before checking storage, so the cancel has fully run.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(stored("街采.mp3"));

        askDelete(rows).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !texts(rows).contains("街采.mp3"));
        assertFalse(stored("街采.mp3"));
    }
}
