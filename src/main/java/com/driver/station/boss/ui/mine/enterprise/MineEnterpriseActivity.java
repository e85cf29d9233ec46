/*
 * Runs the enterprise certification form. It shows the phone number and user number from the
 * cached "info" JSON in MMKV and builds the car model tags from App.mConfigData. It then asks the
 * presenter for any existing enterprise record, which onInfo copies into the fields and into the
 * province, city, area, carModel and fileUrl state. A chosen license image is shown at once and
 * uploaded through the presenter, and onUploadLicense stores its URL. A chosen avatar is cropped
 * with UCrop, returns through onActivityResult and is uploaded directly here, which stores its URL
 * in avatar.
 */
package com.driver.station.boss.ui.mine.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.EnterpriseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.mine.info.NumDialog;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.flow_layout.FlowLayout;
import com.driver.station.boss.widget.flow_layout.TagAdapter;
import com.driver.station.boss.widget.flow_layout.TagFlowLayout;
import com.driver.station.boss.widget.pick_city.CityPickerDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 企业认证
 */

public class MineEnterpriseActivity extends BaseActivity<MineEnterprisePresenter> implements MineEnterpriseView.View {
    private ImageView mBackIv;

    private EditText mEnterpriseNameEt, mCodeEt, mNameEt;
    private TextView mPhoneTv;
    private TextView mCityTv;
    private TextView numberTv;
    private EditText mLocationEt, mNumberEt;

    private TagFlowLayout mFlowLayout;

    private ImageView mLicenseIv, mAgreeIv;
    private TextView mAgreementTv, mCommitTv;

