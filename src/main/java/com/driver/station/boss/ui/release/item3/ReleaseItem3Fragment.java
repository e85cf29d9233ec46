/*
 * Collects a freight task on one form screen and publishes it through ReleasePresenter: start and
 * end locations, dates, goods name, weight and volume, vehicle type and length, price, an optional
 * photo, a remark and an optional assigned driver. Text watchers, pickers, popups and activity
 * results write into string fields, and those fields are the shared state read at publish time.
 * Publishing runs in order: the commit tap validates the form, asks the presenter for wallet info,
 * onGetWalletInfo shows PublishTaskPopup with the balance, its onPublish calls taskCreate, and
 * onTaskCreate saves the route and clears the form. Saved routes are read back through greenDAO so
 * the previous start and end can be reused with one tap.
 */
package com.driver.station.boss.ui.release.item3;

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

import androidx.annotation.NonNull;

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
import com.driver.station.boss.listener.ValuationClick;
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
import com.lxj.xpopup.core.BasePopupView;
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
 * Implements the presenter's view callbacks and also the item callbacks of the driver-assignment
 * popup (DriverPopClick) and the vehicle popup (ValuationClick), which is why it has three
 * interfaces.
 */
public class ReleaseItem3Fragment extends BaseFragment<ReleasePresenter> implements ReleaseView.View, DriverPopClick, ValuationClick {
    CheckBox argee_cb;
    CheckBox bargaining_cb;
    LinearLayout bargaining_ll;
    private TextView assign_action_tv;
    private TextView assign_tv;
    private TextView tv_delete_assign;
    private ImageView iv_delete_img;
    private EditText price_et;
    private EditText remark_et;
    private TextView committask;
    private TextView location_qi_tv;
    private TextView location_zhong_tv;
    private TextView time_qi_tv;
    private TextView time_zhong_tv;

    private EditText name_et;
    private EditText weight_et;
    private EditText volume_et;
    private TextView valuation_tt;
    private TextView agree_tv;
    private TextView tv_type;

    private TextView tvUpImg;
    private ImageView ivImg;
    private ValuationPop valuationPop;
    CityPicker cityPicker;
    /**
     * Records which end the next location pick fills. True means the delivery_* fields and
     * location_qi_tv, and false means the shipping_* fields and location_zhong_tv. It is set in
     * onClick before a picker opens and is read again by the picker, activity-result and
     * POI-search callbacks.
     */
    boolean isQi;
    /**
     * Holds the pay_online value chosen in PublishTaskPopup; onTaskCreate checks it against 1 to
     * set the is_update flag.
     */
    int payOnline = 0;

    /**
     * Delivery fields describe the start and shipping fields describe the end. Each is filled by
     * the city picker, the map result or the saved last-used row, and is passed unchanged to
     * taskCreate. Coordinates are stored as "latitude,longitude" text.
     */
    String delivery_province;
    String delivery_city;
    String delivery_area;
    String delivery_address;
    String delivery_coordinate;
    String shipping_province;
    String shipping_city;
    String shipping_area;
    String shipping_address;
    String shipping_coordinate;
    /**
     * Dates in the request format from AppUtils.getTime, kept apart from the display text in the
     * time labels.
     */
    String delivery_date;
    String shipping_date;
    String pay_online;
    /**
     * Holds "1" while the bargaining box is unticked and "2" while it is ticked; initView and
     * clearTask both start it at "1".
     */
    String one_price;
    String price;
    String quasi_driving_model;
    String driving_experience;
    String task_type;
    String goods_name;
    String goods_weight;
    String goods_volume;
    /**
     * Full URL of the uploaded photo. Only a successful upload sets it, and the delete icon and
     * clearTask reset it to empty.
     */
    String pics;
    String car_model;
    String car_length;
    String carModelTitle;
    String carLengthTitle;
    String consign_car_category;
    String consign_car_num;
    String consign_car_brand;
    String consign_car_valuation;
    /**
     * Driver number of the assignment as text, or empty when no driver is assigned.
     */
    String assign_user_no;
    private ZhiPaiPopup zhiPaiPopup;
    ConfigData configData;
    PoiSearch.Query poiSearchQuery;
    PoiSearch poiSearch;
    String assign_user_name;
    /**
     * The last map results for each end, handed back to MapActivity so the map reopens on the
     * previous choice for that end.
     */
    PoiItem poiItemStart = null;
    PoiItem poiItemEnd = null;
    AMapLocation amapLocationStart = null;
    AMapLocation amapLocationEnd = null;

