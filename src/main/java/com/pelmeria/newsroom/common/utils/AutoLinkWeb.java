/*
 * Splits a text into plain runs and web-address runs and appends them to a TextView, turning each
 * address into a clickable span that opens a browser. addLink records each regex match's offsets
 * in order, then walks the text, appending the gaps as plain text and the matches as spans through
 * addViewData. MyLongClickableSpan is an inner class, so it reads the outer instance's colour
 * settings when it is drawn.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能 : 自动链接网址
 */
public class AutoLinkWeb {

    /**
     * DEBUG TAG
     */
    private static final String TAG = "AutoLinkWeb.class";
    /**
     * Used by each span to start the browser activity.
     */
    private Context context;
    /**
     * Set to true only by the two-argument constructor; when false, linkColor is ignored and spans
     * keep their default colour.
     */
    private boolean isChangeLinkColor;
    private int linkColor;

    /**
     * 带链接颜色改变功能
     * 
     * @param context
     * @param color
     */
    public AutoLinkWeb(Context context, int color) {
        this.context = context;
        linkColor = color;
        this.isChangeLinkColor = true;// 标记链接颜色是否改变
    }

    /**
     * 普通链接功能
     * 
     * @param context
     */
    public AutoLinkWeb(Context context) {
        this.context = context;
        this.isChangeLinkColor = false;// 标记链接颜色是否改变
    }

    public void addLink(String text, TextView tv) {
        // The view is cleared first because all content is then added through append.
        tv.setText("");
        // Matches http or https in any letter case, followed by either a dotted host ending in a 2
        // to 6 letter label or a four-part numeric address, then an optional port and an optional
        // path.
        String regex = "((([hH][tT][tT][pP]|[hH][tT][tT][pP][sS])://){1}(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|"
                + "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,6})*(/[a-zA-Z0-9" + "\\&%#_\\./-~-]*)?)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // LinkedHashMap keeps the matches in the order find returns them, left to right, so the
        // walk below sees increasing offsets.
        Map<Integer, Integer> indexSaveMap = new LinkedHashMap<Integer, Integer>();// 保存start，end
        boolean result = matcher.find();
        while (result) {
            int start = matcher.start();
            int end = matcher.end();
            String value = matcher.group();
            indexSaveMap.put(start, end);
            Log.d(TAG, "text:" + value);
            result = matcher.find();
        }
        if (indexSaveMap.isEmpty()) {
            addViewData(false, text, tv);
        } else {
            Object[] keyArray = indexSaveMap.keySet().toArray();
            int index = 0;// 遍历的结束位置开始索引
            for (Object obj : keyArray) {
                Log.d(TAG, "index:start = " + index + " : " + obj);
                int start = (Integer)obj;
                int end = indexSaveMap.get(obj);
                Log.d(TAG, "start:end=" + obj + " : " + end);
                // Skipped when a match starts at 0 or right where the previous one ended, so no
                // empty plain segment is appended.
                if (index < start) {
                    String content = text.substring(index, start);

                    addViewData(false, content, tv);
                }
                String content = text.substring(start, end);

                addViewData(true, content, tv);
                index = end;
            }
            // The tail after the last match is empty when the text ends with an address.
            String content = text.substring(index, text.length());

            addViewData(false, content, tv);

        }

    }

    /**
     * A link segment is wrapped in a SpannableString whose span covers the whole segment. Plain
     * segments are appended as they are.
     */
    private void addViewData(boolean isLink, String content, TextView tv) {
        Log.d(TAG, "content=" + content);
        if (isLink) {
            SpannableString sp = new SpannableString(content);
            MyLongClickableSpan ls = new MyLongClickableSpan(context, content);
            sp.setSpan(ls, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.append(sp);

        } else {
            tv.append(content);
        }

    }

    class MyLongClickableSpan extends LongClickableSpan {

        String content;
        Context context;

        public MyLongClickableSpan(Context context, String content) {
            this.context = context;
            this.content = content;
        }

        @Override
        public void onClick(View widget) {
            // A non-null tag on the clicked view turns this click into a no-op that only clears
            // the tag, so the following click opens the link.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                // 协议名统一为小写
                if (content.toLowerCase().startsWith("https")) {
                    content = "https" + content.substring(5, content.length());

                } else if (content.toLowerCase().startsWith("http")) {
                    content = "http" + content.substring(4, content.length());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(intent);
            }
        }

        @Override
        public void onLongClick(View v) {
        }

        /**
         * Applies the superclass link styling, then overrides the colour only when the colour
         * constructor was used.
         */
        @Override
        public void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);
            if (isChangeLinkColor) {
                drawState.setColor(linkColor);
            }
        }
    }

}
