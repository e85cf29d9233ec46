/*
 * Runs the personal verification form for either a vehicle-owner or a cargo-owner role, chosen by
 * the "role" intent extra. Loading starts with a config request through the presenter; its car
 * model list fills the tag layout, and until it arrives carConfig is null. Pickers, photo choices
 * and upload callbacks write into fields, and the commit button validates the form and reads those
 * fields to build a single updateInfo call. The avatar is cropped with UCrop and uploaded by this
 * activity itself, while ID card photos go through the presenter, which reports their paths back
 * through onIdCardUpload.
 */
package com.driver.station.boss.ui.mine.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GlideEngine;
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

public class AuthPersonalActivity extends BaseActivity<AuthPersonalPresenter> implements AuthPersonalView.View {
    private ImageView mAvatarIv;
    private ImageView mbackIv;
    private TextView mIdTv;
    private EditText mNameEt;
    private TextView mSexTv;
    private EditText mAgeEt;
    private EditText mIDCardEt;
    private TextView mCommitTv;
    private TextView mroleName;
    private TagFlowLayout mFlowLayout;
    private TextView addressPs;
    private RelativeLayout rlCardZ;
    private ImageView z_iv;
    private RelativeLayout rlCardF;
    private ImageView f_iv;

    /**
     * -1 means no region picked; only the address picker writes these.
     */
    private int province = -1;
    private int city = -1;
    private int area = -1;
    /**
     * Uploaded ID card photo paths, front (z) and back (f), set through onIdCardUpload; they stay
     * empty if no upload reports back, and commit does not check them.
     */
    private String z_path = "";
    private String f_path = "";
    /**
     * 1 or 2 from the sex list, -1 while nothing is picked; commit sends it without a check.
     */
    private int sex = -1;
    /**
     * Id of the selected car model, or -1 when the tag selection is empty; commit rejects -1 only
     * for the vehicle-owner role.
     */
    private int carModel = -1;
    private TextView mPhoneTv;
    /**
     * Role extra from the intent; "personal_che" switches on the vehicle-owner fields and checks.
     */
    private String from = "";
    private LinearLayout mcardTwo;
    /**
     * Set in initData: "1" for "personal_che", "2" otherwise.
     */
    String subRole = "1";
    private TextView numberTv;
    /**
     * Read from numberTv at commit time for the vehicle-owner role only; otherwise it stays empty.
     */
    String number = "";
    /**
     * Full URL of the uploaded avatar; stays empty until an avatar upload succeeds, even if a
     * cropped preview is already shown.
     */
    private String avatar = "";

    @Override
    protected AuthPersonalPresenter createPresenter() {
        return new AuthPersonalPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        mAvatarIv = findViewById(R.id.avatar_iv);
        mbackIv = findViewById(R.id.back_iv);
        mIdTv = findViewById(R.id.id_tv);
        mNameEt = findViewById(R.id.name_et);
        mSexTv = findViewById(R.id.sex_tv);
        mAgeEt = findViewById(R.id.age_et);
        mIDCardEt = findViewById(R.id.idcard_et);
        mroleName = findViewById(R.id.role_name);
        mPhoneTv = findViewById(R.id.phone_tv);
        mFlowLayout = findViewById(R.id.flow_layout);
        mCommitTv = findViewById(R.id.commit_tv);
        numberTv = findViewById(R.id.number_tv);
        addressPs = findViewById(R.id.address_ps);
        rlCardZ = findViewById(R.id.rl_card_z);
        rlCardF = findViewById(R.id.rl_card_f);
        z_iv = findViewById(R.id.z_iv);
        f_iv = findViewById(R.id.f_iv);
        mcardTwo = findViewById(R.id.card_two);
    }

    @Override
    protected void initData() {

        // The extra is compared with equals, so it must be present; any value other than
        // "personal_che" selects the cargo-owner role.
        from = getIntent().getStringExtra("role");
        if (from.equals("personal_che")) {
            mroleName.setText("个人车主");
            subRole = "1";
            // Only this branch makes the second card block visible.
            mcardTwo.setVisibility(View.VISIBLE);

        } else {
            subRole = "2";
            mroleName.setText("个人货主");
        }
        mIdTv.setText(MMKVUtils.getString("phone"));

        // The car model list arrives later in onGet_config; until then carConfig is null and the
        // tag layout is empty.
        mPresenter.get_config();


    }

