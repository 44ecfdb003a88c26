/*
 * Shows the dialog_fingerprint_verify layout with a status line that the caller rewrites through
 * setContentText as the check goes on. Because back and outside touches are turned off, the cancel
 * button is the only way for the user to close it.
 */
package com.pelmeria.newsroom.common.finger.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

/**
 * Asks for a finger on the sensor and shows the state of the check. Cancel closes it after telling
 * its listener.
 */
public class FingerprintVerifyDialog extends Dialog {
    private final TextView contentText;
    private OnDialogCancelButtonClickListener cancelListener;

    public interface OnDialogCancelButtonClickListener {
        void onCancelClick(View v);
    }

    public FingerprintVerifyDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_fingerprint_verify);
        // With back and outside touch blocked, the user cannot close the dialog without also
        // reaching cancelListener.
        setCancelable(false);
        contentText = findViewById(R.id.tv_tip_content);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener sees the dialog already closed.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick(v);
                }
            }
        });
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setOnCancelButtonClickListener(OnDialogCancelButtonClickListener listener) {
        cancelListener = listener;
    }
}