    private TextView tv_last_start;
    private TextView tv_last_end;
    private String im_account;

    @Override
    protected ReleasePresenter createPresenter() {
        // The presenter reports back through the ReleaseView.View methods of this class.
        return new ReleasePresenter(mContext, this);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Registration lets OnReceiveMsg receive ASSIGN events.
        return true;
    }

    @Override
    protected void initView() {
        // im_account is the user key in every last-used address query and in every row saved by
        // onTaskCreate.
        im_account = MMKVUtils.getString("im_account");

        committask = findViewById(R.id.committask);
        location_qi_tv = findViewById(R.id.location_qi_tv);
        location_zhong_tv = findViewById(R.id.location_zhong_tv);
        time_qi_tv = findViewById(R.id.time_qi_tv);
        time_zhong_tv = findViewById(R.id.time_zhong_tv);
        name_et = findViewById(R.id.name_et);
        weight_et = findViewById(R.id.weight_et);
        volume_et = findViewById(R.id.volume_et);
        valuation_tt = findViewById(R.id.valuation_tt);
        argee_cb = findViewById(R.id.argee_cb);
        bargaining_cb = findViewById(R.id.bargaining_cb);
        price_et = findViewById(R.id.price_et);
        bargaining_ll = findViewById(R.id.bargaining_ll);
        remark_et = findViewById(R.id.remark_et);
        assign_action_tv = findViewById(R.id.assign_action_tv);
        tv_delete_assign = findViewById(R.id.tv_delete_assign);
        iv_delete_img = findViewById(R.id.iv_delete_img);
        assign_tv = findViewById(R.id.assign_tv);
        tvUpImg = findViewById(R.id.tv_up_img);
        agree_tv = findViewById(R.id.agree_tv);
        ivImg = findViewById(R.id.iv_img);
        tv_last_start = findViewById(R.id.tv_last_start);
        tv_last_end = findViewById(R.id.tv_last_end);
        // Both dates default to today. The labels get display text and the request fields get
        // getTime text.
        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        // These defaults match the ones in clearTask, so a fresh form and a reset form send the
        // same one_price and task_type.
        one_price = "1";
        task_type = "3";
        // The watchers copy the field's full text into goods_name, goods_weight and goods_volume
        // on every change. Those strings therefore stay null until the user types, and they follow
        // later edits, including the empty text set by clearTask.
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goods_name = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        weight_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goods_weight = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        volume_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goods_volume = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Building the picker here means cityPicker is already set when requestPermissions runs.
        initCityPicker();
    }

    /**
     * Opens a location chooser for the end selected by isQi. If cityPicker exists, the city picker
     * is shown with a start or end title and the method returns straight away.
     */
    private void requestPermissions() {
        if (cityPicker != null) {
            cityPicker.showCityPicker
                    (isQi ? "选择起点位置" : "选择终点位置");
            return;
        }

        // Without a cityPicker, both location permissions are requested. When both are granted,
        // MapActivity opens with this end's previous POI item and location, and its answer arrives
        // in onActivityResult under request code 1.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            Intent intent = new Intent(getContext(), MapActivity.class);
                            intent.putExtra("poiItemx", isQi ? poiItemStart : poiItemEnd);
                            intent.putExtra("amapLocationx", isQi ? amapLocationStart : amapLocationEnd);
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtil.show(requireContext(), "未获取到定位权限");
                            requestPermissions();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved route each time the fragment resumes, so the last-used labels match
        // the stored row.
        resetLastPoi();
    }

