/*
 * Collects a task from the user and sends it through ReleasePresenter: start and end places, start
 * and end dates, a driving model tag, a driving experience entry, one uploaded photo, two remark
 * fields, a price and an optional assigned driver. Setup asks the presenter for the config and a
 * first driver list, and their callbacks fill the tag row, the experience list and the assign
 * popup. Publishing runs from the commit click through the field checks, the wallet request, the
 * onGetWalletInfo popup, onPublish and taskCreate to onTaskCreate, which saves the used places per
 * account and task type and resets the form. The shared flag isQi decides whether the city picker,
 * the POI search and the map result write the start fields (delivery_*) or the end fields
 * (shipping_*).
 */
package com.driver.station.boss.ui.release.item4;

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
 * Acts as the presenter's view for the config, wallet, driver list, task creation and error
 * callbacks. It is also the click listener of the assign popup through DriverPopClick.
 */
public class ReleaseItem4Fragment extends BaseFragment<ReleasePresenter> implements ReleaseView.View, DriverPopClick {
    /**
     * Null until onGet_config stores it; the tag row, the experience picker and the default tag
     * reset in clearTask all read from it.
     */
    ConfigData carConfig;
    TagFlowLayout flow_layout;
    /**
     * Holds the id of the selected tag as text, or is empty once the user deselects every tag.
     */
    String quasi_driving_model;
    /**
     * Id of the chosen experience entry as text, set by initAgeCheck and emptied by clearTask.
     */
    String driving_experience;
    /**
     * Set to "2" by initView and clearTask. resetLastPoi and onTaskCreate use it as the order type
     * key for saved places, and Integer.parseInt in onTaskCreate needs it to be numeric.
     */
    String task_type;
    String pay_online;
    private TextView committask,location_qi_tv,location_zhong_tv,age_tv,agree_tv,assign_tv,assign_action_tv;
    private ImageView iv_delete_img;
    CheckBox argee_cb;
    String one_price,price;
    private TextView time_qi_tv,time_zhong_tv;
    /**
     * delivery_date follows the start date view and shipping_date follows the end date view, each
     * in the getTime form.
     */
    String delivery_date,shipping_date;
    private TextView tv_task_type,tv_type,tv_delete_assign,remark_two_et;
    private EditText price_et,remark_et;
    private ImageView ivType,ivImg;
    private TextView tvUpImg;
    private TextView tv_last_start,tv_last_end;

    /**
     * Start-point fields carry the delivery_ prefix and end-point fields the shipping_ prefix.
     * Coordinates are kept as "latitude,longitude" text, and the address is empty when the place
     * came from the city picker.
     */
    String shipping_province, shipping_city,shipping_address,shipping_area,delivery_province,delivery_city,delivery_address,delivery_area,delivery_coordinate,shipping_coordinate;
    /**
     * pics holds the full URL returned by the upload and is the value the commit check reads;
     * consign_car_brand is copied from remark_two_et at commit time.
     */
    String pics,goods_name,goods_weight,goods_volume,car_model,car_length,consign_car_category,consign_car_num,consign_car_brand,
            consign_car_valuation,assign_user_no;
    /**
     * im_account is read once in initView and keys the saved last places. assign_user_name and
     * assign_user_no describe the chosen driver and are empty or null when none is chosen.
     */
    String remark,assign_user_name,im_account;

    /**
     * Built by the first onGetDriverList and reused afterwards; until then the assign button does
     * nothing.
     */
    private ZhiPaiPopup zhiPaiPopup;

