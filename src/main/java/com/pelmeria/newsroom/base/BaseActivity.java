/*
 * Base for app activities. onCreate sets the subclass layout and binds ButterKnife views. It picks
 * the status bar color from a StatusBarColor annotation, using white when the annotation is
 * absent. It then adds the activity to CCPActivityManager, calls initViews and prepares the audio
 * and window services. The shared handler shows or closes one progress dialog and removes
 * notification views. onDestroy dismisses the dialog, releases the tone generator and passes the
 * activity to CCPActivityManager.popupActivity.
 */
package com.pelmeria.newsroom.base;

import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.Log4Util;
import com.pelmeria.newsroom.base.utils.StatusBarColor;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /**
     * The handler reuses this dialog; a close sets it back to null, so the next show builds a
     * fresh one.
     */
    protected SweetAlertDialog pVideoDialog = null;

    /**
     * 显示/关闭进度提示框
     */
    public static final int WHAT_SHOW_PROGRESS = 4122;
    public static final int WHAT_CLOSE_PROGRESS = 4123;

    /**
     * StatusBar 颜色白色
     */
    public static final int STATUS_BAR_COLOR_WHITE = 1;
    /**
     * StatusBar 颜色蓝色
     */
    public static final int STATUS_BAR_COLOR_BLUE = 2;
    /**
     * A colorType of 0 reaches the default case in onCreate, so the status bar color is left
     * unchanged.
     */
    public static final int STATUS_BAR_TRANSPARENT = 0;
    /**
     * DIALOG类型：普通提示框
     */
    public static final int DIALOG_SHOW_TIPS = 1;
    /**
     * DIALOG类型：激活邀请提示框
     */
    public static final int DIALOG_SHOW_KEY_INVITE = 2;

    public static final int DIALOG_SHOW_KEY_CHECKBOX = 3;
    public static final int DIALOG_SHOW_KEY_DISSMISS_CHATROOM = 4;
    public static final int DIALOG_SHOW_KEY_REMOVE_CHATROOM = 5;
    public static final int DIALOG_REQUEST_KEY_EXIT_CHATROOM = 6;
    public static final int DIALOG_REQUEST_LOAD_FAILED_NETWORK = 8;
    public static final int DIALOG_REQUEST_VOIP_NOT_WIFI_WARNNING = 7;


    /**
     * Used as the first action of the IntentFilter built in registerReceiver.
     */
    public static final String INTETN_ACTION_EXIT_CCP_DEMO = "exit_app";
    /**
     * Guards mToneGenerator, which initScreenStates creates and onDestroy releases.
     */
    private Object mToneGeneratorLock = new Object();
    private ToneGenerator mToneGenerator;
    private AudioManager mAudioManager = null;
    private WindowManager mWindowManager;
    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    /**
     * Scales the current-to-max volume ratio into the 0–100 range that ToneGenerator accepts.
     */
    private static final float TONE_RELATIVE_VOLUME = 100;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * activity.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOW_PROGRESS) {
                if (BaseActivity.this != null && !BaseActivity.this.isFinishing()) {
                    if (pVideoDialog == null) {
                        pVideoDialog = new SweetAlertDialog(BaseActivity.this
                                , SweetAlertDialog.PROGRESS_TYPE);

                    }

                    // The default title is set first, so a message without text does not keep the
                    // custom title from an earlier show on the reused dialog.
                    pVideoDialog.setTitleText(getString(R.string.str_dialog_message_default));
                    pVideoDialog.setCanceledOnTouchOutside(false);
                    // msg.obj must be a String or null here; any other type throws
                    // ClassCastException.
                    String inMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(inMessage)) {
                        pVideoDialog.setTitleText(inMessage);
                    }

                    // Repeated show messages update the title but do not show the dialog a second
                    // time.
                    if (!pVideoDialog.isShowing()) {
                        pVideoDialog.show();
                    }
                    Log4Util.d(TAG, "dialog  show");
                }

            } else if (msg.what == WHAT_CLOSE_PROGRESS) {
                // Nothing is closed while the activity is finishing; in that case onDestroy
                // dismisses the dialog.
                if (pVideoDialog != null && BaseActivity.this != null && !BaseActivity.this.isFinishing()) {

                    pVideoDialog.dismiss();
                    pVideoDialog = null;
                }
                Log4Util.d(TAG, "dialog  dismiss");

            } else if (msg.what == R.layout.ads_tops_view) {
                if (msg.obj != null && msg.obj instanceof View) {

                    View views = (View) msg.obj;
                    removeNotificatoinView(views);
                }
            }
        }
    };

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a valid layout, because ButterKnife.bind needs the inflated
        // views that setContentView creates.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Example: a subclass annotated with colorType 2 gets the blue bar, colorType 0 keeps the
        // current bar, and an unannotated class gets white.
        if (getClass().isAnnotationPresent(StatusBarColor.class)) {
            int colorType = getClass().getAnnotation(StatusBarColor.class).colorType();
            switch (colorType) {
                case STATUS_BAR_COLOR_WHITE:
                    StatusBarUtil.setStatusBarColorWhite(this);
                    break;
                case STATUS_BAR_COLOR_BLUE:
                    StatusBarUtil.setStatusBarColorBlue(this);
                    break;
                default:
                    break;
            }
        } else {
            StatusBarUtil.setStatusBarColorWhite(this);
        }
        CCPActivityManager.getInstance().addActivity(this);
        if (!CCPApplication.getInstance().isChecknet()) {
            CCPApplication.getInstance().setChecknet(true);
        }
        // initViews runs after setContentView and binding, so subclasses can look up views there.
        initViews();
        initScreenStates();
    }

    protected abstract void initViews();


    protected final void registerReceiver(String[] andlist) {
        if (andlist != null) {
            IntentFilter intent = new IntentFilter(INTETN_ACTION_EXIT_CCP_DEMO);
            for (String an : andlist) {
                intent.addAction(an);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pVideoDialog != null) {
            pVideoDialog.dismiss();
            pVideoDialog = null;
        }

        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }

        mAudioManager = null;
        CCPActivityManager.getInstance().popupActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initScreenStates() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    int max = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
                    int current = mAudioManager.getStreamVolume(STREAM_TYPE);

                    // The float cast avoids integer division. Example: current 5 and max 15 give
                    // (5/15)*100 = 33, while 5/15 in ints would give 0.
                    int ration = (int) (((float) current / max) * TONE_RELATIVE_VOLUME);

                    mToneGenerator = new ToneGenerator(STREAM_TYPE, ration);
                } catch (RuntimeException e) {
                    Log4Util.d("Exception caught while creating local tone generator: " + e);
                    mToneGenerator = null;
                }
            }
        }
    }

    public void removeNotificatoinView(View nofView) {
        // A view with no parent is left as it is.
        ViewGroup vg_content = (ViewGroup) nofView.getParent();
        if (vg_content != null) {
            vg_content.removeView(nofView);
        }

    }


    /**
     * Sets a view to GONE when an animation ends. It holds the view only through a WeakReference,
     * so the listener does not keep the view alive.
     */
    private static class OutAnimationListener implements Animation.AnimationListener {


        private final WeakReference<View> mViewReference;

        private OutAnimationListener(View view) {
            this.mViewReference = new WeakReference<View>(view);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View vg_content = mViewReference.get();
            if (vg_content != null) {
                vg_content.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
