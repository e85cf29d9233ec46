/*
 * Bottom sheet that lists drivers from a DriverBean and lets the user assign a task to one of
 * them. onCreate builds the list, shows the result count and wires three actions: the search
 * button passes the typed text to DriverPopClick.OnSearchClick, the back icon closes the sheet,
 * and a row's select control reports the driver through OnItemClick and then closes it. New
 * results can be pushed in later through setData; setClick must be called before any of these
 * taps.
 */
package com.driver.station.boss.ui.release.item1;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.listener.DriverPopClick;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

//指派给
public class ZhiPaiPopup extends BottomPopupView {
    /**
     * Holds the latest bean; onCreate reads it, so a setData made before the sheet is built still
     * takes effect.
     */
    DriverBean driverData;
    RecyclerView rv;
    DriverPopAdapter driverPopAdapter;
    TextView tv_num, tv_search;
    EditText et_search;
    ImageView iv_back;
    DriverPopClick driverPopClick;
    Context context;

    public ZhiPaiPopup(@NonNull Context context, DriverBean driverBean) {
        super(context);
        this.driverData = driverBean;
        this.context = context;
    }

    public void setData(DriverBean driverBean) {
        this.driverData = driverBean;
        // The adapter exists only after onCreate; earlier calls just store the bean for onCreate
        // to use.
        if (driverPopAdapter != null) {
            driverPopAdapter.setData(driverBean.getData());
            tv_num.setText("共查询出" + driverBean.getData().size() + "条数据，指派一位师傅完成任务");
        }
    }

    public void setClick(DriverPopClick driverPopClick) {
        this.driverPopClick = driverPopClick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv = findViewById(R.id.rv);
        tv_num = findViewById(R.id.tv_num);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);

        rv.setLayoutManager(new LinearLayoutManager(context));
        driverPopAdapter = new DriverPopAdapter(context);
        rv.setAdapter(driverPopAdapter);
        driverPopAdapter.setData(driverData.getData());

        // The count is set here at creation, and again by each later setData.
        tv_num.setText("共查询出" + driverData.getData().size() + "条数据，指派一位师傅完成任务");
        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw query text; no filtering happens here, and any new list reaches
                // the sheet only through setData.
                driverPopClick.OnSearchClick(et_search.getText().toString());
            }
        });
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        driverPopAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object data, int position) {  //指派给
                // DriverPopAdapter passes one DataDTO rather than the list, so this cast matches
                // what it sends.
                DriverBean.DataDTO dataDTO = (DriverBean.DataDTO) data;
                driverPopClick.OnItemClick(dataDTO, position);
                dismiss();

            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at half the screen height, for example 1000 px on a 2000 px screen; the
        // cast drops any fraction.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5f);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_zhipai;
    }

    @Override
    protected boolean onBackPressed() {

        return true;
    }

}
