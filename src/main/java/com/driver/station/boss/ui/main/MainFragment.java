/*
 * Shows a paged, filterable list of drivers with pull-to-refresh and load-more, and opens a
 * driver's details only when the stored audit status allows it. Every list request goes through
 * the presenter's getDriverList and uses the shared offset, limit and filter fields, so refresh,
 * load-more and the filter dialog all use the same criteria. Results return through
 * onGetDriverList, which replaces the list when offset is "0" and appends otherwise. Failures
 * return through onError, which moves a load-more offset back one page. initData also starts an
 * update check, whose result arrives in onUpdateData.
 */
package com.driver.station.boss.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.listener.MainSelectClick;
import com.driver.station.boss.ui.main.details.MainDetailsActivity;
import com.driver.station.boss.ui.main.filter.MainFilterDialog;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.utils.AppUtils;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.utils.UpdateManager;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment<MainPresenter> implements MainView.View, MainSelectClick {

    private LinearLayout mStatusBar;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRv;
    private TextView mFilterTv;

    String offset = "0";  //开始取得数据项的位置（从0开始）
    String limit = "10";  //取得数据的行数
    String search;  //司机姓名或手机号码
    String user_no;  //账号
    /**
     * The filter fields from here down are set only by OnOkClick and are sent with every request.
     */
    String distance;
    String driving_experience;
    String order_num;
    String quasi_driving_model;
    String car_model;
    String car_length;
    String work_start_province;
    String work_start_city;
    String work_end_province;
    String work_end_city;
    String sex;
    String license_certification;

    private MainFilterDialog filterDialog;

    private MainAdapter mAdapter;

    /**
     * Holds every page received since the last offset-"0" request, and the adapter is given this
     * same list after each response.
     */
    List<DriverBean.DataDTO> dataList = new ArrayList<>();

    /**
     * Read from MMKV on each item click: "1" opens details, while "-1", "0" and "2" choose the
     * dialog text.
     */
    String auditStatus = "-1";

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(mContext, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        mFilterTv = findViewById(R.id.filter_tv);
        mRefresh = findViewById(R.id.refresh);
        /*下拉刷新*/
        mRefresh.setEnableRefresh(true);
        /*上拉加载更多*/
        mRefresh.setEnableLoadMore(true);
        /*控件背景设置为透明*/
        mRefresh.setPrimaryColorsId(
                R.color.transparent,
                R.color.text_color
        );
        /*头部刷新view*/
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
        // ClassicsHeader and ClassicsFooter are the views shown while a refresh or load-more runs;
        // their end is signalled by finishRefresh and finishLoadMore.
        mRefresh.setRefreshHeader(mClassicsHeader);
        /*底部加载更多view*/
        ClassicsFooter mClassicsFooter = new ClassicsFooter(mContext);
        mRefresh.setRefreshFooter(mClassicsFooter);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new SpacesItemDecoration(10));
        mAdapter = new MainAdapter(mContext);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // First request: offset "0", limit "10", and each filter field holds whatever value it has
        // at this point.
        mPresenter.getDriverList(offset, limit, search, user_no, distance, driving_experience, order_num, quasi_driving_model, car_model, car_length, work_start_province, work_start_city, work_end_province, work_end_city, sex, license_certification);
        mPresenter.check_update(AppUtils.getVersionName(getContext()));
    }

    @Override
    public void onUpdateData(UpdateData updateData) {
        UpdateManager updateManager = new UpdateManager(getContext());
        // UpdateManager gets the download URL and version from the response and decides what to
        // show.
        updateManager.checkUpdateInfo(updateData.getData().getUrl(), updateData.getData().getVersion());
    }

    @Override
    protected void initListener() {
        mFilterTv.setOnClickListener(this);
        mAdapter.setListener((item, position) -> {
            // Read again on every click, so the latest stored status decides without reloading the
            // fragment.
            auditStatus = String.valueOf(MMKVUtils.getInt("audit_status"));
            if (auditStatus.equals("1")) {
                Intent intent = new Intent(mContext, MainDetailsActivity.class);
                // The driver is passed as a Serializable extra under the key "data".
                intent.putExtra("data", (Serializable) item);
                startActivity(intent);
            } else {
                showAuditDialog();
            }
        });

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to offset "0" makes onGetDriverList clear dataList before it adds the
                // new page.
                offset = "0";
                mPresenter.getDriverList(offset, limit, search, user_no, distance, driving_experience, order_num, quasi_driving_model, car_model, car_length, work_start_province, work_start_city, work_end_province, work_end_city, sex, license_certification);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moves forward a fixed 10, the same as limit; for example, "20" becomes "30", so
                // the next page starts at the 31st item.
                offset = String.valueOf(Integer.parseInt(offset) + 10);
                mPresenter.getDriverList(offset, limit, search, user_no, distance, driving_experience, order_num, quasi_driving_model, car_model, car_length, work_start_province, work_start_city, work_end_province, work_end_city, sex, license_certification);
            }
        });
    }

    /**
     * Shows a tip popup for any status other than "1". "-1" (not certified) and "2" (rejected)
     * offer to open AuthRoleSelectActivity, and "0" (under review) only acknowledges. Any other
     * value leaves the message and the OK text empty.
     */
    private void showAuditDialog() {
        String dataMsg = "";
        String dataOk = "";
        if (auditStatus.equals("-1")) {
            dataMsg = "未认证，请认证后查看";
            dataOk = "去认证";
        } else if (auditStatus.equals("0")) {
            dataMsg = "审核中，请耐心等待";
            dataOk = "知道了";
        } else if (auditStatus.equals("2")) {
            dataMsg = "未通过，请重新填写认证资料";
            dataOk = "去填写";
        }
        // Touching outside and pressing back cannot dismiss the popup, so the user has to press
        // one of its two buttons.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPopup(mContext, dataMsg, dataOk, "取消", new TipsPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        // Under review, OK does not navigate anywhere, because there is nothing
                        // for the user to resubmit.
                        if (auditStatus.equals("-1") || auditStatus.equals("2")) {
                            Intent intent = new Intent(mContext, AuthRoleSelectActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onClickNo() {

                    }
                })).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.filter_tv) {
            // The dialog is created on the first tap and reused after that; the isShowing check
            // stops a second show while it is already open.
            if (filterDialog == null) {
                filterDialog = new MainFilterDialog(mContext);
                filterDialog.setClick(this::OnOkClick);
            }
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
        }
    }

    @Override
    public void onGetDriverList(DriverBean data) {
        // Both finish calls are made whichever gesture started the request, because the response
        // does not say which one it was.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // Offset "0" means first load, refresh or a new filter, so the old rows are dropped; any
        // other offset appends the page.
        if (offset.equals("0")) {
            dataList.clear();
        }
        dataList.addAll(data.getData());
        mAdapter.setData(dataList);
    }

    @Override
    public void onError(String errorMsg) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (!offset.equals("0")) {
            // For example, a failed request at "20" sets offset back to "10", so the next
            // load-more requests "20" again.
            offset = String.valueOf(Integer.parseInt(offset) - 10);
        }
        ToastUtil.show(getContext(), errorMsg);
    }

    @Override
    public void OnOkClick(String license_certification, String sex, String distance, String driving_experience, String order_num, String work_start_province, String work_start_city, String work_end_province, String work_end_city, String quasi_driving_model, String car_model, String car_length) {
        // A new filter always starts again from the first page, so the list is replaced and not
        // appended.
        offset = "0";

        // keep the filter so refresh and load-more use the same criteria
        this.license_certification = license_certification;
        this.sex = sex;
        this.distance = distance;
        this.driving_experience = driving_experience;
        this.order_num = order_num;
        this.work_start_province = work_start_province;
        this.work_start_city = work_start_city;
        this.work_end_province = work_end_province;
        this.work_end_city = work_end_city;
        this.quasi_driving_model = quasi_driving_model;
        this.car_model = car_model;
        this.car_length = car_length;
        // The parameters now equal the stored fields; search and user_no keep their current
        // values.
        mPresenter.getDriverList(offset, limit, search, user_no, distance, driving_experience, order_num, quasi_driving_model, car_model, car_length, work_start_province, work_start_city, work_end_province, work_end_city, sex, license_certification);
    }
}
