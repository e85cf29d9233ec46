/*
 * Collects a vehicle consignment order (start and end place, two dates, vehicle category, count,
 * brand, valuation, price, one photo, remark and an optional assigned driver) and submits it
 * through ReleasePresenter. Places come from MapActivity after a location permission grant, or
 * from CityPicker followed by an asynchronous POI search that fills in the coordinate; isQi tells
 * every such callback which side it is filling. Publishing takes two steps: committask validates
 * the form and asks for wallet info, onGetWalletInfo shows PublishTaskPopup with the balance, and
 * its onPublish calls taskCreate. On success the chosen places are saved in a local greenDAO table
 * keyed by account and order type 4, and resetLastPoi reads them back as last-used shortcuts.
 */
package com.driver.station.boss.ui.release.item2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.application.Constant;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.WalletBean;
import com.driver.station.boss.db.entity.LastLocationPoiEntity;
import com.driver.station.boss.greenDao.db.LastLocationPoiEntityDao;
import com.driver.station.boss.listener.DriverPopClick;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.common.map.MapActivity;
import com.driver.station.boss.ui.mine.wallet.recharge.WalletRechargeActivity;
import com.driver.station.boss.ui.release.PublishTaskPopup;
import com.driver.station.boss.ui.release.ReleasePresenter;
import com.driver.station.boss.ui.release.ReleaseView;
import com.driver.station.boss.ui.release.item1.ZhiPaiPopup;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.AppUtils;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.citypicker.CityPicker;
import com.driver.station.boss.widget.citypicker.bean.CityBean;
import com.driver.station.boss.widget.citypicker.bean.DistrictBean;
import com.driver.station.boss.widget.citypicker.bean.ProvinceBean;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form screen for order type "4". It receives presenter results through ReleaseView.View and
 * driver search and pick events from ZhiPaiPopup through DriverPopClick. Most form values live in
 * String fields that click handlers, text watchers and async callbacks write; the popup and
 * taskCreate read them.
 */
public class ReleaseItem2Fragment extends BaseFragment<ReleasePresenter> implements ReleaseView.View, DriverPopClick {

    //指派给谁
    private TextView assign_action_tv;
    //同意协议
    private TextView agree_tv;
    /**
     * Start and end place labels and the two date labels. committask starts validation; an empty
     * place label is what blocks publishing.
     */
    private TextView committask,
            location_qi_tv,
            location_zhong_tv, time_qi_tv, time_zhong_tv;
    //托运数量
    private EditText number_et;
    //品牌
    private EditText brand_et;
    //车辆估算
    private EditText valuation_et;
    //是否一口价
    LinearLayout bargaining_ll;
    //指派人
    private TextView assign_tv;
    //同意许可
    CheckBox argee_cb;
    //是否一口价
    CheckBox bargaining_cb;
    //订单金额
    private EditText price_et;
    //备注
    private EditText remark_et;
    //商品车1，私家车2，其他3
    private TextView type1_tv,
            type2_tv,
            type3_tv;
    //加减
    private TextView jia_tv, jian_tv;
    //上传图片
    private TextView tvUpImg;
    //上传图片
    private ImageView ivImg;
    private TextView tv_delete_assign;
    private ImageView iv_delete_img;
    //上次使用的资料
    private TextView tv_last_start, tv_last_end;

    private ZhiPaiPopup zhiPaiPopup;

    /**
     * Start-side address parts. Every path that sets the start place (map result, city picker,
     * last-used shortcut) writes these, and they are sent as the delivery fields.
     */
    String delivery_province, delivery_city, delivery_area, delivery_address;
    /**
     * "latitude,longitude" text. It is set from the map result, by the POI search after a city
     * pick, or copied from the saved record.
     */
    String delivery_coordinate;
    /**
     * End-side counterparts of the delivery fields, written only while isQi is false.
     */
    String shipping_province, shipping_city, shipping_area, shipping_address, shipping_coordinate;
    /**
     * Submitted dates in AppUtils.getTime format; delivery_date pairs with time_qi_tv and
     * shipping_date with time_zhong_tv.
     */
    String delivery_date, shipping_date;
    /**
     * one_price is "1" by default and "2" while the bargaining box is checked; task_type is set to
     * "4"; pics holds the uploaded image URL or "". The other fields here are not assigned in this
     * class and are passed along as they stand.
     */
    String pay_online, one_price, price, quasi_driving_model, driving_experience, task_type, pics, goods_name, goods_weight, goods_volume,
            car_model, car_length;
    /**
     * One of the three category labels chosen by type1_tv, type2_tv or type3_tv; clearTask resets
     * it to the first.
     */
    String consign_car_category;
    /**
     * Set from number_et when publish is pressed and on every plus or minus tap.
     */
    String consign_car_num;
    /**
     * Mirrors brand_et through its TextWatcher, so it follows every edit, including clearTask
     * emptying the field.
     */
    String consign_car_brand;
    /**
     * Mirrors valuation_et in the same way as the brand field.
     */
    String consign_car_valuation;
    /**
     * Assigned driver number as text, or "" once cleared; it is passed to both the popup and
     * taskCreate.
     */
    String assign_user_no;
    String assign_user_name;

