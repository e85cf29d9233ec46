/*
 * Binds one picker row by writing text into content_tv and recolors that text by selection state.
 * String and Integer items are shown directly. Any other item is shown through the field whose
 * name was given at construction, read by reflection.
 */
package com.driver.station.boss.widget.pick_scroll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.driver.station.boss.R;

import java.lang.reflect.Field;

/**
 * 默认提供的项布局，文本展示
 */
public class ItemViewProvider<T> implements IViewProvider<T> {
    private Context mContext;
    private String mFieldName;

    public ItemViewProvider(Context context, String fieldName) {
        this.mContext = context;
        this.mFieldName = fieldName;
    }

    @Override
    public int resLayout() {
        return R.layout.item_picker_scroll;
    }

    @Override
    public void onBindView(View itemView, T data) {
        TextView contentTV = itemView.findViewById(R.id.content_tv);
        if (data instanceof String) {
            contentTV.setText((String) data);
        } else if (data instanceof Integer) {
            contentTV.setText(String.valueOf(data));
        } else {
            // Only fields declared on the item's own class are searched, not inherited ones. The
            // matching field must hold a String. If no name matches, the text is left as it was.
            Field[] fields = data.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), mFieldName)) {
                    try {
                        field.setAccessible(true);
                        contentTV.setText((String) field.get(data));
                        break;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        // Storing the item as the view's tag lets code that holds only the view recover the item;
        // ScrollPickerDialog's scroll listener reads it this way.
        itemView.setTag(data);
    }

    @Override
    public void updateView(View itemView, boolean isSelected) {
        TextView contentTV = itemView.findViewById(R.id.content_tv);
        // Selected rows use text_color and unselected rows use text_999.
        contentTV.setTextColor(mContext.getColor(isSelected ? R.color.text_color : R.color.text_999));
    }
}
