/*
 * Feeds a scrolling single-value picker. The nested builder copies the items into a private list,
 * pads it with null entries so the first and last real items can reach the selected slot, and
 * returns the adapter. Rows are inflated from a view provider's layout; the provider is created
 * lazily as an ItemViewProvider using the configured field name and also binds each non-null
 * entry. Through IPickerViewOperation the adapter reports the selected-slot offset and the visible
 * count. Its updateView restyles a row, evens out row sizes and passes a selected row to the
 * scroll listener.
 */
package com.driver.station.boss.widget.pick_scroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动Picker适配器
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ScrollPickerAdapterHolder> implements IPickerViewOperation {
    private Context mContext;
    private String mFieldName;
    private List<T> mDataList;
    private IViewProvider mViewProvider;

    /**
     * These defaults match the interface's documented 2 and 5. build pads the list using the
     * values current at that moment, so both must be set before build is called.
     */
    private int mSelectedItemOffset = 2;
    private int mVisibleItemNum = 5;
    private OnScrollListener mOnScrollListener;


    /**
     * Largest row height and width measured so far. They only ever grow, and each row passed to
     * updateView afterwards gets at least these as its minimum size.
     */
    private int maxItemH = 0;
    private int maxItemW = 0;

    private ScrollPickerAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ScrollPickerAdapter.ScrollPickerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The provider is made when the first view is created, after the builder has set
        // mFieldName. onBindViewHolder and updateView use it, so they depend on this having run
        // first.
        if (mViewProvider == null) {
            mViewProvider = new ItemViewProvider<T>(mContext, mFieldName);
        }
        View itemView = LayoutInflater.from(mContext).inflate(mViewProvider.resLayout(),
                parent, false);
        return new ScrollPickerAdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScrollPickerAdapter.ScrollPickerAdapterHolder holder, int position) {
        // Null entries are the padding added by adaptiveData. They are left unbound, so those rows
        // show an empty layout.
        if (mDataList.get(position) != null) {
            holder.setIsRecyclable(false);
            mViewProvider.onBindView(holder.getItemView(), mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getSelectedItemOffset() {
        return mSelectedItemOffset;
    }

    @Override
    public int getVisibleItemNumber() {
        return mVisibleItemNum;
    }

    @Override
    public void updateView(View itemView, boolean isSelected) {
        mViewProvider.updateView(itemView, isSelected);
        adaptiveItemViewSize(itemView);
        // The scroll listener hears only about selected rows; unselected updates just restyle and
        // resize.
        if (isSelected && mOnScrollListener != null) {
            mOnScrollListener.onScrolled(itemView);
        }
    }

    /**
     * 调整ItemView的宽高，使其宽高一致
     *
     * @param itemView item view
     */
    private void adaptiveItemViewSize(View itemView) {

        // Example: rows measured 40 and then 48 px high raise maxItemH to 48, so every row passed
        // in afterwards gets a minimum height of 48. A row not yet laid out reports 0 and simply
        // takes the current maximum.
        int height = itemView.getHeight();
        if (height > maxItemH) {
            maxItemH = height;
        }

        int width = itemView.getWidth();
        if (width > maxItemW) {
            maxItemW = width;
        }

        itemView.setMinimumHeight(maxItemH);
        itemView.setMinimumWidth(maxItemW);
    }

    /**
     * ViewHolder
     */
    static class ScrollPickerAdapterHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private ScrollPickerAdapterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        private View getItemView() {
            return itemView;
        }
    }

    /**
     * 滚动监听器
     */
    public interface OnScrollListener {
        /**
         * view已选中
         *
         * @param view 选中view
         */
        void onScrolled(View view);
    }

    /**
     * Builder
     */
    public static class ScrollPickerAdapterBuilder<T> {
        private ScrollPickerAdapter mAdapter;

        public ScrollPickerAdapterBuilder(Context context) {
            mAdapter = new ScrollPickerAdapter<T>(context);
        }

        /**
         * 设置需要展示字段名称
         *
         * @param fieldName field name
         * @return ..
         */
        public ScrollPickerAdapterBuilder<T> setFieldName(String fieldName) {
            this.mAdapter.mFieldName = fieldName;
            return this;
        }

        /**
         * 设置选中项偏移量
         *
         * @param offset 偏移量
         * @return ..
         */
        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            this.mAdapter.mSelectedItemOffset = offset;
            return this;
        }

        /**
         * 设置数据
         *
         * @param list 数据列表
         * @return ..
         */
        public ScrollPickerAdapterBuilder<T> setDataList(List<T> list) {
            // The caller's list is copied into the adapter's own list, so the padding added in
            // build never reaches the caller. A null list makes addAll throw.
            this.mAdapter.mDataList.clear();
            this.mAdapter.mDataList.addAll(list);
            return this;
        }

        /**
         * 设置可见的item数量
         *
         * @param visibleItemNumber item数量
         * @return ..
         */
        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int visibleItemNumber) {
            this.mAdapter.mVisibleItemNum = visibleItemNumber;
            return this;
        }

        /**
         * 滚动监听器
         *
         * @param onScrollListener listener
         * @return ..
         */
        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener onScrollListener) {
            this.mAdapter.mOnScrollListener = onScrollListener;
            return this;
        }

        /**
         * 构建Adapter
         *
         * @return ScrollPickerAdapter
         */
        public ScrollPickerAdapter build() {
            // Padding is applied to the list as it stands now, using the offset and visible count
            // set so far.
            adaptiveData(mAdapter.mDataList);
            this.mAdapter.notifyDataSetChanged();
            return this.mAdapter;
        }

        /**
         * 调整数据，使选中项居中
         *
         * @param originData 数据
         */
        private void adaptiveData(List originData) {
            int visibleItemNum = mAdapter.mVisibleItemNum;
            int offset = mAdapter.mSelectedItemOffset;
            // Example with offset 2 and visible count 5: two nulls go in front and 5 - 2 - 1 = 2
            // go at the end. A list A, B, C then becomes null, null, A, B, C, null, null. A can
            // sit in the third, middle slot of a five-row window, and C can reach the same slot at
            // the end.
            for (int i = 0; i < mAdapter.mSelectedItemOffset; i++) {
                originData.add(0, null);
            }
            for (int i = 0; i < visibleItemNum - offset - 1; i++) {
                originData.add(null);
            }
        }
    }
}
