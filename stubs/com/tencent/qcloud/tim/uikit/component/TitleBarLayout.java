// Stand-in for TUIKit's TitleBarLayout: a back arrow with a left title, a middle title, and a right
// group with a title and an icon; each group takes a click listener.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup, rightGroup;
    private final TextView[] titles = new TextView[3];

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 3; i++) titles[i] = new TextView(context);
        TextView back = new TextView(context);
        back.setText("<  ");
        leftGroup = new LinearLayout(context);
        leftGroup.addView(back);
        leftGroup.addView(titles[0]);
        titles[1].setGravity(Gravity.CENTER);
        ImageView more = new ImageView(context);
        more.setImageResource(android.R.drawable.ic_menu_more);
        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightGroup.addView(titles[2]);
        rightGroup.addView(more);
        addView(leftGroup);
        addView(titles[1], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightGroup);
    }

    public void setTitle(String title, POSITION position) {
        titles[position.ordinal()].setText(title);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }
}
