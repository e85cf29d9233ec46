/*
 * Collects enterprise certification details for one of two enterprise roles, chosen by the "role"
 * intent extra, and submits them through the presenter. Config data from the presenter fills a
 * single-choice car model tag list, while popups and a city picker fill the scale, gender and
 * region fields. Two photo flows run side by side: the business license path goes to the presenter
 * for upload, and the avatar is cropped square with UCrop and uploaded directly through
 * ApiFactory. Upload results land in fileUrl and avatar, which the commit handler checks and
 * forwards. onInfo prefills the form from an existing enterprise record, including a stored
 * license URL.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsPhotoPopup;
import com.driver.station.boss.widget.flow_layout.FlowLayout;
import com.driver.station.boss.widget.flow_layout.TagAdapter;
import com.driver.station.boss.widget.flow_layout.TagFlowLayout;
import com.driver.station.boss.widget.pick_city.CityPickerDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yalantis.ucrop.UCrop;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthEnterpriseActivity extends BaseActivity<AuthEnterprisePresenter> implements AuthEnterpriseView.View {
    private EditText mEnterpriseNameEt, mCodeEt, mNameEt, mLocationEt, mNumberEt, idcard_et;
    /**
     * Config returned by onGet_config; the tag adapter and the selection listener in
     * dealFlowLayout read its car model list and set its isCheck flags.
     */
    ConfigData carConfig;
    private TextView mAgreementTv, mCommitTv, mAgeEt, mPhoneTv, mCityTv,numberTv,mSexEt,mroleName,idTv;
    private TagFlowLayout mFlowLayout;
    private ImageView avatarIv, mLicenseIv, mAgreeIv, mbackIv,iv_delete;
    /**
     * -1 means nothing chosen; the commit handler rejects carModel -1 only for the company_che
     * role, and province, city and area are sent as they are.
     */
    private int province = -1, city = -1, area = -1, carModel = -1;
    private List<String> list;
    /**
     * 0 while no gender was picked; the gender popup stores position + 1, so the first entry gives
     * 1 and the second 2, and an untouched form sends "0".
     */
    private int sex = 0;
    private int ageNow = 0;
    /**
     * Full URL of the uploaded avatar, set in uploadAvatar's success callback; it stays empty if
     * no avatar upload succeeds.
     */
    private String avatar = "";
    /**
     * Value of the "role" extra; "company_che" turns on the car model and scale checks in the
     * commit handler.
     */
    private String from = "";
    /**
     * Business license URL, set by onUploadLicense or from an existing record in onInfo and
     * cleared by the delete icon; an empty value blocks submission.
     */
    private String fileUrl;
    private LinearLayout mcardTwo;
    /**
     * Role code sent with the submission; initData replaces it with "3" for company_che and "4"
     * otherwise.
     */
    String subRole ="1";

    @Override
    protected AuthEnterprisePresenter createPresenter() {
        return new AuthEnterprisePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        mEnterpriseNameEt = findViewById(R.id.enterprise_name_et);
        mCodeEt = findViewById(R.id.code_et);
        mAgeEt = findViewById(R.id.age_et);
        mroleName = findViewById(R.id.role_name);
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
        mSexEt = findViewById(R.id.gender_et);
        avatarIv = findViewById(R.id.avatar_iv);
        mbackIv = findViewById(R.id.back_iv);
        iv_delete = findViewById(R.id.iv_delete);
        mcardTwo = findViewById(R.id.card_two);
        idcard_et = findViewById(R.id.idcard_et);
    }

    @Override
    protected void initData() {
        // Callers must pass the "role" extra, because equals is called on the returned value
        // directly.
        from =  getIntent().getStringExtra("role");
        if (from.equals("company_che")){
            mroleName.setText("企业车主");
            subRole ="3";
            // Only the company_che role shows the second card section.
            mcardTwo.setVisibility(View.VISIBLE);
        }else {
            subRole ="4";
            mroleName.setText("企业货主");
        }
        idTv.setText(MMKVUtils.getString("phone"));
        // The config answer arrives through onGet_config, which builds the car model tags.
        mPresenter.get_config();
        list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add("" + (i + 1));
        }
    }

    @Override
    public void onGet_config(ConfigData data) {
        carConfig = data;
        dealFlowLayout();
    }

    /**
     * Binds the car model list to the flow layout and preselects the first model, so a company_che
     * form starts out passing the car model check. The list needs at least one entry, since get(0)
     * is called unconditionally. On each non-empty selection all isCheck flags are cleared and
     * only the chosen entry is set, keeping the flags in step with the view.
     */
    private void dealFlowLayout() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(carConfig.getData().getCar_model_list()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type data) {
                // Inflated without attaching, because the view is handed back to the adapter
                // rather than added here.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_mine_flow_layout, mFlowLayout, false);
                tv.setText(data.getTitle());
                return tv;
            }
        });
        carModel = carConfig.getData().getCar_model_list().get(0).getId();
        carConfig.getData().getCar_model_list().get(0).setIsCheck(true);
        mFlowLayout.setSelectedList(0);
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                List<ConfigData.DataBean.Type> list = carConfig.getData().getCar_model_list();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                // Only the first element of the position set is read, which treats the layout as
                // single-choice; selecting position 2, for example, sets carModel to the id of the
                // third model.
                Integer pos = (Integer) selectPosSet.toArray()[0];
                list.get(pos).setIsCheck(true);
                carModel = list.get(pos).getId();
            }
        });

    }

    @Override
    protected void initListener() {
        mCityTv.setOnClickListener(this);
        mbackIv.setOnClickListener(this);
        mLicenseIv.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        mAgreeIv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);
        mSexEt.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        // This listener looks the id up in App.mConfigData instead of carConfig and leaves the
        // isCheck flags alone, so it relies on the global config listing the same models in the
        // same order.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                carModel = App.mConfigData.getData().getCar_model_list().get((Integer) selectPosSet.toArray()[0]).getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.number_tv:
                // The chosen label is shown in numberTv, and the commit handler sends that text as
                // carNum.
                List<String> scaleList = new ArrayList<>();
                scaleList.add("1-10");
                scaleList.add("10-30");
                scaleList.add("30-50");
                scaleList.add("50以上");
                String[] scaleArr = scaleList.toArray(new String[4]);
                new XPopup.Builder(mContext).hasStatusBarShadow(false)
                        .isCoverSoftInput(true).hasShadowBg(false).atView(numberTv)
                        .asAttachList(scaleArr, new int[0], new OnSelectListener() {
                            public void onSelect(int position, String text) {
                                numberTv.setText(text);
                            }
                        }, 0, R.layout.item_tv)
                        .show();
                break;
            case R.id.gender_et:
                List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                String[] sexArr = sexList.toArray(new String[2]);
                new XPopup.Builder(mContext).hasStatusBarShadow(false)
                        .isCoverSoftInput(true).hasShadowBg(false).atView(mSexEt)
                        .asAttachList(sexArr, new int[0], new OnSelectListener() {
                            public void onSelect(int position, String text) {
                                mSexEt.setText(text);
                                // position is 0-based; adding 1 keeps 0 free to mean no selection.
                                AuthEnterpriseActivity.this.sex = position + 1;
                            }
                        }, 0, R.layout.item_tv)
                        .show();
                break;
            case R.id.avatar_iv:
                showAvatarPicker();
                break;
            case R.id.agree_iv:
                // The agreement state lives in the view tag: a null tag counts as not agreed, so
                // the first tap checks the box.
                if (mAgreeIv.getTag() != null && (Boolean) mAgreeIv.getTag()) {
                    mAgreeIv.setTag(false);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_false);
                } else {
                    mAgreeIv.setTag(true);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_true);
                }
                break;
            case R.id.agreement_tv:
                //企业认证协议
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "企业认证协议");
                intent.putExtra("url", "https://www.agreements.example/agreement/enterprise_certification.html");
                startActivity(intent);
                break;
            case R.id.commit_tv:
                // Checks run in a fixed order and stop at the first failure with a toast: name, ID
                // number, then for company_che the car model and scale, then the license URL and
                // finally the agreement. Enterprise name, credit code, location and age are sent
                // without checks.
                String name = mNameEt.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.show(mContext,"请输入姓名");
                    return;
                }
                String idcard = idcard_et.getText().toString().trim();
                if(TextUtils.isEmpty(idcard)){
                    ToastUtil.show(mContext,"请输入身份证号");
                    return;
                }
                String carNum = numberTv.getText().toString().trim();
                // For the other role, carModel -1 and an empty scale are passed through to the
                // presenter.
                if (from.equals("company_che")){
                    if (carModel == -1) {
                        ToastUtil.show(mContext, "请选择主营车型");
                        return;
                    }
                    if (TextUtils.isEmpty(carNum)) {
                        ToastUtil.show(mContext, "请选择车辆规模");
                        return;
                    }
                }
                // fileUrl is set only when the license upload answers, so a commit made while that
                // upload is still running stops here even though the preview is already shown.
                if (TextUtils.isEmpty(fileUrl)) {
                    ToastUtil.show(mContext, "请上传营业执照");
                    return;
                }
                if (mAgreeIv.getTag() == null || !(Boolean) mAgreeIv.getTag()) {
                    ToastUtil.show(mContext, "请阅读并同意相关协议");
                    return;
                }
                // The argument order is fixed by the presenter; avatar is "" unless an avatar
                // upload has succeeded.
                mPresenter.updateInfo(idcard, mEnterpriseNameEt.getText().toString().trim(), mCodeEt.getText().toString().trim(), name, province, city, area,
                        mLocationEt.getText().toString().trim(), carNum, carModel, fileUrl, avatar, mAgeEt.getText().toString().trim(), String.valueOf(this.sex), subRole);
                break;
            case R.id.city_tv:
                // Three levels are picked; the province, city and area ids are stored for
                // submission, and their names are joined with no separator, so names A, B and C
                // display as ABC.
                CityPickerDialog.Build(mContext).setLevel(3).setAddressListener((level, provinceData, cityData, areaData, townData) -> {
                    province = provinceData.getProvinceId();
                    city = cityData.getCityId();
                    area = areaData.getAreaId();
                    mCityTv.setText(provinceData.getProvinceName() + cityData.getCityName() + areaData.getAreaName());
                }).setTitle("请选择目的地").show();
                break;
            case R.id.iv_delete:
                // With fileUrl cleared, the commit check fails until a new license is uploaded.
                fileUrl="";
                iv_delete.setVisibility(View.GONE);
                mLicenseIv.setImageResource(R.mipmap.ic_enterprise_img_add);
                break;
            case R.id.license_iv:
                showPhotoTipsDialog();
                break;
        }
    }


    /**
     * The tips popup closes only through its buttons; confirming opens the license picker, and
     * declining does nothing.
     */
    private void showPhotoTipsDialog() {
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPhotoPopup(mContext, "请按照示例上传", "", "", new TipsPhotoPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        showImagePicker();
                    }

                    @Override
                    public void onClickNo() {

                    }
                })).show();
    }

    /**
     * Picks one still image, previews it at once and passes its local path to the presenter for
     * upload; fileUrl is filled later by onUploadLicense. Cancelling leaves the current license
     * untouched.
     */
    private void showImagePicker() {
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
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // setCount(1) limits the result to one photo, so index 0 is the pick.
                        Photo photo = photos.get(0);
                        Glide.with(mContext).load(photo.path).centerCrop().into(mLicenseIv);
                        iv_delete.setVisibility(View.VISIBLE);
                        mPresenter.uploadLicense(photo.path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Picks one image and hands it to UCrop instead of uploading it; the cropped file comes back
     * through onActivityResult, which previews and uploads it.
     */
    private void showAvatarPicker() {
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
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        Photo photo = photos.get(0);
                        String[] type = photo.type.split("/");
                        // The name is the current millis plus the MIME subtype, so type image/jpeg
                        // picked at 1234567 ms gives 1234567.jpeg; type must contain a slash for
                        // index 1 to exist.
                        String output = System.currentTimeMillis() + "." + type[1];
                        File saveFile = new File(FileUtil.AVATAR_PATH(), output);
                        UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(saveFile));
                        UCrop.Options options = new UCrop.Options();
                        options.setCircleDimmedLayer(true);
                        options.setHideBottomControls(true);
                        options.setShowCropGrid(false);
                        options.setShowCropFrame(false);
                        options.setToolbarTitle("头像裁剪");
                        options.setToolbarWidgetColor(mContext.getColor(R.color.white));
                        options.setToolbarCancelDrawable(R.mipmap.ic_crop_back);
                        options.setToolbarCropDrawable(R.mipmap.ic_crop_yes);
                        options.setToolbarColor(mContext.getColor(R.color.theme));
                        options.setStatusBarColor(mContext.getColor(R.color.theme));
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setRootViewBackgroundColor(mContext.getColor(R.color.black));
                        uCrop.withOptions(options);
                        // A 1:1 ratio yields a square crop, which the avatar view then shows
                        // circle-cropped.
                        uCrop.withAspectRatio(1f, 1f);
                        uCrop.start(AuthEnterpriseActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onInfo(EnterpriseData data) {
        InfoData info = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        Glide.with(mContext).load(info.getData().getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(avatarIv);
        if(!TextUtils.isEmpty(data.getData().getCompany_name())){
            mEnterpriseNameEt.setText(data.getData().getCompany_name());
        }
        if(!TextUtils.isEmpty(data.getData().getCredit_code())){
            mCodeEt.setText(data.getData().getCredit_code());
        }
        if(!TextUtils.isEmpty(data.getData().getLegal_person())){
            mNameEt.setText(data.getData().getLegal_person());
        }
        // Region ids are taken only when the matching info object is present; with province and
        // city present but area missing, the two names are shown joined, and area keeps its
        // previous value, -1 if never picked.
        String cityString ="";
        if (data.getData().getProvince_info()!=null){
            province = data.getData().getProvince();
            cityString+=data.getData().getProvince_info().getName();
        }
        if (data.getData().getCity_info()!=null){
            city = data.getData().getCity();
            cityString+=data.getData().getCity_info().getName();
        }
        if (data.getData().getArea_info()!=null){
            area = data.getData().getArea();
            cityString+=data.getData().getArea_info().getName();
        }
        mCityTv.setText(cityString);
        if(!TextUtils.isEmpty(data.getData().getAddress())){
            mLocationEt.setText(data.getData().getAddress());
        }
        if(data.getData().getCar_num()!=null){
            numberTv.setText(String.valueOf(data.getData().getCar_num()));
        }
        // The stored car model id is matched by id against App.mConfigData, and the flow layout
        // selection moves to that index; an id missing from the list changes nothing.
        if (data.getData().getCar_model() != null) {
            for (int i = 0; i < App.mConfigData.getData().getCar_model_list().size(); i++) {
                ConfigData.DataBean.Type type = App.mConfigData.getData().getCar_model_list().get(i);
                if (type.getId() == data.getData().getCar_model()) {
                    carModel = type.getId();
                    mFlowLayout.setSelectedList(i);
                }
            }
        }
        // A stored license URL fills fileUrl, so resubmitting needs no new upload.
        if(!TextUtils.isEmpty(data.getData().getBusiness_license())){
            fileUrl = data.getData().getBusiness_license();
            Glide.with(mContext).load(data.getData().getBusiness_license()).centerCrop().into(mLicenseIv);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop that returned data is handled.
        if (requestCode == UCrop.REQUEST_CROP && RESULT_OK == resultCode && data != null) {
            // A null output leaves the avatar unchanged.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                showLoading();
                String path = resultUri.getPath();
                Glide.with(mContext).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarIv);
                uploadAvatar(path);
            }
        }
    }

    /**
     * Uploads the cropped avatar file with the "avatar" type. On success, avatar holds the
     * returned full URL and goes out with the next commit; on error the message is shown as a
     * toast and avatar keeps its old value.
     */
    public void uploadAvatar(String path) {
        // Hidden on both success and error. The Disposable is kept, so the request is cancelled
        // when the activity is destroyed.
        showLoading();
        ApiFactory.getInstance()
                .uploadFile(path, "avatar")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData data) {
                        avatar = data.getData().getFull_url();
                        hideLoading();
                    }

                    @Override
                    protected void onError(String msg) {
                        hideLoading();
                        AuthEnterpriseActivity.this.onError(msg);
                    }

                    @Override
                    protected void register(Disposable d) {
                        mRxManager.add(d);
                    }
                });
    }

    @Override
    public void onUploadLicense(String url) {
        fileUrl = url;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth_enterprise;
    }
}