    @Override
    protected void initData() {
        // The config reply builds the vehicle popup and the driver-list reply builds the
        // assignment popup. Until each reply arrives, a tap on its field does nothing because the
        // popup is still null.
        mPresenter.get_config();
        mPresenter.getDriverList("0", "10", "", 1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_release_item3;
    }

    @Override
    protected void initListener() {
        // Every tappable view goes to onClick, which branches on the view id.
        committask.setOnClickListener(this::onClick);
        location_qi_tv.setOnClickListener(this::onClick);
        location_zhong_tv.setOnClickListener(this::onClick);
        time_qi_tv.setOnClickListener(this::onClick);
        time_zhong_tv.setOnClickListener(this::onClick);
        bargaining_ll.setOnClickListener(this::onClick);
        assign_action_tv.setOnClickListener(this::onClick);
        valuation_tt.setOnClickListener(this::onClick);
        tvUpImg.setOnClickListener(this::onClick);
        ivImg.setOnClickListener(this::onClick);
        iv_delete_img.setOnClickListener(this::onClick);
        agree_tv.setOnClickListener(this::onClick);
        tv_delete_assign.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.location_qi_tv:
                // isQi must be set before requestPermissions because the picker callbacks read it
                // to decide which end to fill.
                isQi = true;
                requestPermissions();
                break;
            case R.id.agree_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户发布协议");
                intent.putExtra("url", "https://www.publisher.example/agreement/transport.html");
                startActivity(intent);
                break;
            case R.id.tv_delete_assign:
                // Clearing the assignment also drops Constant.driData, so initDriver finds nothing
                // to restore afterwards.
                assign_tv.setText("");
                assign_user_no = "";
                assign_user_name = "";
                Constant.driData = null;
                tv_delete_assign.setVisibility(View.GONE);
                break;
            case R.id.location_zhong_tv:
                isQi = false;
                requestPermissions();
                break;
            case R.id.iv_img:
            case R.id.tv_up_img:
                showImagePicker();
                break;
            case R.id.iv_delete_img:
                pics = "";
                tvUpImg.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                iv_delete_img.setVisibility(View.GONE);
                break;
            case R.id.time_qi_tv:
                initTime(time_qi_tv);
                break;
            case R.id.time_zhong_tv:
                initTime(time_zhong_tv);
                break;
            case R.id.valuation_tt:
                if (valuationPop != null) {
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(valuationPop)
                            .show();
                }
                break;
            case R.id.bargaining_ll:
                // The whole row toggles the box. For example, an unticked box tapped once becomes
                // checked with one_price "2", and a second tap gives "1" again.
                bargaining_cb.setChecked(!bargaining_cb.isChecked());
                one_price = bargaining_cb.isChecked() ? "2" : "1";
                break;
            case R.id.committask:
                // The checks run in form order and stop at the first gap, each with its own toast.
                // Only a complete form with the agreement ticked reaches the wallet request.
                if (location_qi_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择起点位置");
                    return;
                }
                if (location_zhong_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择终点位置");
                    return;
                }
                if (name_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入您的货物名称");
                    return;
                }
                if (weight_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入您的货物重量（t）");
                    return;
                }
                if (volume_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入您货物的体积（m³）");
                    return;
                }
                // OnCar and OnCarLong write "model/length" as soon as either half is chosen, so
                // both halves are checked too.
                if (valuation_tt.getText().toString().isEmpty() || TextUtils.isEmpty(car_model) || TextUtils.isEmpty(car_length)) {
                    ToastUtil.show(getContext(), "请选择您所需的车型");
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
                // Publishing continues in onGetWalletInfo once the wallet reply arrives.
                mPresenter.getWalletInfo();
                break;
            case R.id.assign_action_tv:
                if (zhiPaiPopup != null) {
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .moveUpToKeyboard(false)
                            .autoFocusEditText(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(zhiPaiPopup)
                            .show();
                }
                break;
        }
    }

    /**
     * Builds a new date picker on each tap for the given label. The setType flags show year, month
     * and day and hide hour, minute and second.
     */
    private void initTime(TextView time_tv) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(requireContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                time_tv.setText(AppUtils.getDisplayTime(date));

                // Only the field that belongs to the tapped view changes; the other date keeps its
                // old value. The label uses getDisplayTime for display, while the request field uses
                // getTime.
                delivery_date = time_tv == time_qi_tv ? AppUtils.getTime(date) : delivery_date;
                shipping_date = time_tv == time_zhong_tv ? AppUtils.getTime(date) : shipping_date;
            }
        }).setType(new boolean[]{true, true, true, false, false, false});

