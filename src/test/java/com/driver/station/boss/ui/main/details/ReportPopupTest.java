package com.driver.station.boss.ui.main.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportPopupTest extends AppTestCase {

    @Test
    public void driverIsReportedFromTheDetailsScreenOnceAReasonAndContentAreGiven() throws Exception {
        certifiedUser();
        Intent intent = new Intent().putExtra("data",
                ApiFactory.getInstance().getDriverList(new JSONObject().put("offset", 0).put("limit", 1)).blockingFirst().getData().get(0));
        MainDetailsActivity details = Robolectric.buildActivity(MainDetailsActivity.class, intent).setup().get();
        click(details, R.id.tv_report);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_cause)).setText("冒用他人身份");
        popup.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_content)).setText("接单的不是资料上的本人");
        popup.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
    }
}
