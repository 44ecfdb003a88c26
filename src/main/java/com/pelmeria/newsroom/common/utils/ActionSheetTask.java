/*
 * Builds and shows a bottom-anchored action sheet from the action_sheet_edit_task layout and
 * reports which row was tapped as a one-letter code. showSheet inflates the layout and binds every
 * row to the callback followed by dismiss. It hides rows and swaps backgrounds according to
 * dialogType, then anchors the window to the bottom of the screen and shows it. The returned
 * Dialog is already visible.
 */
package com.pelmeria.newsroom.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;

public class ActionSheetTask {

    /**
     * Private constructor: only the static showSheet is meant to be used.
     */
    private ActionSheetTask() {
    }

    /**
     * Callback shared by every row: whichButton is "a" to "e" for content01 to content05, "f" for
     * cancel and "g" for contentDeleteTask.
     */
    public interface OnActionSheetSelected {
        void onClick(String whichButton);//单击某个项的回调方法
    }

    final public static Dialog showSheet(
            final Context context,
            final OnActionSheetSelected actionSheetSelected,
            final DialogInterface.OnCancelListener onCancelListener, int dialogType) {

        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root's layout parameters are ignored, so the width comes from
        // the minimum width below.
        LinearLayout layout = (LinearLayout) inflater.inflate(
            R.layout.action_sheet_edit_task, null);
        // A minimum width larger than any screen stretches the sheet to the full width the window
        // allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        final TextView content01 = (TextView) layout.findViewById(R.id_2.content01);
        final TextView content02 = (TextView) layout.findViewById(R.id_2.content02);
        final TextView content03 = (TextView) layout.findViewById(R.id_2.content03);
        final TextView content04 = (TextView) layout.findViewById(R.id_2.content04);
        final TextView content05 = (TextView) layout.findViewById(R.id_2.content05);
        final TextView cancel = (TextView) layout.findViewById(R.id_2.cancel);
        final TextView contentDeleteTask = (TextView) layout.findViewById(R.id_2.content_delete_task);

        // 选择事件
        content01.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("a");
                dlg.dismiss();
            }
        });

        // 选择事件
        content02.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("b");
                dlg.dismiss();
            }
        });
        
        // 选择事件
        content03.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("c");
                dlg.dismiss();
            }
        });
        
        // 选择事件
        content04.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("d");
                dlg.dismiss();
            }
        });
        
        // 选择事件
        content05.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("e");
                dlg.dismiss();
            }
        });

        // 取消按钮选择事件
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            // Tapping cancel reports "f" through the selection callback and dismisses. It does not
            // invoke onCancelListener, which only runs on a real cancel such as the back key.
            public void onClick(View v) {
                actionSheetSelected.onClick("f");
                dlg.dismiss();
            }
        });

        //删除选择事件
        contentDeleteTask
            .setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    actionSheetSelected.onClick("g");
                    dlg.dismiss();
                }
            });
        

        //取消字体变粗显示
        cancel.getPaint().setFakeBoldText(true);

        // Values with no matching case, and case 1, leave all rows visible with their layout
        // backgrounds; hidden rows use GONE so they take no space.
        switch (dialogType) {

        case 1:
            break;

        // Case 2 keeps content01, content03, content04 and the delete row; content01 takes the top
        // background and the delete row the bottom one.
        case 2:
            content02.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            content01.setBackgroundResource(R.drawable.actionsheet_top_selector);
            contentDeleteTask.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            break;
            
        // Case 3 keeps only content03 and the delete row, drawn as the top and bottom of the
        // group.
        case 3:
            content01.setVisibility(View.GONE);
            content02.setVisibility(View.GONE);
            content04.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            content03.setBackgroundResource(R.drawable.actionsheet_top_selector);
            contentDeleteTask.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            break;

        // Case 4 removes content01 and the delete row and makes content02 and content05 the top
        // and bottom rows.
        case 4:
            content01.setVisibility(View.GONE);
            contentDeleteTask.setVisibility(View.GONE);
            content02.setBackgroundResource(R.drawable.actionsheet_top_selector);
            content05
                    .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            break;

        // Case 11 keeps only the delete row, which takes the single-row background.
        case 11:
            content01.setVisibility(View.GONE);
            content02.setVisibility(View.GONE);
            content03.setVisibility(View.GONE);
            content04.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            contentDeleteTask
                    .setBackgroundResource(R.drawable.actionsheet_single_selector);
            break;
        }

        // Window attributes are changed in place and applied with onWindowAttributesChanged;
        // BOTTOM gravity pins the sheet to the lower edge, and y is measured from that edge.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Outside taps are ignored, so the sheet closes on a row tap, the back key or code.
        dlg.setCanceledOnTouchOutside(false);

        if (null != onCancelListener) {
            dlg.setOnCancelListener(onCancelListener);
        }

        // The content is attached before show so the dialog appears with the final row set.
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }
}
