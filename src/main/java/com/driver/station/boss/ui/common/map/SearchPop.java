/*
 * A bottom popup for choosing a place. The user types a keyword, may pick a city, and taps search
 * to run an asynchronous AMap POI query whose results fill the list. The address field is the city
 * passed to each query. It starts from the constructor argument and is replaced whenever the
 * two-level city picker confirms a choice. Each result callback replaces the adapter data, and
 * tapping a row passes its PoiItem and position to the listener set with setClick, then closes the
 * popup.
 */
package com.driver.station.boss.ui.common.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.JsonBean;
import com.driver.station.boss.listener.ListItemClick;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

class SearchPop extends BottomPopupView implements PoiSearch.OnPoiSearchListener {


    TextView tv_address;
    EditText et_address;
    RefreshLayout refresh;
    TextView tv_null;
    RecyclerView rv;


    SearchAdapter searchAdapter;
    /**
     * Rebuilt on every search; only the latest query and search object are kept.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    String address;
    private Context mContext;
    ListItemClick listItemClick;

    public void setClick(ListItemClick listItemClick) {
        this.listItemClick = listItemClick;
    }

    public SearchPop(@NonNull Context context, String address) {
        super(context);
        mContext = context;
        this.address = address;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        tv_address = findViewById(R.id.tv_address);
        et_address = findViewById(R.id.et_address);
        refresh = findViewById(R.id.refresh);
        tv_null = findViewById(R.id.tv_null);
        rv = findViewById(R.id.rv);

        //地址
        tv_address.setText(address);
        //刷新
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        refresh.setRefreshHeader(new ClassicsHeader(mContext));
        refresh.setRefreshFooter(new ClassicsFooter(mContext));
        //布局
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new SpacesItemDecoration(14));
        searchAdapter = new SearchAdapter(mContext);
        rv.setAdapter(searchAdapter);

        tv_address.setText(address);
        //关闭
        findViewById(R.id.iv_back).setOnClickListener(v -> dismiss());
        //地址
        tv_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initOption();
            }
        });
        //搜索
        findViewById(R.id.tv_search).setOnClickListener(v -> initSearchMap(et_address.getText().toString().trim()));

        //选择
        searchAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object o, int position) {
                // The adapter is only fed PoiItem lists by onPoiSearched, so each clicked object
                // is a PoiItem.
                PoiItem poiItem = (PoiItem) o;
                listItemClick.OnItemClick(poiItem, position);
                dismiss();
            }
        });
    }


    /**
     * 搜索地址
     */
    private void initSearchMap(String keyword) {
        // AMap takes keyword, type and city: the type is left empty and the city is the current
        // address, so a city picked in initOption applies to the next search.
        query = new PoiSearch.Query(keyword, "", address);
        // 设置每页最多返回多少条poi信息
        query.setPageSize(10);
        // 设置查第一页
        query.setPageNum(1);
        try {
            poiSearch = new PoiSearch(mContext, query);
            // If the constructor threw, no search runs.
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Each callback replaces the whole list; an empty or failed result shows the tv_null
        // message instead of keeping old rows.
        ArrayList<PoiItem> items = resultCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null ? poiResult.getPois() : new ArrayList<>();
        tv_null.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        searchAdapter.setData(items);
    }

    /**
     * Required by OnPoiSearchListener; this popup issues only keyword searches through
     * searchPOIAsyn.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }


    /**
     * 初始化省市选择器
     */
    private void initOption() {
        // A shallow copy: the picker gets its own list, but the JsonBean entries are the same
        // objects held by App.
        List<JsonBean> options1Items = new ArrayList<>(App.mCityPickerData);
        List<List<JsonBean.CityListDTO>> options2Items = new ArrayList<>();
        // Index i of options2Items holds the cities of province i, which is the pairing setPicker
        // needs for a linked two-column picker.
        for (JsonBean jsonBean : options1Items) {
            options2Items.add(jsonBean.getCityList());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Example: picking the second province and its third city reads
                // options2Items.get(1).get(2); options3 is unused because no third column is set.
                address = options2Items.get(options1).get(options2).getCityName();
                tv_address.setText(address);
            }
        }).isDialog(true)
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }


    @Override
    protected int getImplLayoutId() {
        // The popup base class inflates this layout before onCreate, which is why findViewById
        // works there.
        return R.layout.search_pop;
    }
}
