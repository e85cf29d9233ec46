/*
 * Full-screen form for reporting an item. The constructor stores the item's id and type. onCreate
 * wires a back button and a submit button, and submit checks both text fields before calling
 * report. report sends the id, type, reason and description as one JSON body through the shared
 * API factory, composed with RxSchedulers.io_main before subscribing. Loading is shown before the
 * request and hidden on both success and error. The popup closes itself only on success, so a
 * failed report leaves the form filled in for another try.
 */
package com.driver.station.boss.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.BaseBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;
import com.lxj.xpopup.impl.FullScreenPopupView;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class ReportPopup extends FullScreenPopupView {

    /**
     * Sent as thing_type in the report body.
     */
    private int type;
    /**
     * Sent as thing_code in the report body.
     */
    private String id;
    /**
     * Both values are only stored here and are read when the submit button triggers report.
     */
    public ReportPopup(@NonNull Context context,String id,int type) {
        super(context);
        this.id= id;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText reasonView = findViewById(R.id.et_cause);
        EditText descView = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_commit).setOnClickListener(view -> {
            // Only a zero-length field is rejected, so a reason made of spaces passes this check.
            // The toast plus return keeps the form open with its text.
            if (reasonView.getText().toString().length()<=0){
                ToastUtil.show(getContext(),"请输入举报原因");
                return;
            }
            if (descView.getText().toString().length()<=0){
                ToastUtil.show(getContext(),"请输入举报内容");
                return;
            }
            // Both fields are read again at click time, so the values sent are whatever was typed
            // last.
            report(reasonView.getText().toString(),descView.getText().toString());
        });
    }

    /**
     * Requires the popup's context to be a BaseActivity, since showLoading and both callbacks cast
     * it without a check and would throw ClassCastException otherwise.
     */
    public void report(String reason,String desc){
        ((BaseActivity) getContext()).showLoading();
        JSONObject jsonObject = new JSONObject();
        // Keys are fixed literals and the values are strings or an int, so nothing here makes put
        // throw. The catch exists only because JSONException is checked.
        try {
            jsonObject.put("thing_code", id);
            jsonObject.put("thing_type", type);
            jsonObject.put("description", desc);
            jsonObject.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One request per submit tap. Nothing here blocks a second tap while the first request is
        // still loading.
        ApiFactory.getInstance()
                .report(jsonObject)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseBean>(getContext()) {
                    // Loading is hidden before the toast and dismiss, so the activity's indicator
                    // does not outlive the popup.
                    @Override
                    protected void onSuccess(BaseBean baseData) {
                        ((BaseActivity) ReportPopup.this.getContext()).hideLoading();
                        ToastUtil.show(ReportPopup.this.getContext(),"举报成功");
                        ReportPopup.this.dismiss();
                    }

                    // The popup stays open on error, so the user's text is kept, and the server's
                    // message is shown as given.
                    @Override
                    protected void onError(String errorMessage) {
                        ((BaseActivity) ReportPopup.this.getContext()).hideLoading();
                        ToastUtil.show(ReportPopup.this.getContext(),errorMessage);
                    }

                    @Override
                    protected void register(Disposable d) {

                    }
                });
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_report;
    }
}
