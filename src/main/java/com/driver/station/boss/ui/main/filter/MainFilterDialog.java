/*
 * Collects a driver search filter and passes it as twelve strings to the MainSelectClick set
 * through setClick, then closes, when the confirm view is tapped. initView binds the views and
 * loads the vehicle config, first as JSON saved under "carConfig" and otherwise from
 * App.mConfigData. initData then uses that config to build six single-choice tag groups, each
 * writing its picked id into one String field, and rebuilds the province and city tree into
 * mCityData. initFilter links each of two province pagers, start and end, to its city pager, and
 * user swipes write the route fields. Other taps toggle the licence flag and pick sex.
 */
package com.driver.station.boss.ui.main.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseDialog;
import com.driver.station.boss.listener.MainSelectClick;
import com.driver.station.boss.net.model.AreaData;
import com.driver.station.boss.net.model.CityData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.ProvinceData;
import com.driver.station.boss.net.model.TownData;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.widget.flow_layout.FlowLayout;
import com.driver.station.boss.widget.flow_layout.TagAdapter;
import com.driver.station.boss.widget.flow_layout.TagFlowLayout;
import com.driver.station.boss.widget.switch_button.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Every filter field below is written by view callbacks and read only when confirm_tv is tapped,
 * so OnOkClick gets whatever each field held at that moment.
 */
public class MainFilterDialog extends BaseDialog implements SwitchButton.OnCheckedChangeListener {

