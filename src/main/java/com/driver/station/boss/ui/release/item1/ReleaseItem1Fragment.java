/*
 * Collects a transport-task form and submits it through ReleasePresenter, whose replies come back
 * through the ReleaseView callbacks. The form covers start and end places, dates, a driver-model
 * tag, driving experience, price, remark, one uploaded picture and an optional assigned driver.
 * Submitting runs local checks and fetches the wallet; onGetWalletInfo then opens
 * PublishTaskPopup, its onPublish calls taskCreate, and onTaskCreate saves the used addresses per
 * account and task type before clearTask resets the form. The isQi flag is shared state: it
 * decides whether the city picker, map result and asynchronous POI search write the delivery
 * (start) fields or the shipping (end) fields.
 */
package com.driver.station.boss.ui.release.item1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.AppUtils;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.citypicker.CityPicker;
import com.driver.station.boss.widget.citypicker.bean.CityBean;
import com.driver.station.boss.widget.citypicker.bean.DistrictBean;
import com.driver.station.boss.widget.citypicker.bean.ProvinceBean;
import com.driver.station.boss.widget.flow_layout.FlowLayout;
import com.driver.station.boss.widget.flow_layout.TagAdapter;
import com.driver.station.boss.widget.flow_layout.TagFlowLayout;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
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
 * 发布任务
 */


public class ReleaseItem1Fragment extends BaseFragment<ReleasePresenter> implements ReleaseView.View, DriverPopClick {

    /**
     * Tapping this runs the validation chain in onClick; it does not create the task directly.
     */
    private TextView committask;//发布任务

    private TextView location_qi_tv;//起点位置
    private TextView location_zhong_tv;//终点位置

    private TextView age_tv;//选择司机驾龄
    private EditText price_et;//订单金额
    private EditText remark_et;//货车、车辆描述 备注信息

    private TextView tvUpImg;//上传图片 按钮
    private ImageView ivImg;//上传 图片占位显示
    private ImageView iv_delete_img;//删除 按钮

    private TextView time_qi_tv;//出发时间
    private TextView time_zhong_tv;//到达时间
    private TextView tv_delete_assign;//删除 指派

    private TextView agree_tv;//用户发布协议
    /**
     * Must be checked before submission goes on to the wallet fetch; clearTask unchecks it again.
     */
    CheckBox argee_cb;
    private TextView assign_tv;//指派
    private TextView assign_action_tv;//选择 指派 司机
    private ImageView ivType;
    private TextView tv_type;

    /**
     * Shows the driver-model types from carConfig as tags; the selection listener keeps
     * quasi_driving_model in step with the tapped tag.
     */
    TagFlowLayout flow_layout;

    /**
     * Holds the selected model's id as a string. It becomes "" when every tag is deselected and
     * the first model's id whenever config arrives or the form is cleared.
     */
    String quasi_driving_model;
    String price;//价格
    String driving_experience;//驾龄
    /**
     * Set to "1" in initView and clearTask. It picks which saved last-location row resetLastPoi
     * reads and onTaskCreate writes, and it must be non-null before onResume calls equals on it.
     */
    String task_type;
    /**
     * Holds the full URL returned by the upload. It is null before any upload and "" after a
     * delete or a failed upload; either value blocks submission.
     */
    String pics;//上传图片
    String remark;//备注信息
    private TextView tv_task_type;
    private TextView tv_last_start;//上次使用 起点
    private TextView tv_last_end;//上次使用 终点



    /**
     * The delivery_* and shipping_* fields are filled from the map result, the city picker with
     * its POI search, or a tap on a last-used address. They are passed unchanged to
     * PublishTaskPopup and taskCreate, with coordinates stored as "latitude,longitude".
     */
    String  delivery_province;  // 发货所在省
    String  delivery_city; // 发货所在市
    String  delivery_area; // 发货所在县/区
    String  delivery_address; //发货详细地址
    String  delivery_coordinate; //gps:发货地址坐标
    String  shipping_province;  // 收货所在省
    String  shipping_city; //收货所在市
    String  shipping_address; // 收货地址
    String  shipping_area; // 收货所在县/区
    String  shipping_coordinate; // gps:收货地址坐标
    /**
     * Both dates keep the server format from AppUtils.getTime, while the time text views show the
     * AppUtils.getDisplayTime form of the same date.
     */
    String  delivery_date; // date:取货时间
    String shipping_date; // date:收货时间
    /**
     * Set to "1" in initView and clearTask and passed unchanged to the popup and taskCreate.
     */
    String one_price;
    String goods_name; //货物名称
    String goods_weight; // 货物重量
    String  goods_volume; //货物体积
    String  car_model; // 车辆型号
    String  car_length; // 车辆长度
    String  consign_car_category; //车辆类别
    String  consign_car_num; //车辆数量
    String consign_car_brand; // 车辆品牌
    String consign_car_valuation; // 车辆估值



