/*
 * An EditText that blocks emoji input and copies its own text into a picture or video caption
 * entity. init installs an input filter and registers the view as its own TextWatcher. On each
 * edit, onTextChanged writes the current length into titleChange. afterTextChanged then copies the
 * whole text into item or videoItem, chosen by isVideoEdit, and records the selection of title.
 * Every watcher is added through addTextChangedListener, so clearTextChangedListeners can detach
 * all of them, including this view.
 */
package com.pelmeria.newsroom.story.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.newsroom.story.entity.PicFile;
import com.pelmeria.newsroom.story.entity.VideoFile;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ExtendedEditText extends EditText implements TextWatcher {
    /**
     * Copy of the watchers registered on the view, created on the first add and kept so
     * clearTextChangedListeners can remove them all.
     */
    private ArrayList<TextWatcher> mListeners = null;
    public int editStart;
    public int editEnd;
    public TextView titleChange;
    public CharSequence temp;
    public PicFile item = null;
    public VideoFile videoItem = null;
    public boolean isVideoEdit;
    public EditText title;
    public int charMaxNum = 100;

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExtendedEditText(Context context) {
        this(context, null);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public void init() {
        // The filter receives the incoming chunk as source; returning the empty string drops the
        // whole chunk, while returning null accepts it unchanged, as InputFilter defines.
        setFilters(new InputFilter[]{
                new InputFilter() {
                    Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // The matcher scans all of source, not only start to end, so one emoji
                        // anywhere in a pasted block rejects the entire paste.
                        if (emoji.matcher(source).find()) {
                            // 含有Emoji时提示并拒绝本次输入
                            Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT)
                                    .show();
                            return "";
                        }
                        return null;
                    }
                }
        });
        // This call goes through the override below, so the view itself is listed in mListeners
        // and is removed by clearTextChangedListeners.
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With neither entity bound, an edit only updates the counter in onTextChanged.
        if (item == null && videoItem == null) {
            return;
        }
        final String txt = s.toString();
        if (isVideoEdit) {
            videoItem.setVideoExplain(txt);
        } else {
            item.setPicExplain(txt);
        }
        editStart = title.getSelectionStart();
        editEnd = title.getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (titleChange != null) {
            // Typing a third character into "ab" shows 3; no maximum is appended here.
            titleChange.setText(s.length() + "");
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            final int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (final TextWatcher watcher : mListeners) {
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }
}
