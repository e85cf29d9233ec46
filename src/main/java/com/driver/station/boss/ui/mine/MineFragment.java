/*
 * Shows the signed-in driver's profile page. Profile data is requested from MinePresenter by
 * initData, by every onResume and by each "event_mine_info" bus event. onInfo fills the avatar,
 * name, audit label, car fields, order count and wallet text, and caches several values in MMKV.
 * Taps open other screens or start an update check, and the online switch sends its new state
 * through the presenter. Changing the avatar runs an EasyPhotos pick and then a UCrop square crop;
 * the crop result reaches onActivityResult, and the image is uploaded, displayed and saved to the
 * profile.
 */
package com.driver.station.boss.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.mine.auth.AuthActivity;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.ui.mine.invoice.InvoiceActivity;
import com.driver.station.boss.ui.mine.opinion.OpinionActivity;
import com.driver.station.boss.ui.mine.setting.SettingActivity;
import com.driver.station.boss.ui.mine.wallet.WalletActivity;
import com.driver.station.boss.utils.AppUtils;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.utils.UpdateManager;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.switch_button.SwitchButton;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.yalantis.ucrop.UCrop;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements MineView.View so the presenter built in createPresenter can call back onInfo, onError
 * and onUpdateData. Taps on the views registered in initListener are routed to onClick here.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineView.View {
    private ImageView mAvatarIv;
    private TextView mAgeTv;
    private TextView mNameTv;
    private TextView auth_tv;
    private TextView mInfoTv;
    private TextView mEnterpriseTv;
    private TextView mSwitchTv;

    private TextView tv_update;
    private RelativeLayout mDestinationRl;
    private TextView mStartTv;
    private TextView mEndTv;
    private TextView mDanTv;
    private TextView mCarTv;
    private TextView mLiangTv;
    private SwitchButton mStateSb;
    private TextView mPriceTv;
    private ImageView mLookTv;

    private TextView mtvScale;

    private LinearLayout mStatusBar;
    private TextView mOptionTv;
    private TextView mItem1Tv;
    private TextView mItem2Tv;
    private TextView mItem3Tv;

    /**
     * False until onInfo has applied the server's online state to the switch; while it is false,
     * the switch listener returns without calling switchOnline.
     */
    private boolean mStateInit = false;
    private TextView tvCar, tvCarType, tvFdNum;
    private TextView item0, my_wallet;
    /**
     * Set true in onCreate and cleared by the first onInfo whose audit status is not 1, so this
     * path opens the role-selection screen at most once per fragment instance.
     */
    private boolean isFirst;

    private LinearLayout ll_wallet;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(mContext, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirst = true;
    }

    @Override
    protected void initView() {
        mAvatarIv = findViewById(R.id.avatar_iv);
        mAgeTv = findViewById(R.id.age_tv);
        mNameTv = findViewById(R.id.name_tv);
        auth_tv = findViewById(R.id.auth_tv);
        mInfoTv = findViewById(R.id.info_tv);
        mEnterpriseTv = findViewById(R.id.enterprise_tv);
        mSwitchTv = findViewById(R.id.switch_tv);
        mDestinationRl = findViewById(R.id.destination_rl);
        mStartTv = findViewById(R.id.start_tv);
        mEndTv = findViewById(R.id.end_tv);
        mDanTv = findViewById(R.id.dan_tv);
        mCarTv = findViewById(R.id.car_tv);
        mLiangTv = findViewById(R.id.liang_tv);
        mStateSb = findViewById(R.id.state_sb);
        tv_update = findViewById(R.id.tv_update);
        mPriceTv = findViewById(R.id.price_tv);
        mLookTv = findViewById(R.id.look_tv);
        mOptionTv = findViewById(R.id.option_tv);

        mtvScale = findViewById(R.id.tv_scale);

        mItem1Tv = findViewById(R.id.item_1);
        mItem2Tv = findViewById(R.id.item_2);
        mItem3Tv = findViewById(R.id.item_3);
        tvCar = findViewById(R.id.tv_car);
        tvCarType = findViewById(R.id.tv_car_type);
        tvFdNum = findViewById(R.id.tv_fd_num);

        item0 = findViewById(R.id.item_0);
        my_wallet = findViewById(R.id.my_wallet);
        ll_wallet = findViewById(R.id.ll_wallet);
    }

    @Override
    protected void initData() {
        // Sends an empty user number, which MinePresenter puts into the body under "im_account".
        mPresenter.getInfo("");
    }

    @Override
    protected void initListener() {
        // Any post to the "event_mine_info" bus key reloads the profile, so code that posts this
        // key refreshes this page.
        mRxManager.on("event_mine_info", object -> mPresenter.getInfo(""));
        mInfoTv.setOnClickListener(this);
        mEnterpriseTv.setOnClickListener(this);
        mSwitchTv.setOnClickListener(this);
        mItem1Tv.setOnClickListener(this);
        mItem2Tv.setOnClickListener(this);
        mItem3Tv.setOnClickListener(this);
        item0.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        tv_update.setOnClickListener(this);

        mStateSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // ignore changes made while an info load sets the state
                if (!mStateInit) {
                    return;
                }
                // Checked is sent as 1 and unchecked as 2; onInfo treats only 1 as online when it
                // sets the switch back.
                mPresenter.switchOnline(isChecked ? 1 : 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case maps a view id to one action; a registered view with no case here reaches
        // default and does only what super.onClick does.
        switch (v.getId()) {
            case R.id.avatar_iv:
                showAvatarPicker();
                break;
            case R.id.info_tv:
                startActivity(new Intent(mContext, AuthActivity.class));
                break;
            case R.id.item_0:
                // Shows a notice that the feature is not open yet, instead of opening a screen.
                ToastUtil.show(mContext, "改功能目前暂未开放，敬请期待");
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(mContext, WalletActivity.class));
                break;
            case R.id.item_1:
                startActivity(new Intent(mContext, InvoiceActivity.class));
                break;
            case R.id.item_2:
                startActivity(new Intent(mContext, OpinionActivity.class));
                break;
            case R.id.item_3:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.tv_update:
                // Sends the installed version name; a successful reply arrives in onUpdateData,
                // and the presenter shows a toast on failure.
                mPresenter.check_update(AppUtils.getVersionName(mContext));
                break;
            default:
                break;
        }
    }


    @Override
    public void onUpdateData(UpdateData updateData) {
        UpdateManager manager = new UpdateManager(getContext());
        // Hands the server's download url and version to UpdateManager, which decides what to
        // show.
        manager.checkUpdateInfo(updateData.getData().getUrl(),updateData.getData().getVersion());
    }

    private void showAvatarPicker() {
        // setCount(1) limits the pick to a single photo, which is why onResult reads only index 0;
        // a cancelled pick does nothing.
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
                        // photo.type is a MIME type such as "image/jpeg", so the split keeps the
                        // subtype and the file name becomes "<current millis>.jpeg".
                        String type = photo.type.split("/")[1];
                        String fileName = System.currentTimeMillis() + "." + type;
                        File fileDir = new File(FileUtil.AVATAR_PATH());
                        File file = new File(fileDir, fileName);
                        // The cropped image is written to a new file in FileUtil.AVATAR_PATH
                        // rather than over the picked original.
                        UCrop uCrop = UCrop.of(photo.uri, Uri.fromFile(file));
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
                        // A 1:1 ratio gives a square image, which the CircleCrop used when the
                        // avatar is displayed turns into a full circle.
                        uCrop.withAspectRatio(1, 1);
                        // The crop result comes back with request code UCrop.REQUEST_CROP, and
                        // onActivityResult handles only that code.
                        uCrop.start(getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled; other request codes, a null intent or a missing output
        // uri leave the page unchanged.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    showLoading();
                    // The output uri points to a local file, so getPath gives the file path that
                    // uploadFile takes.
                    uploadAvatar(resultUri.getPath());
                }

            }
        }
    }

    public void uploadAvatar(String path) {
        showLoading();
        // Uploads the file under the "avatar" type; io_main runs the request on the IO scheduler
        // and delivers the result on the main thread.
        ApiFactory.getInstance().uploadFile(path, "avatar")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UploadData>(mContext) {

                    @Override
                    protected void onSuccess(UploadData uploadData) {
                        // Shows the uploaded image from its full url straight away, before the
                        // profile save below has finished.
                        Glide.with(mContext).load(uploadData.getData().getFull_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatarIv);
                        hideLoading();
                        // Saves the new avatar to the profile, as the other avatar screens do.
                        try {
                            // A successful save is ignored, and a failed one is shown as a toast
                            // through the fragment's onError.
                            ApiFactory.getInstance().update_driver_profile(new JSONObject().put("avatar", uploadData.getData().getFull_url()))
                                    .compose(RxSchedulers.io_main()).subscribe(saved -> { }, e -> MineFragment.this.onError(e.getMessage()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        hideLoading();
                        // The qualifier is needed because inside this subscriber a bare
                        // onError(errorMessage) would call this same method again instead of the
                        // fragment's toast.
                        MineFragment.this.onError(errorMessage);
                    }

                    @Override
                    protected void register(Disposable disposable) {

                    }
                });
    }

    @Override
    public void onInfo(InfoData data) {
        // Stores the whole response as JSON under the key "info".
        MMKVUtils.setString("info", GsonUtil.toJson(data));

        // Caches the avatar on disk; the default avatar shows while loading and when the url is
        // missing or fails.
        Glide.with(mContext)
                .load(data.getData().getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .into(mAvatarIv);
        if (String.valueOf(data.getData().getAge()).length() > 0) {
            mAgeTv.setText(String.valueOf(data.getData().getAge()));
        } else {
            mAgeTv.setVisibility(View.GONE);
        }
        mNameTv.setText(data.getData().getName());


        // The audit status is compared as text: -1 labels the account not verified, 0 under
        // review, 1 verified and 2 review failed. Sub roles 1 and 3 show the scale view and the
        // car count, while 2 and 4 hide them. For example, status 0 with sub role 3 shows "under
        // review" and makes tvCarType visible with car_num. A status or role outside these values
        // leaves the views as the previous load set them.
        if (String.valueOf(data.getData().getAudit_status()).equals("-1")) {
            auth_tv.setText("未认证");
            mtvScale.setVisibility(View.GONE);
            tvCarType.setVisibility(View.GONE);
        } else if (String.valueOf(data.getData().getAudit_status()).equals("0")) {
            auth_tv.setText("审核中");

            if (String.valueOf(data.getData().getSub_role()).equals("1") || String.valueOf(data.getData().getSub_role()).equals("3")) {
                mtvScale.setVisibility(View.VISIBLE);
                tvCarType.setVisibility(View.VISIBLE);
                tvCarType.setText("" + data.getData().getCar_num());
            } else if (String.valueOf(data.getData().getSub_role()).equals("2") || String.valueOf(data.getData().getSub_role()).equals("4")) {
                mtvScale.setVisibility(View.GONE);
                tvCarType.setVisibility(View.GONE);
            }

        } else if (String.valueOf(data.getData().getAudit_status()).equals("1")) {

            // For status 1 the label is set only inside a role branch, so a sub role outside 1–4
            // keeps whatever label was shown before.
            if (String.valueOf(data.getData().getSub_role()).equals("1")) {
                auth_tv.setText("已认证");
                mtvScale.setVisibility(View.VISIBLE);
                tvCarType.setVisibility(View.VISIBLE);
                tvCarType.setText("" + data.getData().getCar_num());
            } else if (String.valueOf(data.getData().getSub_role()).equals("2")) {
                auth_tv.setText("已认证");
                mtvScale.setVisibility(View.GONE);
                tvCarType.setVisibility(View.GONE);
            } else if (String.valueOf(data.getData().getSub_role()).equals("3")) {
                auth_tv.setText("已认证");
                mtvScale.setVisibility(View.VISIBLE);
                tvCarType.setVisibility(View.VISIBLE);
                tvCarType.setText("" + data.getData().getCar_num());
            } else if (String.valueOf(data.getData().getSub_role()).equals("4")) {
                auth_tv.setText("已认证");
                mtvScale.setVisibility(View.GONE);
                tvCarType.setVisibility(View.GONE);
            }


        } else if (String.valueOf(data.getData().getAudit_status()).equals("2")) {
            auth_tv.setText("审核未通过");

            if (String.valueOf(data.getData().getSub_role()).equals("1") || String.valueOf(data.getData().getSub_role()).equals("3")) {
                mtvScale.setVisibility(View.VISIBLE);
                tvCarType.setVisibility(View.VISIBLE);
                tvCarType.setText("" + data.getData().getCar_num());
            } else if (String.valueOf(data.getData().getSub_role()).equals("2") || String.valueOf(data.getData().getSub_role()).equals("4")) {
                mtvScale.setVisibility(View.GONE);
                tvCarType.setVisibility(View.GONE);
            }


        }

        // mStateInit is down while the switch is set, so applying the server state does not echo
        // a switch_online request.
        mStateInit = false;
        // Only a server value of 1 checks the switch; any other value leaves it unchecked.
        mStateSb.setChecked(data.getData().getSwitch_online() == 1);
        mStateInit = true;
        // The car model title is written only when the model info is present; otherwise the
        // earlier text stays.
        if (data.getData().getCar_model_info() != null)
            tvCar.setText(data.getData().getCar_model_info().getTitle());
        tvFdNum.setText(data.getData().getOrder_num() + "");
        // These MMKV keys are overwritten on every successful load; "is_update" is always reset to
        // "0".
        MMKVUtils.setInt("audit_status", data.getData().getAudit_status());
        MMKVUtils.setInt("authentication", data.getData().getAuthentication());
        MMKVUtils.setString("user_no", data.getData().getUser_no());
        MMKVUtils.setString("is_update", "0");
        MMKVUtils.setString("balance", data.getData().getWallet().getBalance());
        my_wallet.setText(data.getData().getWallet().getWallet_income());

        // Example: on the first load, authentication 1 with audit -1 or 2 clears isFirst and opens
        // AuthRoleSelectActivity. Audit 0 clears isFirst and opens nothing. Audit 1 leaves isFirst
        // set, so a later load in the same instance can still open the screen.
        if (isFirst) {
            if (data.getData().getAudit_status() != 1) {
                isFirst = false;
                if (String.valueOf(data.getData().getAuthentication()).equals("1") && (String.valueOf(data.getData().getAudit_status()).equals("-1") || String.valueOf(data.getData().getAudit_status()).equals("2"))) {
                    startActivity(new Intent(mContext, AuthRoleSelectActivity.class));
                }
            }

        }
    }

    private void showAuditDialog() {
        // A modal popup that neither an outside touch nor the back key can dismiss; confirming
        // opens AuthActivity with "mandatory" set to true, and cancelling only closes it.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPopup(mContext, "请先认证后再查看", "去认证", "取消", new TipsPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        Intent intent = new Intent(mContext, AuthActivity.class);
                        intent.putExtra("mandatory", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickNo() {
                    }
                }))
                .show();
    }

    @Override
    public void onError(String errorMsg) {
        // Shows every error message as a toast: those the presenter reports and those from the
        // avatar upload and profile save.
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the auth, wallet or settings screens shows
        // fresh data; together with initData, the first display can request the profile twice.
        mPresenter.getInfo("");
    }

}
