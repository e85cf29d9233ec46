/*
 * Shows a bottom-sheet picker listing the numbers 1 to 100 in a vertical RecyclerView. Tapping a
 * row reports it to the supplied ClickListener and then closes the sheet.
 */
package com.driver.station.boss.ui.mine.info;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

// 数字dialog
public class NumDialog extends BottomSheetDialog{
    private ClickListener listener;
    private RecyclerView mRv;
    private NumAdapter mAdapter;

    public NumDialog(Context context,ClickListener listener) {
        super(context, R.style.BottomPopupDialogStyle);
        this.listener = listener;
        setContentView(R.layout.dialog_num);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new SpacesItemDecoration(14));
        mAdapter = new NumAdapter(getContext());
        mRv.setAdapter(mAdapter);
        mAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object o, int position) {
                // The callback receives the adapter position, not the displayed value. With the
                // list built below, the number shown is tag + 1; for example, the row showing 5
                // reports 4.
                listener.onClick(position);
                dismiss();
            }
        });
        List<Integer> datas = new ArrayList<>();
        // Index i holds i + 1, so the rows show 1 through 100 in ascending order.
        for (int i = 0; i < 100; i++) {
            datas.add(i+1);
        }
        mAdapter.setData(datas);
    }

    public interface  ClickListener{
        void onClick(int tag);
    }
}
