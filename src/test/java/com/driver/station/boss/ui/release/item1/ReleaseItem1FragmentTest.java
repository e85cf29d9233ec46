package com.driver.station.boss.ui.release.item1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReleaseItem1FragmentTest extends ReleaseTestCase {

    @Test
    public void explore() throws Exception {
        App.agreeInit();
        ReleaseActivity a = openForm(publishTab(), R.id.task_detail_rl_one);
        View v = form(a, ReleaseItem1Fragment.class);
        click(v, R.id.committask);
        assertEquals("请选择起点位置", ShadowToast.getTextOfLatestToast());
        pickCity(v, R.id.location_qi_tv, 0, 0, 0);
        System.out.println("QI " + text(v, R.id.location_qi_tv));
        pickCity(v, R.id.location_zhong_tv, 2, 0, 0);
        System.out.println("ZHONG " + text(v, R.id.location_zhong_tv));
        click(v, R.id.time_qi_tv);
        tapText(dialog(), "确定");
        System.out.println("TIME " + text(v, R.id.time_qi_tv));
        type(v, R.id.remark_et, "白色轿车");
        java.io.File dir = java.nio.file.Files.createTempDirectory("album").toFile();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "car.png"))) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("easyphotos.dir", dir.getPath());
        click(v, R.id.tv_up_img);
        idleFor(1000);
        waitFor(() -> true);
        Thread.sleep(500);
        waitFor(() -> true);
        click(v, R.id.age_tv);
        tapText(dialog(), "1-3年");
        System.out.println("AGE " + text(v, R.id.age_tv));
        type(v, R.id.price_et, "100");
        click(v, R.id.assign_action_tv);
        android.app.Dialog z = dialog();
        ((android.widget.EditText) z.findViewById(R.id.et_search)).setText("王");
        tap(z.findViewById(R.id.tv_search));
        Thread.sleep(500);
        waitFor(() -> true);
        androidx.recyclerview.widget.RecyclerView rv = z.findViewById(R.id.rv);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        System.out.println("DRIVERS " + rv.getAdapter().getItemCount() + " " + ((android.widget.TextView) z.findViewById(R.id.tv_num)).getText());
        tap(rv.getChildAt(0).findViewById(R.id.tv_select));
        System.out.println("ASSIGN " + text(v, R.id.assign_tv));
        click(v, R.id.committask);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        waitFor(() -> true);
        android.app.Dialog p = dialog();
        System.out.println("POPUP " + dump(p.getWindow().getDecorView()));
        tap(p.findViewById(R.id.tv_publish));
        android.app.Dialog pay = dialog();
        System.out.println("PAY " + dump(pay.getWindow().getDecorView()));
        tap(pay.findViewById(R.id.tv_confirm));
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
        tap(p.findViewById(R.id.tv_cancel));
        Thread.sleep(500);
        waitFor(() -> true);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("FORM " + dump(v));
        com.driver.station.boss.bean.HistoryBean h = com.driver.station.boss.net.ApiFactory.getInstance().getTaskList(new org.json.JSONObject().put("tab", 1)).blockingFirst();
        System.out.println("TASK " + new com.google.gson.Gson().toJson(h.getData()));
    }

    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) sb.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