    /**
     * Stays null until onGet_config runs. initAgeCheck returns early while it is null, but
     * dealFlowLayout and clearTask dereference it directly.
     */
    ConfigData carConfig;//配置表
    /**
     * Read from MMKV in initView; together with task_type it keys the saved last-location rows.
     */
    private String im_account;
    /**
     * Holds the pay mode last chosen in PublishTaskPopup. When it is 1, a successful create also
     * writes "is_update"="1" to MMKV.
     */
    int payOnline=0;

    @Override
    protected ReleasePresenter createPresenter() {
        // The presenter gets this fragment as its ReleaseView, so every request below answers
        // through the on* callbacks.
        return new ReleasePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        // Read first because resetLastPoi, which runs in onResume, queries rows by this account.
        im_account=MMKVUtils.getString("im_account");
        committask = findViewById(R.id.committask);
        //起止地点
        location_qi_tv = findViewById(R.id.location_qi_tv);
        location_zhong_tv = findViewById(R.id.location_zhong_tv);
        //司机驾龄
        age_tv = findViewById(R.id.age_tv);
        //用户发布协议
        agree_tv = findViewById(R.id.agree_tv);
        tv_type = findViewById(R.id.tv_type);
        tv_delete_assign = findViewById(R.id.tv_delete_assign);

        //订单金额
        price_et = findViewById(R.id.price_et);
        //货车、车辆描述 备注信息
        remark_et = findViewById(R.id.remark_et);

        //上传图片 按钮
        tvUpImg = findViewById(R.id.tv_up_img);
        //上传图片显示按钮
        ivImg = findViewById(R.id.iv_img);
        //删除图片显示按钮
        iv_delete_img = findViewById(R.id.iv_delete_img);

        //出发时间
        time_qi_tv = findViewById(R.id.time_qi_tv);
        //到达时间
        time_zhong_tv = findViewById(R.id.time_zhong_tv);
        argee_cb = findViewById(R.id.argee_cb);
        //指派司机
        assign_action_tv = findViewById(R.id.assign_action_tv);
        assign_tv = findViewById(R.id.assign_tv);
        ivType = findViewById(R.id.iv_type);

        flow_layout = findViewById(R.id.flow_layout);
        tv_task_type = findViewById(R.id.tv_task_type);
        tv_last_start = findViewById(R.id.tv_last_start);
        tv_last_end = findViewById(R.id.tv_last_end);

        //设置默认当前时间

        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        one_price = "1";
        task_type  = "1";

        // Creating the picker here means requestPermissions takes its city-picker branch whenever
        // this view has been set up.
        initCityPicker();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the last-used address labels every time the page becomes visible, so it picks
        // up rows saved meanwhile.
        resetLastPoi();

    }

