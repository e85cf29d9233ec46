// Stand-in for Android-PickerView: receives the positions confirmed in an OptionsPickerView. Written for this project; not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