    @Override
    protected ReleasePresenter createPresenter() {
        return new ReleasePresenter(mContext, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_release_item4;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }


    @Override
    protected void initView() {
        im_account = MMKVUtils.getString("im_account");
        committask = findViewById(R.id.committask);
        location_qi_tv = findViewById(R.id.location_qi_tv);
        location_zhong_tv = findViewById(R.id.location_zhong_tv);
        age_tv = findViewById(R.id.age_tv);
        agree_tv = findViewById(R.id.agree_tv);
        tv_type = findViewById(R.id.tv_type);
        tv_delete_assign = findViewById(R.id.tv_delete_assign);
        remark_two_et = findViewById(R.id.remark_two_et);
        price_et = findViewById(R.id.price_et);
        remark_et = findViewById(R.id.remark_et);
        tvUpImg = findViewById(R.id.tv_up_img);
        ivImg = findViewById(R.id.iv_img);
        iv_delete_img = findViewById(R.id.iv_delete_img);
        time_qi_tv = findViewById(R.id.time_qi_tv);
        time_zhong_tv = findViewById(R.id.time_zhong_tv);
        argee_cb = findViewById(R.id.argee_cb);
        assign_action_tv = findViewById(R.id.assign_action_tv);
        assign_tv = findViewById(R.id.assign_tv);
        ivType = findViewById(R.id.iv_type);
        flow_layout = findViewById(R.id.flow_layout);
        tv_task_type = findViewById(R.id.tv_task_type);
        tv_last_start = findViewById(R.id.tv_last_start);
        tv_last_end = findViewById(R.id.tv_last_end);

        // The start and end dates both default to today. The getDisplayTime form is shown on screen and
        // the getTime form is what gets sent.
        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        // task_type has to be set before resetLastPoi runs from onResume, because resetLastPoi
        // calls task_type.equals and would fail on null.
        one_price = "1";
        task_type = "2";

        // Once the picker exists, a location tap opens it in requestPermissions instead of the map
        // screen.
        initCityPicker();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the "last used" hints each time the fragment comes back, since onTaskCreate
        // may have saved a new record.
        resetLastPoi();

    }

    /**
     * Builds the tag row from carConfig's driving model list and selects its first entry. It needs
     * carConfig to be set and the list to be non-empty, because get(0) is read right away.
     */
    private void dealFlowLayout() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        flow_layout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(carConfig.getData().getQuasi_driving_model()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                // Each tag is a TextView inflated from the item layout and shows the type's title.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_driver_type_flow_layout, flow_layout, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        // Puts the field, the isCheck flag and the row's selection all on index 0, so they agree
        // before any tap.
        quasi_driving_model = carConfig.getData().getQuasi_driving_model().get(0).getId() + "";
        carConfig.getData().getQuasi_driving_model().get(0).setIsCheck(true);
        flow_layout.setSelectedList(0);
        flow_layout.setOnSelectListener(selectPosSet -> {
            // An empty set means the user cleared the last selected tag; the isCheck flags are
            // left as they were.
            if (selectPosSet.isEmpty()) {
                quasi_driving_model = "";
            } else {
                List<ConfigData.DataBean.Type> list = carConfig.getData().getQuasi_driving_model();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                // Only the first element of the set is used. With the set {3}, the field becomes
                // the id of list item 3 and only that item is marked checked.
                Integer pos = (Integer) selectPosSet.toArray()[0];
                list.get(pos).setIsCheck(true);
                quasi_driving_model = list.get(pos).getId() + "";
            }
        });

    }


    @Override
    protected void initData() {
        // The config drives the driving model tags and the experience list. Until onGet_config
        // runs, carConfig is null and the age picker does not open.
        mPresenter.get_config();
        // The arguments go to the presenter unchanged; OnSearchClick repeats the same request with
        // the typed search text in the third place.
        mPresenter.getDriverList("0","10","",1);
    }

    @Override
    protected void initListener() {
        // All these views share onClick, which switches on the view id.
        committask.setOnClickListener(this::onClick);
        location_qi_tv.setOnClickListener(this::onClick);
        location_zhong_tv.setOnClickListener(this::onClick);
        time_qi_tv.setOnClickListener(this::onClick);
        time_zhong_tv.setOnClickListener(this::onClick);
        age_tv.setOnClickListener(this::onClick);
        assign_action_tv.setOnClickListener(this::onClick);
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
                // isQi records which end was tapped; the picker, the POI search and the map result
                // callbacks later read it to choose the delivery_ or the shipping_ fields.
                isQi = true;
                requestPermissions();
                break;
            case R.id.location_zhong_tv:
                isQi = false;
                requestPermissions();
                break;
            case R.id.time_qi_tv:
                initTime(time_qi_tv);
                break;
            case R.id.time_zhong_tv:
                initTime(time_zhong_tv);
                break;
            case R.id.assign_action_tv:
                // The popup exists only after the first driver list has arrived.
                if (null == zhiPaiPopup) {
                    return;
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .autoFocusEditText(false)
                        .asCustom(zhiPaiPopup)
                        .show();
                break;
            case R.id.age_tv:
                if (null == carConfig) {
                    // The experience list comes with the config, so taps before it has arrived,
                    // or after its request failed, are ignored.
                    return;
                }
                initAgeCheck();
                break;
            case R.id.agree_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
                // Opens the agreement page in WebActivity, passing its title and address as
                // extras.
                intent.putExtra("title", "用户发布协议");
                intent.putExtra("url", "https://www.agreement-host.example/agreement/transport.html");
                startActivity(intent);
                break;
            case R.id.iv_img:
            case R.id.tv_up_img:
                showImagePicker();
                break;
            case R.id.iv_delete_img:
                // Clearing pics makes the commit check ask for a photo again.
                pics = "";
                tvUpImg.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                iv_delete_img.setVisibility(View.GONE);
                break;
            case R.id.committask:
                // The check is for empty text; clearTask empties the labels again.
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
                // pics is null until the first successful upload or the first clearTask, so both
                // null and empty count as no photo.
                if (null == pics || pics.isEmpty()) {
                    ToastUtil.show(getContext(), "请上传车辆图片");
                    return;
                }
                if (remark_two_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入接单资格信息");
                    return;
                }
                // consign_car_brand takes the qualification text even when a later check stops the
                // commit; the next commit copies it again.
                consign_car_brand = remark_two_et.getText().toString();
                if (price_et.getText().toString().isEmpty()) {
                    ToastUtil.show(getContext(), "请输入订单金额");
                    return;
                }
                if (!argee_cb.isChecked()) {
                    ToastUtil.show(getContext(), "请阅读并同意相关协议");
                    return;
                }

                // The confirmation popup needs the wallet balance, so the commit continues in
                // onGetWalletInfo rather than here.
                mPresenter.getWalletInfo();
                break;
            case R.id.tv_delete_assign:
                assign_tv.setText("");
                assign_user_no = "";
                assign_user_name = "";
                tv_delete_assign.setVisibility(View.GONE);
                // Clearing the shared Constant.driData keeps initDriver from putting the removed
                // driver back when the config arrives again.
                Constant.driData = null;
                break;
        }
    }

    private void showImagePicker() {
        // At most one photo can be picked, so onResult can take index 0.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")//参数说明：包名.fileprovider
                .setCount(1)//最大选择图片数量
                .setGif(false)//不显示gif
                .setVideo(false)//不显示视频
                .setPuzzleMenu(false)//拼图
                .setCameraLocation(0)
                .setCleanMenu(false)//清空按钮
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // The loading state lasts until upLoadFile reports success or error. The
                        // preview appears before the upload ends; if the upload fails, pics keeps
                        // its old value, so after a clear the commit check still sees no photo.
                        showLoading();
                        tvUpImg.setVisibility(View.GONE);
                        ivImg.setVisibility(View.VISIBLE);
                        iv_delete_img.setVisibility(View.VISIBLE);
                        Photo photo = photos.get(0);
                        // The local file is previewed only when the path is set and the file
                        // exists, but the upload is started either way.
                        if (!TextUtils.isEmpty(photo.path)) {
                            File file = new File(photo.path);
                            if (file.exists()) {
                                Glide.with(mContext).load(file).diskCacheStrategy(DiskCacheStrategy.NONE)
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

    private void upLoadFile(String path) {
        // Uploads the file under the "task" category. Both callbacks end the loading state shown
        // in onResult, and only success sets pics, to the full URL from the response.
        ApiFactory.getInstance().uploadFile(path, "task")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData data) {
                        hideLoading();
                        pics = data.data.getFull_url();
                    }

                    @Override
                    protected void onError(String msg) {
                        hideLoading();
                    }

                    @Override
                    protected void register(Disposable d) {

                    }
                });
    }

    /**
     * isQi is true while the start point is being chosen and false for the end point.
     */
    boolean isQi;
    CityPicker cityPicker;
    PoiSearch poiSearch;
    PoiSearch.Query poiSearchQuery;

    /**
     * The pay_online value from the last onPublish; onTaskCreate reads it to decide whether to
     * write the is_update flag.
     */
    int payOnline = 0;

    /**
     * When the city picker exists, its dialog opens with a start or end title. Otherwise location
     * permissions are requested and the map screen opens with request code 1, receiving the last
     * POI and location of the same end.
     */
    private void requestPermissions() {
        if (null != cityPicker) {
            cityPicker.showCityPicker(isQi ? "选择起点位置" : "选择终点位置");
        }else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            if (allGranted) {
                                Intent intent = new Intent(getContext(), MapActivity.class);
                                intent.putExtra("poiItemx",isQi ? poiItemStart : poiItemEnd);
                                intent.putExtra("amapLocationx",isQi?amapLocationStart:amapLocationEnd);
                                startActivityForResult(intent,1);
                            } else {
                                // After a denial the request is started again at once from this
                                // callback.
                                ToastUtil.show(requireContext(), "未获取到定位权限");
                                requestPermissions();
                            }
                        }
                    });
        }


    }

    /**
     * Shows the experience titles as a list attached to age_tv. The array keeps the config order,
     * so a pick at position 2 maps to the id of list item 2.
     */
    private void initAgeCheck() {
        String[] list = new String[carConfig.getData().getDriving_experience_list().size()];
        for (int i = 0; i < carConfig.getData().getDriving_experience_list().size(); i++) {
            list[i] = carConfig.getData().getDriving_experience_list().get(i).getTitle();
        }

        new XPopup.Builder(getContext()).hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .hasShadowBg(false)
                .atView(age_tv)
                .asAttachList(list, new int[]{}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        driving_experience = carConfig.getData().getDriving_experience_list().get(position).getId() + "";
                        age_tv.setText(text.trim());
                    }
                }, 0, 0).show();
    }

    @Override
    public void onTaskCreate(BaseData data) {
        // The is_update flag is written to MMKV only when onPublish passed pay_online 1.
        if (payOnline == 1) {
            MMKVUtils.setString("is_update", "1");
        }
        ToastUtil.show(getContext(), "发布成功");
        // Saved places are keyed by account and order type. The first match is reused, so
        // insertOrReplace overwrites it instead of adding a row; with no match a new record is
        // made for this account.
        List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(task_type)).list();
        LastLocationPoiEntity lastLocationPoiEntity;
        if (locationEntities.isEmpty()) {
            lastLocationPoiEntity = new LastLocationPoiEntity();
            lastLocationPoiEntity.setUser_no(im_account);
        } else {
            lastLocationPoiEntity = locationEntities.get(0);
        }
        // task_type still holds the published value here, because clearTask runs only after the
        // save.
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
        App.mSession.getLastLocationPoiEntityDao().insertOrReplace(lastLocationPoiEntity);
        // After the form is reset, the shared Constant.driData is cleared so a later onGet_config
        // does not reapply the assigned driver.
        clearTask();
        Constant.driData = null;
    }

    /**
     * This puts the form back to its initView defaults. The default driving model tag is chosen
     * again only when carConfig has arrived.
     */
    private void clearTask() {
        //重置数据
        resetLastPoi();
        // resetLastPoi has already run with the task_type that was just published, before
        // task_type is set back to "2" below.
        location_qi_tv.setText("");
        location_zhong_tv.setText("");
        Date date = new Date(System.currentTimeMillis());
        time_qi_tv.setText(AppUtils.getDisplayTime(date));
        time_zhong_tv.setText(AppUtils.getDisplayTime(date));
        delivery_date = AppUtils.getTime(date);
        shipping_date = AppUtils.getTime(date);
        one_price = "1";
        task_type = "2";
        // Without the config the tag row has no adapter yet, so the default tag can be reselected
        // only once carConfig exists.
        if (null != carConfig) {
            quasi_driving_model = carConfig.getData().getQuasi_driving_model().get(0).getId() + "";
            carConfig.getData().getQuasi_driving_model().get(0).setIsCheck(true);
            flow_layout.setSelectedList(0);
        }
        price_et.setText("");
        remark_two_et.setText("");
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
        // Unchecking the agreement means the user must tick it again before the next commit.
        argee_cb.setChecked(false);
    }

    @Override
    public void onGet_config(ConfigData data) {
        // The config is also stored as JSON in MMKV under the "carConfig" key.
        MMKVUtils.setString("carConfig", GsonUtil.toJson(data));
        carConfig = data;
        // initDriver runs before dealFlowLayout and applies any driver passed in through
        // Constant.driData.
        initDriver();

        dealFlowLayout();

    }

    /**
     * Applies the shared Constant.driData to the assign fields only when both its name and its
     * user number are set, and looks up assign_tv again if it is still null.
     */
    private void initDriver() {
        if (null != Constant.driData) {
            if (null != Constant.driData.getName() && null != Constant.driData.getUser_no()) {
                if (null == assign_tv) {
                    assign_tv = findViewById(R.id.assign_tv);
                }
                assign_tv.setText("指派给 "+ Constant.driData.getName());
                assign_user_name = Constant.driData.getName();
                assign_user_no = Constant.driData.getUser_no()+"";
                tv_delete_assign.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onGetWalletInfo(WalletBean data) {
        // Shows the confirmation popup with the current form values and the balance of the first
        // wallet entry, so the wallet list must not be empty. The popup receives "1" in the
        // pay_online place, while the value sent to the server comes from onPublish.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(new PublishTaskPopup(getContext()
                        ,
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
                        assign_user_name,
                        data.getData().getList().get(0).balance,
                        new PublishTaskPopup.PublishListener() {
                            @Override
                            public void onPublish(int pay_online, int num) {
                                // Kept for onTaskCreate, which runs after the server answers.
                                payOnline = pay_online;
                                // Field values and the price and remark text are read when publish
                                // is pressed, not when the popup was built; the popup's num goes
                                // in as the last argument.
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
                                        pay_online+"",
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
                                // Removing the driver from inside the popup clears the label and
                                // the user number and hides the delete button.
                                assign_tv.setText("");
                                assign_user_no = "";
                                tv_delete_assign.setVisibility(View.GONE);
                            }
                        }))
                .show();
    }

    @Override
    public void onGetDriverList(DriverBean data) {
        if (null == zhiPaiPopup) {
            zhiPaiPopup = new ZhiPaiPopup(getContext(), data);
            zhiPaiPopup.setClick(this);
        } else {
            zhiPaiPopup.setData(data);
        }

    }

    @Override
    public void onError(String msg) {
        // An error message that contains the balance-shortage text opens the recharge dialog; any
        // other message is shown as a toast.
        if (msg.contains("余额不足")) {
            showMoneyDialog(msg);
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    private void showMoneyDialog(String msg) {
        // The dialog closes only through its buttons, because outside taps and the back key are
        // turned off; OK opens WalletRechargeActivity.
        TipsPopup tipsPopup = new TipsPopup(mContext, msg, "去充值", "取消", new TipsPopup.OnClickTipsPopup() {
            @Override
            public void onClickOk() {
                startActivity(new Intent(mContext, WalletRechargeActivity.class));
            }

            @Override
            public void onClickNo() {
            }
        });
        new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(tipsPopup).show();
    }

    /**
     * The last map results for each end, which requestPermissions passes back to MapActivity.
     */
    AMapLocation amapLocationStart = null,amapLocationEnd = null;
    PoiItem poiItemStart = null,poiItemEnd = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is handled without checking requestCode. The data must carry a POI item or
        // a location, and the POI item wins when both are present; with neither, amapLocation is
        // null and its getters throw.
        if (resultCode == Activity.RESULT_OK){
            PoiItem poiItem = data.getParcelableExtra("poiItemx");
            AMapLocation amapLocation = data.getParcelableExtra("amapLocationx");
            if (isQi) {
                // The label is the province, city and district joined with no separator.
                location_qi_tv.setText(poiItem != null ?
                        poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
                delivery_province = poiItem != null ? poiItem.getProvinceName() : amapLocation.getProvince();
                delivery_city = poiItem != null ? poiItem.getCityName() : amapLocation.getCity();
                delivery_area = poiItem != null ? poiItem.getAdName() : amapLocation.getDistrict();
                // From a POI the address is the snippet followed by the title; from a location it
                // is the street followed by the street number.
                delivery_address = poiItem != null ? poiItem.getSnippet() + poiItem.getTitle() : amapLocation.getStreet() + amapLocation.getStreetNum();
                // Coordinates are written as latitude, a comma, then longitude, so a point at 31.2
                // and 121.5 gives "31.2,121.5".
                delivery_coordinate = poiItem != null ? poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude() : amapLocation.getLatitude() + "," + amapLocation.getLongitude();
                poiItemStart = poiItem;
                amapLocationStart = amapLocation;
            } else {
                location_zhong_tv.setText(poiItem != null ?
                        poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() : amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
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
     * 选择起点或终点日期
     */
    private void initTime(TextView time_tv) {
        // Opens a date picker whose result updates the tapped view and its matching date field.
        new TimePickerBuilder(requireContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                time_tv.setText(AppUtils.getDisplayTime(date));
                // Only the field tied to the tapped view changes: a pick on time_zhong_tv rewrites
                // shipping_date and leaves delivery_date as it was.
                delivery_date = time_tv == time_qi_tv ? AppUtils.getTime(date) : delivery_date;
                shipping_date = time_tv == time_zhong_tv ? AppUtils.getTime(date) : shipping_date;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(6)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build()
                .show();
    }

    @Override
    public void OnSearchClick(String search) {
        // Results come back through onGetDriverList, which updates the existing popup.
        mPresenter.getDriverList("0","10",search,1);
    }

    @Override
    public void OnItemClick(DriverBean.DataDTO driItem, int position) {
        // Same assignment as in OnReceiveMsg and initDriver, taken from the popup's list.
        assign_tv.setText("指派给 "+ driItem.getName());
        assign_user_name = driItem.getName();
        assign_user_no = driItem.getUser_no()+"";
        tv_delete_assign.setVisibility(View.VISIBLE);
    }

    /**
     * 重置地址 联动点
     */
    private void resetLastPoi() {

        // Shows the saved start and end labels for the current account and task type, or hides
        // both hints when nothing is saved.
        if (task_type.equals("1")) {
            List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
            if (locationEntities.isEmpty()) {
                tv_last_start.setVisibility(View.GONE);
                tv_last_end.setVisibility(View.GONE);
            } else {
                LastLocationPoiEntity lastLocationPoiEntity = locationEntities.get(0);
                tv_last_start.setVisibility(View.VISIBLE);
                tv_last_end.setVisibility(View.VISIBLE);
                tv_last_start.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_qi_tv());
                tv_last_end.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_zhong_tv());
            }
        } else if (task_type.equals("2")) {
            List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
            if (locationEntities.isEmpty()) {
                tv_last_start.setVisibility(View.GONE);
                tv_last_end.setVisibility(View.GONE);
            } else {
                LastLocationPoiEntity lastLocationPoiEntity = locationEntities.get(0);
                tv_last_start.setVisibility(View.VISIBLE);
                tv_last_end.setVisibility(View.VISIBLE);
                tv_last_start.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_qi_tv());
                tv_last_end.setText("上次使用地址: " + lastLocationPoiEntity.getLocation_zhong_tv());
            }
        }
        // The click listeners are set again on every call and query the store when tapped, so they
        // use task_type and the saved record as they are at tap time. Tapping the start hint fills
        // the start label and every delivery_ field, the coordinate included.
        tv_last_start.setOnClickListener(view -> {
            LastLocationPoiEntity lastLocationPoiEntity = null;
            if (task_type.equals("1")) {
                List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
                if (locationEntities.isEmpty()) {
                    return;
                }
                lastLocationPoiEntity = locationEntities.get(0);
            } else if (task_type.equals("2")) {
                List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
                if (locationEntities.isEmpty()) {
                    return;
                }
                lastLocationPoiEntity = locationEntities.get(0);
            }
            if (null == lastLocationPoiEntity) {
                return;
            }
            // poiItemStart and amapLocationStart are not changed, so the map screen still receives
            // the last map pick.
            location_qi_tv.setText(lastLocationPoiEntity.getLocation_qi_tv());
            delivery_area = lastLocationPoiEntity.getDelivery_area();
            delivery_address = lastLocationPoiEntity.getDelivery_address();
            delivery_city = lastLocationPoiEntity.getDelivery_city();
            delivery_coordinate = lastLocationPoiEntity.getDelivery_coordinate();
            delivery_province = lastLocationPoiEntity.getDelivery_province();
        });
        // Works like the start hint, but fills the end label and the shipping_ fields.
        tv_last_end.setOnClickListener(view -> {
            LastLocationPoiEntity lastLocationPoiEntity = null;
            if (task_type.equals("1")) {
                List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(1)).list();
                if (locationEntities.isEmpty()) {
                    return;
                }
                lastLocationPoiEntity = locationEntities.get(0);
            } else if (task_type.equals("2")) {
                List<LastLocationPoiEntity> locationEntities = App.mSession.getLastLocationPoiEntityDao().queryBuilder().where(LastLocationPoiEntityDao.Properties.User_no.eq(im_account), LastLocationPoiEntityDao.Properties.OrderType.eq(2)).list();
                if (locationEntities.isEmpty()) {
                    return;
                }
                lastLocationPoiEntity = locationEntities.get(0);
            }
            if (null == lastLocationPoiEntity) {
                return;
            }
            location_zhong_tv.setText(lastLocationPoiEntity.getLocation_zhong_tv());
            shipping_province = lastLocationPoiEntity.getShipping_province();
            shipping_city = lastLocationPoiEntity.getShipping_city();
            shipping_address = lastLocationPoiEntity.getShipping_address();
            shipping_area = lastLocationPoiEntity.getShipping_area();
            shipping_coordinate = lastLocationPoiEntity.getShipping_coordinate();
        });
    }

    /**
     * Runs on the main thread. Only ASSIGN events with a non-null payload are handled, and the
     * payload is cast to DriverBean.DataDTO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveMsg(Event event) {
        switch (event.getCode()) {
            case EventCode.ASSIGN:
                if (null == event.getData()) {
                    return;
                }
                DriverBean.DataDTO driItem = (DriverBean.DataDTO) event.getData();
                if (null != driItem.getName() && null != driItem.getUser_no()) {
                    if (null == assign_tv) {
                        assign_tv = findViewById(R.id.assign_tv);
                    }
                    assign_tv.setText("指派给 "+ driItem.getName());
                    assign_user_name = driItem.getName();
                    assign_user_no = driItem.getUser_no()+"";
                    tv_delete_assign.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The picker reports a province, a city and a district. The result sets the chosen end's label
     * and area fields, clears its street address and then starts a POI search for the coordinate.
     */
    private void initCityPicker() {
        cityPicker = new CityPicker();
        cityPicker.init(mContext);
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String cityName = "";
                String cityCode = "";
                String address = "";
                // When the city entry is named "市辖区" or "县", the province name stands in for the
                // city, the district id becomes the search area and the label skips the city, so
                // province P with district D gives "PD". Otherwise the label is province, city and
                // district, and the city id is the search area.
                if ("市辖区".equals(city.getName()) || "县".equals(city.getName())) {
                    cityName = province.getName();
                    cityCode = district.getId();
                    address = province.getName() + district.getName();
                } else {
                    cityName = city.getName();
                    cityCode = city.getId();
                    address = province.getName() + cityName + district.getName();
                }
                if (isQi) {
                    location_qi_tv.setText(address);
                    delivery_province = province.getName();
                    delivery_city = cityName;
                    delivery_area = district.getName();
                    delivery_address = "";
                } else {
                    location_zhong_tv.setText(address);
                    shipping_province = province.getName();
                    shipping_city = cityName;
                    shipping_area = district.getName();
                    shipping_address = "";
                }
                // The coordinate is filled in later by the search callback, not here.
                initSearchMap(address, cityCode);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * POI搜索，取第一个结果的坐标
     */
    private void initSearchMap(String address, String city) {
        // The joined address is the keyword and the code is the search area. Only two results of
        // page one are requested, and only the first is used.
        poiSearchQuery = new PoiSearch.Query(address, "", city);
        //keyWord表示搜索字符串，第二个参数表示POI搜索类型，city表示POI搜索区域
        poiSearchQuery.setPageSize(2);// 设置每页最多返回多少条poiitem
        poiSearchQuery.setPageNum(1);//设置查询页码

        try {
            // The search object and its listener are made once; later calls set the new query on
            // the same object.
            if (null == poiSearch) {
                poiSearch = new PoiSearch(mContext, poiSearchQuery);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // When nothing matches, or the search failed and gave no result, the
                        // coordinate is left as it was.
                        ArrayList<PoiItem> poiItems = null == poiResult ? null : poiResult.getPois();
                        if (null != poiItems && poiItems.size() > 0) {
                            PoiItem poiItem = poiItems.get(0);
                            Log.d("city", "getLatitude:" + poiItem.getLatLonPoint().getLatitude());
                            Log.d("city", "getLongitude:" + poiItem.getLatLonPoint().getLongitude());
                            // isQi is read when the result arrives, so the coordinate goes to
                            // whichever end is being chosen at that moment.
                            if (isQi)
                                delivery_coordinate = poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude();
                            else
                                shipping_coordinate = poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude();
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
            // If the search cannot be set up or started, the chosen end gets a fixed fallback
            // coordinate instead.
            if (isQi)
                delivery_coordinate = "36.073007,120.389104";
            else
                shipping_coordinate = "36.073007,120.389104";
        }
    }

    @Override
    public void onDestroyView() {
        // The picker's handler is removed before the view is torn down.
        if (null != cityPicker) {
            cityPicker.removeHandler();
        }
        super.onDestroyView();
    }


}
