/*
 * Offers four verification types and opens the matching form. Each tap starts the form with a
 * "role" extra naming the chosen type. The two personal types open AuthPersonalActivity and the
 * two company types open AuthEnterpriseActivity. This screen stays on the back stack underneath,
 * and its back button finishes it.
 */
package com.driver.station.boss.ui.mine.auth;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;

/**
 * 完善认证-选择类型
 */
public class AuthRoleSelectActivity extends BaseActivity {

    private ImageView mBackIv;
    private TextView mpsChe;
    private TextView mpsHuo;
    private TextView mcompanyChe;
    private TextView mcompanyHuo;
    private ImageView back_iv;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth_role_select;
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mpsChe = findViewById(R.id.ps_che);
        mpsHuo = findViewById(R.id.ps_huo);
        mcompanyChe = findViewById(R.id.company_che);
        mcompanyHuo = findViewById(R.id.company_huo);
        back_iv = findViewById(R.id.back_iv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mpsChe.setOnClickListener(this);
        mpsHuo.setOnClickListener(this);
        mcompanyChe.setOnClickListener(this);
        mcompanyHuo.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch routes by view id. Ids that are
        // not listed fall to default and do nothing.
        super.onClick(v);
        Intent intent ;
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ps_che:
                intent =new Intent(mContext,AuthPersonalActivity.class);
                // For example, tapping ps_che opens the personal form with role set to
                // "personal_che".
                intent.putExtra("role","personal_che");
                startActivity(intent);
                break;
            case R.id.ps_huo:
                intent =new Intent(mContext,AuthPersonalActivity.class);
                intent.putExtra("role","personal_huo");
                startActivity(intent);
                break;
            case R.id.company_che:
                // The company types open a different form but use the same "role" extra key.
                intent =new Intent(mContext,AuthEnterpriseActivity.class);
                intent.putExtra("role","company_che");
                startActivity(intent);
                break;
            case R.id.company_huo:
                intent =new Intent(mContext,AuthEnterpriseActivity.class);
                intent.putExtra("role","company_huo");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
