/*
 * Shows one driver's profile from the serialized DriverBean.DataDTO in the "data" extra and pages
 * through that driver's task history in a RecyclerView with load-more. initView reads the extra
 * and requests the first page. initData fills the header and starts the IM user lookup, and
 * initListener wires the clicks and load-more. The presenter answers through onDTaskList, onError
 * and onGetUserInfo; the last of these sets isChatReady, which gates the chat action. Hiring hands
 * the driver to ReleaseActivity through the static Constant.driData, not through the intent.
 */
package com.driver.station.boss.ui.main.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.Constant;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.ReportPopup;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:司机详情
 * Driver detail screen: shows the driver passed in the "data" extra, pages through their task
 * history, and offers call, chat, hire and report actions.
 */
public class MainDetailsActivity extends BaseActivity<MainDetailsPresenter> implements MainDetailsView.View{
    private SmartRefreshLayout refresh;
    private RecyclerView rv;
    private ImageView avatar_iv;
    private ImageView back_iv;
    private TextView tv_name,auth_tv,tv_num,tv_dtype,tv_report;
    private TextView tv_age,tv_jdnum,tv_title_type_license,tv_ctype,tv_title_cartype,tv_distance;
    private TextView call_tv,hire_tv;
    /**
     * Sent to the server as the row offset, not as a page index: it starts at 0 and grows by 10
     * after each non-empty batch in onDTaskList, so the requests go 0, 10, 20 and so on.
     */
    private int page = 0;
    /**
     * Sent as the limit, so each request asks for up to 10 rows.
     */
    private int pageSize = 10;
    private MainDetailsAdapter mAdapter;
    private DriverBean.DataDTO data;
    /**
     * Stays false until the presenter reports that the IM user lookup has ended, whether it
     * succeeded or failed; the message action refuses to open chat before then.
     */
    private boolean isChatReady;

    @Override
    protected MainDetailsPresenter createPresenter() {
        // The activity is both the context and the view; MainDetailsPresenter.getUserInfo casts
        // the context to Activity, and passing this meets that need.
        return new MainDetailsPresenter(MainDetailsActivity.this,this);
    }

