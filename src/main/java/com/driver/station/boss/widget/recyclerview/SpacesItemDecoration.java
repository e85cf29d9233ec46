package com.driver.station.boss.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given size in dp above each item of a vertical list.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean firstTop;

    /**
     * The first item gets the gap above it too.
     */
    public SpacesItemDecoration(int space) {
        this(space, true);
    }

    /**
     * firstTop false leaves the first item flush with the top of the list.
     */
    public SpacesItemDecoration(int space, boolean firstTop) {
        this.space = space;
        this.firstTop = firstTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!firstTop && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // The gap is converted from dp on each call: 8 at density 3 gives 24 px. Only the top is
        // set, so the last item has no gap below it.
        outRect.top = Math.round(space * view.getResources().getDisplayMetrics().density);
    }
}
