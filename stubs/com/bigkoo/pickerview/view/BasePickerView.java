// Stand-in for Android-PickerView's BasePickerView: a dialog with a cancel/title/confirm bar above a
// row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected View clickView;
    private final LinearLayout wheels;
    private final ViewGroup contentContainer;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(bar, "取消", 0);
        barText(bar, options.textContentTitle, 1).setGravity(Gravity.CENTER);
        TextView submit = barText(bar, "确定", 0);
        container.addView(bar);
        wheels = new LinearLayout(context);
        container.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = container;
        // Always shown as a Dialog; the library, unless isDialog is set, attaches its view to the
        // activity's decor view instead.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            returnData();
            dialog.dismiss();
        });
    }

    private static TextView barText(LinearLayout bar, String text, float weight) {
        TextView tv = new TextView(bar.getContext());
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * bar.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    /**
     * Wheels here are platform NumberPickers, not the library's own WheelView.
     */
    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setTextColor(mPickerOptions.textColorCenter);
        picker.setTextSize(mPickerOptions.textSizeContent * wheels.getResources().getDisplayMetrics().density);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected abstract void returnData();

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public void show() {
        show(null);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