        // Six visible rows, double line spacing and a fading edge change only how the wheel looks.
        timePickerBuilder.setItemVisibleCount(6);
        timePickerBuilder.setLineSpacingMultiplier(2f);
        timePickerBuilder.isAlphaGradient(true);
        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();
    }

    @Override
    public void onTaskCreate(BaseData data) {
        // Runs after the server accepts the task. The is_update flag is stored only when the popup
        // reported online payment (payOnline 1).
        if (payOnline == 1) {
            MMKVUtils.setString("is_update","1");
        }

        ToastUtil.show(getContext(), "发布成功");

        // Only the first row matching this user and OrderType 3 is used. It is updated in place,
        // or a new row keyed by im_account is created when none exists, and insertOrReplace writes
        // it back. The next publish therefore overwrites the same row.
        List<LastLocationPoiEntity> lastPoints = App.mSession.getLastLocationPoiEntityDao()
                .queryBuilder()
                .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account),LastLocationPoiEntityDao.Properties.OrderType.eq(3))
                .list();
        LastLocationPoiEntity points = null;
        if (lastPoints.isEmpty()) {
            points = new LastLocationPoiEntity();
            points.setUser_no(im_account);
        } else {
            points = lastPoints.get(0);
        }
        // OrderType 3 is the same number this fragment sends as task_type, and resetLastPoi
        // queries by it.
        points.setOrderType(3);
        points.setLocation_qi_tv(location_qi_tv.getText().toString());
        points.setDelivery_area(delivery_area);
        points.setDelivery_address(delivery_address);
        points.setDelivery_city(delivery_city);
        points.setDelivery_coordinate(delivery_coordinate);
        points.setDelivery_province(delivery_province);
        points.setLocation_zhong_tv(location_zhong_tv.getText().toString());
        points.setShipping_province(shipping_province);
        points.setShipping_city(shipping_city);
        points.setShipping_address(shipping_address);
        points.setShipping_area(shipping_area);
        points.setShipping_coordinate(shipping_coordinate);

        App.mSession.getLastLocationPoiEntityDao().insertOrReplace(points);

        // clearTask calls resetLastPoi, so the last-used labels now show the route just saved.
        // Dropping Constant.driData stops a preselected driver from coming back.
        clearTask();
        Constant.driData = null;
    }

    @Override
    public void onGet_config(ConfigData data) {
        // The vehicle popup is created first and only then is any preselected driver applied.
        valuationPop = new ValuationPop(getContext(), data);
        valuationPop.setClick(this);
        initDriver();
    }

    /**
     * Fills the assignment from the shared Constant.driData when it has both a name and a user
     * number; otherwise the current assignment is left unchanged. assign_tv is looked up again if
     * it is still null.
     */
    private void initDriver() {
        if (Constant.driData != null) {
            if (null != Constant.driData.getName() && null != Constant.driData.getUser_no()) {
                if (null == assign_tv) {
                    assign_tv = findViewById(R.id.assign_tv);
                }
                assign_tv.setText("指派给 " + Constant.driData.getName());

                assign_user_name = Constant.driData.getName();
                assign_user_no = Constant.driData.getUser_no() + "";
                tv_delete_assign.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onGetDriverList(DriverBean data) {
        // The first list creates ZhiPaiPopup with this fragment as its click listener. Later
        // lists, such as search results from OnSearchClick, replace the popup's data so the same
        // instance is reused.
        if (zhiPaiPopup == null) {
            zhiPaiPopup = new ZhiPaiPopup(getContext(), data);
            zhiPaiPopup.setClick(this);
        } else {
            zhiPaiPopup.setData(data);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A message containing one fixed phrase opens the recharge dialog and any other message
        // becomes a toast; errorMsg must not be null.
        if (errorMsg.contains("余额不足")) {
            showMoneyDialog(errorMsg);
        } else {
            ToastUtil.show(getContext(), errorMsg);
        }
    }

    private void showMoneyDialog(String errorMsg) {
        // The dialog cannot be dismissed by an outside touch or the Back key, so the user must
        // pick a button. Confirm opens WalletRechargeActivity and cancel only closes the dialog.
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true);

        BasePopupView popupView = builder.asCustom(new TipsPopup(mContext, errorMsg, "去充值", "取消", new TipsPopup.OnClickTipsPopup() {
            @Override
            public void onClickOk() {
                startActivity(new Intent(mContext, WalletRechargeActivity.class));
            }

            @Override
            public void onClickNo() {
            }
        }));
        popupView.show();
    }

    @Override
    public void OnSearchClick(String txt) {
        // Repeats the driver-list query from initData with the typed text as the only change; the
        // reply goes to onGetDriverList.
        mPresenter.getDriverList("0", "10", txt, 1);
    }

    @Override
    public void OnItemClick(DriverBean.DataDTO driItem, int position) {
        // Sets the label and both assignment fields. The user number becomes text by string
        // concatenation, so 1024 becomes "1024".
        assign_tv.setText("指派给 " + driItem.getName());

        assign_user_name = driItem.getName();
        assign_user_no = driItem.getUser_no() + "";
        tv_delete_assign.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread because it touches views. Only ASSIGN events with non-null data are
     * used, the data must be a DriverBean.DataDTO for the cast, and a driver without a name or
     * user number is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveMsg(Event event) {
        if (event.getCode() == EventCode.ASSIGN) {
            if (event.getData() != null) {
                DriverBean.DataDTO data = (DriverBean.DataDTO) event.getData();
                if (null != data.getName() && null != data.getUser_no()) {
                    if (null == assign_tv) {
                        assign_tv = findViewById(R.id.assign_tv);
                    }
                    assign_tv.setText("指派给 " + data.getName());

                    assign_user_name = data.getName();
                    assign_user_no = data.getUser_no() + "";
                    tv_delete_assign.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read as a map pick. When a POI item came back it supplies every field;
        // otherwise every field comes from the AMapLocation.
        if (resultCode == Activity.RESULT_OK) {
            PoiItem poiItem = data.getParcelableExtra("poiItemx");
            AMapLocation aMapLocation= data.getParcelableExtra("amapLocationx");
            if (isQi) {
                // The label is province + city + district. The address is the POI snippet plus
                // title, or street plus number. The coordinate is "latitude,longitude"; for
                // example, a POI at 31.2 and 121.5 stores "31.2,121.5".
                location_qi_tv.setText(poiItem != null ? poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : aMapLocation.getProvince()+aMapLocation.getCity()+aMapLocation.getDistrict());
                delivery_province = poiItem != null ? poiItem.getProvinceName() : aMapLocation.getProvince();
                delivery_city = poiItem != null ? poiItem.getCityName() : aMapLocation.getCity();
                delivery_area = poiItem != null ? poiItem.getAdName() : aMapLocation.getDistrict();
                delivery_address = poiItem != null ? poiItem.getSnippet() + poiItem.getTitle() : aMapLocation.getStreet()+aMapLocation.getStreetNum();
                delivery_coordinate = poiItem != null ? poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() : aMapLocation.getLatitude()+","+aMapLocation.getLongitude();
                // Both results are kept even when one is null, so the next map opening for this
                // end gets back exactly what was returned.
                poiItemStart = poiItem;
                amapLocationStart =aMapLocation;
            } else {
                location_zhong_tv.setText(poiItem != null ? poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : aMapLocation.getProvince()+aMapLocation.getCity()+aMapLocation.getDistrict());
                shipping_province = poiItem != null ? poiItem.getProvinceName() : aMapLocation.getProvince();
                shipping_city = poiItem != null ? poiItem.getCityName() : aMapLocation.getCity();
                shipping_area = poiItem != null ? poiItem.getAdName() : aMapLocation.getDistrict();
                shipping_address = poiItem != null ? poiItem.getSnippet() + poiItem.getTitle() : aMapLocation.getStreet()+aMapLocation.getStreetNum();
                shipping_coordinate = poiItem != null ? poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() : aMapLocation.getLatitude()+","+aMapLocation.getLongitude();
                poiItemEnd = poiItem;
                amapLocationEnd = aMapLocation;
            }
        }
    }

    @Override
    public void OnCar(ConfigData.DataBean.Type carType) {
        // Stores the vehicle type id as text (id 2 gives "2") and redraws the label from both
        // halves. A half not yet chosen is printed by Java concatenation as null.
        car_model = carType.getId() + "";
        carModelTitle = carType.getTitle();

        valuation_tt.setText(carModelTitle + "/" + carLengthTitle);
    }

    @Override
    public void OnCarLong(ConfigData.DataBean.Type carType) {
        // Same as OnCar for the length half, writing car_length and carLengthTitle.
        car_length = carType.getId() + "";
        carLengthTitle = carType.getTitle();

        valuation_tt.setText(carModelTitle + "/" + carLengthTitle);
    }

    @Override
    public void onGetWalletInfo(WalletBean data) {
        // Opens the confirmation popup with every form value and the balance of the first wallet
        // entry, so the wallet list needs at least one entry. The popup gets "1" as pay_online;
        // its onPublish sends the user's choice and num on to taskCreate.
        PublishTaskPopup publishTaskPopup = new PublishTaskPopup(getContext(), delivery_province, delivery_city, delivery_area, delivery_address, delivery_coordinate, shipping_province, shipping_city, shipping_area, shipping_address, shipping_coordinate, delivery_date, shipping_date, "1", one_price, price_et.getText().toString(), quasi_driving_model, driving_experience, task_type, pics, goods_name, goods_weight, goods_volume, car_model, car_length, consign_car_category, consign_car_num, consign_car_brand, consign_car_valuation, assign_user_no, remark_et.getText().toString(), assign_user_name, data.getData().getList().get(0).balance, new PublishTaskPopup.PublishListener() {
            @Override
            public void onPublish(int pay_online, int num) {
                // Saved before the request so that onTaskCreate can read it when the reply
                // arrives.
                ReleaseItem3Fragment.this.payOnline = pay_online;
                // Price and remark are read from their views at publish time, while the goods
                // values come from the fields kept by the watchers.
                mPresenter.taskCreate(delivery_province, delivery_city, delivery_area, delivery_address, delivery_coordinate, shipping_province, shipping_city, shipping_area, shipping_address, shipping_coordinate, delivery_date, shipping_date,String.valueOf( pay_online), one_price, price_et.getText().toString(), quasi_driving_model, driving_experience, task_type, pics, goods_name, goods_weight, goods_volume, car_model, car_length, consign_car_category, consign_car_num, consign_car_brand, consign_car_valuation, assign_user_no, remark_et.getText().toString(), num);
            }

            @Override
            public void onDeleteAssign() {
                assign_tv.setText("");
                assign_user_no = "";
                tv_delete_assign.setVisibility(View.GONE);
            }
        });

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(publishTaskPopup)
                .show();
    }

    /**
     * Uploads the picked image with the "task" argument, composed through RxSchedulers.io_main().
     * On success the full URL goes into pics. On failure only the loading indicator is hidden, and
     * pics keeps its previous value.
     */
    private void upLoadFile(String imgPath) {
        ApiFactory.getInstance().uploadFile(imgPath, "task")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        hideLoading();
                        pics = uploadData.data.getFull_url();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        hideLoading();
                    }

                    @Override
                    protected void register(Disposable d) {

                    }
                });
    }

    private void showImagePicker() {
        // Opens the album with the camera allowed and the count limited to one still image, which
        // is why the callback reads only index 0.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")
                .setCount(1)
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        // The loading shown here is hidden by the upload callbacks. The preview
                        // appears before the upload finishes and loads the local file with disk
                        // caching turned off.
                        showLoading();
                        tvUpImg.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);
                        iv_delete_img.setVisibility(View.VISIBLE);
                        Photo photo = resultPhotos.get(0);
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
     * Returns the form to the state set by initView: today's dates, one_price "1", task_type "3",
     * an unticked bargaining box, no photo, no vehicle and no assignment. Clearing the edit texts
     * also empties the goods fields through their watchers.
     */
    private void clearTask() {
        resetLastPoi();

        location_qi_tv.setText("");
        location_zhong_tv.setText("");
        name_et.setText("");
        weight_et.setText("");
        volume_et.setText("");
        valuation_tt.setText("");
        car_model = "";
        carModelTitle = "";
        valuation_tt.setText("");

        car_length = "";
        carLengthTitle = "";
        valuation_tt.setText("");

        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));

        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        one_price = "1";
        bargaining_cb.setChecked(false);
        task_type = "3";
        price_et.setText("");
        pics = "";
        tvUpImg.setVisibility(View.VISIBLE);
        ivImg.setVisibility(View.GONE);
        iv_delete_img.setVisibility(View.GONE);

        remark_et.setText("");

        assign_tv.setText("");
        assign_user_no = "";
        tv_delete_assign.setVisibility(View.GONE);
        // The agreement box is unticked after each publish, so the next task asks for it again.
        argee_cb.setChecked(false);
    }

    /**
     * Shows the saved start and end labels when a row exists for this user and OrderType 3, and
     * hides them otherwise. The click listeners are attached again on each call.
     */
    private void resetLastPoi() {
        List<LastLocationPoiEntity> lastPoints = App.mSession.getLastLocationPoiEntityDao()
                .queryBuilder()
                .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account),LastLocationPoiEntityDao.Properties.OrderType.eq(3))
                .list();

        if (!lastPoints.isEmpty()) {
            LastLocationPoiEntity points = lastPoints.get(0);
            tv_last_start.setVisibility(View.VISIBLE);
            tv_last_end.setVisibility(View.VISIBLE);
            tv_last_start.setText("上次使用地址: " + points.getLocation_qi_tv());
            tv_last_end.setText("上次使用地址: " + points.getLocation_zhong_tv());
        } else {
            tv_last_start.setVisibility(View.GONE);
            tv_last_end.setVisibility(View.GONE);
        }

        tv_last_start.setOnClickListener(view -> {
            // The row is queried again at tap time, so the tap uses the row as it is then; with no
            // row the tap does nothing.
            List<LastLocationPoiEntity> lastPoints1 = App.mSession.getLastLocationPoiEntityDao()
                    .queryBuilder()
                    .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account),LastLocationPoiEntityDao.Properties.OrderType.eq(3))
                    .list();

            if (lastPoints1.isEmpty()) {
                return;
            }
            LastLocationPoiEntity points = lastPoints1.get(0);

            // Restores the start label and every delivery field from the saved row. poiItemStart
            // and amapLocationStart are left unchanged.
            location_qi_tv.setText(points.getLocation_qi_tv());
            delivery_area = points.getDelivery_area();
            delivery_address = points.getDelivery_address();
            delivery_city = points.getDelivery_city();
            delivery_coordinate = points.getDelivery_coordinate();
            delivery_province = points.getDelivery_province();
        });

        tv_last_end.setOnClickListener(view -> {
            List<LastLocationPoiEntity> lastPoints1 = App.mSession.getLastLocationPoiEntityDao()
                    .queryBuilder()
                    .where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account),LastLocationPoiEntityDao.Properties.OrderType.eq(3))
                    .list();

            if (lastPoints1.isEmpty()) {
                return;
            }
            LastLocationPoiEntity points = lastPoints1.get(0);
            // Restores the end label and every shipping field from the saved row. poiItemEnd and
            // amapLocationEnd are left unchanged.
            location_zhong_tv.setText(points.getLocation_zhong_tv());
            shipping_province = points.getShipping_province();
            shipping_city = points.getShipping_city();
            shipping_address = points.getShipping_address();
            shipping_area = points.getShipping_area();
            shipping_coordinate = points.getShipping_coordinate();
        });
    }

    /**
     * Sets up the region picker. A choice fills the selected end's region fields, clears its
     * street address and starts a POI search that supplies the coordinate.
     */
    private void initCityPicker() {
        cityPicker = new CityPicker();
        cityPicker.init(mContext);
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String cityName;
                String adCode;
                // Example: province P, city C and district D give the location "PCD" and a search
                // in C's id. For the two special city names, the location is "PD", P also serves
                // as the city, and the search uses D's id.
                String location = "";
                // Municipalities and county-level entries use the province as the city
                if ("市辖区".equals(city.getName()) || "县".equals(city.getName())) {
                    cityName = province.getName();
                    adCode = district.getId();
                    location = province.getName() + district.getName();
                } else {
                    cityName = city.getName();
                    adCode = city.getId();
                    location = province.getName() + cityName + district.getName();
                }

                if (isQi) {
                    location_qi_tv.setText(location);
                    delivery_province = province.getName();
                    delivery_city = cityName;
                    delivery_area = district.getName();
                    delivery_address = "";
                } else {
                    location_zhong_tv.setText(location);
                    shipping_province = province.getName();
                    shipping_city = cityName;
                    shipping_area = district.getName();
                    shipping_address = "";
                }

                // The coordinate is filled later by the search callback, not in this method.
                initSearchMap(location, adCode);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Searches for the region text within the given code and keeps the first hit's coordinate for
     * the end selected by isQi. One PoiSearch with one listener is built on first use and then
     * reused; each call sets a new query and searches asynchronously.
     */
    private void initSearchMap(String keyWord, String cityCode) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiSearchQuery = new PoiSearch.Query(keyWord, "", cityCode);
        // Only the first hit is used, so a page size of two is enough.
        poiSearchQuery.setPageSize(2);// 设置每页最多返回多少条poiitem
        poiSearchQuery.setPageNum(1);//设置查询页码

        try {
            if (poiSearch == null) {
                poiSearch = new PoiSearch(mContext, poiSearchQuery);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // An empty or null result list, or no result at all when the search
                        // failed, leaves the previous coordinate in place.
                        ArrayList<PoiItem> pois = poiResult != null ? poiResult.getPois() : null;
                        if (pois != null) {
                            if (pois.size() > 0) {
                                PoiItem poiItem = pois.get(0);
                                Log.d("city", "getLatitude:" + poiItem.getLatLonPoint().getLatitude());
                                Log.d("city", "getLongitude:" + poiItem.getLatLonPoint().getLongitude());
                                // isQi is read when the reply arrives, so the coordinate goes to
                                // whichever end is selected at that moment.
                                if (isQi) {
                                    delivery_coordinate = poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude();
                                } else
                                    shipping_coordinate = poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude();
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
            // If building or starting the search throws AMapException, a fixed coordinate string
            // is stored for the selected end.
            if (isQi) {
                delivery_coordinate = "36.073007,120.389104";
            } else {
                shipping_coordinate = "36.073007,120.389104";
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the city picker's handler before the base class tears down the view.
        if (null != cityPicker) {
            cityPicker.removeHandler();
        }
        super.onDestroyView();
    }
}
