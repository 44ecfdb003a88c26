/*
 * Builds and shows a bottom-anchored action sheet from the action_sheet_edit_subject layout and
 * reports taps as one-letter codes. showSheet inflates the layout and wires each row to call
 * OnActionSheetSelected.onClick with its letter and then dismiss the dialog. It hides rows
 * according to dialogType, pins the window to the bottom of the screen and shows it. The Dialog it
 * returns is already visible.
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

public class ActionSheetSubject {

    /**
     * Private constructor: the class is used only through the static showSheet.
     */
    private ActionSheetSubject() {
    }

    /**
     * 显示底部操作菜单
     *
     * @param context
     * @param actionSheetSelected 选项点击回调
     * @param onCancelListener 对话框被取消时的回调
     * @param dialogType 显示类型，决定隐藏哪些选项
     * @return 显示的对话框
     */
    final public static Dialog showSheet(
            final Context context,
            final OnActionSheetSelected actionSheetSelected,
            final DialogInterface.OnCancelListener onCancelListener, int dialogType) {

        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout parameters are not applied; the
        // width is set through setMinimumWidth instead.
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.action_sheet_edit_subject, null);
        // A minimum width far larger than any screen makes the sheet take the full width the
        // dialog window allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        final TextView content01 = (TextView) layout
                .findViewById(R.id_2.content01);
        final TextView content02 = (TextView) layout
                .findViewById(R.id_2.content02);
        final TextView content03 = (TextView) layout
                .findViewById(R.id_2.content03);
        final TextView content04 = (TextView) layout
                .findViewById(R.id_2.content04);
        final TextView content05 = (TextView) layout
                .findViewById(R.id_2.content05);
        final TextView contentDelete = (TextView) layout
                .findViewById(R.id_2.content_delete);
        final TextView cancel = (TextView) layout.findViewById(R.id_2.cancel);

        // Letter codes: content01 to content05 report "a" to "e", cancel reports "f" and
        // contentDelete reports "g". Each handler calls back before dismissing, so the callback
        // runs while the dialog is still showing.
        content01.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("a");
                dlg.dismiss();
            }
        });

        content02.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("b");
                dlg.dismiss();
            }
        });
        content03.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("c");
                dlg.dismiss();
            }
        });
        content04.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("d");
                dlg.dismiss();
            }
        });
        content05.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("e");
                dlg.dismiss();
            }
        });
        // The cancel row goes through the same callback as the other rows. It does not fire
        // onCancelListener, because dismiss does not count as a cancel.
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                actionSheetSelected.onClick("f");
                dlg.dismiss();
            }
        });
        contentDelete
                .setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        actionSheetSelected.onClick("g");
                        dlg.dismiss();
                    }
                });
        cancel.getPaint().setFakeBoldText(true);

        // dialogType picks which rows stay visible, and hidden rows use GONE so they take no
        // space. Any value other than 1, 2, 3, 4, 11 or 22 leaves every row visible with its
        // layout backgrounds, the same as 1.
        switch (dialogType) {

        case 1:
            // 全部
            break;

        // Case 2 keeps content01, contentDelete and cancel, with their layout backgrounds
        // unchanged.
        case 2:
            content02.setVisibility(View.GONE);
            content03.setVisibility(View.GONE);
            content04.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            break;

        // Case 3 keeps content03, content04, content05 and cancel; content03 takes the top
        // selector and content05 the bottom selector.
        case 3:
            content01.setVisibility(View.GONE);
            content02.setVisibility(View.GONE);
            contentDelete.setVisibility(View.GONE);
            content03.setBackgroundResource(R.drawable.actionsheet_top_selector);
            content05
                    .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            break;

        // Case 4 keeps only contentDelete and cancel, with the delete row drawn with the
        // single-row background.
        case 4:
            content01.setVisibility(View.GONE);
            content02.setVisibility(View.GONE);
            content03.setVisibility(View.GONE);
            content04.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            contentDelete
                    .setBackgroundResource(R.drawable.actionsheet_single_selector);
            break;

        // Case 22 does for content01 what case 4 does for the delete row: it is the only option
        // left and takes the single-row background.
        case 22:
            content02.setVisibility(View.GONE);
            content03.setVisibility(View.GONE);
            content04.setVisibility(View.GONE);
            content05.setVisibility(View.GONE);
            contentDelete.setVisibility(View.GONE);
            content01
                    .setBackgroundResource(R.drawable.actionsheet_single_selector);
            break;

        // Case 11 drops only the delete row and gives content05 the bottom background.
        case 11:
            contentDelete.setVisibility(View.GONE);
            content05
                    .setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            break;
        }

        // The window attributes are edited in place and pushed back with
        // onWindowAttributesChanged. BOTTOM gravity anchors the sheet to the screen's lower edge,
        // and the y offset is applied relative to that edge.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Outside taps do not close the sheet, so it closes through a row tap, the back key (which
        // does fire onCancelListener) or code.
        dlg.setCanceledOnTouchOutside(false);

        // A null listener is not registered, and cancelling then only closes the dialog.
        if (null != onCancelListener) {
            dlg.setOnCancelListener(onCancelListener);
        }

        // The content is set before show so that the dialog first appears with the rows already
        // configured.
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Receives the letter of the tapped row; the mapping is given at the click handlers.
     */
    public interface OnActionSheetSelected {
        void onClick(String whichButton);
    }
}