    /**
     * A value of -1 means nothing is chosen yet. The commit checks compare against -1, and onInfo
     * or the pickers replace it with real ids.
     */
    private int province = -1, city = -1, area = -1, carModel = -1;
    /**
     * Holds the business license URL, either from the loaded record or from the last successful
     * upload. While it is empty, commit stops with a toast.
     */
    private String fileUrl;
    /**
     * Holds the full URL of the last uploaded avatar. It stays empty until an upload succeeds.
     */
    private String avatar = "";
    private List<String> list;
    private TextView idTv;
    private ImageView avatarIv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_enterprise;
    }

    @Override
    protected MineEnterprisePresenter createPresenter() {
        return new MineEnterprisePresenter(this, this);
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);

        mEnterpriseNameEt = findViewById(R.id.enterprise_name_et);
        mCodeEt = findViewById(R.id.code_et);
        mNameEt = findViewById(R.id.name_et);
        mPhoneTv = findViewById(R.id.phone_tv);
        mCityTv = findViewById(R.id.city_tv);
        mLocationEt = findViewById(R.id.location_et);
        mNumberEt = findViewById(R.id.number_et);

        mFlowLayout = findViewById(R.id.flow_layout);

        mLicenseIv = findViewById(R.id.license_iv);
        mAgreeIv = findViewById(R.id.agree_iv);
        mAgreementTv = findViewById(R.id.agreement_tv);
        mCommitTv = findViewById(R.id.commit_tv);
        numberTv = findViewById(R.id.number_tv);
        idTv = findViewById(R.id.id_tv);
        avatarIv = findViewById(R.id.avatar_iv);
    }

    @Override
    protected void initData() {
        // The cached info is parsed again here, and the mobile number replaces the layout's text
        // only when it is non-empty.
        InfoData infoData = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        if (!TextUtils.isEmpty(infoData.getData().getMobile()))
            mPhoneTv.setText(infoData.getData().getMobile());
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The tag order follows the config car model list, so a tag position is also an index into
        // that list, which the select listener and onInfo both rely on.
        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(App.mConfigData.getData().getCar_model_list()) {

            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type data) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_layout,
                        mFlowLayout, false);
                tv.setText(data.getTitle());
                return tv;
            }
        });
        // The result comes back asynchronously through onInfo. If the presenter finds no company
        // info in the cache, no callback arrives and the form stays blank.
        mPresenter.getInfo();
        InfoData cachedInfo = GsonUtil.toBean(MMKVUtils.getString("info"),InfoData.class);
        // The user number comes from the cached info, not from the enterprise request.
        idTv.setText(cachedInfo.getData().getUser_no());
        list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add("" + (i + 1));
        }

    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);

        mCityTv.setOnClickListener(this);

        mLicenseIv.setOnClickListener(this);
        mAgreeIv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);

        // An empty selection resets carModel to -1, so deselecting every tag makes commit ask for
        // a car model again.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                // Only the first position in the set is used. For example, the set {2} gives
                // carModel the id of the third entry in the config list.
                int position = (Integer) selectPosSet.toArray()[0];
                carModel = App.mConfigData.getData().getCar_model_list().get(position).getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.number_tv:
                // The dialog's chosen value is written as text, and commit later reads the vehicle
                // count from this view.
                NumDialog dialog = new NumDialog(mContext, new NumDialog.ClickListener() {
                    @Override
                    public void onClick(int position) {
                        numberTv.setText("" + position);
                    }
                });
                dialog.show();
                break;
            case R.id.avatar_iv:
                showAvatarPicker();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.city_tv:
                // Level 3 asks for province, city and area. The listener stores the three ids and
                // shows the names joined with no separator.
                CityPickerDialog.Build(mContext)
                        .setLevel(3)
                        .setAddressListener((level, province, city, area, town) -> {
                            this.province = province.getProvinceId();
                            this.city = city.getCityId();
                            this.area = area.getAreaId();
                            mCityTv.setText(province.getProvinceName() + city.getCityName() + area.getAreaName());
                        })
                        .setTitle("请选择目的地")
                        .show();
                break;
            case R.id.license_iv:
                showImagePicker();
                break;
            case R.id.agree_iv:
                // The agree state lives in the view's tag as a Boolean. A null tag counts as not
                // agreed, so the first tap turns it on.
                if (mAgreeIv.getTag() != null && (boolean) mAgreeIv.getTag()) {
                    mAgreeIv.setTag(false);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_false);
                } else {
                    mAgreeIv.setTag(true);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_true);
                }
                break;
            case R.id.agreement_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "企业认证协议");
                intent.putExtra("url", "https://www.enterprise-portal.example/agreement/enterprise_certification.html");
                startActivity(intent);
                break;
            case R.id.commit_tv:
                // The checks run in this order, and the first one that fails shows its toast and
                // returns. For example, with a name filled in but no region picked, only "请选择所在地区"
                // appears. The vehicle count is read from numberTv and the license from fileUrl.
                if (TextUtils.isEmpty(mEnterpriseNameEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入企业名称");
                    return;
                } else if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入法人姓名");
                    return;
                } else if (province == -1 || city == -1 || area == -1) {
                    ToastUtil.show(mContext, "请选择所在地区");
                    return;
                } else if (TextUtils.isEmpty(mLocationEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入详细地址");
                    return;
                } else if (TextUtils.isEmpty(numberTv.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入车辆数量");
                    return;
                } else if (carModel == -1) {
                    ToastUtil.show(mContext, "请选择主营车型");
                    return;
                } else if (TextUtils.isEmpty(fileUrl)) {
                    ToastUtil.show(mContext, "请上传营业执照");
                    return;
                } else if (mAgreeIv.getTag() == null || !(boolean) mAgreeIv.getTag()) {
                    ToastUtil.show(mContext, "请阅读并同意相关协议");
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void showImagePicker() {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")//参数是EasyPhotos·FileProvider·
                .setCount(1)//选择数量
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)//是否显示拼图按钮
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    // Press the back button.按下返回按钮。
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // The album is limited to one photo, so only index 0 is read.
                        Photo photo = photos.get(0);
                        // The image is shown before the upload finishes. fileUrl keeps its old
                        // value until onUploadLicense delivers the new URL.
                        Glide.with(mContext).load(photo.path).centerCrop().into(mLicenseIv);
                        mPresenter.uploadLicense(photo.path);
                    }

                });
    }

    private void showAvatarPicker() {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")//参数是EasyPhotos·FileProvider·
                .setCount(1)//选择数量
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)//是否显示拼图按钮
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    // Press the back button.按下返回按钮。
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        Photo photo = photos.get(0);
                        // The file name is the current time in milliseconds plus the subtype of
                        // the MIME type. For example, "image/png" gives a name ending in ".png".
                        // This expects a slash in the type.
                        String name = System.currentTimeMillis() + "." + photo.type.split("/")[1];
                        // The crop output is written under FileUtil.AVATAR_PATH() with that name.
                        UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(new File(new File(FileUtil.AVATAR_PATH()), name)));
                        UCrop.Options options = new UCrop.Options();//对剪切界面进行美化的参数设置
                        options.setCircleDimmedLayer(true);//把截图截成圆的
                        options.setHideBottomControls(true);//隐藏底部工具
                        options.setShowCropGrid(false);//不显示网格
                        options.setShowCropFrame(false);
                        options.setToolbarTitle("头像裁剪");//设置标题内容
                        options.setToolbarWidgetColor(getColor(R.color.white));
                        options.setToolbarCancelDrawable(R.mipmap.ic_crop_back);
                        options.setToolbarCropDrawable(R.mipmap.ic_crop_yes);
                        options.setToolbarColor(getColor(R.color.theme));
                        options.setStatusBarColor(getColor(R.color.theme));
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setRootViewBackgroundColor(getColor(R.color.black));
                        uCrop.withOptions(options);
                        // The 1:1 ratio keeps the crop square, so CircleCrop can later show it as
                        // a full circle.
                        uCrop.withAspectRatio(1, 1);
                        // UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
                        uCrop.start(MineEnterpriseActivity.this);
                    }
                });
    }

    @Override
    public void onInfo(EnterpriseData data) {
        InfoData infoData = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        // The avatar shown comes from the cached user info, not from the enterprise record. The
        // launcher icon covers loading and failure.
        Glide.with(mContext).load(infoData.getData().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                .into(avatarIv);

        if (!TextUtils.isEmpty(data.getData().getCompany_name()))
            mEnterpriseNameEt.setText(data.getData().getCompany_name());
        if (!TextUtils.isEmpty(data.getData().getCredit_code()))
            mCodeEt.setText(data.getData().getCredit_code());
        if (!TextUtils.isEmpty(data.getData().getLegal_person()))
            mNameEt.setText(data.getData().getLegal_person());
        // The region text is built only from the parts the record contains. An id is set only when
        // its info object is present, so a missing part leaves that id at -1 and commit still asks
        // for a region.
        String cityStr = "";
        if (data.getData().getProvince_info() != null) {
            province = data.getData().getProvince();
            cityStr += data.getData().getProvince_info().getName();
        }
        if (data.getData().getCity_info() != null) {
            city = data.getData().getCity();
            cityStr += data.getData().getCity_info().getName();
        }
        if (data.getData().getArea_info() != null) {
            area = data.getData().getArea();
            cityStr += data.getData().getArea_info().getName();
        }
        mCityTv.setText(cityStr);
        if (!TextUtils.isEmpty(data.getData().getAddress()))
            mLocationEt.setText(data.getData().getAddress());

        // car_num can be null, in which case the count text is left as it is.
        if (data.getData().getCar_num() != null)
            numberTv.setText(String.valueOf(data.getData().getCar_num()));
        if (data.getData().getCar_model() != null) {
            // The saved car model id is matched against the config list to find its tag position.
            // That position is then preselected and carModel is set, so a saved choice passes the
            // commit check without a tap.
            for (int i = 0; i < App.mConfigData.getData().getCar_model_list().size(); i++) {
                ConfigData.DataBean.Type type = App.mConfigData.getData().getCar_model_list().get(i);
                if (type.getId() == data.getData().getCar_model()) {
                    carModel = type.getId();
                    mFlowLayout.setSelectedList(i);
                }
            }
        }
        // An existing license URL counts as uploaded, so commit does not ask for it again unless
        // it is replaced.
        if (!TextUtils.isEmpty(data.getData().getBusiness_license())) {
            fileUrl = data.getData().getBusiness_license();
            Glide.with(mContext).load(data.getData().getBusiness_license()).centerCrop().into(mLicenseIv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with result data is handled. Cancelled crops and other request
        // codes fall through.
        if (requestCode == UCrop.REQUEST_CROP && RESULT_OK == resultCode && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                showLoading();
                // The local crop file path is shown immediately, and then the same file is
                // uploaded.
                String path = resultUri.getPath();
                Glide.with(mContext).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarIv);
                uploadAvatar(path);
            }
        }
    }

    /**
     * Uploads with the "avatar" category directly through ApiFactory rather than the presenter.
     * The disposable goes into mRxManager, and on failure the message is shown as a toast through
     * onError.
     */
    public void uploadAvatar(String path) {
        showLoading();
        ApiFactory.getInstance().uploadFile(path, "avatar")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData data) {
                        avatar = data.getData().getFull_url();
                        hideLoading();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        hideLoading();
                        MineEnterpriseActivity.this.onError(errorMessage);
                    }

                    @Override
                    protected void register(Disposable d) {
                        mRxManager.add(d);
                    }
                });
    }

    @Override
    public void onUploadLicense(String fileUrl) {
        // Replaces any license URL from the loaded record with the newly uploaded one.
        this.fileUrl = fileUrl;
    }

    @Override
    public void onError(String errorMsg) {
        // Shows presenter and upload errors as a toast.
        ToastUtil.show(mContext, errorMsg);
    }
}
