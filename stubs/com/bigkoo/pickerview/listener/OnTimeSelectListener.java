// Stand-in for Android-PickerView: receives the date confirmed in a TimePickerView. Written for this project; not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
