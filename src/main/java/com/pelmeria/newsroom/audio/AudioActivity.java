/*
 * Records audio to MP3 while a speech recognizer transcribes it into time-stamped text rows, then
 * saves the recording or hands it back. initViews may restore an entity passed in the intent
 * (elapsed time, text rows and file paths), then creates the recognizer and sets up the recorder.
 * The state button starts or resumes recording and listening together, or pauses both. The mark
 * button restarts listening, and the done button stops the recorder. The recorder's result
 * callback then either asks for a name and inserts a new entity, or writes the updated entity back
 * and finishes. A one-second timer advances the shared elapsed counter only while the recorder
 * reports playing, and each recognized phrase is stamped with that counter.
 */
package com.pelmeria.newsroom.audio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioContentEntity;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;
import com.pelmeria.newsroom.audio.db.entity.AudioPathEntity;
import com.pelmeria.newsroom.audio.util.JsonParser;
import com.pelmeria.newsroom.audio.view.AudioRecognitionTextView;
import com.pelmeria.newsroom.audio.view.AudioWaveView;
import com.pelmeria.newsroom.base.BaseActivity;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.utils.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivity extends BaseActivity {
    private static String TAG = AudioActivity.class.getSimpleName();
    @BindView(com.cns.cloudediting.R.id.ll_back)
    LinearLayout llBack;
    @BindView(com.cns.cloudediting.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_audio_mark)
    LinearLayout llAudioMark;
    @BindView(R.id.ll_audio_state)
    LinearLayout llAudioState;
    @BindView(R.id.ll_audio_done)
    LinearLayout llAudioDone;
    @BindView(R.id.tv_audio_state)
    TextView tvAudioState;
    @BindView(R.id.iv_audio_state)
    ImageView ivAudioState;
    @BindView(R.id.ll_audio_text_container)
    LinearLayout llAudioTextContainer;
    @BindView(R.id.audio_wave_view)
    AudioWaveView audioWaveView;
    @BindView(R.id.sv_audio_container)
    ScrollView svAudioContainer;
    @BindView(R.id.iv_done_state)
    ImageView ivAudioDoneState;
    @BindView(R.id.iv_mark_state)
    ImageView ivAudioMarkState;
    private RecordManager recordManager; //录音管理类
    /**
     * Entity passed in through the "entity" extra. Null means a fresh recording, and that decides
     * whether the result callback inserts a new database row or returns the updated entity to the
     * caller.
     */
    private AudioEntity audioEntity;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();


    // 语音听写对象。用来听写音频
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";
    //语言类型
    private String language = "zh_cn";
    //数据返回格式，json和plain
    private String resultType = "json";

    // 函数调用返回值
    int ret = 0;

    private SharedPreferences mSharedPreferences;
    private Toast mToast;
    /**
     * Static, so the count printed for each recognizer result keeps growing across every instance
     * of this screen.
     */
    private static int resultCount = 0;

    //追加文字
    private StringBuffer buffer = new StringBuffer();

    //计时器
    private Timer timer = new Timer();
    /**
     * Incremented once per 1000 ms timer tick while recording, so it holds elapsed seconds. It is
     * seeded from a restored entity and saved back as the entity's total time.
     */
    private long timerTotalMillsSecond = 0;
    /**
     * Elapsed-second value captured when a transcript row is added, used to build that row's mm:ss
     * stamp.
     */
    private long currentMillSecond = 0;
    /**
     * Transcript rows in arrival order, serialized to JSON as the entity's content.
     */
    private List<AudioContentEntity> audioContentEntityList = new ArrayList<>();
    /**
     * Recorded file paths, serialized to JSON as the entity's audio path. Each recorder result
     * adds one, so resuming an existing entity appends a further file to it.
     */
    private Set<AudioPathEntity> audioPathEntityList = new HashSet<>();

    @Override
    protected void initViews() {
        audioEntity = (AudioEntity) getIntent().getSerializableExtra("entity");
        llAudioTextContainer.removeAllViews();
        if (audioEntity != null) {
            timerTotalMillsSecond = audioEntity.getTotalTime();
            updateTimeCount();
            // Rows and paths are rebuilt from the JSON strings stored on the entity, and each row
            // is redrawn with its saved time stamp.
            audioContentEntityList = new Gson().fromJson(audioEntity.getContentJson(), new TypeToken<List<AudioContentEntity>>() {
            }.getType());
            audioPathEntityList = new Gson().fromJson(audioEntity.getAudioPath(), new TypeToken<Set<AudioPathEntity>>() {
            }.getType());
            llAudioTextContainer.removeAllViews();
            for (AudioContentEntity audioContentEntity : audioContentEntityList) {
                AudioRecognitionTextView audioRecognitionTextView = new AudioRecognitionTextView(this);
                audioRecognitionTextView.setAudioText(audioContentEntity.getContent());
                audioRecognitionTextView.setAudioStartTime(audioContentEntity.getTimeIndex());
                llAudioTextContainer.addView(audioRecognitionTextView);
            }
        }

        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // Preferences that setParam reads for accent, endpoint timeouts and punctuation.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        initRecord();
        //滚动到底部
        setAudioScrollView2Bottom();
    }

    private void setAudioScrollView2Bottom() {
        // Posted so the scroll runs after a newly added row has been laid out; scrolling at once
        // could stop short of that row.
        svAudioContainer.post(new Runnable() {
            @Override
            public void run() {
                svAudioContainer.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void initRecord() {
        recordManager = new RecordManager();
        recordManager.init(CCPApplication.getInstance(), false);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Recordings land in "Record/yunpingtai/" under the external storage root.
        String recordDir = String.format(Locale.getDefault(), "%s/Record/yunpingtai/", path);
        recordManager.changeRecordDir(recordDir);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.setRecordFftDataListener(new RecordFftDataListener() {

            @Override
            public void onFftData(byte[] data) {
                // FFT bytes from the recorder drive the waveform drawing.
                audioWaveView.setWaveData(data);
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Fires after recordManager.stop(). The finished file is added before branching,
                // so both branches persist its path.
                audioPathEntityList.add(new AudioPathEntity(result.getAbsolutePath()));
                if (audioEntity == null) {
                    EditText fileNameEdittext = new EditText(AudioActivity.this);
                    // The suggested name is the file name up to its first dot; for example,
                    // "rec_01.mp3" becomes "rec_01".
                    fileNameEdittext.setText(result.getName().split("\\.")[0]);
                    new AlertDialog.Builder(AudioActivity.this)
                            .setTitle("输入文件名称").setView(fileNameEdittext)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Saves a new entity named "<input>.mp3" and renames the file
                                    // on disk to match; the stored path list follows the rename.
                                    File renamed = new File(result.getParent() + File.separator
                                            + fileNameEdittext.getText().toString() + ".mp3");
                                    // The path set is swapped to the new name only when the rename
                                    // succeeds, so a failed rename keeps the original path.
                                    if (result.renameTo(renamed)) {
                                        audioPathEntityList.remove(new AudioPathEntity(result.getAbsolutePath()));
                                        audioPathEntityList.add(new AudioPathEntity(renamed.getAbsolutePath()));
                                    }
                                    // This local shadows the field, which is null in this branch.
                                    AudioEntity audioEntity = new AudioEntity();
                                    audioEntity.setName(fileNameEdittext.getText().toString() + ".mp3");
                                    audioEntity.setAudioPath(new Gson().toJson(audioPathEntityList));
                                    audioEntity.setContentJson(new Gson().toJson(audioContentEntityList));
                                    audioEntity.setTotalTime(timerTotalMillsSecond);
                                    AudioDBManager.getInstance().insertData(audioEntity);
                                    dialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // An existing entity is updated in place and sent back through the launching
                    // intent; nothing is written to the database here.
                    audioEntity.setAudioPath(new Gson().toJson(audioPathEntityList));
                    audioEntity.setContentJson(new Gson().toJson(audioContentEntityList));
                    audioEntity.setTotalTime(timerTotalMillsSecond);
                    Intent intent = getIntent().putExtra("entity", audioEntity);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }

    private void initTimerTask() {
        // Runs at once and then every 1000 ms on the Timer's own thread. Ticks while paused do
        // nothing, so the count covers recorded time only. The label update is posted to the main
        // thread because views must be touched there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //执行计时
                if (recordManager.isPlaying) {
                    timerTotalMillsSecond++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTimeCount();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void updateTimeCount() {
        // Splits elapsed seconds into fields; for example, 3725 gives 5 s, 62 % 60 = 2 min and 1
        // h, shown as "01:02:05".
        long temp = timerTotalMillsSecond;
        long second = temp % 60;
        long minute = temp / 60 % 60;
        long hour = temp / 60 / 60 % 60;
        tvTime.setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio;
    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            System.out.println(resultCount++);
            // With result type "json", each result goes through printResult; the plain branch only
            // accumulates raw strings into buffer.
            if (resultType.equals("json")) {
                printResult(results);

            } else if (resultType.equals("plain")) {
                buffer.append(results.getResultString());
                System.out.println(buffer.toString() + "---------------");
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Shown on every volume callback, so it replaces earlier tips through the shared
            // Toast.
            showTip("当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        // Each result's text is stored under its "sn" field. A later result with the same sn
        // replaces the earlier entry instead of adding a duplicate, and the LinkedHashMap keeps
        // keys in arrival order. If parsing fails, sn stays null and is used as the key.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        // Skips empty text and results that are only a full-width comma or period, so stray
        // punctuation never becomes a row.
        if (!TextUtils.isEmpty(text) && !"，".equals(text) && !"。".equals(text)) {
            //记录说话时间点
            currentMillSecond = timerTotalMillsSecond;
            AudioRecognitionTextView audioRecognitionTextView = new AudioRecognitionTextView(this);
            audioRecognitionTextView.setAudioText(text)
                    .setAudioStartTime(String.format("%02d:%02d", currentMillSecond / 60, currentMillSecond % 60));
            llAudioTextContainer.addView(audioRecognitionTextView);
            AudioContentEntity audioContentEntity = new AudioContentEntity();
            audioContentEntity.setContent(text);
            audioContentEntity.setTimeIndex(String.format("%02d:%02d", currentMillSecond / 60, currentMillSecond % 60));
            audioContentEntityList.add(audioContentEntity);
            setAudioScrollView2Bottom();
        }
    }

    /**
     * Clears the recognizer's parameters and reapplies them from the fields and preferences.
     * startRecordAudio calls it before each startListening, so preference changes take effect on
     * the next start.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", resultType);

        // For "zh_cn", the accent comes from preferences (default "mandarin"); any other language
        // sets only the language parameter.
        if (language.equals("zh_cn")) {
            String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
            Log.e(TAG, "language:" + language);// 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        } else {
            mIat.setParameter("language", language);
        }
        Log.e(TAG, "last language:" + mIat.getParameter("language"));

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "100000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 清空音频保存格式
        mIat.setParameter("audio_format", null);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first because its tick reads recordManager, which is set to null
        // further down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
        if (recordManager != null) {
            recordManager.stop();
            recordManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording pauses the recorder and the recognizer together, so
        // the timer stops counting as well.
        if (recordManager.isPlaying) {
            pauseRecordAudio();
        }
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    @OnClick({com.cns.cloudediting.R.id.ll_back, R.id.ll_audio_state, R.id.ll_audio_done, R.id.ll_audio_mark})
    public void onViewClicked(View view) {
        // While the recognizer is missing, every button is ignored, back included.
        if (null == mIat) {
            // 创建单例失败
            showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }
        switch (view.getId()) {
            case com.cns.cloudediting.R.id.ll_back:
                finish();
                break;
            case R.id.ll_audio_state:
                if (recordManager.isPlaying) {
                    pauseRecordAudio();
                } else {
                    if (PermissionUtils.checkPermission(this, false,
                            PermissionUtils.PermissionEnum.麦克风)) {
                        startRecordAudio();
                    } else {
                        // Without permission it is only requested here; recording starts from
                        // onRequestPermissionsResult once it is granted.
                        PermissionUtils.requestOnePermission(this,PermissionUtils.PermissionEnum.麦克风);
                    }
                }
                break;
            case R.id.ll_audio_done:
                // Stopping the recorder triggers the RecordResultListener, which saves or returns
                // the entity and finishes the screen.
                recordManager.stop();
                break;
            case R.id.ll_audio_mark:
                if (recordManager.isPlaying) {
                    // Ends the current recognition session and opens a new one, so later speech
                    // arrives as separate results. Nothing happens when the recorder is not
                    // playing.
                    mIat.stopListening();
                    mIat.startListening(mRecognizerListener);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.onRequestOnePermissionResult(this, permissions, grantResults)) {
            //权限已申请
            startRecordAudio();
        }
    }

    private void startRecordAudio() {
        ivAudioDoneState.setImageResource(R.drawable.ic_audio_done_unable);
        ivAudioMarkState.setImageResource(R.drawable.ic_audio_mark_enable);
        tvAudioState.setText("暂停");
        ivAudioState.setImageResource(R.drawable.ic_audio_stop);
        // Clears the text and the sn map for each new session, so entries from an earlier session
        // are not kept.
        buffer.setLength(0);//关键:用于实时更新追加文字
        mIatResults.clear();
        // Parameters must be applied before startListening so that the session uses them.
        setParam();
        ret = mIat.startListening(mRecognizerListener);
        // hasStart separates resuming from a first start. Only the first start schedules the
        // timer, so it is scheduled once per screen.
        if (recordManager.hasStart) {
            recordManager.resume();
        } else {
            //首次开始录音才开始计时
            initTimerTask();
            recordManager.start();
        }
    }


    private void pauseRecordAudio() {
        // Pauses the recorder and the recognizer together and swaps the icons, enabling done and
        // disabling mark, which mirrors startRecordAudio.
        recordManager.pause();
        tvAudioState.setText("开始");
        ivAudioState.setImageResource(R.drawable.ic_audio_play);
        mIat.stopListening();
        showTip("停止听写");
        ivAudioDoneState.setImageResource(R.drawable.ic_audio_done_enable);
        ivAudioMarkState.setImageResource(R.drawable.ic_audio_mark_unable);
    }
}
