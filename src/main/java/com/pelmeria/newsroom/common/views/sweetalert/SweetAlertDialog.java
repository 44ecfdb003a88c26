/*
 * Builds one dialog from a fixed layout, caches its six views, and lets callers reshape it by type
 * through changeAlertType, which the constructor also calls. The setters return the dialog, so
 * calls can be chained before show(). ProgressHelper resizes the progress bar of the enclosing
 * dialog. delayDismiss closes the dialog later from the title view's message queue.
 */
package com.pelmeria.newsroom.common.views.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

/**
 * Alert with a title, an optional text and, by type: 2 success (confirm button), 3 warning
 * (confirm and cancel), 5 progress (spinning wheel, no button), 7 notice (success mark, no button;
 * closed by delayDismiss). Confirm calls its listener if set, else closes; cancel closes.
 */
public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;
    private static final int SUCCESS_TYPE = 2;
    private static final int WARNING_TYPE = 3;

    private final ImageView iconImage;
    private final ProgressBar progressBar;
    private final TextView titleText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private final ProgressHelper progressHelper;
    /**
     * Null by default, in which case confirm just dismisses; it can be set at any time, because
     * the click handler reads it only when the button is tapped.
     */
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** Sizes the progress wheel. */
    public class ProgressHelper {
        public void setCircleRadius(int radius) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            // The side is twice the radius: a radius of 20 gives a bar 40 by 40 pixels.
            params.width = radius * 2;
            params.height = radius * 2;
            // Setting the params back is what makes the bar lay itself out again with the new
            // size.
            progressBar.setLayoutParams(params);
        }
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.dialog);
        // The layout must be set before the lookups below, or they return null and the listener
        // calls that follow throw.
        setContentView(R.layout.sweet_alert_dialog);
        iconImage = findViewById(R.id.iv_icon);
        progressBar = findViewById(R.id.progress);
        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.content);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        progressHelper = new ProgressHelper();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The listener is handed the dialog and must dismiss it itself if the dialog
                    // should close.
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any cancel listener and then dismisses, unlike the plain dismiss
                // of the confirm button.
                cancel();
            }
        });
        // Runs last, once every view field has been found, since changeAlertType touches all of
        // them.
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        // Type 3 hides the bar and shows the alert icon with both buttons. Type 5 shows only the
        // bar. Type 2 shows the check mark and confirm. Type 7, like any other value, shows the
        // check mark and no button.
        boolean progress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        iconImage.setVisibility(progress ? View.GONE : View.VISIBLE);
        iconImage.setImageResource(alertType == WARNING_TYPE ? android.R.drawable.ic_dialog_alert
                : android.R.drawable.checkbox_on_background);
        confirmButton.setVisibility(alertType == SUCCESS_TYPE || alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        // A null or empty text hides the content view, so the dialog leaves no blank line.
        contentText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /** Closes the dialog after ms milliseconds, if it is still showing then. */
    public void delayDismiss(int ms) {
        // Any attached view can post to the UI thread. The isShowing check skips the dismiss when
        // the dialog was already closed during the wait.
        titleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, ms);
    }
}
