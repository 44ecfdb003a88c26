/*
 * Holds what one choice of the sheet is drawn from. Only the text colour can change after
 * construction, and PromptDialog.bind reads it when the sheet is shown, so a change made after
 * showAlertSheet does not reach a view already drawn.
 */
package com.pelmeria.newsroom.common.finger.widget;

import android.graphics.Color;

import com.pelmeria.newsroom.common.finger.widget.listener.PromptButtonListener;

/**
 * One choice of a PromptDialog sheet: its text, colour, id and click listener.
 */
public class PromptButton {
    private final int id;
    private final String text;
    private final PromptButtonListener listener;
    private int textColor = Color.BLACK;

    public PromptButton(String text, PromptButtonListener listener) {
        // When no id is given, the id is 0.
        this(0, text, listener);
    }

    public PromptButton(int id, String text, PromptButtonListener listener) {
        this.id = id;
        this.text = text;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
