/*
 * Presents a bottom-anchored dialog that walks the user down a four-level address tree (province,
 * city, area, town) read from App.mCityData. One RecyclerView is reused, and its adapter is
 * swapped for each level. Each adapter's item listener stores the picked item, clears the deeper
 * picks, loads the child list into the next adapter and restyles the row of tab TextViews so the
 * active tab gets the theme_assist text and background colours. When a pick reaches the depth set
 * by setLevel, the dialog dismisses itself and passes the chosen items to the AddressListener,
 * with the deeper ones null. Tapping a visible tab goes back to that level, using the index field
 * to know which list is showing.
 */
package com.driver.station.boss.widget.pick_city;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.net.model.AreaData;
import com.driver.station.boss.net.model.CityData;
import com.driver.station.boss.net.model.ProvinceData;
import com.driver.station.boss.net.model.TownData;
import com.driver.station.boss.utils.ScreenUtil;
import com.driver.station.boss.widget.pick_city.adpater.AreaAdapter;
import com.driver.station.boss.widget.pick_city.adpater.CityAdapter;
import com.driver.station.boss.widget.pick_city.adpater.ProvincesAdapter;
import com.driver.station.boss.widget.pick_city.adpater.TownAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class CityPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Depth at which picking stops. The value is compared against mLevel in each adapter listener,
     * so a level outside 1 to 4 never reaches a callback: no listener's check matches, and the
     * town listener simply does nothing.
     */
    public static final int CITY_PICKER_LEVEL1 = 1;
    public static final int CITY_PICKER_LEVEL2 = 2;
    public static final int CITY_PICKER_LEVEL3 = 3;
    public static final int CITY_PICKER_LEVEL4 = 4;
    /**
     * Defaults to stopping at the area level. It is read at click time rather than in onCreate, so
     * changing it after show() still takes effect on the next pick.
     */
    private int mLevel = CITY_PICKER_LEVEL3;
    private Context mContext;

    private TextView mTitleTv;
    private ImageView mCloseIv;
    private TextView mProvinceTv;
    private TextView mCityTv;
    private TextView mAreaTv;
    private TextView mTownTv;
    private TextView mVillageTv;
    private RecyclerView mRv;
    private ProvincesAdapter mProvincesAdapter;
    private CityAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;
    private TownAdapter mTownAdapter;

    /**
     * Lists currently backing the province, city, area and town adapters. Listener positions index
     * into these, so each one must be the same list that was handed to its adapter, or
     * get(position) would return a different item than the one tapped.
     */
    private List<CityData> mCityData;
    private List<AreaData> mAreaData;
    private List<TownData> mTownData;
    private List<ProvinceData> mProvincesData;

    /**
     * Current pick for each level. Whenever a higher level is re-picked, or its tab is reopened,
     * every deeper field is nulled so a stale child can't reach the callback.
     */
    private ProvinceData provincesVo;
    private CityData cityVo;
    private AreaData areasVo;
    private TownData townsVo;

    private String mTitle;
    private AddressListener mAddressListener;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CityPickerDialog(@NonNull Context context) {
        // Applies the dialog_style theme. Views are not looked up here because the layout is only
        // inflated in onCreate.
        super(context, R.style.dialog_style);
        mContext = context;

    }

    public static CityPickerDialog Build(Context context) {
        return new CityPickerDialog(context);
    }

    /**
     * The listener is called without a null check when the final level is picked, so it must be
     * set before the user can complete a pick.
     */
    public CityPickerDialog setAddressListener(AddressListener addressListener) {
        mAddressListener = addressListener;
        return this;
    }

    public CityPickerDialog setLevel(int level) {
        mLevel = level;
        return this;
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and only stores the text. initData copies
     * it into title_tv once, during onCreate, so it must be called before the first show() for it
     * to appear.
     */
    public CityPickerDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run first because initData and initListener use the views
        // and adapters it creates, and initParas needs the window that setContentView has set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city);
        initView();
        initData();
        initListener();
        initParas();
    }

    /**
     * Which list the RecyclerView is showing: 0 province, 1 city, 2 area, 3 town. Tab clicks
     * compare against it to ignore a tap on the tab that is already open. It only rises above 0
     * inside the province listener, after provincesVo has been set.
     */
    private int index = 0;

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mCloseIv = findViewById(R.id.close_iv);
        mProvinceTv = findViewById(R.id.province_tv);
        mCityTv = findViewById(R.id.city_tv);
        mAreaTv = findViewById(R.id.area_tv);
        mTownTv = findViewById(R.id.town_tv);
        mVillageTv = findViewById(R.id.village_tv);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        mProvincesAdapter = new ProvincesAdapter(mContext);
        mCityAdapter = new CityAdapter(mContext);
        mAreaAdapter = new AreaAdapter(mContext);
        mTownAdapter = new TownAdapter(mContext);
    }

    private void initData() {
        // Falls back to the fixed prompt when no title was given; both null and "" count as empty.
        mTitleTv.setText(TextUtils.isEmpty(mTitle) ? "请选择" : mTitle);
        // The province list is taken straight from App, so the dialog shows whatever that list
        // holds at onCreate time.
        mProvincesData = App.mCityData;
        index = 0;
        mProvincesAdapter.setDatas(mProvincesData);
        mRv.setAdapter(mProvincesAdapter);
        mProvinceTv.setTextColor(mContext.getColor(R.color.theme_assist));
        mCityTv.setTextColor(mContext.getColor(R.color.text_color));
        mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
        mTownTv.setTextColor(mContext.getColor(R.color.text_color));
        mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
        mProvinceTv.setBackgroundColor(mContext.getColor(R.color.background));
        mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
        mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
        mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
        mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
        mProvinceTv.setVisibility(View.VISIBLE);
        mCityTv.setVisibility(View.GONE);
        mAreaTv.setVisibility(View.GONE);
        mTownTv.setVisibility(View.GONE);
        mVillageTv.setVisibility(View.GONE);
    }

    private void initListener() {
        mCloseIv.setOnClickListener(this);
        mProvinceTv.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
        mAreaTv.setOnClickListener(this);
        mTownTv.setOnClickListener(this);
        // Example with the default level 3: picking a province sets index to 1 and shows its
        // cities. Picking a city sets index to 2 and shows its areas. Picking an area then matches
        // the level check, dismisses the dialog and calls back with (3, province, city, area,
        // null).
        mProvincesAdapter.setListener((vo, position) -> {
            provincesVo = (ProvinceData) vo;
            if (mLevel == CITY_PICKER_LEVEL1) {//只需要省份
                // The dialog is dismissed before the callback runs, so the listener already sees
                // it closed and can open something else without stacking dialogs.
                dismiss();
                mAddressListener.callBack(mLevel, provincesVo, null, null, null);
                return;
            }
            index = 1;
            cityVo = null;//清空城市数据
            areasVo = null;//清空区县数据
            townsVo = null;//清空乡镇数据
            // The child list is read from mProvincesData at the tapped position rather than from
            // vo. The two are the same item only while mProvincesData is the adapter's data.
            mCityData = mProvincesData.get(position).getCityList();
            // With no cities, index has already moved to 1 and the deeper picks are cleared, but
            // the province list and tabs stay as they are.
            if (mCityData == null || mCityData.isEmpty()) {
                return;
            }
            mCityAdapter.setDatas(mCityData);
            // A null selector is passed because a freshly loaded child list has no previous pick
            // to mark.
            mCityAdapter.setSelector(null);
            mRv.setAdapter(mCityAdapter);
            mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
            mCityTv.setTextColor(mContext.getColor(R.color.theme_assist));
            mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
            mTownTv.setTextColor(mContext.getColor(R.color.text_color));
            mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
            mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
            mCityTv.setBackgroundColor(mContext.getColor(R.color.background));
            mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
            mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
            mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
            mProvinceTv.setVisibility(View.VISIBLE);
            mCityTv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.GONE);
            mTownTv.setVisibility(View.GONE);
            mVillageTv.setVisibility(View.GONE);
            // The province tab now shows the chosen name, and the city tab shows the "choose"
            // prompt until a city is picked.
            mProvinceTv.setText(provincesVo.getProvinceName());
            mCityTv.setText("请选择");
        });
        mCityAdapter.setListener((vo, position) -> {
            cityVo = (CityData) vo;
            if (mLevel == CITY_PICKER_LEVEL2) {//只需要到地级市
                dismiss();
                mAddressListener.callBack(mLevel, provincesVo, cityVo, null, null);
                return;
            }
            index = 2;
            areasVo = null;//清空区县数据
            townsVo = null;//清空乡镇数据
            // Same lookup pattern as the province step: the position indexes mCityData, which must
            // still be the list currently given to mCityAdapter.
            mAreaData = mCityData.get(position).getAreaList();
            if (mAreaData == null || mAreaData.isEmpty()) {
                return;
            }
            mAreaAdapter.setDatas(mAreaData);
            mAreaAdapter.setSelector(null);
            mRv.setAdapter(mAreaAdapter);
            mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
            mCityTv.setTextColor(mContext.getColor(R.color.text_color));
            mAreaTv.setTextColor(mContext.getColor(R.color.theme_assist));
            mTownTv.setTextColor(mContext.getColor(R.color.text_color));
            mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
            mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
            mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
            mAreaTv.setBackgroundColor(mContext.getColor(R.color.background));
            mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
            mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
            mProvinceTv.setVisibility(View.VISIBLE);
            mCityTv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.VISIBLE);
            mTownTv.setVisibility(View.GONE);
            mVillageTv.setVisibility(View.GONE);
            mProvinceTv.setText(provincesVo.getProvinceName());
            mCityTv.setText(cityVo.getCityName());
            mAreaTv.setText("请选择");
        });
        mAreaAdapter.setListener((vo, position) -> {
            areasVo = (AreaData) vo;
            if (mLevel == CITY_PICKER_LEVEL3) {//只需要到区县
                dismiss();
                mAddressListener.callBack(mLevel, provincesVo, cityVo, areasVo, null);
                return;
            }
            index = 3;
            townsVo = null;//清空乡镇数据
            // The town list comes from the tapped area. If it is null or empty, the area list
            // stays on screen with index already at 3.
            mTownData = mAreaData.get(position).getTownList();
            if (mTownData == null || mTownData.isEmpty()) {
                return;
            }
            mTownAdapter.setDatas(mTownData);
            mTownAdapter.setSelector(null);
            mRv.setAdapter(mTownAdapter);
            mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
            mCityTv.setTextColor(mContext.getColor(R.color.text_color));
            mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
            mTownTv.setTextColor(mContext.getColor(R.color.theme_assist));
            mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
            mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
            mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
            mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
            mTownTv.setBackgroundColor(mContext.getColor(R.color.background));
            mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
            mProvinceTv.setVisibility(View.VISIBLE);
            mCityTv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.VISIBLE);
            mTownTv.setVisibility(View.VISIBLE);
            mVillageTv.setVisibility(View.GONE);
            mProvinceTv.setText(provincesVo.getProvinceName());
            mCityTv.setText(cityVo.getCityName());
            mAreaTv.setText(areasVo.getAreaName());
            mTownTv.setText("请选择");
        });
        // The final level: there is no deeper list, so a town pick only completes when mLevel is
        // 4. For any other level, the tap just records townsVo.
        mTownAdapter.setListener((vo, position) -> {
            townsVo = (TownData) vo;
            if (mLevel == CITY_PICKER_LEVEL4) {//只需要到乡镇
                dismiss();
                mAddressListener.callBack(mLevel, provincesVo, cityVo, areasVo, townsVo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only visible tabs get clicks, because GONE views receive no touch events. So a tab can
        // be reopened only after its level's list has been shown at least once. The village tab
        // has no listener and stays hidden throughout.
        switch (v.getId()) {
            case R.id.area_tv:
                // Already on the area list, so there is nothing to restyle.
                if (index == 2) {
                    break;
                }
                index = 2;
                // Going back to areas invalidates the town pick. areasVo is kept and passed to the
                // adapter's selector, so the current area is handed back to the list.
                townsVo = null;
                mAreaAdapter.setSelector(areasVo);
                mRv.setAdapter(mAreaAdapter);
                mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
                mCityTv.setTextColor(mContext.getColor(R.color.text_color));
                mAreaTv.setTextColor(mContext.getColor(R.color.theme_assist));
                mTownTv.setTextColor(mContext.getColor(R.color.text_color));
                mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
                mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
                mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
                mAreaTv.setBackgroundColor(mContext.getColor(R.color.background));
                mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
                mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
                mProvinceTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.VISIBLE);
                mTownTv.setVisibility(View.GONE);
                mVillageTv.setVisibility(View.GONE);
                break;
            case R.id.city_tv:
                if (index == 1) {
                    break;
                }
                index = 1;
                // Reopening cities drops the area and town picks but keeps cityVo for the
                // selector. The city, area and town adapters keep their old data until a new pick
                // reloads them.
                areasVo = null;
                townsVo = null;
                mCityAdapter.setSelector(cityVo);
                mRv.setAdapter(mCityAdapter);
                mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
                mCityTv.setTextColor(mContext.getColor(R.color.theme_assist));
                mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
                mTownTv.setTextColor(mContext.getColor(R.color.text_color));
                mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
                mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
                mCityTv.setBackgroundColor(mContext.getColor(R.color.background));
                mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
                mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
                mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
                mProvinceTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.GONE);
                mTownTv.setVisibility(View.GONE);
                mVillageTv.setVisibility(View.GONE);
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.province_tv:
                if (index == 0) {
                    break;
                }
                // Reopening provinces clears every deeper pick, and only the province tab stays
                // visible.
                index = 0;
                cityVo = null;//清空城市数据
                areasVo = null;//清空区县数据
                townsVo = null;//清空乡镇数据
                mProvincesAdapter.setSelector(provincesVo);
                mRv.setAdapter(mProvincesAdapter);
                mProvinceTv.setTextColor(mContext.getColor(R.color.theme_assist));
                mCityTv.setTextColor(mContext.getColor(R.color.text_color));
                mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
                mTownTv.setTextColor(mContext.getColor(R.color.text_color));
                mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
                mProvinceTv.setBackgroundColor(mContext.getColor(R.color.background));
                mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
                mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
                mTownTv.setBackgroundColor(mContext.getColor(R.color.white));
                mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
                mProvinceTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.GONE);
                mAreaTv.setVisibility(View.GONE);
                mTownTv.setVisibility(View.GONE);
                mVillageTv.setVisibility(View.GONE);
                // provincesVo is non-null here because index can only be non-zero after a province
                // has been picked.
                mProvinceTv.setText(provincesVo.getProvinceName());
                break;
            case R.id.town_tv:
                if (index == 3) {
                    break;
                }
                index = 3;
                // Unlike the other tabs, reopening towns clears nothing, because no level below
                // town is tracked.
                mTownAdapter.setSelector(townsVo);
                mRv.setAdapter(mTownAdapter);
                mProvinceTv.setTextColor(mContext.getColor(R.color.text_color));
                mCityTv.setTextColor(mContext.getColor(R.color.text_color));
                mAreaTv.setTextColor(mContext.getColor(R.color.text_color));
                mTownTv.setTextColor(mContext.getColor(R.color.theme_assist));
                mVillageTv.setTextColor(mContext.getColor(R.color.text_color));
                mProvinceTv.setBackgroundColor(mContext.getColor(R.color.white));
                mCityTv.setBackgroundColor(mContext.getColor(R.color.white));
                mAreaTv.setBackgroundColor(mContext.getColor(R.color.white));
                mTownTv.setBackgroundColor(mContext.getColor(R.color.background));
                mVillageTv.setBackgroundColor(mContext.getColor(R.color.white));
                mProvinceTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.VISIBLE);
                mTownTv.setVisibility(View.VISIBLE);
                mVillageTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The composite is disposed before the window is removed. Under RxJava's contract,
        // anything added to it after this point is disposed at once.
        compositeDisposable.dispose();
        super.dismiss();
    }

    private void initParas() {
        // Anchors the dialog to the bottom of the screen and stretches it to the width ScreenUtil
        // reports. This must run after setContentView, once the window has been set up.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ScreenUtil.getScreenWidth(getContext());
        getWindow().setAttributes(attributes);
    }

    /**
     * Receives the final pick. level is the mLevel in force, and every argument below that depth
     * is null; for example, level 2 delivers a province and a city with area and town null.
     */
    public interface AddressListener {
        void callBack(int level, ProvinceData province, CityData city, AreaData area, TownData town);
    }

}
