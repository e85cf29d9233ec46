/*
 * Edit screen for the user's own profile. initData fills the form from the profile JSON cached
 * under the MMKV key "info". It builds the car-model tags from the app-wide config, and first
 * fetches that config through the presenter when it is absent. Pickers and dialogs write into the
 * state fields, and commit validates them in order before calling the presenter's updateInfo.
 * Licence photos are uploaded at once, and their paths come back through onIdCardUpload; an avatar
 * first goes through a square UCrop step, and its result arrives in onActivityResult for upload.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.ui.mine.info.MineInfoPresenter;
import com.driver.station.boss.ui.mine.info.NumDialog;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineInfoFragment extends BaseFragment<MineInfoPresenter> implements com.driver.station.boss.ui.mine.info.MineInfoView.View {
    private ImageView mAvatarIv;
    private TextView mIdTv;
    private EditText mNameEt;
    private TextView mSexTv;
    private EditText mAgeEt;
    private EditText mIDCardEt;
    private TextView mPhoneTv;
    private TagFlowLayout mFlowLayout;
    private TextView mCommitTv;

    /**
     * Ids chosen in the city picker, with -1 meaning nothing has been picked yet. initData never
     * sets them, so an address must be picked in each visit before commit passes its region check.
     */
    private int province = -1, city = -1, area = -1;
    private TextView addressPs;
    private TextView numberTv;
    /**
     * Sex code, or -1 when unset. It is loaded from the cache only when the sex text is present;
     * the picker stores pos + 1, so the first option gives 1 and the second gives 2.
     */
    private int sex = -1;
    /**
     * Front licence image, first the URL stored in the cached profile, then the path reported back
     * through onIdCardUpload. It is sent to updateInfo as is, even when null.
     */
    private String z_path;
    private String f_path;
    private ImageView z_iv;
    private ImageView f_iv;
    private RelativeLayout rlCardZ;
    private RelativeLayout rlCardF;
    /**
     * Holds the id of the selected car-model tag, not its position in the list; -1 means no tag is
     * selected, which commit rejects.
     */
    private int carModel = -1;

    @Override
    protected MineInfoPresenter createPresenter() {
        return new MineInfoPresenter(mContext, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine_info;
    }

    @Override
    protected void initView() {
        mAvatarIv = findViewById(R.id.avatar_iv);
        mIdTv = findViewById(R.id.id_tv);
        mNameEt = findViewById(R.id.name_et);
        mSexTv = findViewById(R.id.sex_tv);
        mAgeEt = findViewById(R.id.age_et);
        mIDCardEt = findViewById(R.id.idcard_et);
        mPhoneTv = findViewById(R.id.phone_tv);
        mFlowLayout = findViewById(R.id.flow_layout);
        mCommitTv = findViewById(R.id.commit_tv);
        numberTv = findViewById(R.id.number_tv);
        addressPs = findViewById(R.id.address_ps);
        rlCardZ = findViewById(R.id.rl_card_z);
        rlCardF = findViewById(R.id.rl_card_f);
        z_iv = findViewById(R.id.z_iv);
        f_iv = findViewById(R.id.f_iv);
    }

    @Override
    protected void initData() {
        // Each field below is filled only when the cached value is non-empty or non-null, so
        // missing values leave the layout's own defaults in place.
        InfoData data = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
        Glide.with(mContext).load(data.getData().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                .into(mAvatarIv);
        if (!TextUtils.isEmpty(data.getData().getUser_no())) {
            mIdTv.setText(data.getData().getUser_no());
        }
        if (!TextUtils.isEmpty(data.getData().getName())) {
            mNameEt.setText(data.getData().getName());
        }
        if (!TextUtils.isEmpty(data.getData().getSex_text())) {
            sex = data.getData().getSex();
            mSexTv.setText(data.getData().getSex_text());
        }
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

        //证件处理
        if (data.getData().getLicense_front() != null) {
            z_path = data.getData().getLicense_front();
            Glide.with(mContext).load(z_path).centerCrop().into(z_iv);
        }

        if (data.getData().getLicense_back() != null) {
            f_path = data.getData().getLicense_back();
            Glide.with(mContext).load(f_path).centerCrop().into(f_iv);
        }

        // The config is held in a static field on App. When it is missing, the tag list is built
        // only after the presenter's config request reports success; otherwise it is built at
        // once.
        if (App.mConfigData == null || App.mConfigData.getData() == null) {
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

    /**
     * Tag views are made from the config's car_model_list, then the cached car_model string is
     * matched by id. For example, "3" selects the tag whose id is 3, sets carModel to 3, and
     * selects that tag's index. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void dealFlowLayout(InfoData data) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        mFlowLayout.setAdapter(new TagAdapter<ConfigData.DataBean.Type>(App.mConfigData.getData().getCar_model_list()) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigData.DataBean.Type data) {
                // Inflating with attachToRoot false returns the TextView itself, which the adapter
                // hands back to the flow layout to add.
                TextView tv = (TextView) inflater.inflate(R.layout.item_mine_flow_layout, mFlowLayout, false);
                tv.setText(data.getTitle());
                return tv;
            }
        });
        
        if (data.getData().getCar_model() != null) {
            // The loop does not stop at a match, so with repeated ids the last matching index is
            // the one selected.
            for (int i = 0; i < App.mConfigData.getData().getCar_model_list().size(); i++) {
                ConfigData.DataBean.Type type = App.mConfigData.getData().getCar_model_list().get(i);
                if (type.getId() == Integer.parseInt(data.getData().getCar_model())) {
                    carModel = type.getId();
                    mFlowLayout.setSelectedList(i);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        addressPs.setOnClickListener(this);
        rlCardZ.setOnClickListener(this);
        rlCardF.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);

        // The listener gets the set of selected positions. The first element of that set is mapped
        // back through car_model_list to a model id, and an empty set clears the choice to -1.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.isEmpty()) {
                carModel = -1;
            } else {
                ConfigData.DataBean.Type type = App.mConfigData.getData().getCar_model_list().get((int) selectPosSet.toArray()[0]);
                carModel = type.getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch routes on the clicked view's id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_ps: //所在地
                // Level 3 asks for province, city and area. The listener keeps their ids for
                // commit and shows the three names joined without separators; townData is not
                // used.
                CityPickerDialog.Build(mContext)
                        .setLevel(3)
                        .setAddressListener((index, provinceData, cityData, areaData, townData) -> {
                            province = provinceData.getProvinceId();
                            city = cityData.getCityId();
                            area = areaData.getAreaId();
                            addressPs.setText(provinceData.getProvinceName() + cityData.getCityName() + areaData.getAreaName());
                        }).setTitle("请选择所在地").show();
                break;
            case R.id.avatar_iv: //修改头像
                showImagePicker(false, false);
                break;
            case R.id.number_tv: //车辆数量
                // The chosen count is only written into numberTv, and commit later reads it back
                // from that text.
                new NumDialog(mContext, new NumDialog.ClickListener() {
                    @Override
                    public void onClick(int num) {
                        numberTv.setText(num + "");
                    }
                }).show();
                break;
            case R.id.sex_tv: //性别
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                String[] array = list.toArray(new String[2]);
                new XPopup.Builder(mContext)
                        .hasStatusBarShadow(false)
                        .isCoverSoftInput(true)
                        .hasShadowBg(false)
                        .atView(mSexTv)
                        .asAttachList(array, new int[]{},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int pos, String text) {
                                        mSexTv.setText(text);
                                        // The list position is zero-based, so adding 1 turns it
                                        // into the stored code, and the -1 "unset" value can no
                                        // longer come from the picker.
                                        sex = pos + 1;
                                    }
                                }, 0, R.layout.item_tv)
                        .show();
                break;
            // Each field is checked in turn and the first failure shows its toast and returns;
            // passing every check hands the form to the presenter.
            case R.id.commit_tv: //保存修改
                String name = mNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(mContext, "请输入姓名");
                    return;
                }
                if (sex == -1) {
                    ToastUtil.show(mContext, "请选择性别");
                    return;
                }
                String age = mAgeEt.getText().toString().trim();
                if (TextUtils.isEmpty(age)) {
                    ToastUtil.show(mContext, "请输入年龄");
                    return;
                }
                if (province == -1 || city == -1 || area == -1) {
                    ToastUtil.show(mContext, "请选择所在地区");
                    return;
                }
                String idcard = mIDCardEt.getText().toString().trim();
                String carNumber = numberTv.getText().toString().trim();
                if (TextUtils.isEmpty(carNumber)) {
                    ToastUtil.show(mContext, "请输入车辆数量");
                    return;
                }
                if (carModel == -1) {
                    ToastUtil.show(mContext, "请选择主营车型");
                    return;
                }
                // The cached profile is read again at submit time to supply sub_role (passed as
                // text) and the current avatar value alongside the form fields.
                InfoData info = GsonUtil.toBean(MMKVUtils.getString("info"), InfoData.class);
                mPresenter.updateInfo(name, sex, age, idcard, carNumber, carModel, z_path, f_path,
                        String.valueOf(info.getData().getSub_role()), info.getData().getAvatar());
                break;
            case R.id.rl_card_z:
                showImagePicker(true, true);
                break;
            case R.id.rl_card_f:
                showImagePicker(true, false);
                break;
        }
    }

    /**
     * isIdCard chooses the licence flow or the avatar crop flow. isZ picks the front or back side
     * and only matters for licences. The album allows one still image, so onResult reads index 0.
     */
    private void showImagePicker(boolean isIdCard, boolean isZ) {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider") //参数说明：本数据只有单独拍照时才需要设置
                .setCount(1)//参数说明：最多可选数量
                .setGif(false)//参数说明：GIF是否可选
                .setVideo(false)//参数说明：视频是否可选
                .setPuzzleMenu(false)//参数说明：拼图
                .setCameraLocation(0)//参数说明：相机入口位置
                .setCleanMenu(false)//参数说明：是否清除菜单
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        Photo photo = photos.get(0);
                        if (isIdCard) {
                            if (isZ) {
                                // The upload starts and the local preview shows at once. z_path
                                // and f_path change only when the presenter calls onIdCardUpload.
                                mPresenter.uploadIdCard(true, photo.path);
                                Glide.with(mContext).load(photo.path).centerCrop().into(z_iv);
                            } else {
                                mPresenter.uploadIdCard(false, photo.path);
                                Glide.with(mContext).load(photo.path).centerCrop().into(f_iv);
                            }
                        } else {
                            // The extension is the part after the slash in the MIME type, so
                            // "image/jpeg" gives "jpeg". The target name is then the current time
                            // in milliseconds plus ".jpeg", created inside the avatar directory.
                            String ext = photo.type.split("/")[1];
                            String name = System.currentTimeMillis() + "." + ext;
                            File file = new File(FileUtil.AVATAR_PATH());
                            File targetFile = new File(file, name);
                            UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(targetFile));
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
                            // The crop is fixed at 1:1 with a circular dim overlay. The result is
                            // written as PNG whatever extension the name carries.
                            uCrop.withOptions(options);
                            uCrop.withAspectRatio(1, 1);
                            // The crop is launched on the host activity. Its result is handled in
                            // onActivityResult below under UCrop.REQUEST_CROP.
                            uCrop.start(getActivity());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Only a successful crop with result data is handled. A cancelled crop or a missing output Uri
     * leaves the avatar view and server state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像裁剪返回
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                //获取裁剪图片信息
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // A loading indicator is shown, the cropped file is previewed in a circle, and
                    // then its local path is handed to the presenter for upload.
                    showLoading();
                    String path = resultUri.getPath();
                    Glide.with(mContext).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatarIv);
                    mPresenter.uploadAvatar(path);
                }
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Presenter failures are shown as a toast only, and the form keeps its current values.
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    public void onIdCardUpload(boolean isZ, String path) {
        if (isZ) {
            z_path = path;
        } else {
            f_path = path;
        }
    }
}
