// Stand-in for Android-PickerView's OptionsPickerView: up to three columns, linked (setPicker: each
// column lists the children of the one before) or independent (setNPicker; a null list hides its column).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    /**
     * Shows the columns in Android NumberPicker widgets, where the library draws its own WheelView
     * wheels.
     */
    private final NumberPicker[] wheel = new NumberPicker[3];
    private List<T> options1, n2, n3;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            wheel[i] = addWheel();
        }
        wheel[0].setOnValueChangedListener((p, oldVal, newVal) -> update(1, 0, wheel[1].getValue(), wheel[2].getValue()));
        wheel[1].setOnValueChangedListener((p, oldVal, newVal) -> update(2, 0, 0, wheel[2].getValue()));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        linked = true;
        update(0, 0, 0, 0);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        options1 = options1Items;
        n2 = options2Items;
        n3 = options3Items;
        linked = false;
        update(0, 0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        update(0, option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        update(0, option1, option2, option3);
    }

    @Override
    public void show(View v) {
        // The lists are read again: callers may fill them after setPicker/setNPicker.
        update(0, wheel[0].getValue(), wheel[1].getValue(), wheel[2].getValue());
        super.show(v);
    }

    private void update(int from, int option1, int option2, int option3) {
        int[] selected = {option1, option2, option3};
        for (int i = from; i < 3; i++) {
            List<?> items = i == 0 ? options1 : !linked ? (i == 1 ? n2 : n3)
                    : i == 1 ? at(options2, wheel[0].getValue()) : at(at(options3, wheel[0].getValue()), wheel[1].getValue());
            fill(wheel[i], items, selected[i]);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(selected);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel[0].getValue(), wheel[1].getValue(), wheel[2].getValue(), clickView);
        }
    }
}