    @Override
    protected void initView() {
        // Must come first, because the history request below and everything in initData read this
        // driver.
        data = (DriverBean.DataDTO) getIntent().getSerializableExtra("data");
        refresh = findViewById(R.id.refresh);
        avatar_iv = findViewById(R.id.avatar_iv);
        back_iv = findViewById(R.id.back_iv);
        tv_name = findViewById(R.id.tv_name);
        auth_tv = findViewById(R.id.auth_tv);
        tv_num = findViewById(R.id.tv_num);
        tv_dtype = findViewById(R.id.tv_dtype);
        tv_report = findViewById(R.id.tv_report);
        tv_age = findViewById(R.id.tv_age);
        tv_jdnum = findViewById(R.id.tv_jdnum);
        tv_title_type_license = findViewById(R.id.tv_title_type_license);
        tv_ctype = findViewById(R.id.tv_ctype);
        tv_title_cartype = findViewById(R.id.tv_title_cartype);
        tv_distance = findViewById(R.id.tv_distance);

        rv = findViewById(R.id.rv);
        call_tv = findViewById(R.id.call_tv);
        hire_tv = findViewById(R.id.hire_tv);

        refresh.setRefreshHeader(new ClassicsHeader(mContext));
        refresh.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-down refresh is off, so only the footer's load-more fetches further pages and the
        // list only ever grows by appending.
        refresh.setEnableRefresh(false);
        isChatReady = false;
        // The first page uses offset 0; later pages come from onLoadMore, with the offset advanced
        // by onDTaskList.
        mPresenter.getDTaskList(data.getUser_no(),3,page,pageSize);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_details;
    }

    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new SpacesItemDecoration(10,false));
        mAdapter = new MainDetailsAdapter(mContext);
        rv.setAdapter(mAdapter);

        // The second load call replaces the first model, so the driver's avatar URL is what gets
        // fetched; the bundled avatar is used only as the placeholder and error image, and the
        // result is cropped to a circle.
        Glide.with(mContext).load(R.mipmap.ic_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .load(data.getAvatar())
                .into(avatar_iv);
        //获取环信用户信息。
        mPresenter.getUserInfo(data.getIm_account());

        tv_name.setText(data.getName());
        // tv_num shows the age, while tv_age further down shows the driving experience title.
        tv_num.setText(""+data.getAge());
        //驾照是否已认证
        String licensecertification = String.valueOf(data.getLicense_certification());
        if (licensecertification.equals("2")){
            //已认证
            auth_tv.setVisibility(View.VISIBLE);
        }else{
            //未认证
            auth_tv.setVisibility(View.GONE);
        }
        // When the experience info or its title is missing, tv_age keeps its layout text.
        if (data.getDriving_experience_info()!=null && data.getDriving_experience_info().getTitle()!=null) {
            tv_age.setText(data.getDriving_experience_info().getTitle());
        }
        tv_jdnum.setText(""+data.getOrder_num());
        tv_distance.setText(data.getDistance());
        if (data.getQuasi_driving_model_info()!=null){
            tv_title_type_license.setVisibility(View.VISIBLE);
            tv_dtype.setVisibility(View.VISIBLE);
            tv_dtype.setText(data.getQuasi_driving_model_info().getTitle());
        }else{
            tv_title_type_license.setVisibility(View.GONE);
            tv_dtype.setVisibility(View.GONE);
        }
        if (data.getCar()!=null){
            tv_title_cartype.setVisibility(View.VISIBLE);
            tv_ctype.setVisibility(View.VISIBLE);
            // Builds "model/length": with titles A and B the text is "A/B", with only A it is "A",
            // with only B it is "/B", and with neither the view stays empty.
            String car_model_info = "";
            if (data.getCar().getCar_model_info()!=null && data.getCar().getCar_model_info().getTitle()!=null){
                car_model_info = data.getCar().getCar_model_info().getTitle();
            }
            String car_length_info = "";
            if (data.getCar().getCar_length_info()!=null && data.getCar().getCar_length_info().getTitle()!=null){
                car_length_info =  "/"+data.getCar().getCar_length_info().getTitle();
            }
            tv_ctype.setText(car_model_info + car_length_info);
        }else{
            tv_title_cartype.setVisibility(View.GONE);
            tv_ctype.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        call_tv.setOnClickListener(this);
        hire_tv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        tv_report.setOnClickListener(this);

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getDTaskList(data.getUser_no(),3,page,pageSize);
            }
        });

        // The adapter calls this from every row's click, so a listener must be set before rows can
        // be tapped; here a tap takes no action.
        mAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object item, int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.call_tv:
                //联系对方
                showSelectPop();
                break;
            case R.id.hire_tv:
                //雇佣
                selectWhichRole();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_report://举报
                // Opens ReportPopup with the driver's id card number turned into a string and the
                // value 1, and destroys the popup on dismiss.
                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ReportPopup(mContext,data.getId_card_no()+"",1)).show();
                break;
        }
    }

    /**
     * Offers four job kinds attached under the hire button; choosing one opens ReleaseActivity
     * with tab set to position + 1, so the first item is tab 1 and the fourth is tab 4.
     */
    private  void selectWhichRole(){
        List<String> dataList = new ArrayList<>();
        dataList.add("灵活用工");
        dataList.add("陪驾押运员");
        dataList.add("轿运专栏");
        dataList.add("普通货源");
        String[] tabNames = dataList.toArray(new String[0]);
        new XPopup.Builder(mContext).hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .hasShadowBg(false)
                .atView(hire_tv)
                .asAttachList(tabNames, new int[0],
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The driver travels through this static field rather than the
                                // intent, so ReleaseActivity has to read it from Constant; this
                                // screen then closes.
                                Constant.driData = data;
                                Intent mIntent = new Intent(mContext, ReleaseActivity.class);
                                mIntent.putExtra("tab",position+1);
                                startActivity(mIntent);
                                finish();
                            }
                        }, 0, R.layout.item_tv)
                .show();
    }

    private void showSelectPop(){
        TipsPopup tipsPopup = new TipsPopup(mContext, "请选择联系方式", "", "打电话", "发消息", new TipsPopup.OnClickTipsPopup() {
            @Override
            public void onClickOk() {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + data.getMobile());
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onClickNo() {
                // Blocks chat until the IM user lookup has finished and asks the user to try
                // again.
                if (!isChatReady){
                    ToastUtil.show(mContext,"正在加载数据，请稍后重试");
                    return;
                }
                Bundle args = new Bundle();
                args.putInt("form_user_id", data.getUser_id());
                args.putString("form_user_name", data.getName());
                // ChatProActivity receives the driver's user id and name, while the conversation
                // below is looked up by IM account.
                Intent intent = new Intent(mContext, ChatProActivity.class);
                intent.putExtras(args);
                startActivity(intent);
                // Once chat has started, any unread messages in this driver's conversation are
                // marked read and an MSG_NUM event is posted; no event is sent when nothing was
                // unread or when no conversation exists.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(data.getIm_account());
                if (conversation != null) {
                    int unreadMsgCount = conversation.getUnreadMsgCount();
                    if (unreadMsgCount > 0) {
                        conversation.markAllMessagesAsRead();
                        EventBusUtils.sendEvent(new Event<>(EventCode.MSG_NUM));
                    }
                }
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(tipsPopup).show();
    }

    @Override
    public void onDTaskList(HistoryBean data) {
        refresh.finishLoadMore();
        // A non-empty batch is appended and moves the offset on by 10; an empty batch marks the
        // end, so the footer stops asking.
        if (data.getData().size()>0){
            page+=10;
            mAdapter.addData(data.getData());
        }else{
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Also stops the footer so load-more can be tried again; page is left unchanged, so a
        // retry asks for the same offset.
        refresh.finishLoadMore();
        ToastUtil.show(MainDetailsActivity.this,errorMsg);
    }

    @Override
    public void onGetUserInfo() {
        // The presenter calls this after both success and failure of the lookup, so the chat gate
        // opens either way.
        isChatReady = true;//聊天时才用得着。
    }

}
