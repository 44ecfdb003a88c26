/*
 * Runs face verification. The user types an 18-character ID number and taps scan; the screen
 * requests a token from the server and hands it to RPSDK. On a passed audit, it posts the bizId,
 * user id and ID number back to fetch the result. A non-empty license in that result switches to
 * the success panel, stores the license and new tokens, and starts a countdown that opens
 * TabViewsActivity as a fresh task. The next button skips that wait. AUDIT_FAIL and AUDIT_NOT
 * results, and failed or empty result responses, switch the screen to a try-again state.
 */
package com.pelmeria.newsroom.auth;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.security.rp.RPSDK;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.finger.utils.SPUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClient;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.setting.dto.FaceAuthDto;
import com.pelmeria.newsroom.setting.dto.FaceTokenDto;
import com.pelmeria.newsroom.utils.PermissionUtils;
import com.pelmeria.newsroom.utils.Utils;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户认证页面
 */
public class UserAuthAcitity extends NewBaseActivity {
    private ImageView btnStartScanFace;
    private Button btnCallService;
    private TextView status;
    private TextView tip;
    private View faceAudit;
    private View faceAuditSucc;
    private Button countDownBtn;
    /**
     * Guards startCountDown so the countdown runnable is scheduled at most once per activity
     * instance.
     */
    private boolean startCountDown;
    /**
     * Set by the next button; once true, the countdown runnable stops rescheduling itself and
     * never opens the tab screen a second time.
     */
    private boolean skip;
    private EditText etIdNumber;
    /**
     * True only while the ID field holds exactly 18 characters; it decides both the scan button
     * image and whether getFaceVerifyToken proceeds.
     */
    private boolean isIdNumberInput = false;
    /**
     * Made visible when a passed audit starts the result request, and hidden again on success or
     * on the error paths.
     */
    private ProgressBar progressBar;

