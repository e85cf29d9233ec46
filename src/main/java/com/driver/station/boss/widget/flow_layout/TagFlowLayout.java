package com.driver.station.boss.widget.flow_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Tag cloud with single choice: tapping a tag selects it and clears the other one, tapping the
 * selected tag clears it. Selected tag views get setSelected(true), so their drawables and text
 * colours can follow the selected state.
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * A tap leaves at most one position here. setSelectedList can put in several.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Replaces all tags with the adapter's views and clears the selection.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // This replaces any click listener the adapter set on the tag view.
            tagView.setOnClickListener(v -> onTagClick(position));
            addView(tagView);
        }
    }

    /**
     * Marks exactly these positions as selected. The select listener is not called, it only hears
     * taps.
     */
    public void setSelectedList(int... poss) {
        mSelectedView.clear();
        for (int pos : poss) {
            mSelectedView.add(pos);
        }
        // Positions that have no tag view are kept in the set but mark nothing.
        refreshSelected();
    }

    private void onTagClick(int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
        } else {
            mSelectedView.clear();
            mSelectedView.add(position);
        }
        refreshSelected();
        if (mOnSelectListener != null) {
            // The listener gets a copy, so it cannot change the selection held here. The copy is
            // empty after a tag is deselected.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    private void refreshSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelectedView.contains(i));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