    /**
     * Builds one inflated TextView per config model type, showing the type's title, then
     * preselects the first type.
     */
    private void dealFlowLayout() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        flow_layout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(carConfig.getData().getQuasi_driving_model()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_driver_type_flow_layout, flow_layout, false);
                tv.setText(type.getTitle());
                return tv;
            }


        });

        // Preselection sets the id, the bean's isCheck flag and the view selection together. It
        // expects at least one model, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        quasi_driving_model = "" + carConfig.getData().getQuasi_driving_model().get(0).getId();
        carConfig.getData().getQuasi_driving_model().get(0).setIsCheck(true);
        flow_layout.setSelectedList(0);
        // An empty selection clears the model id. Otherwise every isCheck flag is reset and only
        // the selected model is marked; for example, tapping the third tag gives set {2}, so
        // models[2] is marked and its id is stored.
        flow_layout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                quasi_driving_model = "";
            } else {
                List<ConfigData.DataBean.Type> models = carConfig.getData().getQuasi_driving_model();
                for (int i = 0; i < models.size(); i++) {
                    models.get(i).setIsCheck(false);
                }

                // Only the first position the set yields is used, so one selection is always the
                // one recorded.
                int selectPos = (int) selectPosSet.toArray()[0];
                models.get(selectPos).setIsCheck(true);
                quasi_driving_model = "" + models.get(selectPos).getId();

            }
        });

    }

    @Override
    protected void initData() {

        // Config arrives in onGet_config and the driver list in onGetDriverList. The driver
        // request uses the same arguments as OnSearchClick, except the search keyword is empty.
        mPresenter.get_config();
        mPresenter.getDriverList("0", "10", "", 1);

    }


    @Override
    protected void initListener() {
        // Every listener routes to onClick, which switches on the view id; tv_up_img and iv_img
        // both open the image picker.
        committask.setOnClickListener(this::onClick);
        //起点
        location_qi_tv.setOnClickListener(this::onClick);
        //终点
        location_zhong_tv.setOnClickListener(this::onClick);
        //选择出发时间
        time_qi_tv.setOnClickListener(this::onClick);
        //到达时间
        time_zhong_tv.setOnClickListener(this::onClick);
        //选择司机驾龄
        age_tv.setOnClickListener(this::onClick);
        //选择指派司机
        assign_action_tv.setOnClickListener(this::onClick);
        //上传图片
        tvUpImg.setOnClickListener(this::onClick);
        ivImg.setOnClickListener(this::onClick);
        //删除上传图
        iv_delete_img.setOnClickListener(this::onClick);

        //发布协议
        agree_tv.setOnClickListener(this::onClick);
        //删除指派
        tv_delete_assign.setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.age_tv://选择司机驾龄
                initAgeCheck();
                break;
            case R.id.agree_tv://用户发布协议
                // Opens the agreement page in WebActivity, passing "title" and "url" extras.
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("title", "用户发布协议");
                webIntent.putExtra("url", "https://www.release-portal.example/agreement/transport.html");
                startActivity(webIntent);
                break;
            case R.id.assign_action_tv://指派司机
                // zhiPaiPopup exists only after the first onGetDriverList reply, so a tap before
                // that does nothing.
                if (zhiPaiPopup != null) {
                    XPopup.Builder builder = new XPopup.Builder(getContext()).hasShadowBg(true)//是否有半透明蒙版层
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .autoFocusEditText(false);
                    builder.asCustom(zhiPaiPopup).show();

                }
                break;
            case R.id.committask://发布任务
                // Checks run in on-screen order and stop at the first failure with a toast. The
                // time fields and the model tag are not checked here.
                if (location_qi_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择起点位置");
                    return;
                }
                if (location_zhong_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择终点位置");
                    return;
                }

                if (remark_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入车辆介绍相关信息");
                    return;
                }
                // Covers both the never-uploaded case (null) and the deleted or failed-upload case
                // ("").
                if (pics == null || pics.equals("")) {
                    ToastUtil.show(getContext(), "请上传车辆图片");
                    return;
                }
                if (age_tv.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请选择驾龄");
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

                // Passing all checks only fetches the wallet. The reply opens the confirmation
                // popup in onGetWalletInfo, or a low balance can surface through onError.
                mPresenter.getWalletInfo();
                break;
            case R.id.iv_delete_img://删除上传图
                // Clearing pics here is what makes the image check fail again until a new upload
                // succeeds.
                pics = "";
                tvUpImg.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                iv_delete_img.setVisibility(View.GONE);

                break;
            case R.id.tv_up_img://上传图片
            case R.id.iv_img:
                showImagePicker();
                break;

            case R.id.location_qi_tv://选择起点位置
                // isQi must be set before the picker or map opens, because every later callback
                // reads it to decide which end of the trip to fill.
                isQi = true;
                requestPermissions();
                break;
            case R.id.location_zhong_tv://选择终点位置
                isQi = false;
                requestPermissions();
                break;
            case R.id.time_qi_tv://选择出发时间
                initTime(time_qi_tv);
                break;
            case R.id.time_zhong_tv://选择到达时间
                initTime(time_zhong_tv);
                break;
            case R.id.tv_delete_assign://删除 指派
                // Clearing Constant.driData as well stops initDriver from reapplying the same
                // driver when config arrives again.
                assign_tv.setText("");
                assign_user_no = "";
                assign_user_name = "";
                tv_delete_assign.setVisibility(View.GONE);
                Constant.driData = null;


                break;

        }}


    /**
     * Opens a single-photo album with no gif, video or puzzle options. On a pick it shows the
     * loading state, previews the file if it exists on disk, and uploads the path; the upload
     * callbacks hide the loading state.
     */
    private void showImagePicker() {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")//参数说明：包名 + ".fileprovider"
                .setCount(1)//可选
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {

                        showLoading();
                        tvUpImg.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);
                        iv_delete_img.setVisibility(View.VISIBLE);
                        // The picker is limited to one photo, so the first entry is the whole
                        // selection.
                        Photo photo = photos.get(0);
                        if (!TextUtils.isEmpty(photo.path)) {
                            File file = new File(photo.path);
                            if (file.exists()) {

                                Glide.with(mContext).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivImg);
                            }

                        }


                        // Upload is attempted with the path even when the preview step skipped a
                        // missing file; onError in that case just empties pics.
                        upLoadFile(photo.path);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void upLoadFile(String path) {
        // Uploads under the "task" category, with results delivered on the main thread. Success
        // stores the returned full URL in pics, which is what the submit check and taskCreate
        // read.
        ApiFactory.getInstance().uploadFile(path, "task").compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<UploadData>(mContext) {

            @Override
            protected void onSuccess(UploadData data) {

                hideLoading();
                ReleaseItem1Fragment.this.pics = data.data.getFull_url();

            }

            @Override
            protected void onError(String message) {
                hideLoading();
                ReleaseItem1Fragment.this.pics = "";
            }

            @Override
            protected void register(Disposable disposable) {

            }
        });


    }

    /**
     * True while the start (delivery) place is being chosen and false for the end (shipping)
     * place. Callbacks that arrive later read its current value, so the field tapped last wins.
     */
    boolean isQi;
    CityPicker cityPicker;


    /**
     * When cityPicker exists, it is shown with a start or end title and nothing else happens.
     * Otherwise both location permissions are requested and MapActivity is opened with request
     * code 1, passing the POI and location last chosen for the same end. A denial shows a toast
     * and asks again.
     */
    private void requestPermissions() {
        if (cityPicker != null) {
            cityPicker.showCityPicker(isQi ? "选择起点位置" : "选择终点位置");
            return;
        }
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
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

    /**
     * Lists the driving-experience titles in an attached popup under age_tv. Positions match
     * config indexes, so a pick at position 2 stores the id of list item 2 as a string and shows
     * its trimmed title.
     */
    private void initAgeCheck() {
        if (carConfig == null) {
            return;
        }

        String[] list = new String[carConfig.getData().getDriving_experience_list().size()];
        for (int i = 0; i < carConfig.getData().getDriving_experience_list().size(); i++) {
            list[i] = carConfig.getData().getDriving_experience_list().get(i).getTitle();
        }


        new XPopup.Builder(getContext())
                .hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .hasShadowBg(false)
                .atView(age_tv)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(list, new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                driving_experience = "" + carConfig.getData().getDriving_experience_list().get(position).getId();
                                age_tv.setText(text.trim());
                            }
                        }, 0, 0)
                .show();


    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_release_item1;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onGet_config(ConfigData bean) {
        MMKVUtils.setString("carConfig", GsonUtil.toJson(bean));
        carConfig = bean;
        initDriver();
        dealFlowLayout();
    }

    /**
     * Applies a driver chosen elsewhere through Constant.driData, but only when both its name and
     * user_no are present. assign_tv is looked up again if it has not been bound yet.
     */
    private void initDriver() {
        if (Constant.driData != null && Constant.driData.getName() != null && Constant.driData.getUser_no() != null) {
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
    public void onTaskCreate(BaseData bean) {
        if(payOnline==1){
            MMKVUtils.setString("is_update", "1");
        }
        ToastUtil.show(getContext(), "发布成功");
        //保存本次使用地址
        List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(task_type)).list();
        LastLocationPoiEntity lastLocationPoiEntity = new LastLocationPoiEntity();
        if (lastLocationPoiEntitys.isEmpty()) {
            lastLocationPoiEntity.setUser_no(im_account);


        } else {
            //更新
            lastLocationPoiEntity = lastLocationPoiEntitys.get(0);


        }
        // task_type is stored as a number here, for example "1" becomes 1, which is what
        // resetLastPoi's OrderType.eq(1) query matches.
        lastLocationPoiEntity.setOrderType(Integer.parseInt(task_type));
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

        // A reused row keeps its key and is replaced, while a new entity is inserted, so each
        // account and type keeps one current row in normal use.
        App.mSession.getLastLocationPoiEntityDao().insertOrReplace(lastLocationPoiEntity);
        // Must come after the save, because clearTask empties the text views the save reads.
        clearTask();

    }

    /**
     * Restores the initView defaults and refreshes the last-used labels. It clears the location
     * text views but leaves the delivery_* and shipping_* values as they were.
     */
    private void clearTask() {
        resetLastPoi();
        location_qi_tv.setText("");
        location_zhong_tv.setText("");

        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        one_price = "1";
        task_type = "1";


        // Repeats the first-model preselection from dealFlowLayout, so it relies on carConfig
        // being loaded.
        quasi_driving_model = "" + carConfig.getData().getQuasi_driving_model().get(0).getId();
        carConfig.getData().getQuasi_driving_model().get(0).setIsCheck(true);
        flow_layout.setSelectedList(0);
        price_et.setText("");
        age_tv.setText("");
        driving_experience = "";
        tvUpImg.setVisibility(View.VISIBLE);
        ivImg.setVisibility(View.GONE);
        iv_delete_img.setVisibility(View.GONE);
        pics = "";
        remark_et.setText("");
        assign_tv.setText("");
        assign_user_no = "";
        tv_delete_assign.setVisibility(View.GONE);
        argee_cb.setChecked(false);
        Constant.driData = null;

    }

    @Override
    public void onError(String errorMsg) {
        if (errorMsg.contains("余额不足")) {
            showMoneyDialog(errorMsg);
            return;
        }
        ToastUtil.show(getContext(), errorMsg);

    }

    /*
     *钱包信息
     * */
    private void showMoneyDialog(String msg) {
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(new TipsPopup(mContext, msg, "去充值", "取消", new TipsPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickNo() {
                    }

                    @Override
                    public void onClickOk() {
                        startActivity(new Intent(mContext, WalletRechargeActivity.class));

                    }
                }))
                .show();


    }

    @Override
    public void onGetWalletInfo(WalletBean bean) {

        PublishTaskPopup publishTaskPopup = new PublishTaskPopup(getContext(), delivery_province, delivery_city, delivery_area, delivery_address, delivery_coordinate, shipping_province, shipping_city, shipping_area, shipping_address, shipping_coordinate, delivery_date, shipping_date, "1", one_price, price_et.getText().toString(), quasi_driving_model, driving_experience, task_type, pics,goods_name,goods_weight,goods_volume,car_model,car_length,consign_car_category,consign_car_num,consign_car_brand,consign_car_valuation,assign_user_no,remark_et.getText().toString(),assign_user_name, bean.getData().getList().get(0).balance,new PublishTaskPopup.PublishListener() {

            @Override
            public void onPublish(int payonline, int num) {
                // Remembered so onTaskCreate knows whether to set the "is_update" flag.
                payOnline = payonline;
                mPresenter.taskCreate(delivery_province, delivery_city, delivery_area, delivery_address, delivery_coordinate, shipping_province, shipping_city, shipping_area, shipping_address, shipping_coordinate, delivery_date, shipping_date, String.valueOf(payonline), one_price, price_et.getText().toString(), quasi_driving_model, driving_experience, task_type, pics,goods_name,goods_weight,goods_volume,car_model,car_length,consign_car_category,consign_car_num,consign_car_brand,consign_car_valuation,assign_user_no,remark_et.getText().toString(),num);


            }

            @Override
            public void onDeleteAssign() {
                assign_tv.setText("");
                assign_user_no = "";
                tv_delete_assign.setVisibility(View.GONE);

            }
        });
        new XPopup.Builder(getContext()).hasShadowBg(true)//是否有半透明蒙版层
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
        .asCustom(publishTaskPopup).show();


    }

    /**
     * Created lazily on the first driver-list reply; later replies only replace its data, so the
     * same instance is reused across searches.
     */
    private ZhiPaiPopup zhiPaiPopup;
    String assign_user_no;
    String assign_user_name;

    @Override
    public void onGetDriverList(DriverBean bean) {
        if (zhiPaiPopup == null) {
            zhiPaiPopup = new ZhiPaiPopup(getContext(), bean);
            zhiPaiPopup.setClick(this);
        } else {
            zhiPaiPopup.setData(bean);

        }
    }

    @Override
    public void OnSearchClick(String txt) {
        mPresenter.getDriverList("0", "10", txt, 1);

    }

    @Override
    public void OnItemClick(DriverBean.DataDTO item, int pos) {
        assign_tv.setText("指派给 " + item.getName());
        assign_user_name = item.getName();
        assign_user_no = item.getUser_no() + "";
        tv_delete_assign.setVisibility(View.VISIBLE);

    }


    /**
     * poiSearch and its query are reused by initSearchMap. The start and end POI and location
     * values keep the last map result for each end and are handed back to MapActivity when it
     * reopens.
     */
    PoiSearch.Query poiSearchQuery;
    PoiItem poiItemStart = null, poiItemEnd = null;
    AMapLocation amapLocationStart = null, amapLocationEnd = null;
    PoiSearch poiSearch;

    private void initTime(TextView time_tv) {
        // Only year, month and day are shown. AppUtils.getTime fixes the format sent to the
        // server, and getDisplayTime fixes the format shown on screen.
        TimePickerBuilder builder = new TimePickerBuilder(requireContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                time_tv.setText(AppUtils.getDisplayTime(date));
                // The clicked TextView's identity picks which date changes; for example, a pick
                // from time_qi_tv updates delivery_date and keeps shipping_date.
                delivery_date = time_tv == time_qi_tv ? AppUtils.getTime(date) : delivery_date;
                shipping_date = time_tv == time_zhong_tv ? AppUtils.getTime(date) : shipping_date;
            }
        });
        TimePickerView timePickerView = builder//时间选择器
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(6)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();

        timePickerView.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            PoiItem poiItem = data.getParcelableExtra("poiItemx");//列表点击
            AMapLocation amapLocation = data.getParcelableExtra("amapLocationx");//当前坐标
            if (isQi) {

                // Shown text joins province, city and district, while the address field adds the
                // snippet and title, or the street and street number, for the detailed part.
                location_qi_tv.setText(poiItem != null ? poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
                delivery_province = poiItem != null ? poiItem.getProvinceName() : amapLocation.getProvince();
                delivery_city = poiItem != null ? poiItem.getCityName() : amapLocation.getCity();
                delivery_area = poiItem != null ? poiItem.getAdName() : amapLocation.getDistrict();
                delivery_address = poiItem != null ? poiItem.getSnippet() + poiItem.getTitle() : amapLocation.getStreet() + amapLocation.getStreetNum();
                // The coordinate is written as "latitude,longitude", the same form used by the POI
                // search and the saved rows.
                delivery_coordinate = poiItem != null ? poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() : amapLocation.getLatitude() + "," + amapLocation.getLongitude();


                poiItemStart = poiItem;
                amapLocationStart = amapLocation;


            } else {
                location_zhong_tv.setText(poiItem != null ? poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());

                shipping_province = poiItem != null ? poiItem.getProvinceName() : amapLocation.getProvince();
                shipping_city = poiItem != null ? poiItem.getCityName() : amapLocation.getCity();
                shipping_area = poiItem != null ? poiItem.getAdName() : amapLocation.getDistrict();
                shipping_address = poiItem != null ? poiItem.getSnippet() + poiItem.getTitle() : amapLocation.getStreet() + amapLocation.getStreetNum();
                shipping_coordinate = poiItem != null ? poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() : amapLocation.getLatitude() + "," + amapLocation.getLongitude();


                poiItemEnd = poiItem;
                amapLocationEnd = amapLocation;

            }

        }
    }


    /**
     * Converts a picked province, city and district into a label and address fields, then starts a
     * POI search for the coordinate. When the city level is one of the two placeholder names
     * checked, the province name stands in as city, the district id becomes the search code and
     * the label skips the city part.
     */
    private void initCityPicker() {
        cityPicker = new CityPicker();
        cityPicker.init(mContext);
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String slcProvince = province.getName();
                String slcCity = city.getName();
                String slcCode = city.getId();
                String slcDistrict = district.getName();
                String symbol;
                // For example, province P, a placeholder city and district D give label "PD", city
                // P and search code D's id; otherwise the label is "P" + city + district and the
                // city id is the code.
                if ("市辖区".equals(city.getName()) || "县".equals(city.getName())) {
                    slcCity = province.getName();
                    slcCode = district.getId();
                    slcDistrict = district.getName();
                    symbol = province.getName() + slcDistrict;
                } else {
                    symbol = province.getName() + slcCity + slcDistrict;

                }

                if (isQi) {
                    location_qi_tv.setText(symbol);
                    delivery_province = province.getName();
                    delivery_city = slcCity;
                    delivery_area = district.getName();
                    // The detailed address is cleared because the picker only gives administrative
                    // areas.
                    delivery_address = "";
                } else {
                    location_zhong_tv.setText(symbol);
                    shipping_province = province.getName();
                    shipping_city = slcCity;
                    shipping_area = district.getName();
                    shipping_address = "";

                }
                // The coordinate is filled later by the asynchronous search; until it answers, the
                // old coordinate for that end stays in place.
                initSearchMap(symbol, slcCode);
            }

            @Override
            public void onCancel() {

            }
        });


    }

    /**
     * Searches the label inside the given city code and asks for page 1 with up to two results.
     * The PoiSearch object and its listener are created once and then reused with a new query.
     */
    private void initSearchMap(String address, String cityCode) {

        poiSearchQuery = new PoiSearch.Query(address, "", cityCode);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域，空字符串代表全国
        poiSearchQuery.setPageSize(2);//设置每页返回多少条数据
        poiSearchQuery.setPageNum(1);//设置查询页码
        try {
            if (poiSearch == null) {
                poiSearch = new PoiSearch(mContext, poiSearchQuery);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {

                        ArrayList<PoiItem> pois = poiResult.getPois();
                        // Only the first POI is used, and it is written to the start or end by
                        // isQi at callback time. An empty result leaves the coordinate unchanged.
                        if (pois != null && pois.size() > 0) {
                            PoiItem poiItem = pois.get(0);
                            Log.d("city", "getLatitude:" + poiItem.getLatLonPoint().getLatitude());//纬度
                            Log.d("city", "getLongitude:" + poiItem.getLatLonPoint().getLongitude());//经度
                            if (isQi) {
                                delivery_coordinate = poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude();
                            } else {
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
            poiSearch.searchPOIAsyn();//异步搜索

        } catch (AMapException e) {
            // If the search can't be set up, both coordinates get the same fixed pair, whichever
            // end was being picked.
            e.printStackTrace();

            delivery_coordinate = "36.073007,120.389104";
            shipping_coordinate = "36.073007,120.389104";

        }
    }

    @Override
    public void onDestroyView() {
        if (cityPicker != null)
            cityPicker.removeHandler();
        super.onDestroyView();
    }

    /**
     * For task type 1 or 2, loads the account's saved row and shows or hides both last-used
     * labels; any other type leaves their visibility as it was. The click listeners query again
     * when tapped, so they always use the newest saved row.
     */
    private void resetLastPoi() {

        if (task_type.equals("1")) {
            List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
            if (!lastLocationPoiEntitys.isEmpty()) {
                LastLocationPoiEntity lastLocationPoiEntity = lastLocationPoiEntitys.get(0);
                tv_last_start.setVisibility(View.VISIBLE);
                tv_last_end.setVisibility(View.VISIBLE);
                tv_last_start.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_qi_tv());
                tv_last_end.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_zhong_tv());

            } else {

                tv_last_start.setVisibility(View.GONE);
                tv_last_end.setVisibility(View.GONE);
            }
        } else if (task_type.equals("2")) {
            List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
            if (!lastLocationPoiEntitys.isEmpty()) {
                LastLocationPoiEntity lastLocationPoiEntity = lastLocationPoiEntitys.get(0);

                tv_last_start.setVisibility(View.VISIBLE);
                tv_last_end.setVisibility(View.VISIBLE);
                tv_last_start.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_qi_tv());
                tv_last_end.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_zhong_tv());
            } else {

                tv_last_start.setVisibility(View.GONE);
                tv_last_end.setVisibility(View.GONE);
            }
        }

        // Tapping the start label copies only the saved delivery values into the form; the
        // shipping side is untouched.
        tv_last_start.setOnClickListener(v -> {
            LastLocationPoiEntity lastLocationPoiEntity = null;
            if (task_type.equals("1")) {
                List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
                if (!lastLocationPoiEntitys.isEmpty()) {
                    lastLocationPoiEntity = lastLocationPoiEntitys.get(0);


                } else {
                    return;
                }
            } else if (task_type.equals("2")) {
                List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
                if (!lastLocationPoiEntitys.isEmpty()) {
                    lastLocationPoiEntity = lastLocationPoiEntitys.get(0);
                } else {
                    return;
                }
            }

            // Stays null when task_type is neither "1" nor "2", so the tap does nothing.
            if (lastLocationPoiEntity == null) {
                return;
            }
            location_qi_tv.setText(lastLocationPoiEntity.getLocation_qi_tv());
            delivery_area = lastLocationPoiEntity.getDelivery_area();
            delivery_address = lastLocationPoiEntity.getDelivery_address();
            delivery_city = lastLocationPoiEntity.getDelivery_city();
            delivery_coordinate = lastLocationPoiEntity.getDelivery_coordinate();
            delivery_province = lastLocationPoiEntity.getDelivery_province();
        });
        // Mirrors the start label for the end side, copying only the saved shipping values.
        tv_last_end.setOnClickListener(v -> {

            LastLocationPoiEntity lastLocationPoiEntity = null;
            if (task_type.equals("1")) {
                List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
                if (!lastLocationPoiEntitys.isEmpty()) {
                    lastLocationPoiEntity = lastLocationPoiEntitys.get(0);
                } else {
                    return;
                }
            } else if (task_type.equals("2")) {
                List<LastLocationPoiEntity> lastLocationPoiEntitys = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
                if (!lastLocationPoiEntitys.isEmpty()) {
                    lastLocationPoiEntity = lastLocationPoiEntitys.get(0);
                } else {
                    return;
                }
            }
            if (lastLocationPoiEntity == null) return;

            location_zhong_tv.setText(lastLocationPoiEntity.getLocation_zhong_tv());

            shipping_province = lastLocationPoiEntity.getShipping_province();
            shipping_city = lastLocationPoiEntity.getShipping_city();
            shipping_address = lastLocationPoiEntity.getShipping_address();
            shipping_area = lastLocationPoiEntity.getShipping_area();
            shipping_coordinate = lastLocationPoiEntity.getShipping_coordinate();

        });


    }
    /**
     * Runs on the main thread and is delivered because isRegisteredEventBus returns true. An
     * ASSIGN event carrying a driver with both name and user_no applies the same assignment as
     * OnItemClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveMsg(Event event) {
        if (event.getCode() == EventCode.ASSIGN&&event.getData()!=null) {
            // The event data is cast to DriverBean.DataDTO, so ASSIGN events must carry that type.
            DriverBean.DataDTO driverBeanItem= (DriverBean.DataDTO) event.getData();
            if (driverBeanItem.getName()==null||driverBeanItem.getUser_no()==null) return;
            //指派司机
            if (assign_tv == null) {
                assign_tv = findViewById(R.id.assign_tv);
            }
            assign_tv.setText("指派给 " + driverBeanItem.getName());
            assign_user_name = driverBeanItem.getName();
            assign_user_no = driverBeanItem.getUser_no() + "";
            tv_delete_assign.setVisibility(View.VISIBLE);
        }


    }

}