    /**
     * Index into mCityData of the start province the user last swiped to; the start city callback
     * uses it to find city names. Starts at 0 to match the start province pager's first page.
     */
    int pstart = 0;
    /**
     * Same role for the end province; 1 matches the page initFilter opens the end province pager
     * on.
     */
    int pend = 1;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_main_filter;
    }

    ImageView mCloseIv;
    LinearLayout role_1, role_2, role_3;
    TagFlowLayout flow_layout, flow_layout_car, flow_layout_car_length, flow_layout_experience, flow_layout_distance, flow_layout_order;
    ImageView iv_1, iv_2, iv_3;
    TextView confirm_tv;
    private ViewPager2 mEndProvince;
    private ViewPager2 mEndCity;
    private ViewPager2 mStartProvince;
    private ViewPager2 mStartCity;

    /**
     * Province tree after initCityData has flattened the four municipalities; province pager
     * positions, pstart and pend all index into this list.
     */
    private List<ProvinceData> mCityData;

    private MainProvinceFilterAdapter mStartProvinceAdapter;
    private MainProvinceFilterAdapter mEndProvinceAdapter;

    private MainCityFilterAdapter mStartCityAdapter;
    private MainCityFilterAdapter mEndCityAdapter;

    MainSelectClick mainSelectClick;

    String license_certification = "1"; //是否需要持证，1：不需要，2：需要
    /**
     * Stays null until role_2 ("1") or role_3 ("2") is tapped, so OnOkClick can receive null here.
     */
    String sex;
    /**
     * This field and the four tag fields below start null, get the first option's id from
     * dealFlowLayout, and become "" when the user clears every tag in their group.
     */
    String distance; //业务范围
    String driving_experience; //行驶时长
    String order_num; //接单情况
    /**
     * The four route fields start as "" and are written only by the second set of pager callbacks
     * in initFilter.
     */
    String work_start_province = ""; //始发地省
    String work_start_city = ""; //始发地市
    String work_end_province = ""; //目的地省
    String work_end_city = ""; //目的地市
    String quasi_driving_model; //准驾车型
    String car_model; //大车车型
    String car_length; //大车长度

    /**
     * Config lists behind the six tag groups; the isCheck flags written on their Type items follow
     * the current selection in each group.
     */
    private ConfigData.DataBean configData;

    public MainFilterDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        mCloseIv = findViewById(R.id.close_iv);
        role_1 = findViewById(R.id.role_1);
        iv_1 = findViewById(R.id.iv_1);
        role_2 = findViewById(R.id.role_2);
        iv_2 = findViewById(R.id.iv_2);
        role_3 = findViewById(R.id.role_3);
        iv_3 = findViewById(R.id.iv_3);
        mStartProvince = findViewById(R.id.start_province);
        mStartCity = findViewById(R.id.start_city);
        mEndProvince = findViewById(R.id.end_province);
        mEndCity = findViewById(R.id.end_city);
        confirm_tv = findViewById(R.id.confirm_tv);
        flow_layout = findViewById(R.id.flow_layout);
        flow_layout_car = findViewById(R.id.flow_layout_car);
        flow_layout_car_length = findViewById(R.id.flow_layout_car_length);
        flow_layout_experience = findViewById(R.id.flow_layout_experience);
        flow_layout_distance = findViewById(R.id.flow_layout_distance);
        flow_layout_order = findViewById(R.id.flow_layout_order);

        // When the parse yields null, the app-wide config is used instead; getData() below needs
        // that fallback to be non-null.
        ConfigData configData = GsonUtil.toBean(MMKVUtils.getString("carConfig"), ConfigData.class);
        if (configData == null) {
            configData = App.mConfigData;
        }
        this.configData = configData.getData();
    }

    @Override
    public void initData() {
        // Both steps read state set in initView: dealFlowLayout needs configData and initCityData
        // needs the four pager views.
        dealFlowLayout();
        initCityData();
    }

    private void dealFlowLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Each of the six blocks below follows one pattern: a TagAdapter that inflates one
        // TextView per config Type, option 0 preselected, and a listener that keeps the field and
        // the isCheck flags in step with the selection. Every list must hold at least one item,
        // because get(0) runs unconditionally.
        flow_layout_order.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getOrder_num_type()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout_order, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        // The field, the item's isCheck flag and the view's selected set are all set to index 0
        // together, so what the view shows matches what confirm would send before any tap.
        order_num = configData.getOrder_num_type().get(0).getId() + "";
        configData.getOrder_num_type().get(0).setIsCheck(true);
        flow_layout_order.setSelectedList(0);
        // An empty set means the user cleared the tag, and the filter value becomes "". Otherwise
        // all isCheck flags are cleared and only the picked position is marked; for example,
        // tapping the third tag gives the set {2}, "2" parses to 2, and order_num becomes
        // list.get(2)'s id as text.
        flow_layout_order.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                order_num = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getOrder_num_type();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                // The set element is turned into text and parsed back to an int to index the list;
                // only the element the set's iterator yields first is used, so any further
                // selected positions are ignored.
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                order_num = list.get(Integer.parseInt(position)).getId() + "";
            }
        });

        // Distance group: the same default-and-listener pattern, over getDistance_type.
        flow_layout_distance.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getDistance_type()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout_distance, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        distance = configData.getDistance_type().get(0).getId() + "";
        configData.getDistance_type().get(0).setIsCheck(true);
        flow_layout_distance.setSelectedList(0);
        // Deselecting every distance tag sends "" for distance; a pick sends that option's id.
        flow_layout_distance.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                distance = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getDistance_type();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                distance = list.get(Integer.parseInt(position)).getId() + "";
            }
        });

        // Driving experience group, over getDriving_experience_list, with the same index-0
        // default.
        flow_layout_experience.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getDriving_experience_list()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout_experience, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        driving_experience = configData.getDriving_experience_list().get(0).getId() + "";
        configData.getDriving_experience_list().get(0).setIsCheck(true);
        flow_layout_experience.setSelectedList(0);
        // Same single-choice handling; driving_experience holds the picked Type's id as text.
        flow_layout_experience.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                driving_experience = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getDriving_experience_list();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                driving_experience = list.get(Integer.parseInt(position)).getId() + "";
            }
        });

        // flow_layout, the unsuffixed view, holds the quasi_driving_model options from
        // getQuasi_driving_model.
        flow_layout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getQuasi_driving_model()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        quasi_driving_model = configData.getQuasi_driving_model().get(0).getId() + "";
        configData.getQuasi_driving_model().get(0).setIsCheck(true);
        flow_layout.setSelectedList(0);
        // Keeps quasi_driving_model and the isCheck flags of that list in step with the tapped
        // tag.
        flow_layout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                quasi_driving_model = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getQuasi_driving_model();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                quasi_driving_model = list.get(Integer.parseInt(position)).getId() + "";
            }
        });

        // The car model group reads getCar_model_list1 for both its tags and its picked ids.
        flow_layout_car.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getCar_model_list1()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout_car, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        car_model = configData.getCar_model_list1().get(0).getId() + "";
        configData.getCar_model_list1().get(0).setIsCheck(true);
        flow_layout_car.setSelectedList(0);
        // A pick clears every flag in getCar_model_list1 and then marks only the tapped Type.
        flow_layout_car.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                car_model = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getCar_model_list1();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                car_model = list.get(Integer.parseInt(position)).getId() + "";
            }
        });

        // Car length group, the last of the six, built the same way over getCar_length_list.
        flow_layout_car_length.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(configData.getCar_length_list()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_driver_type_flow_layout,
                        flow_layout_car_length, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        car_length = configData.getCar_length_list().get(0).getId() + "";
        configData.getCar_length_list().get(0).setIsCheck(true);
        flow_layout_car_length.setSelectedList(0);
        // An empty selection gives "" for car_length; otherwise the picked Type's id as text.
        flow_layout_car_length.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                car_length = "";
            } else {
                List<ConfigData.DataBean.Type> list = configData.getCar_length_list();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                String position = "" + selectPosSet.toArray()[0];
                list.get(Integer.parseInt(position)).setIsCheck(true);
                car_length = list.get(Integer.parseInt(position)).getId() + "";
            }
        });
    }

    private List<ConfigData.DataBean.Type> canCar = new ArrayList<>();
    private List<ConfigData.DataBean.Type> valuat = new ArrayList<>();
    private List<ConfigData.DataBean.Type> valuat1 = new ArrayList<>();

    /**
     * Must be set before confirm is tapped, since the confirm branch calls OnOkClick on this
     * reference directly.
     */
    public void setClick(MainSelectClick mainSelectClick) {
        this.mainSelectClick = mainSelectClick;
    }

    @Override
    public void initListener() {
        // The dialog handles these five views itself in onClick; the tag groups and pagers use
        // their own listeners.
        mCloseIv.setOnClickListener(this);
        role_1.setOnClickListener(this);
        role_2.setOnClickListener(this);
        role_3.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the five ids registered in initListener reach this switch with an action; any other
        // id falls through untouched.
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.role_1:
                // Toggles between the two values, "1" to "2" and back; the icon shows checked only
                // when the value is "2".
                license_certification = license_certification.equals("1") ? "2" : "1";
                iv_1.setImageResource(license_certification.equals("2") ? R.mipmap.ic_filter_check_true :
                        R.mipmap.ic_filter_check_false);
                break;
            case R.id.role_2:
                // role_2 and role_3 act as a two-way radio pair; initRole redraws both icons, so
                // only the tapped one shows checked. Tapping the already chosen role sets the same
                // value again.
                sex = "1";
                initRole(role_2);
                break;
            case R.id.role_3:
                sex = "2";
                initRole(role_3);
                break;
            case R.id.confirm_tv:
                // Arguments go in this fixed order, which must match OnOkClick's parameter order;
                // any field never set is passed as null or "".
                mainSelectClick.OnOkClick(license_certification, sex, distance, driving_experience, order_num, work_start_province
                        , work_start_city, work_end_province, work_end_city, quasi_driving_model, car_model, car_length);
                dismiss();
                break;
        }
    }

    /**
     * Compares by reference with the two role views, so a view other than role_2 or role_3 leaves
     * both icons unchecked.
     */
    private void initRole(LinearLayout role) {
        iv_2.setImageResource(role == role_2 ? R.mipmap.ic_filter_check_true :
                R.mipmap.ic_filter_check_false);
        iv_3.setImageResource(role == role_3 ? R.mipmap.ic_filter_check_true :
                R.mipmap.ic_filter_check_false);
    }

    private void initCityData() {
        // 北京市、天津市、上海市、重庆市  偷梁换柱
        List<ProvinceData> provinces = new ArrayList<>(App.mCityData);
        // provinces is a new list but holds the same ProvinceData objects as App.mCityData, so
        // setCityList below also changes them in that app-wide data.
        for (ProvinceData data : provinces) {
            // For these three, the first city's areas become the city level and each area's towns
            // become its area level, so the pickers list districts where other provinces list
            // cities. Each needs at least one city, and each area a non-null town list, because
            // the loops read them directly.
            if (TextUtils.equals(data.getProvinceName(), "北京市")
                    || TextUtils.equals(data.getProvinceName(), "天津市")
                    || TextUtils.equals(data.getProvinceName(), "上海市")) {
                List<CityData> cityList = new ArrayList<>();
                for (AreaData areaData : data.getCityList().get(0).getAreaList()) {
                    CityData cityData = new CityData();
                    cityData.setCityId(areaData.getAreaId());
                    cityData.setCityName(areaData.getAreaName());

                    List<TownData> townList = areaData.getTownList();
                    List<AreaData> areaList = new ArrayList<>();
                    // Each TownData becomes an AreaData keeping only its id and name.
                    for (TownData townData : townList) {
                        AreaData areaData1 = new AreaData();
                        areaData1.setAreaId(townData.getTownId());
                        areaData1.setAreaName(townData.getTownName());
                        areaList.add(areaData1);
                    }
                    cityData.setAreaList(areaList);
                    cityList.add(cityData);
                }
                data.setCityList(cityList);
            } else if (TextUtils.equals(data.getProvinceName(), "重庆市")) {
                List<CityData> cityList = new ArrayList<>();
                for (AreaData areaData : data.getCityList().get(0).getAreaList()) {
                    CityData cityData = new CityData();
                    cityData.setCityId(areaData.getAreaId());
                    cityData.setCityName(areaData.getAreaName());

                    List<TownData> townList = areaData.getTownList();
                    List<AreaData> areaList = new ArrayList<>();
                    for (TownData townData : townList) {
                        AreaData areaData1 = new AreaData();
                        areaData1.setAreaId(townData.getTownId());
                        areaData1.setAreaName(townData.getTownName());
                        areaList.add(areaData1);
                    }
                    cityData.setAreaList(areaList);
                    cityList.add(cityData);
                }

                for (AreaData areaData : data.getCityList().get(1).getAreaList()) {
                    CityData cityData = new CityData();
                    cityData.setCityId(areaData.getAreaId());
                    cityData.setCityName(areaData.getAreaName());

                    List<TownData> townList = areaData.getTownList();
                    List<AreaData> areaList = new ArrayList<>();
                    for (TownData townData : townList) {
                        AreaData areaData1 = new AreaData();
                        areaData1.setAreaId(townData.getTownId());
                        areaData1.setAreaName(townData.getTownName());
                        areaList.add(areaData1);
                    }
                    cityData.setAreaList(areaList);
                    cityList.add(cityData);
                }
                data.setCityList(cityList);
            }
        }
        // Must be assigned before initFilter, whose callbacks and adapters index into this list.
        this.mCityData = provinces;

        initFilter();
    }

    private void initFilter() {
        // First start province callback, registered before any adapter is set: on each selection
        // it points the start city pager at that province's cities and jumps without animation to
        // city 0, so the city page always begins at the new province's first city.
        mStartProvince.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The check covers a selection reported before the adapter assigned further down
                // exists.
                if (mStartCityAdapter == null) {
                    mStartCityAdapter = new MainCityFilterAdapter(getContext());
                    mStartCity.setAdapter(mStartCityAdapter);
                }
                // Uses the pager position directly as an index into mCityData, which the province
                // adapter also shows.
                List<CityData> cityList = mCityData.get(position).getCityList();
                mStartCityAdapter.setData(cityList);
                mStartCity.setCurrentItem(0, false);
            }
        });

        mStartCity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });

        // Mirror of the start province callback for the end province and end city pagers.
        mEndProvince.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mEndCityAdapter == null) {
                    mEndCityAdapter = new MainCityFilterAdapter(getContext());
                    mEndCity.setAdapter(mEndCityAdapter);
                }
                List<CityData> cityList = mCityData.get(position).getCityList();
                mEndCityAdapter.setData(cityList);
                mEndCity.setCurrentItem(0, false);
            }
        });

        mEndCity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Both province pagers show mCityData, so their positions index the same list as pstart
        // and pend.
        mStartProvinceAdapter = new MainProvinceFilterAdapter(getContext());
        mStartProvinceAdapter.setData(mCityData);
        mStartProvince.setAdapter(mStartProvinceAdapter);

        mStartCityAdapter = new MainCityFilterAdapter(getContext());
        // The start city pager opens on province 0's cities and the end one on province 1's,
        // matching pstart = 0 and pend = 1; mCityData therefore needs at least two provinces.
        mStartCityAdapter.setData(mCityData.get(0).getCityList());
        mStartCity.setAdapter(mStartCityAdapter);


        mEndProvinceAdapter = new MainProvinceFilterAdapter(getContext());
        mEndProvinceAdapter.setData(mCityData);
        mEndProvince.setAdapter(mEndProvinceAdapter);

        mEndCityAdapter = new MainCityFilterAdapter(getContext());
        mEndCityAdapter.setData(mCityData.get(1).getCityList());
        mEndCity.setAdapter(mEndCityAdapter);

        // Start on province 0 and end on province 1, in line with the city lists set just above.
        mStartProvince.setCurrentItem(0);
        mEndProvince.setCurrentItem(1);


        // This second callback is registered after the adapters and initial pages are set, and
        // ViewPager2 reports the shown page again at its first layout while idle, so only a page
        // change (settling or dragging) sets work_start_* here. A province change resets the city to
        // that province's first city, the page the first callback turned the city pager to. It
        // relies on this callback running after that city page was reported.
        mStartProvince.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mStartProvince.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) return;
                // Kept so the start city callback can find names within this province.
                pstart = position;

                // Names come from the flattened mCityData, so for the four municipalities the city
                // name is a district or county.
                work_start_province = mCityData.get(position).getProvinceName();
                work_start_city = mCityData.get(position).getCityList().get(0).getCityName();
            }
        });
        mStartCity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Same idle check as the province callback: only a dragged or settling page change
                // writes work_start_city.
                if (mStartCity.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) return;

                // Indexes by pstart, the province whose cities the start city pager was switched
                // to, with the city page position.
                work_start_city = mCityData.get(pstart).getCityList().get(position).getCityName();
            }
        });
        mEndProvince.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The same idle guard as on the start side, checked against this pager's own
                // scroll state.
                if (mEndProvince.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) return;
                // Kept so the end city callback can find names within this province.
                pend = position;

                work_end_province = mCityData.get(position).getProvinceName();
                // Defaults to the end province's first city until the end city pager is swiped.
                work_end_city = mCityData.get(position).getCityList().get(0).getCityName();
            }
        });
        mEndCity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mEndCity.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) return;

                // Indexes by pend, set by the end province callback above, with the end city page
                // position.
                work_end_city = mCityData.get(pend).getCityList().get(position).getCityName();
            }
        });

    }
}
