/*
 * A modal dialog that shows a fixed message and passes the pressed button to one listener. The
 * chainable setters only store the title and button texts, and onCreate applies them when the
 * layout is inflated on first show, so they take effect only if called before show. Touches
 * outside do not close it. A button press does not dismiss it by itself: the listener gets the
 * dialog and decides.
 */
package com.pelmeria.newsroom.story.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

/**
 * Message dialog with a title and up to two buttons. The positive button reports confirm true,
 * the negative one false; a button or title given an empty text is hidden.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private final String content;
    private final OnCloseListener listener;
    private String title;
    private String positiveName;
    private String negativeName;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.content)).setText(content);
        show(R.id.title, title);
        // A hidden button still gets the listener but cannot be tapped. Only the submit id reports
        // true, so the cancel button reports false.
        show(R.id.submit, positiveName).setOnClickListener(this);
        show(R.id.cancel, negativeName).setOnClickListener(this);
    }

    private TextView show(int id, String text) {
        TextView view = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(this, v.getId() == R.id.submit);
    }
}