    @Override
    protected void initView() {
        setTopTitle("实人认证");
        status = findViewById(R.id.tv_auth_failure);
        tip = findViewById(R.id.tv_bottom_tip);
        faceAudit = findViewById(R.id.ll_face_audit);
        faceAuditSucc = findViewById(R.id.ll_face_success);
        countDownBtn = findViewById(R.id.btn_next);
        countDownBtn.setOnClickListener(this);
        etIdNumber = findViewById(R.id.et_id_number);
        btnStartScanFace = findViewById(R.id.btn_start_scan_face);
        btnCallService = findViewById(R.id.btn_call_service);
        progressBar = findViewById(R.id.pb_loading);
        btnStartScanFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (!DoubleUtils.isFastDoubleClick()) {
                    // With camera permission granted, it hides the keyboard and asks for a token;
                    // otherwise it requests the permission, and onRequestPermissionsResult calls
                    // getFaceVerifyToken once it is granted.
                    boolean checkPermission = PermissionUtils.checkPermission(UserAuthAcitity.this, false,
                            new PermissionUtils.PermissionEnum[]{PermissionUtils.PermissionEnum.相机});
                    if (checkPermission) {
                        SoftKeyBoardUtil.hideKeyBoard(etIdNumber);
                        getFaceVerifyToken();
                    } else {
                        PermissionUtils.requestOnePermission(UserAuthAcitity.this, PermissionUtils.PermissionEnum.相机);
                    }

                }

            }
        });
        etIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: 17 or 19 characters both leave the normal image and
                // make getFaceVerifyToken stop with a toast.
                isIdNumberInput = s.toString().length() == 18;
                updateStartButton();
            }
        });
        btnCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserAuthAcitity.this, ManualAuthActivity.class);
                startActivity(intent);
            }
        });
    }

    private void updateStartButton() {
        if (isIdNumberInput) {
            btnStartScanFace.setImageResource(R.drawable.ic_start_scan_face_selected);
        } else {
            btnStartScanFace.setImageResource(R.drawable.ic_start_scan_face_normal);
        }
    }

    /**
     * 获取验证用的token
     */
    public void getFaceVerifyToken() {
        // Both the scan click and the permission callback reach this method, so the 18-character
        // check sits here and ends the flow with a toast.
        if (!isIdNumberInput) {
            Toast.makeText(this, "请完善个人信息", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpClientCallback<FaceTokenDto> callback = new HttpClientCallback<FaceTokenDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                try {
                    // runOnUiThread keeps the toast on the main thread, whatever thread delivers
                    // the failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UserAuthAcitity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public FaceTokenDto onProcess(String jsonResult) {
                // Gson maps the raw JSON onto FaceTokenDto, whose data holds both the token and
                // the bizId used later.
                return new Gson().fromJson(jsonResult, FaceTokenDto.class);
            }

            @Override
            public void onSuccess(int status, FaceTokenDto response) {
                // Any other status, or a null body, leaves the screen unchanged and shows no
                // message.
                if (status == 200 && response != null) {
                    // The token starts RPSDK's native verification; the listener captures the same
                    // response so its bizId can be sent with the result request.
                    RPSDK.startVerifyByNative(response.getData().getToken(), UserAuthAcitity.this, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit, String s) {
                            //审核通过
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                // The pass branch posts to the main looper before it touches the
                                // progress bar and starts the result request.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.VISIBLE);
                                        //获取阿里云人脸识别结果
                                        getFaceAuthResult(response.getData().getBizId());
                                    }
                                });
                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {//审核失败
                                showErrorStatus();
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                showErrorStatus();
                            }

                        }
                    });
                }

            }
        };
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(callback);
        // The token request sends an empty JSON body with the application's common headers to the
        // top URL plus the token path.
        HashMap<String, Object> postBody = new HashMap<>();
        String url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_GET_AUTH_TOKEN);
        httpClient.postJson(url, CCPApplication.getInstance().getHttpHeader(), postBody);
    }

    /**
     * Switches the scan button to the try-again image with 13dp bottom padding and sets the
     * failure text and tip. The button keeps its click listener, so tapping it runs the same scan
     * flow again.
     */
    private void showErrorStatus() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        btnStartScanFace.setImageResource(R.drawable.auth_try_agine);
        btnStartScanFace.setPadding(0, 0, 0, Utils.dp2px(UserAuthAcitity.this, 13));
        status.setText(getResources().getText(R.string.auth_failure));
        Drawable cross = getResources().getDrawable(R.drawable.icon_common_cross);
        // setCompoundDrawables draws only drawables that have bounds, so the cross gets bounds
        // from its minimum size first.
        cross.setBounds(0, 0, cross.getMinimumWidth(), cross.getMinimumHeight());
        status.setCompoundDrawables(cross, null, null, null);
        tip.setText(getResources().getText(R.string.auth_failure_tip));
    }

    /**
     * Sends the user id, the typed ID number and the RPSDK bizId to the face-result endpoint; a
     * non-empty license in the reply counts as success.
     */
    private void getFaceAuthResult(String bizId) {
        HttpClientCallback<FaceAuthDto> callback = new HttpClientCallback<FaceAuthDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the failure state, hides the progress bar and shows the
                            // server's message, all on the UI thread.
                            showErrorStatus();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(UserAuthAcitity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public FaceAuthDto onProcess(String jsonResult) {
                return new Gson().fromJson(jsonResult, FaceAuthDto.class);
            }

            @Override
            public void onSuccess(int status, FaceAuthDto response) {
                // A 200 with no body or no data shows the failure state. A 200 whose license is
                // empty changes nothing and leaves the progress bar visible.
                if (status == 200) {
                    if (response == null || response.getData() == null) {
                        showErrorStatus();
                        return;
                    }
                    if (!response.getData().getLicense().isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        faceAudit.setVisibility(View.GONE);
                        faceAuditSucc.setVisibility(View.VISIBLE);
                        // The license is saved in SPUtil under face_auth_license, and the returned
                        // access and refresh tokens are saved, before the countdown starts.
                        SPUtil.getInstance().putString("face_auth_license", response.getData().getLicense());
                        DataStoreUtil.saveTokenInfo(UserAuthAcitity.this,
                                response.getData().getAccess_token(),
                                response.getData().getRefresh_token());
                        startCountDown();
                    }
                }

            }
        };
        HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(callback);
        HashMap<String, Object> postBody = new HashMap<>();
        postBody.put("userId", DataStoreUtil.getUserId(this));
        postBody.put("cardNum", etIdNumber.getText().toString());
        postBody.put("bizId", bizId);
        String url = UrlUtil.getTopUrl(this) + getString(R.string.REQ_GET_AUTH_FACE);
        httpClient.postJson(url, CCPApplication.getInstance().getHttpHeader(), postBody);
    }

    /**
     * count starts at 4, and each tick runs one second after the previous one. Ticks show 3s, 2s
     * and 1s; on the fourth tick count is 0, so goToTabViewsActivity runs. One more tick is
     * already posted at that point; it drops count to -1 and does not reschedule.
     */
    private void startCountDown() {
        if (!startCountDown) {
            final int[] count = {4};
            startCountDown = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    count[0]--;
                    // The reschedule happens before the zero check, so navigation happens once, on
                    // the tick where count is exactly 0.
                    if (count[0] >= 0 && !skip) {
                        handler.postDelayed(this, 1000);
                        if (count[0] == 0) {
                            goToTabViewsActivity();
                        }
                    }
                    countDownBtn.setText("点击进入(" + count[0] + "s)");
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the single camera-permission request is granted, verification resumes without
        // another tap.
        if (PermissionUtils.onRequestOnePermissionResult(this, permissions, grantResults)) {
            getFaceVerifyToken();
        }
    }

    private void goToTabViewsActivity() {
        Intent intent = new Intent();
        // NEW_TASK combined with CLEAR_TASK clears the current task, so Back from the tab screen
        // cannot return to verification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, TabViewsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Setting skip before navigating stops the pending countdown tick from calling
        // goToTabViewsActivity again.
        if (v.getId() == R.id.btn_next) {
            skip = true;
            goToTabViewsActivity();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_auth;
    }
}
