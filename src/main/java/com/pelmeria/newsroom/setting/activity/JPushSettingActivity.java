package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.setting.entity.JPushSettingBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * 推送设置: switches for topic, draft and system notifications. A JPush tag on the device turns
 * its kind off, so switching on deletes the tag (sequence 15-17) and switching off adds it (18-20).
 * MyReceiver posts a failed operation as a JPushSettingBean, and the switch is put back.
 */
public class JPushSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String[] TAGS = {Constant.TOPIC_NOTIFICATION, Constant.DRAFT_NOTIFICATION, Constant.SYSTEM_NOTIFICATION};
    private final ToggleButton[] switches = new ToggleButton[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_push_setting);
        StatusBarUtil.setStatusBarColorBlue(this);
        findViewById(R.id.back).setOnClickListener(this);
        int[] ids = {R.id.topic_switch, R.id.draft_switch, R.id.system_switch};
        boolean[] on = {DataStoreUtil.getTopicMsgSwitch(this), DataStoreUtil.getDraftMsgSwitch(this), DataStoreUtil.getSystemMsgSwitch(this)};
        for (int i = 0; i < 3; i++) {
            switches[i] = (ToggleButton) findViewById(ids[i]);
            switches[i].setChecked(on[i]);
            switches[i].setOnCheckedChangeListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the user's own taps change the setting, not the restore after a failure.
        if (!button.isPressed()) {
            return;
        }
        int i = Arrays.asList(switches).indexOf(button);
        save(i, isChecked);
        Set<String> tag = Collections.singleton(TAGS[i]);
        if (isChecked) {
            JPushInterface.deleteTags(this, 15 + i, tag);
        } else {
            JPushInterface.addTags(this, 18 + i, tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFailed(JPushSettingBean bean) {
        int sequence = bean.getjPushMessage().getSequence();
        // A failed "off" (18-20) leaves the kind on, a failed "on" (15-17) leaves it off.
        boolean on = sequence >= 18;
        int i = (sequence - 15) % 3;
        switches[i].setChecked(on);
        save(i, on);
        CommonUtil.showAppMsg(this, "设置失败");
    }

    private void save(int i, boolean on) {
        if (i == 0) {
            DataStoreUtil.setTopicMsgSwitch(this, on);
        } else if (i == 1) {
            DataStoreUtil.setDraftMsgSwitch(this, on);
        } else {
            DataStoreUtil.setSystemMsgSwitch(this, on);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
