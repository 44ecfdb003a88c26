/*
 * Shows choices as a full-width sheet at the bottom of the window, in the ActionSheet style. Each
 * showAlertSheet call empties the item container, inflates one row per button, binds the separate
 * cancel view to cancelButton and then shows the dialog, so one instance can be reused with a new
 * set of buttons.
 */
package com.pelmeria.newsroom.common.finger.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

/**
 * A bottom sheet of choices under a title, with a cancel choice apart. A tap closes the sheet and
 * then tells the button's listener, if any.
 */
public class PromptDialog extends Dialog {
    private final TextView titleText;
    private final LinearLayout buttonContainer;
    private final TextView cancelText;

    public PromptDialog(Context context) {
        super(context, R.style.ActionSheet);
        setContentView(R.layout.dialog_prompt_sheet);
        // Set on the window after setContentView, so the sheet spans the screen width and is only
        // as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText = findViewById(R.id.tv_title);
        buttonContainer = findViewById(R.id.content);
        cancelText = findViewById(R.id.tv_cancel);
    }

    public void showAlertSheet(String title, boolean cancelable, PromptButton cancelButton, PromptButton... buttons) {
        titleText.setText(title);
        setCancelable(cancelable);
        // Clears the rows of an earlier call, so a reused sheet does not stack old choices under
        // the new ones.
        buttonContainer.removeAllViews();
        for (PromptButton button : buttons) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_prompt_sheet_item, buttonContainer, false);
            bind(item, button);
            buttonContainer.addView(item);
        }
        // cancelButton must not be null, because bind reads its text and colour.
        bind(cancelText, cancelButton);
        show();
    }

    private void bind(TextView view, final PromptButton button) {
        view.setText(button.getText());
        view.setTextColor(button.getTextColor());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listener. The listener is passed the PromptButton
                // itself, so one listener can tell choices apart by getId.
                dismiss();
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            }
        });
    }
}
