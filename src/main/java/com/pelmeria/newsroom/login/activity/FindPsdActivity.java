/*
 * Collects a user name and phone number as the first step of password recovery and checks them
 * before moving on. Clicks on both the back and next controls go through onClick. A valid pair is
 * passed as trimmed "username" and "phone" extras to FindPsdNextActivity, which is started for a
 * result under CHANGE_PASSWORD. onActivityResult then closes this screen once that step reports
 * RESULT_OK.
 */
package com.pelmeria.newsroom.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;

import org.kymjs.aframe.utils.StringUtils;

public class FindPsdActivity extends Activity implements View.OnClickListener{

    private Button nextBtn;
    private EditText name;
    private EditText phoneNumDdit;
    private static final String TAG = FindPsdActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches, so only the result of the FindPsdNextActivity
     * started here can close this screen.
     */
    private static final int CHANGE_PASSWORD = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_psw);
        initView();
        initData();
    }

    private void initView() {
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        name = (EditText) findViewById(R.id.user_name_edit);
        phoneNumDdit = (EditText) findViewById(R.id.phone_num_edit);
    }

    private void initData() {
        StatusBarUtil.setStatusBarColorBlue(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Checks run in order: name present, phone present, then phone format. Each click
            // stops at the first failure, so only one message is shown; a name of only spaces
            // trims to length 0 and counts as empty.
            case R.id.next_btn:
                // 判断是否为空
                if (name.getText().toString().trim().length() == 0
                        || "".equals(name.getText().toString())) {
                    CommonUtil.showAppMsg(this, getResources().getString(
                            R.string.user_name));
                } else if (phoneNumDdit.getText().toString().trim().length() == 0
                        || "".equals(phoneNumDdit.getText().toString())) {
                    CommonUtil.showAppMsg(this, getResources()
                            .getString(R.string.phone_number));
                    // 判断是否为真
                } else if (!StringUtils.isPhone(phoneNumDdit.getText().toString()
                        .trim())) {
                    CommonUtil.showAppMsg(this, getResources().getString(R.string.enter_valid_phone_number));
                } else {
                    // Both values are trimmed before going into the intent, so the next screen
                    // receives them without surrounding whitespace.
                    Intent intent = new Intent(this, FindPsdNextActivity.class);
                    intent.putExtra("username",name.getText().toString().trim());
                    intent.putExtra("phone", phoneNumDdit.getText().toString()
                            .trim());
                    startActivityForResult(intent,CHANGE_PASSWORD);
                }

                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the next screen is left through its back control, it finishes without setResult and
        // the result is RESULT_CANCELED, so this screen stays open and the user can edit and
        // retry.
        if (requestCode == CHANGE_PASSWORD && resultCode == RESULT_OK) {
            Log.i(TAG, "onActivityResult: 修改密码成功！");
            finish();
        }
    }
}
