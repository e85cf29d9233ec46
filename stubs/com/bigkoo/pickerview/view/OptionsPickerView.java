// Stand-in for Android-PickerView: a two-level options picker (the second wheel lists the options of the first wheel's pick). Written for this project; not the library's code.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Only two linked wheels are built, both from NumberPicker, and onConfirm always reports 0 for
 * options3. The library's OptionsPickerView draws its own WheelView wheels and supports a third
 * linked level.
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int textColorCenter;
    private final int contentTextSize;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int textColorCenter, int contentTextSize) {
        super(context, title);
        this.listener = listener;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    /** The wheels show each item's toString(). */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel1 = newWheel();
        wheel2 = newWheel();
        fill(wheel1, options1Items);
        fill(wheel2, options2Items.isEmpty() ? null : options2Items.get(0));
        wheel1.setOnValueChangedListener((picker, oldValue, newValue) -> fill(wheel2, options2Items.get(newValue)));
        row.addView(wheel1);
        row.addView(wheel2);
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        if (textColorCenter != 0) {
            wheel.setTextColor(textColorCenter);
        }
        if (contentTextSize > 0) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    @Override
    protected void onConfirm(View confirmButton) {
        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, confirmButton);
    }
}
