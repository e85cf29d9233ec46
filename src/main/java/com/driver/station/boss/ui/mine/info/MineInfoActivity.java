/*
 * Edits the user's profile. initData fills the form from the "info" JSON stored in MMKV, loads the
 * avatar, and builds the car model tags from App.mConfigData, fetching the config first if it is
 * missing. The fields sex and carModel hold the current choices, with -1 meaning none. The commit
 * button checks the required inputs in a fixed order. A new avatar is picked with EasyPhotos,
 * cropped square with UCrop, shown from onActivityResult and passed by path to the presenter's
 * uploadAvatar.
 */
package com.driver.station.boss.ui.mine.info;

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
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.flow_layout.FlowLayout;
import com.driver.station.boss.widget.flow_layout.TagAdapter;
import com.driver.station.boss.widget.flow_layout.TagFlowLayout;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class MineInfoActivity extends BaseActivity<MineInfoPresenter> implements MineInfoView.View {

    private ImageView mBackIv;
    private ImageView mAvatarIv;
    private TextView mIdTv;
    private EditText mNameEt;
    private TextView mSexTv;
    private EditText mAgeEt;
    private EditText mIDCardEt;
    private TextView mPhoneTv;
    private EditText mNumberEt;
    private TagFlowLayout mFlowLayout;
    private TextView mCommitTv, numberTv;
    /**
     * Set from the stored profile or from SexDialog. A value of 1 is shown as "男" and any other
     * value as "女".
     */
    private int sex = -1;
    /**
     * Holds the id of the chosen entry in car_model_list, not its index in the tag layout.
     */
    private int carModel = -1;

    @Override
    protected MineInfoPresenter createPresenter() {
        return new MineInfoPresenter(this, this);
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mAvatarIv = findViewById(R.id.avatar_iv);
        mIdTv = findViewById(R.id.id_tv);
        mNameEt = findViewById(R.id.name_et);
        mSexTv = findViewById(R.id.sex_tv);
        mAgeEt = findViewById(R.id.age_et);
        mIDCardEt = findViewById(R.id.idcard_et);
        mPhoneTv = findViewById(R.id.phone_tv);
        mNumberEt = findViewById(R.id.number_et);
        mFlowLayout = findViewById(R.id.flow_layout);
        mCommitTv = findViewById(R.id.commit_tv);
        numberTv = findViewById(R.id.number_tv);
    }

    @Override
    protected void initData() {
        // Needs "info" to hold JSON that parses to InfoData with a non-null getData(), because
        // every line below calls getData() without a check.
        String json = MMKVUtils.getString("info");
        InfoData data = GsonUtil.toBean(json, InfoData.class);
        Glide.with(mContext)
                .load(data.getData().getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(mAvatarIv);
        if (!TextUtils.isEmpty(data.getData().getUser_no() + "")) {
            mIdTv.setText(data.getData().getUser_no() + "");
        }
        if (!TextUtils.isEmpty(data.getData().getName())) {
            mNameEt.setText(data.getData().getName());
        }
        if (!TextUtils.isEmpty(data.getData().getSex_text())) {
            sex = data.getData().getSex();
            mSexTv.setText(data.getData().getSex_text());
        }
        // Age and car count are objects, so they are checked for null, while the string fields use
        // isEmpty.
        if (data.getData().getAge() != null) {
            mAgeEt.setText(String.valueOf(data.getData().getAge()));
        }
        if (!TextUtils.isEmpty(data.getData().getId_card_no())) {
            mIDCardEt.setText(data.getData().getId_card_no());
        }
        if (!TextUtils.isEmpty(data.getData().getMobile())) {
            mPhoneTv.setText(data.getData().getMobile());
        }
        if (data.getData().getCar_num() != null) {
            numberTv.setText(String.valueOf(data.getData().getCar_num()));
        }
        // The callback builds the tags only once the config fetch succeeds, and it reuses the same
        // data parsed above.
        if (App.mConfigData == null || App.mConfigData.getData() == null) {
            // Config not loaded yet: fetch it, then build the car model tags
            mPresenter.get_config(new MineInfoPresenter.AgainConfigListener() {
                @Override
                public void onAgainConfigSuccess() {
                    dealFlowLayout(data);
                }
            });
        } else {
            dealFlowLayout(data);
        }
    }

    private void dealFlowLayout(InfoData data) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Each tag inflates item_flow_layout as a TextView and shows the entry's title. Tag
        // positions follow car_model_list order, which the selection code relies on.
        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(App.mConfigData.getData().getCar_model_list()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_layout,
                        mFlowLayout, false);
                tv.setText(s.getTitle());
                return tv;
            }
        });
        // The stored car_model is a string that is parsed as an int, so a non-numeric value throws
        // NumberFormatException. For example, with "3" and list ids [1, 3, 5], the match is at i =
        // 1, so tag 1 is selected and carModel becomes 3.
        if (data.getData().getCar_model() != null) {
            for (int i = 0; i < App.mConfigData.getData().getCar_model_list().size(); i++) {
                ConfigData.DataBean.Type model = App.mConfigData.getData().getCar_model_list().get(i);
                if (model.getId() == Integer.parseInt(data.getData().getCar_model())) {
                    carModel = model.getId();
                    mFlowLayout.setSelectedList(i);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);
        // Turns the tag selection into a car model id by looking up the selected position in
        // car_model_list. For example, selecting the tag at position 2 stores the id at index 2.
        // Clearing the selection resets carModel to -1. Only the first element of toArray() is
        // read, so with several positions the result depends on the set's iteration order.
        mFlowLayout.setOnSelectListener((selectPosSet) -> {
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
            case R.id.avatar_iv:
                showImagePicker();
                break;
            case R.id.sex_tv:
                new SexDialog(mContext, (s) -> {
                    sex = s;
                    if (s == 1) {
                        mSexTv.setText("男");
                    } else {
                        mSexTv.setText("女");
                    }
                }).show();
                break;
            case R.id.commit_tv:
                // The checks run in form order, and each failure shows its toast and leaves
                // through break. Only presence is checked: age and ID card text are not checked
                // for format, and the car count is the text NumDialog wrote into numberTv. When
                // every check passes, this branch does nothing more.
                if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入姓名");
                    break;
                }
                if (sex == -1) {
                    ToastUtil.show(mContext, "请选择性别");
                    break;
                }
                if (TextUtils.isEmpty(mAgeEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入年龄");
                    break;
                }

                if (TextUtils.isEmpty(mIDCardEt.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入身份证号");
                    break;
                }
                if (TextUtils.isEmpty(numberTv.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入车辆数量");
                    break;
                }
                if (carModel == -1) {
                    ToastUtil.show(mContext, "请选择主营车型");
                    break;
                }
                break;
            case R.id.number_tv:
                // The dialog's int is written as text, and the commit check later reads it back
                // from numberTv.
                new NumDialog(mContext, new NumDialog.ClickListener() {
                    @Override
                    public void onClick(int i) {
                        numberTv.setText(i + "");
                    }
                }).show();
                break;
        }
    }

    private void showImagePicker() {
        // The album allows a single photo with no GIFs or video, so onResult reads only
        // photos.get(0).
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
                    public void onResult(ArrayList<Photo> photos, boolean isOriginalImage) {
                        Photo photo = photos.get(0);
                        // The crop file is named from the current time in milliseconds plus the
                        // MIME subtype, so "image/png" gives "<millis>.png". A type with no "/"
                        // would make the [1] index throw.
                        String s = System.currentTimeMillis() + "." + photo.type.split("/")[1];
                        File dir = new File(FileUtil.AVATAR_PATH());
                        File outFile = new File(dir, s);
                        UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(outFile));
                        UCrop.Options options = new UCrop.Options();
                        // The dimmed circle, hidden controls and 1:1 ratio set below make the user
                        // crop a square. The square suits the CircleCrop used when the avatar is
                        // displayed.
                        options.setCircleDimmedLayer(true);
                        options.setHideBottomControls(true);
                        options.setShowCropGrid(false);
                        options.setShowCropFrame(false);
                        options.setToolbarTitle("头像裁剪");
                        options.setToolbarWidgetColor(getColor(R.color.white));
                        options.setToolbarCancelDrawable(R.mipmap.ic_crop_back);
                        options.setToolbarCropDrawable(R.mipmap.ic_crop_yes);
                        options.setToolbarColor(getColor(R.color.theme));
                        options.setStatusBarColor(getColor(R.color.theme));
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        options.setRootViewBackgroundColor(getColor(R.color.black));
                        uCrop.withOptions(options);
                        uCrop.withAspectRatio(1f, 1f);
                        // The crop screen returns through onActivityResult with
                        // UCrop.REQUEST_CROP, which is where the result is handled.
                        uCrop.start(MineInfoActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with result data is handled. A cancelled crop leaves the current
        // avatar unchanged.
        if (requestCode == UCrop.REQUEST_CROP && RESULT_OK == resultCode && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // The cropped local file is shown right away with the same circle transform, and
                // then the same path is handed to uploadAvatar.
                showLoading();
                String path = resultUri.getPath();
                Glide.with(mContext)
                        .load(path)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mAvatarIv);
                mPresenter.uploadAvatar(path);
            }
        }
    }

    @Override
    public void onIdCardUpload(boolean isZ, String path) {

    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_info;
    }

}
