/*
 * Enterprise certification form: it prefills gender, age and phone from the cached "info" JSON in
 * MMKV and builds the car model tags from App.mConfigData, then asks the presenter for saved
 * enterprise data, which arrives in onInfo and overwrites the form. Pickers for region, gender,
 * vehicle count, car model, license image and avatar write into shared fields (province, city,
 * area, carModel, sex, fileUrl, avatar), and the commit click reads them back. The license path is
 * picker, local preview, presenter.uploadLicense, then onUploadLicense. The avatar path is picker,
 * UCrop, onActivityResult, then uploadAvatar. Commit validates every required field before calling
 * presenter.updateInfo.
 */
package com.driver.station.boss.ui.mine.auth;

import android.app.Activity;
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
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.EnterpriseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.mine.enterprise.MineEnterprisePresenter;
import com.driver.station.boss.ui.mine.enterprise.MineEnterpriseView;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yalantis.ucrop.UCrop;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MineEnterpriseView.View so the presenter can call back with onInfo, onUploadLicense
 * and onError.
 */
public class MineEnterpriseFragment extends BaseFragment<MineEnterprisePresenter> implements MineEnterpriseView.View {

    private EditText mEnterpriseNameEt, mCodeEt, mNameEt, mLocationEt, mNumberEt;
    private TextView mAgeEt, mSexEt, mPhoneTv, mCityTv, mAgreementTv, mCommitTv, numberTv, idTv;
    /**
     * The value -1 marks region parts and car model as not chosen, and commit rejects any of them
     * still at -1. sex stays 0 until a gender is set to 1 or 2, either from cached info or the
     * gender popup.
     */
    private int province = -1, city = -1, area = -1, carModel = -1, sex = 0, carNum = 0;
    private TagFlowLayout mFlowLayout;
    private ImageView mLicenseIv, mAgreeIv, iv_delete, avatarIv;
    /**
     * Filled in initData with the strings "1" to "100".
     */
    private List<String> list;
    /**
     * fileUrl holds the license URL returned by the server or loaded in onInfo, and commit refuses
     * to send while it is null or empty. avatar starts empty, which makes commit fall back to the
     * cached avatar.
     */
    private String fileUrl, avatar = "";

    @Override
    protected MineEnterprisePresenter createPresenter() {
        return new MineEnterprisePresenter(mContext, this);
    }

    @Override
    protected void initView() {

        mEnterpriseNameEt = findViewById(R.id.enterprise_name_et);
        mCodeEt = findViewById(R.id.code_et);
        mAgeEt = findViewById(R.id.age_et);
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
        iv_delete = findViewById(R.id.iv_delete);
    }

