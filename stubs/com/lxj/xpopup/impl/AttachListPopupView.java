// Stand-in for XPopup: the text list made by XPopup.Builder.asAttachList. Written for this project; not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    private String[] data;
    private OnSelectListener listener;
    private int itemLayoutId;

    public AttachListPopupView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachListPopupView(@NonNull Context context, String[] data, OnSelectListener listener, int itemLayoutId) {
        super(context);
        this.data = data;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < data.length; i++) {
            View row;
            TextView text;
            if (itemLayoutId != 0) {
                row = LayoutInflater.from(getContext()).inflate(itemLayoutId, list, false);
                // XPopup binds the text to the view with id tv_text in the item layout; this stub
                // uses the first TextView that firstTextView finds depth-first instead, and a
                // layout with no TextView shows no text.
                text = firstTextView(row);
            } else {
                text = new TextView(getContext());
                text.setPadding(pad * 2, pad, pad * 2, pad);
                text.setTextColor(Color.BLACK);
                row = text;
            }
            if (text != null) {
                text.setText(data[i]);
            }
            final int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(position, data[position]);
                }
                dismiss();
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        addView(scroll);
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
