/*
 * Shows the real-person certification screen with a delete button. Tapping the button builds one
 * DeleteCertificateDialog on first use and shows it through the fragment manager, tagged with the
 * dialog's class name. Each method overrides a NewBaseActivity hook.
 */
package com.pelmeria.newsroom.auth;

import android.widget.ImageView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.dialog.DeleteCertificateDialog;

/**
 * 实人认证
 */
public class DigitalCertificateActivity extends NewBaseActivity {
    private ImageView btnDelLicense;
    private DeleteCertificateDialog dialog;

    @Override
    protected void initVariables() {
        setTopPadding = false;
    }

    @Override
    protected void initView() {
        setTopTitle("实人认证");
        btnDelLicense = findViewById(R.id.btn_del);
    }

    @Override
    protected void initClickEvent() {
        super.initClickEvent();
        btnDelLicense.setOnClickListener((this));
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if(id == R.id.btn_del) {
            // The dialog is kept in a field, so later taps reuse the same instance instead of
            // building a new one.
            if (dialog == null) {
                dialog = new DeleteCertificateDialog();
            }
            dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_digital_certificate;
    }
}