    @Override
    protected void initData() {
        // The cached "info" entry is parsed as JSON into InfoData, and the code reads it without a
        // null check.
        InfoData infoData = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        if (!TextUtils.isEmpty(infoData.getData().getMobile()))
            mPhoneTv.setText(infoData.getData().getMobile());
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Tag positions in the flow layout follow the order of getCar_model_list(). The select
        // listener and onInfo both map a position back to an entry of this same list, so the two
        // must stay in step.
        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(App.mConfigData.getData().getCar_model_list()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type type) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_mine_flow_layout, mFlowLayout, false);
                tv.setText(type.getTitle());
                return tv;
            }
        });

        // The result comes back asynchronously in onInfo, which can replace the values set here.
        mPresenter.getInfo();

        InfoData mobileInfo = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        idTv.setText(mobileInfo.getData().getMobile());

        // Only 1 and 2 are shown: 1 gives the first label and 2 the second. This matches the
        // gender popup, where position 0 stores sex 1 and position 1 stores sex 2.
        if (infoData.getData().getSex() == 1 || infoData.getData().getSex() == 2) {
            mSexEt.setText(infoData.getData().getSex() == 1 ? "男" : "女");
            sex = infoData.getData().getSex();
        }
        if (infoData.getData().getAge() != 0)
            mAgeEt.setText(infoData.getData().getAge() + "");

        list = new ArrayList<>();
        // i + 1 + "" adds first and then turns the sum into text, so i = 0 gives "1" and i = 99
        // gives "100".
        for (int i = 0; i < 100; i++)
            list.add(i + 1 + "");

    }

    @Override
    protected void initListener() {

        mCityTv.setOnClickListener(this);
        mLicenseIv.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        mAgreeIv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);
        mSexEt.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);

        // An empty selection resets carModel to -1 so commit fails again. Otherwise the first
        // position in the set's array order is turned into that model's id. For example, selecting
        // position 2 stores the id of list entry 2.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty())
                carModel = -1;
            else
                carModel = App.mConfigData.getData().getCar_model_list().get((int) selectPosSet.toArray()[0]).getId();
        });

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.city_tv:
                // The three-level picker returns province, city and area objects. Their ids go to
                // the fields used at commit, and the label joins the three names with no
                // separator.
                CityPickerDialog.Build(mContext).setLevel(3).setAddressListener((level, provinceData, cityData, areaData, townData) -> {
                    province = provinceData.getProvinceId();
                    city = cityData.getCityId();
                    area = areaData.getAreaId();

                    mCityTv.setText(provinceData.getProvinceName() + cityData.getCityName() + areaData.getAreaName());
                }).setTitle("请选择目的地").show();
                break;

            case R.id.agree_iv:
                // A null tag counts as not agreed, so the first tap checks the box. Commit uses
                // the same null-or-false test.
                if (mAgreeIv.getTag() == null || !(Boolean) mAgreeIv.getTag()) {
                    mAgreeIv.setTag(true);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_true);
                } else {
                    mAgreeIv.setTag(false);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_false);
                }
                break;
            case R.id.agreement_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "企业认证协议");
                intent.putExtra("url", "https://www.enterprise-portal.example/agreement/enterprise_certification.html");
                startActivity(intent);
                break;
            case R.id.commit_tv:
                // The checks run in a fixed order. The first empty or unset field shows its toast
                // and returns before any request is sent. The credit code field is not checked, so
                // it can be sent empty.
                if (TextUtils.isEmpty(mEnterpriseNameEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入企业名称");
                    return;
                } else if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入法人姓名");
                    return;
                } else if (TextUtils.isEmpty(mSexEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请选择法人性别");
                    return;
                } else if (TextUtils.isEmpty(mAgeEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入法人年龄");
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
                } else if (mAgreeIv.getTag() == null || !(Boolean) mAgreeIv.getTag()) {
                    ToastUtil.show(mContext, "请阅读并同意相关协议");
                    return;
                }
                // The cache is read again here to get the fallback avatar and the sub_role sent
                // with the update.
                InfoData info = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
                // The vehicle count is sent as the text of numberTv. The avatar argument is the
                // newly uploaded URL if there is one, otherwise the cached avatar.
                mPresenter.updateInfo(mEnterpriseNameEt.getText().toString().trim(), mCodeEt.getText().toString().trim(),
                        mNameEt.getText().toString().trim(), province, city, area, mLocationEt.getText().toString().trim(),
                        numberTv.getText().toString().trim(), carModel, fileUrl, TextUtils.isEmpty(avatar) ? info.getData().getAvatar() : avatar, mAgeEt.getText().toString().trim(),
                        String.valueOf(sex), String.valueOf(info.getData().getSub_role()));
                break;
            case R.id.license_iv:
                showImagePicker();
                break;
            case R.id.avatar_iv:
                showAvatarPicker();
                break;
            case R.id.iv_delete:
                // Clearing fileUrl blocks commit until a new license upload reports back through
                // onUploadLicense.
                fileUrl = "";
                iv_delete.setVisibility(View.GONE);
                mLicenseIv.setImageResource(R.mipmap.ic_enterprise_img_add);
                break;
            case R.id.gender_et:
                List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                // Gives a two-element array in list order, so the popup position matches the sex
                // mapping below.
                String[] sexArr = sexList.toArray(new String[2]);
                new XPopup.Builder(mContext)
                        .hasStatusBarShadow(false)
                        .isCoverSoftInput(true)
                        .hasShadowBg(false)
                        .atView(mSexEt)
                        .asAttachList(sexArr,
                                new int[]{}, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        mSexEt.setText(text);
                                        // Position 0 stores 1 and position 1 stores 2, the same
                                        // codes initData reads back from the cache.
                                        sex = position + 1;
                                    }
                                }, 0, R.layout.item_tv)
                        .show();
                break;
            case R.id.number_tv:
                List<String> numberList = new ArrayList<>();
                // Offers the counts 0 to 79. Because the list starts at 0, the position equals the
                // shown number.
                for (int i = 0; i < 80; i++) {
                    numberList.add(i + "");
                }
                String[] numberArr = numberList.toArray(new String[numberList.size()]);
                new XPopup.Builder(mContext)
                        .hasStatusBarShadow(false)
                        .isCoverSoftInput(true)
                        .hasShadowBg(false)
                        .atView(numberTv)
                        .asAttachList(numberArr,
                                new int[]{}, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        numberTv.setText(text);
                                        carNum = position;
                                    }
                                }, 0, R.layout.item_tv)
                        .show();
                break;
        }
    }

    /**
     * 选择图片
     */
    private void showImagePicker() {
        // Only one still image can be picked, since GIF and video are off. onResult shows the
        // local file at once as a preview, then hands the path to the presenter, which reports the
        // server URL through onUploadLicense.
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
                        // Only the first photo is used, which matches setCount(1).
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
                        // The name is the current time in milliseconds plus the MIME subtype. For
                        // example, type "image/png" at time 12345 gives "12345.png". This assumes
                        // the type contains a slash.
                        String name = System.currentTimeMillis() + "." + photo.type.split("/")[1];
                        // The crop output goes into the directory from FileUtil.AVATAR_PATH().
                        File file = new File(FileUtil.AVATAR_PATH());
                        File destinationFile = new File(file, name);
                        UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(destinationFile));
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
                        // The 1:1 ratio together with the circular dimmed layer gives a square
                        // crop that is shown as a circle. The output is saved as PNG.
                        uCrop.withAspectRatio(1f, 1f);
                        // Started from the host activity, not from this fragment. The result comes
                        // back with request code UCrop.REQUEST_CROP.
                        uCrop.start(getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onInfo(EnterpriseData result) {
        InfoData infoData = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        // The avatar comes from the cached info, not from result. It is cropped to a circle, with
        // the launcher icon as both placeholder and error image.
        Glide.with(mContext).load(infoData.getData().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(avatarIv);
        if (!TextUtils.isEmpty(result.getData().getCompany_name()))
            mEnterpriseNameEt.setText(result.getData().getCompany_name());
        if (!TextUtils.isEmpty(result.getData().getCredit_code()))
            mCodeEt.setText(result.getData().getCredit_code());
        if (!TextUtils.isEmpty(result.getData().getLegal_person()))
            mNameEt.setText(result.getData().getLegal_person());
        // Ids and name parts are taken only for the region levels the server filled in. A missing
        // level keeps its field at -1, so commit still asks for a region.
        String cityName = "";
        if (result.getData().getProvince_info() != null) {
            province = result.getData().getProvince();
            cityName += result.getData().getProvince_info().getName();
        }
        if (result.getData().getCity_info() != null) {
            city = result.getData().getCity();
            cityName += result.getData().getCity_info().getName();
        }
        if (result.getData().getArea_info() != null) {
            area = result.getData().getArea();
            cityName += result.getData().getArea_info().getName();
        }
        mCityTv.setText(cityName);
        if (!TextUtils.isEmpty(result.getData().getAddress()))
            mLocationEt.setText(result.getData().getAddress());
        // getCar_num() is compared to null, so it is an object type, and 0 is still shown.
        if (result.getData().getCar_num() != null)
            numberTv.setText(result.getData().getCar_num() + "");
        // The saved model id is matched against the config list, and the matching tag position is
        // selected. This keeps carModel and the flow layout in step without firing the select
        // listener logic.
        if (result.getData().getCar_model() != null) {
            for (int i = 0; i < App.mConfigData.getData().getCar_model_list().size(); i++) {
                ConfigData.DataBean.Type type = App.mConfigData.getData().getCar_model_list().get(i);
                if (type.getId() == result.getData().getCar_model()) {
                    carModel = type.getId();
                    mFlowLayout.setSelectedList(i);
                }
            }
        }
        // An existing license counts as already uploaded, so commit passes without picking a new
        // image.
        if (!TextUtils.isEmpty(result.getData().getBusiness_license())) {
            fileUrl = result.getData().getBusiness_license();
            Glide.with(mContext).load(result.getData().getBusiness_license()).centerCrop().into(mLicenseIv);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handled when the request is the crop, the result is OK and an Intent is present.
        // Cancelled crops leave the avatar unchanged.
        if (requestCode == UCrop.REQUEST_CROP && Activity.RESULT_OK == resultCode && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                showLoading();
                String path = resultUri.getPath();
                // The cropped file is shown locally before the upload finishes, and commit sends
                // the new URL only after onSuccess stores it.
                Glide.with(mContext).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarIv);
                uploadAvatar(path);
            }
        }
    }

    public void uploadAvatar(String imgPath) {
        showLoading();
        // The file is uploaded with the type "avatar", and the results are delivered on the main
        // thread by RxSchedulers.io_main().
        ApiFactory.getInstance().uploadFile(imgPath, "avatar").compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<UploadData>(mContext) {
            @Override
            protected void onSuccess(UploadData result) {
                // Commit sends this full URL from then on instead of the cached avatar.
                avatar = result.getData().getFull_url();
                hideLoading();
            }

            @Override
            protected void onError(String errorMessage) {
                hideLoading();
                // Sends the message to this fragment's own onError, which shows it as a toast.
                MineEnterpriseFragment.this.onError(errorMessage);
            }

            @Override
            protected void register(Disposable d) {
                // Registers the subscription with mRxManager, which holds the fragment's
                // disposables.
                mRxManager.add(d);
            }
        });
    }

    @Override
    public void onUploadLicense(String url) {
        // Called by the presenter after a license upload. From then on, commit's check on fileUrl
        // passes.
        fileUrl = url;
    }

    @Override
    public void onError(String message) {
        ToastUtil.show(mContext, message);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine_enterprise;
    }
}