    /**
     * Account key for the last-used place records; read once in initView and used by every DAO
     * query here.
     */
    private String im_account;


    /**
     * True while the start place is being chosen and false for the end. Map results, city picks
     * and POI answers all read it when they arrive, so it reflects the most recent place tap.
     */
    boolean isQi;

    /**
     * Created once on the first city pick and reused afterwards; only its query changes.
     */
    PoiSearch poiSearch;
    PoiSearch.Query poiSearchQuery;

    /**
     * Created in initView; while it exists, tapping a place label opens this picker instead of the
     * map flow.
     */
    CityPicker cityPicker;

    @Override
    protected ReleasePresenter createPresenter() {
        // The presenter gets this fragment as its view, so its results come back through the onXxx
        // callbacks below.
        return new ReleasePresenter(mContext, this);
    }


    @Override
    protected void initView() {
        // Needs to be set before onResume, because resetLastPoi filters by this account.
        im_account = MMKVUtils.getString("im_account");
        committask = findViewById(R.id.committask);
        location_qi_tv = findViewById(R.id.location_qi_tv);
        location_zhong_tv = findViewById(R.id.location_zhong_tv);
        time_qi_tv = findViewById(R.id.time_qi_tv);
        time_zhong_tv = findViewById(R.id.time_zhong_tv);
        number_et = findViewById(R.id.number_et);
        brand_et = findViewById(R.id.brand_et);
        valuation_et = findViewById(R.id.valuation_et);
        bargaining_ll = findViewById(R.id.bargaining_ll);
        assign_tv = findViewById(R.id.assign_tv);
        agree_tv = findViewById(R.id.agree_tv);
        assign_action_tv = findViewById(R.id.assign_action_tv);
        argee_cb = findViewById(R.id.argee_cb);
        bargaining_cb = findViewById(R.id.bargaining_cb);
        price_et = findViewById(R.id.price_et);
        remark_et = findViewById(R.id.remark_et);

        type1_tv = findViewById(R.id.type1_tv);
        type2_tv = findViewById(R.id.type2_tv);
        type3_tv = findViewById(R.id.type3_tv);

        jia_tv = findViewById(R.id.jia_tv);
        jian_tv = findViewById(R.id.jian_tv);

        tvUpImg = findViewById(R.id.tv_up_img);
        ivImg = findViewById(R.id.iv_img);

        tv_delete_assign = findViewById(R.id.tv_delete_assign);
        iv_delete_img = findViewById(R.id.iv_delete_img);

        tv_last_start = findViewById(R.id.tv_last_start);
        tv_last_end = findViewById(R.id.tv_last_end);

        // Both dates start as today. The labels use getDisplayTime and the submitted values use getTime.
        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        // Fixed price by default; the bargaining row switches it to "2".
        one_price = "1";
        // Sent as task_type. The saved last-used records use the matching OrderType 4.
        task_type = "4";
        //默认为商品车
        consign_car_category = "商品车";

        // Keeps consign_car_brand in step with the field on every change, so the popup sees the
        // current text without a separate read.
        brand_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                consign_car_brand = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same mirroring for the valuation value.
        valuation_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                consign_car_valuation = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The picker must exist before any place label is tapped, because requestPermissions
        // chooses its branch by whether cityPicker is null.
        initCityPicker();
    }

    @Override
    protected void initData() {
        // Loads the driver list with empty search text. onGetDriverList builds the assignment
        // popup from it, so the assign button does nothing until this answers.
        mPresenter.getDriverList("0", "10", "", 1);
    }

