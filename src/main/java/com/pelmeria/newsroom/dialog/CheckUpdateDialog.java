/*
 * Shows an update prompt with the newest version, an update notes text, an update button, and
 * either a cancel or an exit button. The views are looked up only in onCreate, so setThisVersion,
 * setVersionStr and setCancleStr work only once the dialog has been created, for example after
 * show(). Update and cancel clicks go to the CheckUpdateInterface, which must be set before they
 * happen. Exit ends the whole process through System.exit(0), with no callback.
 */
package com.pelmeria.newsroom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

public class CheckUpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView version;

    private TextView updateTint;

    private TextView updateButton;

    private TextView cancleButton;
    private TextView exitButton;

    private CheckUpdateInterface checkUpdateInterface;

    public void setCheckUpdateInterface(CheckUpdateInterface checkUpdateInterface) {

        this.checkUpdateInterface = checkUpdateInterface;
    }

    public CheckUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CheckUpdateDialog(Context context) {

        // Theme 0 asks the platform for the default dialog theme.
        this(context, 0);
        // Only this constructor stores the context. The two-argument one leaves it null.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.item_check_update_layout);
        // The user cannot dismiss the prompt by tapping outside it; only the buttons close it.
        setCanceledOnTouchOutside(false);
        version = (TextView) findViewById(R.id.tv_version_num);
        updateTint = (TextView) findViewById(R.id.tv_update_tint);
        updateButton = (TextView) findViewById(R.id.tv_update_button);
        updateButton.setOnClickListener(this);
        cancleButton = (TextView) findViewById(R.id.tv_cancel_button);
        cancleButton.setOnClickListener(this);
        exitButton = (TextView) findViewById(R.id.tv_exit_button);
        exitButton.setOnClickListener(this);

    }

    /**
     * 设置最新版本号
     */
    public void setThisVersion(String thisVersion) {

        version.setText("最新版本：" + thisVersion);
    }

    public void setVersionStr(String versionStr) {

        updateTint.setText(versionStr);
    }

    public void setCancleStr(String cancleStr) {
        // Only the exact string "退出" swaps in the exit button. Any other value, including null,
        // shows the cancel button.
        if ("退出".equals(cancleStr)) {
            exitButton.setVisibility(View.VISIBLE);
            cancleButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.GONE);
            cancleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_button:
                checkUpdateInterface.onConfirmButtonClick(this);
                break;
            case R.id.tv_cancel_button:
                checkUpdateInterface.onCancleButtonClick(this);
                break;
            case R.id.tv_exit_button:
                // Terminates the whole app process rather than just closing the dialog.
                System.exit(0);
                break;

        }
    }


    /**
     * Callbacks receive the dialog itself so the caller decides whether to dismiss it.
     */
    public interface CheckUpdateInterface {

        void onCancleButtonClick(Dialog dialog);

        void onConfirmButtonClick(Dialog dialog);

    }
}
