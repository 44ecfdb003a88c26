/*
 * Plays a saved recording one segment at a time and shows its recognized text as editable blocks.
 * A line moves down the text once per second of playback, and edited text is written back to the
 * database when the screen closes. initViews decodes the entity's JSON content and path lists and
 * prepares the first segment, and a one-second Timer task moves the line while the player is
 * playing. Re-recording goes through AudioActivity. Its result replaces the shown content and the
 * player source, and updataItem2DB writes it into the stored entity on exit.
 */
package com.pelmeria.newsroom.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioContentEntity;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;
import com.pelmeria.newsroom.audio.db.entity.AudioPathEntity;
import com.pelmeria.newsroom.audio.util.CopyAndPasteUtils;
import com.pelmeria.newsroom.audio.view.AudioRecognitionTextView;
import com.pelmeria.newsroom.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayActivity extends BaseActivity {

    /**
     * The entity received from the list. Its name is kept, while its duration, paths and content
     * JSON can be overwritten when it is saved.
     */
    private AudioEntity audioEntity;
    /**
     * Decoded from the content JSON. Entry i matches child view i of llAudioTextContainer, and
     * updataItem2DB relies on this when it copies edits back.
     */
    private List<AudioContentEntity> audioContentEntityList;
    private List<AudioPathEntity> audioPathEntityList;
    /**
     * Index into audioPathEntityList of the segment currently loaded in the player.
     */
    private int playIndex = 0;
    /**
     * Its tasks run on the Timer's own thread, so their UI changes go through runOnUiThread. It is
     * cancelled and set to null in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Set once the time line task is scheduled, so a reload does not schedule a second one.
     */
    private boolean timeLineStarted = false;

    @BindView(com.cns.cloudediting.R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_audio_text_container)
    LinearLayout llAudioTextContainer;
    @BindView(R.id.tv_audio_name)
    TextView tvAudioName;
    @BindView(R.id.iv_play_state)
    ImageView ivPlayState;
    @BindView(R.id.tv_play_state)
    TextView tvPlayState;
    @BindView(R.id.ll_play_state)
    LinearLayout llPlayState;
    @BindView(R.id.ll_copy_audio_text)
    LinearLayout llCopyAudioText;
    @BindView(R.id.ll_re_audio)
    LinearLayout llReAudio;
    @BindView(R.id.sl_audio_text_container)
    ScrollView slAudioTextContainer;
    @BindView(R.id.v_time_index_line)
    View vTimeIndexLine;
    @BindView(R.id.rl_scrollview_container)
    RelativeLayout rlScrollViewContainer;

    /**
     * Pixels of text height per second of audio. Integer division means the line can stop short of
     * the bottom: 1000 px over 60 s gives 16, so after 60 s the line sits at 960 px.
     */
    private long marginIndex;
    private long audioTotalTime;//单位秒
    /**
     * Seconds of playback counted by the timer. It is reset to 0 when a re-recording is loaded.
     */
    private long timerTotalMillsSecond = 0;//单位：秒


    @OnClick({com.cns.cloudediting.R.id.ll_back, R.id.ll_copy_audio_text, R.id.ll_play_state, R.id.ll_re_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.cns.cloudediting.R.id.ll_back:
                updataItem2DB();
                setResult(0);
                finish();
                break;
            case R.id.ll_play_state:
                // After a pause this resumes from the paused position. After a segment ends, the
                // next one is already prepared, so this tap starts it.
                if (!mediaPlayer.isPlaying()) {
                    ivPlayState.setImageResource(R.drawable.ic_audio_stop);
                    tvPlayState.setText("暂停");
                    mediaPlayer.start();
                } else {
                    pausePlayAudio();
                }
                break;
            case R.id.ll_re_audio:
                // Edits are saved first, so the recording screen receives audioEntity with the
                // current text.
                updataItem2DB();
                Intent intent = new Intent(this, AudioActivity.class);
                intent.putExtra("entity", audioEntity);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_copy_audio_text:
                StringBuilder sb = new StringBuilder();
                // Each block's text is followed by a blank line, including the last block.
                for (int i = 0; i < llAudioTextContainer.getChildCount(); i++) {
                    AudioRecognitionTextView audioRecognitionTextView = (AudioRecognitionTextView) llAudioTextContainer.getChildAt(i);
                    sb.append(audioRecognitionTextView.getEdittextContent());
                    sb.append("\n\n");
                }
                CopyAndPasteUtils.copy(sb.toString(), this);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Playback, and with it the time line, stops while the screen is hidden, and the icon
        // switches back to play.
        if (mediaPlayer.isPlaying()) {
            pausePlayAudio();
        }
        super.onPause();
    }

    private void pausePlayAudio() {
        ivPlayState.setImageResource(R.drawable.ic_audio_play);
        tvPlayState.setText("播放");
        mediaPlayer.pause();
    }

    /**
     * After stop() the player needs prepare() before it can start again. The completion handler,
     * its only caller, resets and prepares right after.
     */
    private void stopRecordAudio() {
        ivPlayState.setImageResource(R.drawable.ic_audio_play);
        tvPlayState.setText("播放");
        mediaPlayer.stop();
    }

    private void updataItem2DB() {
        // This assumes the child count equals the list size, which holds because setAudioContent
        // adds one view per entity.
        for (int i = 0; i < llAudioTextContainer.getChildCount(); i++) {
            AudioRecognitionTextView audioRecognitionTextView = (AudioRecognitionTextView) llAudioTextContainer.getChildAt(i);
            AudioContentEntity audioContentEntity = audioContentEntityList.get(i);
            audioContentEntity.setContent(audioRecognitionTextView.getEdittextContent());
        }
        String json = new Gson().toJson(audioContentEntityList);
        // After a re-recording, its duration and paths replace the current ones; clearing
        // reAudioEntity applies them only once. The JSON built from the views is set last.
        if (reAudioEntity != null) {
            audioEntity.setTotalTime(reAudioEntity.getTotalTime());
            audioEntity.setAudioPath(reAudioEntity.getAudioPath());
            reAudioEntity = null;
        }
        audioEntity.setContentJson(json);
        AudioDBManager.getInstance().updateItem(audioEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_play;
    }

    private MediaPlayer mediaPlayer;

    @Override
    protected void initViews() {
        audioEntity = (AudioEntity) getIntent().getSerializableExtra("entity");
        // In seconds. The line's pixel step is derived from this once the text has been laid out.
        audioTotalTime = audioEntity.getTotalTime();
        setAudioContent(audioEntity);
        try {
            mediaPlayer = new MediaPlayer();
            // Only the first segment is prepared here. The others are loaded one at a time in the
            // completion handler.
            mediaPlayer.setDataSource(audioPathEntityList.get(0).getPath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // With three segments the index goes 0 to 1 to 2. When segment 2 ends, nothing
                    // is reloaded and playIndex stays at 2.
                    if (playIndex < audioPathEntityList.size() - 1) {
                        playIndex++;
                        try {
                            stopRecordAudio();
                            // load the next recorded segment
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audioPathEntityList.get(playIndex).getPath());
                            // The next segment is prepared but not started, so the user must tap
                            // play to continue.
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initScrollViewTimeLine() {
        // The task starts with no delay and repeats every 1000 ms, and each tick counts one second
        // only while audio plays. Because the bound check is <=, the count can reach
        // audioTotalTime + 1, for example 61 for a 60 s recording.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPlayingForTimeLine() && timerTotalMillsSecond <= audioTotalTime) {
                    timerTotalMillsSecond++;
                    //步进
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RelativeLayout.LayoutParams) vTimeIndexLine.getLayoutParams()).setMargins(0, (int) (timerTotalMillsSecond * marginIndex), 0, 0);
                            vTimeIndexLine.requestLayout();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Synchronized with the block in onDestroy, so the timer thread never calls isPlaying on a
     * player that is being released. Once the player is null, this returns false.
     */
    private synchronized boolean isPlayingForTimeLine() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void setAudioContent(AudioEntity audioEntity) {
        tvAudioName.setText(audioEntity.getName());
        // Both lists are replaced on every call, including after a re-recording, so later index
        // lookups use the new segments.
        audioContentEntityList = new Gson().fromJson(audioEntity.getContentJson(), new TypeToken<List<AudioContentEntity>>() {
        }.getType());
        audioPathEntityList = new Gson().fromJson(audioEntity.getAudioPath(), new TypeToken<List<AudioPathEntity>>() {
        }.getType());
        llAudioTextContainer.removeAllViews();
        for (AudioContentEntity audioContentEntity : audioContentEntityList) {
            AudioRecognitionTextView audioRecognitionTextView = new AudioRecognitionTextView(this);
            audioRecognitionTextView.setAudioText(audioContentEntity.getContent());
            audioRecognitionTextView.setEdittextEnable(true);
            audioRecognitionTextView.setAudioStartTime(audioContentEntity.getTimeIndex());
            llAudioTextContainer.addView(audioRecognitionTextView);
        }
        // Posted so it runs after layout, when the measured height of the rebuilt blocks is known.
        llAudioTextContainer.post(new Runnable() {
            @Override
            public void run() {
                // A zero duration would cause a division by zero, so the timer is not scheduled on
                // this call.
                if (audioTotalTime == 0)
                    return;
                int height = llAudioTextContainer.getMeasuredHeight();
                // For example, 1200 px of text over 60 s gives 20 px per second.
                marginIndex = height / audioTotalTime;
                if (!timeLineStarted) {
                    timeLineStarted = true;
                    initScrollViewTimeLine();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released so no new tick starts. A tick
        // already running waits on the lock and then sees a null player.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This follows the same save-and-return path as the back area, so the list reloads on
        // result 0.
        updataItem2DB();
        setResult(0);
        finish();
    }

    /**
     * Holds the latest re-recording until updataItem2DB copies its duration and paths into
     * audioEntity.
     */
    private AudioEntity reAudioEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 0 that comes with data is treated as a new recording.
        if (resultCode == 0 && data != null) {
            reAudioEntity = (AudioEntity) data.getSerializableExtra("entity");
            // Duration and count are reset before setAudioContent, so its posted runnable computes
            // the new step from the new duration.
            audioTotalTime = reAudioEntity.getTotalTime();
            timerTotalMillsSecond = 0;
            setAudioContent(reAudioEntity);
            try {
                mediaPlayer.reset();
                playIndex = 0;
                // audioPathEntityList now holds the re-recording's segments, decoded by
                // setAudioContent above.
                mediaPlayer.setDataSource(audioPathEntityList.get(0).getPath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
