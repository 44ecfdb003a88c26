/*
 * Caps an EditText at maxLen characters. After each change it checks the field's whole text. When
 * the text is too long, it shows msg in a reused toast, keeps the first maxLen characters and
 * restores the cursor, clamped to the new end.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    private int maxLen=0;
    private EditText editText=null;
    private ToastShow toastShow;
    private Context context;
    private String msg;
    
    public MaxLengthWatcher(int maxLen,EditText editText,Context ctx,String msg){
        this.maxLen=maxLen;
        this.editText=editText;
        context = ctx;
        this.msg = msg;
        toastShow = new ToastShow(ctx);
    }
    
    @Override
    public void afterTextChanged(Editable arg0) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();
         
        if(len > maxLen)
        {
            toastShow.toastShow(msg);
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0,maxLen);
            // setText fires onTextChanged again, but the length now equals maxLen, so it stops
            // there. E.g. maxLen 10 with 12 characters and the cursor at 12 leaves 10 characters
            // with the cursor at 10.
            editText.setText(newStr);
            editable = editText.getText();
             
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if(selEndIndex > newLen)
            {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

}
