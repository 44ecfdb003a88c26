/*
 * A TextWatcher that shows a character counter for an EditText and trims input past a maximum. The
 * counter reads "length/max" when charMaxNum is positive and just the length otherwise.
 * onTextChanged also notifies the optional listener. afterTextChanged cuts back the text when the
 * sequence captured in beforeTextChanged is longer than the maximum.
 */
package com.pelmeria.newsroom.story.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextWatcherListener implements TextWatcher {
    private Context context;
    private int editStart;
    private int editEnd;
    private TextView titleChange;
    private int charMaxNum;
    private EditText title;
    private CharSequence temp;
    private onTxtChangedListener listener;

    public TextWatcherListener(Context mContext, String temp1, int charMaxNum1, EditText editText,
                               TextView tv_title, onTxtChangedListener listener) {
        charMaxNum = charMaxNum1;
        title = editText;
        titleChange = tv_title;
        context = mContext;
        this.listener = listener;
        // Calling beforeTextChanged with the initial text fills the counter at once, though only
        // when that text is non-empty.
        beforeTextChanged(temp1, 0, 0, 0);
    }

    public TextWatcherListener(Context mContext, int charMaxNum1, EditText editText, TextView tv_title,
                               onTxtChangedListener listener) {
        charMaxNum = charMaxNum1;
        title = editText;
        titleChange = tv_title;
        context = mContext;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
        if (titleChange != null && !TextUtils.isEmpty(temp)) {
            titleChange.setText(charMaxNum > 0 ? s.length() + "/" + charMaxNum : s.length() + "");
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onIsTxtChanged();
        }
        if (titleChange != null) {
            titleChange.setText(charMaxNum > 0 ? s.length() + "/" + charMaxNum : s.length() + "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
        if (title != null) {
            editStart = title.getSelectionStart();
            editEnd = title.getSelectionEnd();
            // A charMaxNum of 0 or less disables trimming.
            if (charMaxNum > 0 && temp.length() > charMaxNum) {
                // Over the limit, the text from just before the cursor to the selection end is
                // removed: with a maximum of 10 and an 11th character typed at the end, delete(10,
                // 11) drops it.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                // Writing the trimmed text back into title and then restoring the selection keeps
                // the cursor at the deletion point, 10 in the example.
                title.setText(s);
                title.setSelection(tempSelection);// 恢复光标位置
            }
        }

    }
    public interface onTxtChangedListener {
        void onIsTxtChanged();
    }
}
