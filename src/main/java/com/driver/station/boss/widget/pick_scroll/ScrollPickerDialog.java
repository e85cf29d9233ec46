/*
 * Shows a full-width, bottom-anchored dialog with cancel, title and confirm texts above a scroll
 * picker of the given items. The setters only record values. onCreate inflates dialog_scroll,
 * fills the texts, builds a ScrollPickerAdapter from the stored data, offset, visible count and
 * field name, and then sizes the window. The adapter's scroll listener keeps the item taken from
 * the selected row's tag in mCurrentData. Confirm dismisses the dialog and then hands that item to
 * the select listener.
 */
package com.driver.station.boss.widget.pick_scroll;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.driver.station.boss.R;
import com.driver.station.boss.utils.ScreenUtil;

import java.util.List;

/**
 * 滚动选择器
 */
public class ScrollPickerDialog<T> extends Dialog {

    private int selectedItemOffset = 2;
    private int visibleItemNumber = 5;
    private String fieldName;

    /**
     * Stays null until the adapter reports a selected row, so confirming before that passes null
     * to the select listener.
     */
    private T mCurrentData;
    private List<T> data;
    private ScrollPickerView mScrollPickerView;

    private TextView mCancelTv;
    private TextView mTitleTv;
    private TextView mConfirmTv;

    private String cancel;
    private String title;
    private String confirm;

    private SelectListener mSelectListener;
    private CancelListener mCancelListener;
    private final Context mContext;

    public ScrollPickerDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
    }

    /**
     * Returns a raw-typed dialog, so calls chained from it lose the element type.
     */
    public static ScrollPickerDialog Build(Context context) {
        return new ScrollPickerDialog(context);
    }


    public ScrollPickerDialog<T> setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
        return this;
    }

    public ScrollPickerDialog<T> setCancelListener(CancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    /**
     * Must hold a non-null list before the dialog is shown, because initData copies it into the
     * adapter through the builder.
     */
    public ScrollPickerDialog<T> setData(List<T> data) {
        this.data = data;
        return this;
    }

    public ScrollPickerDialog<T> setSelectedItemOffset(int selectedItemOffset) {
        this.selectedItemOffset = selectedItemOffset;
        return this;
    }

    public ScrollPickerDialog<T> setVisibleItemNumber(int visibleItemNumber) {
        this.visibleItemNumber = visibleItemNumber;
        return this;
    }

    public ScrollPickerDialog<T> setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    public ScrollPickerDialog<T> setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public ScrollPickerDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScrollPickerDialog<T> setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scroll);
        // initView must run first, because initData attaches the adapter and click handlers to the
        // views it looks up.
        initView();
        initData();
        initParas();
    }

    private void initView() {
        mCancelTv = findViewById(R.id.cancel_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
        mScrollPickerView = findViewById(R.id.scroll_picker);
        mScrollPickerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        // A null or empty value keeps the text the layout already has.
        if (!TextUtils.isEmpty(cancel)) {
            mCancelTv.setText(cancel);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mConfirmTv.setText(confirm);
        }


        // The offset and visible count set on this dialog reach the builder before build, so the
        // padding uses them.
        mScrollPickerView.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<T>(mContext)
                .setDataList(data)
                .setFieldName(fieldName)
                .selectedItemOffset(selectedItemOffset)
                .visibleItemNumber(visibleItemNumber)
                .setOnScrolledListener(view -> mCurrentData = (T) view.getTag())
                .build());
        // Both buttons dismiss first and then call back, so each callback runs after the dialog is
        // dismissed.
        mCancelTv.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.cancel();
            }
        });

        mConfirmTv.setOnClickListener(v -> {
            dismiss();
            if (mSelectListener != null) {
                mSelectListener.callBack(mCurrentData);
            }
        });
    }

    private void initParas() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity plus a width from ScreenUtil's screen width makes the dialog span the
        // screen along its lower edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
    }

    /**
     * 选择回调
     */
    public interface SelectListener<T> {
        void callBack(T data);
    }

    /**
     * 取消回调
     */
    public interface CancelListener {
        void cancel();
    }
}
