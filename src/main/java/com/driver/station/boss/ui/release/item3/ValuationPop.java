/*
 * Bottom sheet offering two horizontal single-choice rows built from ConfigData: car models from
 * getCar_model_list1 and car lengths from getCar_length_list. Each row's adapter sends its list
 * and the tapped position to a handler here, which reports the chosen Type to ValuationClick,
 * clears every isCheck flag in that row, marks the tapped one and redraws that row. The two rows
 * keep separate selections, and setClick must be called before the first tap.
 */
package com.driver.station.boss.ui.release.item3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.listener.ValuationClick;
import com.driver.station.boss.net.model.ConfigData;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

//估值
public class ValuationPop extends BottomPopupView {
    ConfigData configData;
    RecyclerView rv, rv1;
    ValuationAdapter valuationAdapter;
    Valuation1Adapter valuationAdapter1;
    ValuationClick valuationClick;
    Context mContext;

    public ValuationPop(@NonNull Context context, ConfigData configData) {
        super(context);
        this.configData = configData;
        this.mContext = context;
    }

    public void setClick(ValuationClick valuationClick) {
        this.valuationClick = valuationClick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv = findViewById(R.id.rv);
        rv1 = findViewById(R.id.rv1);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        valuationAdapter = new ValuationAdapter(mContext);
        rv.setAdapter(valuationAdapter);
        valuationAdapter.setData(configData.getData().getCar_model_list1());
        valuationAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object data, int position) {//车型
                List<ConfigData.DataBean.Type> types = (List<ConfigData.DataBean.Type>) data;
                // The callback runs before the flags change, so the Type it receives still carries
                // its old isCheck value.
                valuationClick.OnCar(types.get(position));
                // Clears the whole row first so only one entry stays selected: with three entries
                // and a tap on index 2, the flags end as false, false, true.
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setIsCheck(false);
                }
                types.get(position).setIsCheck(true);
                // The flags change in place inside the adapter's own list, so a full redraw is
                // needed to restyle the chips.
                valuationAdapter.notifyDataSetChanged();
            }
        });

        rv1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        valuationAdapter1 = new Valuation1Adapter(mContext);
        rv1.setAdapter(valuationAdapter1);
        valuationAdapter1.setData(configData.getData().getCar_length_list());
        valuationAdapter1.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object data, int position) {//车长
                List<ConfigData.DataBean.Type> types = (List<ConfigData.DataBean.Type>) data;

                // As in the model row, the length is reported before its flag is set, so the
                // callback sees the previous isCheck value.
                valuationClick.OnCarLong(types.get(position));
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setIsCheck(false);
                }
                types.get(position).setIsCheck(true);
                valuationAdapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected int getMaxHeight() {
        // Allows up to 70% of the screen height, for example 1400 px on a 2000 px screen; the cast
        // drops any fraction.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7f);
    }

    @Override
    protected void onDismiss() {

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_valua;
    }

    @Override
    protected boolean onBackPressed() {

        return true;
    }


}
