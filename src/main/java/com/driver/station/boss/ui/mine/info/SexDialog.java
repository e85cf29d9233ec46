package com.driver.station.boss.ui.mine.info;

import android.content.Context;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// 性别dialog
public class SexDialog extends BottomSheetDialog {
    /**
     * Bottom sheet with 男 and 女; the pick is passed as 1 for 男 and 2 for 女, the codes the profile
     * requests use.
     */
    public SexDialog(Context context, ClickListener listener) {
        super(context, R.style.BottomPopupDialogStyle);
        setContentView(R.layout.dialog_sex);
        TextView maleTv = findViewById(R.id.male_tv);
        TextView femaleTv = findViewById(R.id.female_tv);
        // Each pick reports first and then dismisses, so one tap gives one callback and closes the
        // sheet; listener must not be null.
        maleTv.setOnClickListener(v -> {
            listener.onClick(1);
            dismiss();
        });
        femaleTv.setOnClickListener(v -> {
            listener.onClick(2);
            dismiss();
        });
    }

    public interface ClickListener {
        void onClick(int sex);
    }
}
