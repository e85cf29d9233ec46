package com.driver.station.boss.widget.pick_scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical wheel picker built on RecyclerView. Its adapter must implement IPickerViewOperation:
 * the view is as tall as getVisibleItemNumber() rows, the row in slot getSelectedItemOffset()
 * (counted from the top) is the selected one, and after scrolling stops the nearest row is
 * settled into that slot.
 */
public class ScrollPickerView extends RecyclerView {

    /**
     * Height of one row, taken from the first laid-out row; 0 until then.
     */
    private int mItemHeight;

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        IPickerViewOperation operation = getOperation();
        // Without a picker adapter or any rows, RecyclerView's own measurement stands.
        if (operation != null && getChildCount() > 0) {
            // Every row is taken to be as tall as the first. With 5 visible rows of 40 px, the
            // view is 200 px high.
            mItemHeight = getChildAt(0).getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), mItemHeight * operation.getVisibleItemNumber());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rows may only exist after the first layout, so the height is fixed up once they do.
        if (mItemHeight == 0 && getChildCount() > 0 && getChildAt(0).getHeight() > 0
                && getOperation() != null) {
            // mItemHeight still being 0 while rows have a height means onMeasure ran before any
            // row existed.
            requestLayout();
        }
        updateSelected();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateSelected();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View child = findSelectedChild();
            if (child != null) {
                // A positive distance scrolls the content up, so the row rises into the slot. With
                // a slot top of 80 and a row top of 95, it scrolls 15.
                int distance = child.getTop() - getSlotTop();
                // Stopping at 0 ends the settle, because the smooth scroll finishes idle and calls
                // back here.
                if (distance != 0) {
                    smoothScrollBy(0, distance);
                }
            }
        }
    }

    private IPickerViewOperation getOperation() {
        Adapter adapter = getAdapter();
        return adapter instanceof IPickerViewOperation ? (IPickerViewOperation) adapter : null;
    }

    private int getSlotTop() {
        IPickerViewOperation operation = getOperation();
        // With slot offset 2 and rows of 40 px, the slot top is at 80.
        return operation == null ? 0 : mItemHeight * operation.getSelectedItemOffset();
    }

    /**
     * The row whose centre is closest to the centre of the selected slot.
     */
    private View findSelectedChild() {
        if (mItemHeight == 0 || getOperation() == null) {
            return null;
        }
        int slotCenter = getSlotTop() + mItemHeight / 2;
        View selected = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // On a tie the earlier child wins, since only a strictly smaller distance replaces it.
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - slotCenter);
            if (distance < best) {
                best = distance;
                selected = child;
            }
        }
        return selected;
    }

    private void updateSelected() {
        View selected = findSelectedChild();
        if (selected == null) {
            return;
        }
        IPickerViewOperation operation = getOperation();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            operation.updateView(child, child == selected);
        }
    }
}