    @Override
    protected void initListener() {
        // Every clickable view goes through the single onClick switch below.
        committask.setOnClickListener(this::onClick);
        location_qi_tv.setOnClickListener(this::onClick);
        location_zhong_tv.setOnClickListener(this::onClick);
        time_qi_tv.setOnClickListener(this::onClick);
        time_zhong_tv.setOnClickListener(this::onClick);
        bargaining_ll.setOnClickListener(this::onClick);
        assign_action_tv.setOnClickListener(this::onClick);

        type1_tv.setOnClickListener(this::onClick);
        type2_tv.setOnClickListener(this::onClick);
        type3_tv.setOnClickListener(this::onClick);

        jian_tv.setOnClickListener(this::onClick);
        jia_tv.setOnClickListener(this::onClick);
        tvUpImg.setOnClickListener(this::onClick);
        ivImg.setOnClickListener(this::onClick);

        agree_tv.setOnClickListener(this::onClick);

        tv_delete_assign.setOnClickListener(this::onClick);
        iv_delete_img.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the last-used labels each time the page comes back, for example after
        // returning from the map or the recharge screen.
        resetLastPoi();
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first; then the switch on the view id runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.agree_tv:
                // Opens the publishing agreement page in WebActivity, passing a title and a page
                // URL as extras.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户发布协议");
                intent.putExtra("url", "https://agreements.example/agreement/transport" +
                        ".html");
                startActivity(intent);
                break;
            case R.id.assign_action_tv:
                // zhiPaiPopup stays null until the first driver list arrives, so an early tap
                // shows nothing.
                if (zhiPaiPopup != null) {
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .autoFocusEditText(false)
                            .asCustom(zhiPaiPopup)
                            .show();
                }


                break;
            case R.id.bargaining_ll:
                // The checkbox is toggled from its whole row. Checked means one_price "2",
                // unchecked means "1".
                bargaining_cb.setChecked(!bargaining_cb.isChecked());
                one_price = bargaining_cb.isChecked() ? "2" : "1";
                break;
            case R.id.committask:
                // Checks run in this order and stop at the first empty field with a toast. The
                // field checks only test for non-empty text; the agreement box comes last.
                if (location_qi_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择起点位置");
                    return;
                }
                if (location_zhong_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择终点位置");
                    return;
                }
                if (number_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入托运数量");
                    return;
                }
                // Read from the field here, so a typed count wins over the last plus or minus
                // value.
                consign_car_num = number_et.getText().toString();
                if (brand_et.getText().toString().isEmpty()){
                    ToastUtil.show(getContext(), "请输入您车辆的品牌");
                    return;
                }
                if (valuation_et.getText().toString().isEmpty()){
                    ToastUtil.show(getContext(), "请输入您的车辆估值");
                    return;
                }
                if (price_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入订单金额");
                    return;
                }
                if (!argee_cb.isChecked()) {
                    ToastUtil.show(getContext(), "请阅读并同意相关协议");
                    return;
                }
                // Validation passed. The flow continues in onGetWalletInfo, or in onError if the
                // request fails.
                mPresenter.getWalletInfo();

                break;
            case R.id.iv_delete_img:
                // Removes the photo: pics goes back to "" and the upload prompt replaces the
                // preview and delete icon.
                pics = "";
                tvUpImg.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                iv_delete_img.setVisibility(View.GONE);
                break;
            case R.id.iv_img:
            case R.id.tv_up_img:
                // The preview image and the upload text both open the same single-photo picker.
                showImagePicker();
                break;

            case R.id.jia_tv:
                // Empty text counts as 0, so "" becomes 1 and "3" becomes 4.
                int num = Integer.parseInt(number_et.getText().toString().isEmpty() ?
                        "0" :
                        number_et.getText().toString());
                num += 1;
                number_et.setText(num + "");
                // consign_car_num follows these buttons; typed counts are read on publish.
                consign_car_num = num + "";
                break;
            case R.id.jian_tv:
                // Stops at zero. "1" becomes "0", and further taps on "0" or on an empty field
                // return without change.
                if (number_et.getText().toString().isEmpty() || number_et.getText().toString().equals("0")) {
                    return;
                }
                num = Integer.parseInt(number_et.getText().toString());
                num -= 1;
                number_et.setText(num + "");
                consign_car_num = num + "";
                break;

            case R.id.tv_delete_assign:
                // Clears the assignment and also Constant.driData, so the next driver list load
                // does not bring the same driver back through initDriver.
                assign_tv.setText("");
                assign_user_no = "";
                assign_user_name = "";

                tv_delete_assign.setVisibility(View.GONE);
                Constant.driData = null;
                break;

            case R.id.type2_tv:
                // Each category tap stores its label and highlights only the tapped view.
                consign_car_category = "私家车";
                initGoodName(type2_tv);
                break;
            case R.id.type3_tv:
                consign_car_category = "其他";
                initGoodName(type3_tv);
                break;
            case R.id.type1_tv:
                consign_car_category = "商品车";
                initGoodName(type1_tv);
                break;
            case R.id.time_zhong_tv:
                // Each date label opens its own picker; initTime decides which date field to
                // update from the view it is given.
                initTime(time_zhong_tv);
                break;
            case R.id.time_qi_tv:
                initTime(time_qi_tv);
                break;
            case R.id.location_qi_tv:
                // isQi is set before the picker or map opens, because every later result reads it
                // to choose the side.
                isQi = true;
                requestPermissions();
                break;
            case R.id.location_zhong_tv:
                isQi = false;
                requestPermissions();
                break;
        }
    }

    /**
     * Shows CityPicker when it exists. Otherwise it asks for both location permissions and opens
     * MapActivity with request code 1, passing the side's previous POI and location so the map can
     * start from them. A denial shows a toast and asks again, and keeps repeating until access is
     * granted.
     */
    private void requestPermissions() {
        if (cityPicker != null) {
            cityPicker.showCityPicker(isQi ? "选择起点位置" : "选择终点位置");
        } else {
            PermissionX.init(this)
                    .permissions(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            if (allGranted) {
                                Intent intent = new Intent(getContext(), MapActivity.class);
                                intent.putExtra("poiItemx", isQi ? poiItemStart : poiItemEnd);
                                intent.putExtra("amapLocationx", isQi ? amapLocationStart : amapLocationEnd);
                                startActivityForResult(intent, 1);
                            } else {
                                ToastUtil.show(requireContext(),
                                        "未获取到定位权限");
                                requestPermissions();
                            }
                        }
                    });
        }

    }

    private void initGoodName(TextView textView) {
        // Each of the three type views gets the theme background and white text when it is the
        // passed view, and the grey background and black text otherwise. Passing type2_tv, for
        // example, highlights only the second one.
        type1_tv.setBackground(getResources().getDrawable(type1_tv == textView ? R.drawable.shape_theme_6 :
                R.drawable.shape_f3f3f3_6));
        type1_tv.setTextColor(getResources().getColor(type1_tv == textView ? R.color.white : R.color.black));

        type2_tv.setBackground(getResources().getDrawable(type2_tv == textView ? R.drawable.shape_theme_6 :
                R.drawable.shape_f3f3f3_6));
        type2_tv.setTextColor(getResources().getColor(type2_tv == textView ? R.color.white : R.color.black));

        type3_tv.setBackground(getResources().getDrawable(type3_tv == textView ? R.drawable.shape_theme_6 :
                R.drawable.shape_f3f3f3_6));
        type3_tv.setTextColor(getResources().getColor(type3_tv == textView ? R.color.white : R.color.black));
    }


    private void initTime(TextView time_tv) {
        // Date-only picker: setType shows year, month and day and hides the time columns.
        // onTimeSelect sets the label and updates only the date belonging to that label. Picking
        // on time_zhong_tv, for example, changes shipping_date and keeps delivery_date.
        TimePickerView pvTime = new TimePickerBuilder(requireContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time_tv.setText(AppUtils.getDisplayTime(date));
                delivery_date = time_tv == time_qi_tv ?
                        AppUtils.getTime(date) :
                        delivery_date;
                shipping_date = time_tv == time_zhong_tv ?
                        AppUtils.getTime(date) :
                        shipping_date;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(6)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        pvTime.show();
    }


    @Override
    public void onGet_config(ConfigData data) {
    }


    /**
     * pay_online value from the last onPublish, kept so onTaskCreate can tell an online payment
     * (1) from the others.
     */
    int payOnline = 0;

    @Override
    public void onTaskCreate(BaseData data) {
        // After an online-paid publish, "is_update" is stored as "1" in MMKV.
        if (payOnline == 1){
            MMKVUtils.setString("is_update", "1");
        }
        ToastUtil.show(getContext(), "发布成功");
        // Looks up this account's record for order type 4. The first match is updated, or a new
        // record is made when none exists, and insertOrReplace writes it back.
        List<LastLocationPoiEntity> list = App.mSession.getLastLocationPoiEntityDao()
                .queryBuilder()
                .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(4))
                .list();
        LastLocationPoiEntity lastLocationPoiEntity;
        if (list.isEmpty()) {
            lastLocationPoiEntity = new LastLocationPoiEntity();
            lastLocationPoiEntity.setUser_no(im_account);
        } else {
            lastLocationPoiEntity = list.get(0);
        }
        lastLocationPoiEntity.setOrderType(4);
        // Saves the displayed place text and every start-side part, coordinate included, so the
        // shortcut can restore them exactly.
        lastLocationPoiEntity.setLocation_qi_tv(location_qi_tv.getText().toString());
        lastLocationPoiEntity.setDelivery_area(delivery_area);
        lastLocationPoiEntity.setDelivery_address(delivery_address);
        lastLocationPoiEntity.setDelivery_city(delivery_city);
        lastLocationPoiEntity.setDelivery_coordinate(delivery_coordinate);
        lastLocationPoiEntity.setDelivery_province(delivery_province);

        lastLocationPoiEntity.setLocation_zhong_tv(location_zhong_tv.getText().toString());
        lastLocationPoiEntity.setShipping_province(shipping_province);
        lastLocationPoiEntity.setShipping_city(shipping_city);
        lastLocationPoiEntity.setShipping_address(shipping_address);
        lastLocationPoiEntity.setShipping_area(shipping_area);
        lastLocationPoiEntity.setShipping_coordinate(shipping_coordinate);
        App.mSession.getLastLocationPoiEntityDao().insertOrReplace(lastLocationPoiEntity);
        // The form is reset only after the record is saved, because clearTask calls resetLastPoi,
        // which should show the places just stored.
        clearTask();
        Constant.driData = null;

    }

    /**
     * Applies a preselected driver from Constant.driData when both its name and its user number
     * are present. assign_tv is looked up again if it is still null.
     */
    private void initDriver() {
        if (Constant.driData != null &&
                Constant.driData.getName() != null &&
                Constant.driData.getUser_no() != null) {
            if (assign_tv == null) {
                assign_tv = findViewById(R.id.assign_tv);
            }
            assign_tv.setText("指派给 " + Constant.driData.getName());
            assign_user_name = Constant.driData.getName();
            assign_user_no = Constant.driData.getUser_no() + "";
            tv_delete_assign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetWalletInfo(WalletBean data) {

        // Opens the confirm popup with every form value and the balance of the first entry in the
        // wallet list. pay_online is given as "1" here; the popup's own choice comes back through
        // onPublish.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(new PublishTaskPopup(getContext(),
                        delivery_province,
                        delivery_city,
                        delivery_area,
                        delivery_address,
                        delivery_coordinate,
                        shipping_province,
                        shipping_city,
                        shipping_area,
                        shipping_address,
                        shipping_coordinate,
                        delivery_date,
                        shipping_date,
                        "1",
                        one_price,
                        price_et.getText().toString(), quasi_driving_model,
                        driving_experience,
                        task_type,
                        pics,
                        goods_name,
                        goods_weight,
                        goods_volume,
                        car_model,
                        car_length,
                        consign_car_category,
                        consign_car_num,
                        consign_car_brand,
                        consign_car_valuation,
                        assign_user_no,
                        remark_et.getText().toString(),
                        assign_user_name,
                        data.getData().getList().get(0).balance,
                        new PublishTaskPopup.PublishListener() {
                            // The popup returns the payment mode and a number. taskCreate gets the
                            // same form values, with String.valueOf(pay_online) in place of "1"
                            // and num added; price and remark are read again from their fields.
                            @Override
                            public void onPublish(int pay_online, int num) {
                                payOnline = pay_online;
                                mPresenter.taskCreate(
                                        delivery_province,
                                        delivery_city,
                                        delivery_area,
                                        delivery_address,
                                        delivery_coordinate,
                                        shipping_province,
                                        shipping_city,
                                        shipping_area,
                                        shipping_address,
                                        shipping_coordinate,
                                        delivery_date,
                                        shipping_date,
                                        String.valueOf(pay_online),
                                        one_price,
                                        price_et.getText().toString(),
                                        quasi_driving_model,
                                        driving_experience,
                                        task_type,
                                        pics,
                                        goods_name,
                                        goods_weight,
                                        goods_volume,
                                        car_model,
                                        car_length,
                                        consign_car_category,
                                        consign_car_num,
                                        consign_car_brand,
                                        consign_car_valuation,
                                        assign_user_no,
                                        remark_et.getText().toString(),
                                        num
                                );

                            }

                            @Override
                            public void onDeleteAssign() {
                                // Clears the label and user number from inside the popup.
                                assign_tv.setText("");
                                assign_user_no = "";
                                tv_delete_assign.setVisibility(View.GONE);
                            }
                        }))
                .show();
    }

    @Override
    public void onGetDriverList(DriverBean data) {
        // The popup is built once and then updated in place with each new list (search results
        // included), and then any preselected driver is applied.
        if (zhiPaiPopup == null) {
            zhiPaiPopup = new ZhiPaiPopup(getContext(), data);
            zhiPaiPopup.setClick(this);
        } else {
            zhiPaiPopup.setData(data);
        }
        initDriver();
    }

    @Override
    public void onError(String errorMsg) {
        // Any presenter error whose text contains the insufficient-balance phrase opens the
        // recharge dialog. All other errors appear as a toast.
        if (errorMsg.contains("余额不足")) {
            showMoneyDialog(errorMsg);
            return;
        }
        ToastUtil.show(getContext(), errorMsg);
    }

    private void showMoneyDialog(String errorMsg) {
        // Neither an outside tap nor the back key closes the dialog, so one of its two buttons is
        // needed: confirm opens WalletRechargeActivity and cancel only closes it.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(
                        new TipsPopup(
                                mContext,
                                errorMsg,
                                "去充值",
                                "取消",
                                new TipsPopup.OnClickTipsPopup() {
                                    @Override
                                    public void onClickOk() {
                                        startActivity(new Intent(mContext, WalletRechargeActivity.class));
                                    }

                                    @Override
                                    public void onClickNo() {
                                    }
                                }
                        )
                )
                .show();
    }

    @Override
    public void OnSearchClick(String txt) {
        // A driver search reloads the list with the typed text; the answer lands in
        // onGetDriverList and refreshes the same popup.
        mPresenter.getDriverList("0", "10", txt, 1);
    }

    @Override
    public void OnItemClick(DriverBean.DataDTO item, int position) {
        // A picked driver from the popup sets the label, number and name and shows the clear
        // control.
        assign_tv.setText("指派给 " + item.getName());
        assign_user_no = item.getUser_no() + "";
        assign_user_name = item.getName();
        tv_delete_assign.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveMsg(Event event) {
        if (event.getCode() == EventCode.ASSIGN) {
            if (event.getData() == null) {
                return;
            }
            DriverBean.DataDTO driItem = (DriverBean.DataDTO) event.getData();
            if (driItem.getName() != null &&
                    driItem.getUser_no() != null) {
                if (assign_tv == null) {
                    assign_tv = findViewById(R.id.assign_tv);
                }
                assign_tv.setText("指派给 " + driItem.getName());
                assign_user_name = driItem.getName();
                assign_user_no = driItem.getUser_no() + "";
                tv_delete_assign.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected boolean isRegisteredEventBus() {
        // Registers this fragment with EventBus so OnReceiveMsg receives ASSIGN events.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收回调结果
        if (resultCode == Activity.RESULT_OK) {
            // data is read without a null check, so an OK result is expected to carry these
            // extras.
            PoiItem poiItem = data.getParcelableExtra("poiItemx");
            AMapLocation amapLocation = data.getParcelableExtra("amapLocationx");
            if (isQi) {
                location_qi_tv.setText(poiItem != null ?
                        poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() :
                        amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
                delivery_province = poiItem != null ?
                        poiItem.getProvinceName() :
                        amapLocation.getProvince();
                delivery_city = poiItem != null ?
                        poiItem.getCityName() :
                        amapLocation.getCity();
                delivery_area = poiItem != null ?
                        poiItem.getAdName() :
                        amapLocation.getDistrict();
                delivery_address = poiItem != null ?
                        poiItem.getSnippet() + poiItem.getTitle() :
                        amapLocation.getStreet() + amapLocation.getStreetNum();
                delivery_coordinate = poiItem != null ?
                        poiItem.getLatLonPoint().getLatitude() + "," +
                                poiItem.getLatLonPoint().getLongitude() :
                        amapLocation.getLatitude() + "," +
                                amapLocation.getLongitude();
                // Kept so the next map opening for this side starts from the same choice.
                poiItemStart = poiItem;
                amapLocationStart = amapLocation;
            } else {
                location_zhong_tv.setText(poiItem != null ?
                        poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() :
                        amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
                shipping_province = poiItem != null ?
                        poiItem.getProvinceName() :
                        amapLocation.getProvince();
                shipping_city = poiItem != null ?
                        poiItem.getCityName() :
                        amapLocation.getCity();
                shipping_area = poiItem != null ?
                        poiItem.getAdName() :
                        amapLocation.getDistrict();
                shipping_address = poiItem != null ?
                        poiItem.getSnippet() + poiItem.getTitle() :
                        amapLocation.getStreet() + amapLocation.getStreetNum();
                shipping_coordinate = poiItem != null ?
                        poiItem.getLatLonPoint().getLatitude() + "," +
                                poiItem.getLatLonPoint().getLongitude() :
                        amapLocation.getLatitude() + "," +
                                amapLocation.getLongitude();
                poiItemEnd = poiItem;
                amapLocationEnd = amapLocation;
            }
        }
    }


    /**
     * Last map results per side, read by requestPermissions when the map opens.
     */
    PoiItem poiItemStart = null, poiItemEnd = null;
    AMapLocation amapLocationStart = null, amapLocationEnd = null;


    /**
     * Uploads the file under the "task" category. On success pics becomes the returned full URL;
     * on error pics keeps its old value. The loading indicator is hidden either way. register
     * keeps no disposable.
     */
    private void upLoadFile(String path) {
        ApiFactory.getInstance().uploadFile(path, "task")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        ReleaseItem2Fragment.this.hideLoading();
                        pics = uploadData.data.getFull_url();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        ReleaseItem2Fragment.this.hideLoading();
                    }

                    @Override
                    protected void register(Disposable d) {

                    }
                });
    }


    private void showImagePicker() {
        // One photo only, with GIF, video and puzzle options off.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")
                .setCount(1)
                .setGif(false)               //设置是否包含GIF
                .setVideo(false)             //设置是否包含视频
                .setPuzzleMenu(false)       //设置是否直接进入拼图
                .setCameraLocation(0)
                .setCleanMenu(false)        //是否与拼图选择界面保留清空按钮
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Loading shows right away, and the preview replaces the upload prompt
                        // before the upload finishes.
                        showLoading();

                        tvUpImg.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);
                        iv_delete_img.setVisibility(View.VISIBLE);

                        Photo photo = photos.get(0);
                        // The local preview loads only when the path is non-empty and the file
                        // exists; the upload is started in either case.
                        if (!TextUtils.isEmpty(photo.path)) {
                            File file = new File(photo.path);
                            if (file.exists()) {
                                Glide.with(mContext)
                                        .load(file)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .centerCrop()
                                        .into(ivImg);
                            }
                        }
                        upLoadFile(photo.path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Puts the form back to the defaults set in initView, and clears the photo, remark, assignment
     * and agreement box.
     */
    private void clearTask() {
        resetLastPoi();
        location_qi_tv.setText("");
        location_zhong_tv.setText("");

        //默认为商品车
        consign_car_category = "商品车";
        initGoodName(type1_tv);

        number_et.setText("");
        brand_et.setText("");
        valuation_et.setText("");

        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        one_price = "1";
        bargaining_cb.setChecked(false);
        task_type = "4";
        price_et.setText("");
        tvUpImg.setVisibility(View.VISIBLE);
        ivImg.setVisibility(View.GONE);
        iv_delete_img.setVisibility(View.GONE);
        pics = "";
        remark_et.setText("");

        // Clears the assigned label and number and hides the clear control.
        assign_tv.setText("");
        assign_user_no = "";
        tv_delete_assign.setVisibility(View.GONE);
        argee_cb.setChecked(false);
    }


    private void resetLastPoi() {

        // Shows both last-used labels when a record exists for this account and type 4, and hides
        // them otherwise. The click listeners query again when tapped, so they always apply the
        // newest saved record and not the one read here.
        List<LastLocationPoiEntity> list = App.mSession.getLastLocationPoiEntityDao()
                .queryBuilder()
                .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(4))
                .list();
        if (!list.isEmpty()) {
            LastLocationPoiEntity lastLocationPoiEntity = list.get(0);
            tv_last_start.setVisibility(View.VISIBLE);
            tv_last_end.setVisibility(View.VISIBLE);
            tv_last_start.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_qi_tv());
            tv_last_end.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_zhong_tv());
        } else {
            tv_last_start.setVisibility(View.GONE);
            tv_last_end.setVisibility(View.GONE);
        }
        tv_last_start.setOnClickListener((v -> {
            List<LastLocationPoiEntity> list1 = App.mSession.getLastLocationPoiEntityDao()
                    .queryBuilder()
                    .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(4))
                    .list();
            if (list1.isEmpty()) {
                return;
            }
            LastLocationPoiEntity lastLocationPoiEntity1 = list1.get(0);
            // Restores the start label and every start field, coordinate included, so no new
            // search is needed.
            location_qi_tv.setText(lastLocationPoiEntity1.getLocation_qi_tv());
            delivery_area = lastLocationPoiEntity1.getDelivery_area();
            delivery_address = lastLocationPoiEntity1.getDelivery_address();
            delivery_city = lastLocationPoiEntity1.getDelivery_city();
            delivery_coordinate = lastLocationPoiEntity1.getDelivery_coordinate();
            delivery_province = lastLocationPoiEntity1.getDelivery_province();
        }));
        tv_last_end.setOnClickListener((v -> {
            List<LastLocationPoiEntity> list1 = App.mSession.getLastLocationPoiEntityDao()
                    .queryBuilder()
                    .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(4))
                    .list();
            if (list1.isEmpty()) {
                return;
            }
            LastLocationPoiEntity lastLocationPoiEntity1 = list1.get(0);
            // Restores the end label and every end field in the same way.
            location_zhong_tv.setText(lastLocationPoiEntity1.getLocation_zhong_tv());

            shipping_province = lastLocationPoiEntity1.getShipping_province();
            shipping_city = lastLocationPoiEntity1.getShipping_city();
            shipping_address = lastLocationPoiEntity1.getShipping_address();
            shipping_area = lastLocationPoiEntity1.getShipping_area();
            shipping_coordinate = lastLocationPoiEntity1.getShipping_coordinate();
        }));
    }

    private void initCityPicker() {
        // Creates and initialises the picker once per view; onDestroyView removes its handler.
        cityPicker = new CityPicker();
        //对cityPicker进行初始化
        cityPicker.init(mContext);
        //设定地址选择监听
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean county) {
                String cityStr;
                String cid;
                String address;
                // When the city name equals either of these two fixed strings, the province name
                // stands in as the city and the county id becomes the search region. Otherwise the
                // city name and city id are used.
                if ("市辖区".equals(city.getName()) || "县".equals(city.getName())) {
                    cityStr = province.getName();
                    cid = county.getId();
                    address = province.getName() + county.getName();
                } else {
                    cityStr = city.getName();
                    cid = city.getId();
                    address = province.getName() + city.getName() + county.getName();
                }
                // The street address is left "" and the coordinate is filled in later by the POI
                // search on the composed address text.
                if (isQi) {
                    location_qi_tv.setText(address);
                    delivery_province = province.getName();
                    delivery_city = cityStr;
                    delivery_area = county.getName();
                    delivery_address = "";
                } else {
                    location_zhong_tv.setText(address);
                    shipping_province = province.getName();
                    shipping_city = cityStr;
                    shipping_area = county.getName();
                    shipping_address = "";
                }
                initSearchMap(address, cid);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initSearchMap(String address, String cid) {
        // Searches for the composed address text with no type filter inside region cid, and asks
        // for the first page of two results.
        poiSearchQuery = new PoiSearch.Query(address, "", cid);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiSearchQuery.setPageSize(2);
        poiSearchQuery.setPageNum(1);//设置查询页码

        try {
            // The listener is attached only once. Later picks replace the query on the same
            // PoiSearch and start a new async search.
            if (poiSearch == null) {
                poiSearch = new PoiSearch(mContext, poiSearchQuery);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // A failed search answers with no result object at all.
                        List<PoiItem> poiItems = poiResult != null ? poiResult.getPois() : null;
                        // Uses the first POI's point as "lat,lon". isQi is read when the answer
                        // arrives, not when the search started.
                        if (poiItems != null && poiItems.size() > 0) {
                            PoiItem poiItem = poiItems.get(0);
                            Log.d("city", "getLatitude:" + poiItem.getLatLonPoint().getLatitude());
                            Log.d("city", "getLongitude:" + poiItem.getLatLonPoint().getLongitude());
                            if (isQi) {
                                delivery_coordinate = poiItem.getLatLonPoint().getLatitude() + "," +
                                        poiItem.getLatLonPoint().getLongitude();
                            } else {
                                shipping_coordinate = poiItem.getLatLonPoint().getLatitude() + "," +
                                        poiItem.getLatLonPoint().getLongitude();
                            }
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {
                    }
                });
            }

            poiSearch.setQuery(poiSearchQuery);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // On AMapException the side being chosen gets this fixed pair; the other keeps its own.
            if (isQi) {
                delivery_coordinate = "36.073007,120.389104";
            } else {
                shipping_coordinate = "36.073007,120.389104";
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Frees the picker's handler before the view goes away.
        if (cityPicker != null) {
            cityPicker.removeHandler();
        }
        super.onDestroyView();
    }

    @Override
    protected int getContentViewId() {
        // Layout that holds every view looked up in initView.
        return R.layout.fragment_release_item2;
    }

}
