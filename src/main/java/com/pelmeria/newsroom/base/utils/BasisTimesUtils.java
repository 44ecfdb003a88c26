package com.pelmeria.newsroom.base.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Date picker dialog with months counted 1 to 12 on both sides.
 */
public class BasisTimesUtils {

    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int day);

        void onCancel();
    }

    public static void showDatePickerDialog(Activity activity, boolean cancelable, String title, int year, int month,
                                            int day, final OnDatePickerListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                listener.onConfirm(y, m + 1, d);
            }
        }, year, month - 1, day);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
