// Stand-in for SmartRefreshLayout 1.x: a layout holding its content that calls the refresh and load-more listeners when one starts (no pull gesture). Written for this project; not the library's code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private int[] primaryColorIds;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyColors(header);
    }

    @Override
    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(loading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyColors(footer);
    }

    /** The first colour is the header and footer background, the second their text colour. */
    public void setPrimaryColorsId(int... colorIds) {
        primaryColorIds = colorIds;
        applyColors(header);
        applyColors(footer);
    }

    private void applyColors(TextView view) {
        if (view == null || primaryColorIds == null) {
            return;
        }
        if (primaryColorIds.length > 0) {
            view.setBackgroundColor(getContext().getColor(primaryColorIds[0]));
        }
        if (primaryColorIds.length > 1) {
            view.setTextColor(getContext().getColor(primaryColorIds[1]));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Starts a refresh and calls the refresh listener; false when refresh is off or one is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        refreshing = true;
        show(header, true);
        if (refreshListener != null) {
            // The listener runs inside autoRefresh here; SmartRefreshLayout calls it later, once
            // its header animation reaches the refreshing state.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Starts a load-more and calls the load-more listener; false when load-more is off, one is
     * running, or finishLoadMoreWithNoMoreData was called.
     */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || noMoreData) {
            return false;
        }
        loading = true;
        show(footer, true);
        if (loadMoreListener != null) {
            // This also runs at once, not after a footer animation as in SmartRefreshLayout.
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public void finishRefresh() {
        refreshing = false;
        show(header, false);
    }

    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    /** Ends the load-more; later load-mores do not start. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