    @Override
    public void onGet_config(ConfigData configData) {
        // The config is kept because the selection listeners look up car model ids in it by
        // position.
        this.carConfig = configData;

        dealFlowLayout();
    }

    ConfigData carConfig;

    private void dealFlowLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Each car model becomes one inflated tag showing its title, in list order, so a tag's
        // position is its index in the car model list.
        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(carConfig.getData().getCar_model_list()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type data) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.item_mine_flow_layout,
                        mFlowLayout, false);
                tv.setText(data.getTitle());
                return tv;
            }
        });

        // The first car model is preselected, so carModel holds a valid id before the user touches
        // the tags; for example, with models whose ids are 5 and 8, carModel starts as 5 until the
        // second tag is picked.
        carModel = carConfig.getData().getCar_model_list().get(0).getId();
        carConfig.getData().getCar_model_list().get(0).setIsCheck(true);
        mFlowLayout.setSelectedList(0);

        // Unlike the listener set in initListener, this one also keeps each item's check flag in
        // step, clearing all of them and marking only the chosen position.
        mFlowLayout.setOnSelectListener((selectPosSet) -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                List<ConfigData.DataBean.Type> list = carConfig.getData().getCar_model_list();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsCheck(false);
                }
                // The selected set is treated as holding one position; only its first element is
                // used.
                Integer position = (Integer) selectPosSet.toArray()[0];
                list.get(position).setIsCheck(true);
                carModel = list.get(position).getId();

            }
        });
    }

    @Override
    protected void initListener() {
        addressPs.setOnClickListener(this);
        rlCardZ.setOnClickListener(this);
        mbackIv.setOnClickListener(this);
        rlCardF.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);

        // It reads carConfig by position, so it only works once the tags exist, which happens
        // after carConfig is set.
        mFlowLayout.setOnSelectListener((selectPosSet) -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                carModel = carConfig.getData().getCar_model_list().get((Integer) selectPosSet.toArray()[0]).getId();

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.avatar_iv:
                // The avatar goes straight to the picker, while both ID card sides first show the
                // example tip.
                showImagePicker(false, false);
                break;
            case R.id.rl_card_z:
                showPhotoTipsDialog(true, true);
                break;
            case R.id.rl_card_f:
                showPhotoTipsDialog(true, false);
                break;
            case R.id.sex_tv:
                List<String> dataList = new ArrayList<>();
                dataList.add("男");
                dataList.add("女");
                String data[] = dataList.toArray(new String[2]);
                new XPopup.Builder(mContext)
                        .hasStatusBarShadow(false)
                        .isCoverSoftInput(true)
                        .hasShadowBg(false)
                        .atView(mSexTv)
                        .asAttachList(data, new int[0], new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                mSexTv.setText(text);
                                // List index to code: the first entry (index 0) becomes 1, the
                                // second (index 1) becomes 2.
                                sex = position + 1;
                            }
                        }, 0, R.layout.item_tv)
                        .show();
                break;
            case R.id.commit_tv:
                // Checks run in order and the first failure shows a toast and stops: name, ID card
                // number, then for the vehicle-owner role the car model and the scale choice; sex,
                // age, avatar and ID photos are not checked.
                String name = mNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(mContext, "请输入姓名");
                    return;
                }
                String IDCard = mIDCardEt.getText().toString().trim();
                if (TextUtils.isEmpty(IDCard)) {
                    ToastUtil.show(mContext, "请输入身份证号");
                    return;
                }
                if (from.equals("personal_che")) {
                    // The scale is taken from the label text, so it is empty until a scale entry
                    // has been picked.
                    number = numberTv.getText().toString().trim();

                    if (carModel == -1) {
                        ToastUtil.show(mContext, "请选择主营车型");
                        return;
                    }
                    if (TextUtils.isEmpty(number)) {
                        ToastUtil.show(mContext, "请选择车辆规模");
                        return;
                    }
                }

                // Address fields are not sent.
                mPresenter.updateInfo(name, sex, mAgeEt.getText().toString().trim(), IDCard, number, carModel, z_path, f_path, subRole, avatar);
                break;
            case R.id.address_ps:
                CityPickerDialog.Build(mContext)
                        .setLevel(3)
                        .setAddressListener((level, province, city, area, town) -> {
                            AuthPersonalActivity.this.province = province.getProvinceId();
                            AuthPersonalActivity.this.city = city.getCityId();
                            AuthPersonalActivity.this.area = area.getAreaId();
                            // Names are joined with no separator for display.
                            addressPs.setText(province.getProvinceName() + city.getCityName() + area.getAreaName());
                        })
                        .setTitle("请选择所在地")
                        .show();
                break;


            case R.id.number_tv:
                List<String> scaleList = new ArrayList<>();
                scaleList.add("1-10");
                scaleList.add("10-30");
                scaleList.add("30-50");
                scaleList.add("50以上");
                String scales[] = scaleList.toArray(new String[4]);
                new XPopup.Builder(mContext)
                        .hasStatusBarShadow(false)
                        .isCoverSoftInput(true)
                        .hasShadowBg(false)
                        .atView(numberTv)
                        .asAttachList(scales, new int[0], new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Only the label changes here; commit later reads this text into
                                // number.
                                numberTv.setText(text);
                            }
                        }, 0, R.layout.item_tv)
                        .show();
                break;
        }
    }

    /**
     * isIdCard marks an ID card photo, and isZ picks the front (z) over the back (f). Either
     * way the picker opens only after the user confirms the example tip.
     */
    private void showPhotoTipsDialog(boolean isIdCard, boolean isZ) {
        // The tip can only be closed with its own buttons, since touching outside and pressing
        // back are both turned off; cancelling does nothing.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPhotoPopup(mContext, "请按照示例上传", "", "", new TipsPhotoPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        showImagePicker(isIdCard, isZ);
                    }

                    @Override
                    public void onClickNo() {

                    }
                }))
                .show();
    }

    private void showImagePicker(boolean isIdCard, boolean isZ) {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高将不准确），引擎
                .setCount(1)
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // With a count of 1, the first photo is the only one used.
                        Photo photo = photos.get(0);
                        if (isIdCard) {
                            if (isZ) {
                                // The upload is handed to the presenter and the local file is
                                // previewed at once; the stored path only changes when
                                // onIdCardUpload reports back.
                                mPresenter.uploadIdCard(true, photo.path);
                                Glide.with(mContext)
                                        .load(photo.path)
                                        .centerCrop()
                                        .into(z_iv);
                            } else {
                                mPresenter.uploadIdCard(false, photo.path);
                                Glide.with(mContext)
                                        .load(photo.path)
                                        .centerCrop()
                                        .into(f_iv);
                            }

                        } else {

                            // The file name is the current time in milliseconds plus the MIME
                            // subtype, so a photo of type "image/jpeg" picked at 1234 ms gives
                            // "1234.jpeg" under the avatar folder.
                            String name = System.currentTimeMillis() + "." + photo.type.split("/")[1];
                            File file = new File(new File(FileUtil.AVATAR_PATH()), name);
                            Uri destinationUri = Uri.fromFile(file);

                            // The crop is square (1:1), saved as PNG, with a circular dimmed
                            // overlay, and its result returns through onActivityResult with
                            // UCrop.REQUEST_CROP.
                            UCrop uCrop = UCrop.of(photo.uri, destinationUri);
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
                            uCrop.withAspectRatio(1f, 1f);
                            uCrop.start(AuthPersonalActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with result data goes on; a cancelled crop or another request
        // code leaves the avatar unchanged.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                showLoading();
                String filePath = resultUri.getPath();
                // The cropped file is shown as a circle right away, before the upload finishes.
                Glide.with(mContext).load(filePath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatarIv);
                uploadAvatar(filePath);
            }
        }
    }

    public void uploadAvatar(String filePath) {
        showLoading();
        // Uploads with the tag "avatar" directly through ApiFactory instead of through the
        // presenter.
        ApiFactory.getInstance().uploadFile(filePath, "avatar").compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {
                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        // Only the full URL is kept; commit sends whatever avatar holds at that
                        // time.
                        avatar = uploadData.getData().getFull_url();

                        hideLoading();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        hideLoading();
                        // Failures reuse the view's onError, which shows the text as a toast.
                        AuthPersonalActivity.this.onError(errorMessage);
                    }

                    @Override
                    protected void register(Disposable d) {

                    }
                });
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }


    @Override
    public void onIdCardUpload(boolean isZ, String path) {
        // Presenter callback after an ID card upload: isZ routes the path to the front or back
        // field.
        if (isZ) {
            z_path = path;
        } else {
            f_path = path;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth_personal;
    }
}
