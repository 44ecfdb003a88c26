/*
 * Builds a tip dialog from the dialog_common_tip layout and looks up its text and both buttons
 * once, in the constructor. setContentText, setSingleButton and the confirm listener setter can
 * then be called in any order, before or after show.
 */
package com.pelmeria.newsroom.common.finger.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

/**
 * A tip with a confirm button, and a cancel button unless set to a single button. Either button
 * closes the dialog; confirm first tells its listener.
 */
public class CommonTipDialog extends Dialog {
    private final TextView contentText;
    private final View cancelButton;
    /**
     * Null until set; a confirm click then only dismisses the dialog.
     */
    private OnDialogSingleConfirmButtonClickListener confirmListener;

    public interface OnDialogSingleConfirmButtonClickListener {
        void onConfirmClick(View v);
    }

    public CommonTipDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_common_tip);
        contentText = findViewById(R.id.tv_tip_content);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listener, so the listener runs with this dialog already
                // closed and can open another dialog or screen in its place.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(v);
                }
            }
        });
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setSingleButton(boolean single) {
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setOnSingleConfirmButtonClickListener(OnDialogSingleConfirmButtonClickListener listener) {
        confirmListener = listener;
    }
}
