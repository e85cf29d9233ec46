/*
 * Covers certification and the profile-data pages. role signs up a fresh phone, picks a role on
 * the selection screen and returns the chosen form once its flow_layout has children. The personal
 * and enterprise tests fill a form, choose options from popups, upload album pictures, submit, and
 * then check what the server holds through profile() and company(). The remaining tests open the
 * data page through myData, check which page and values it shows, and save edits, each ending on
 * NavigationActivity.
 */
package com.driver.station.boss.ui.mine.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.model.EnterpriseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.ui.mine.MineScreens;
import com.driver.station.boss.ui.navigation.NavigationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthActivityTest extends MineScreens {

    /**
     * login(newPhone()) returns the intent the selection screen is built from, so each call signs
     * up a new user. The wait keeps the form from being used before flow_layout has any child.
     */
    private static <T extends Activity> T role(int id, Class<T> screen) {
        AuthRoleSelectActivity select = Robolectric.buildActivity(AuthRoleSelectActivity.class, login(newPhone())).setup().get();
        click(select, id);
        T a = next(select, screen);
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildCount() > 0);
        return a;
    }

    /**
     * Takes the company number from the current profile and fetches that company, blocking; each
     * call makes both requests anew.
     */
    private static EnterpriseData.DataBean company() throws Exception {
        InfoData.DataBean p = profile();
        return ApiFactory.getInstance().get_enterprise(new JSONObject().put("company_no", p.getCompany_info().getCompany_no()))
                .blockingFirst().getData();
    }

    @Test
    public void personalCertificationUploadsPhotosAndAvatarThenOpensNavigation() throws Exception {
        // Must run before any picker opens: it writes the picture and points the easyphotos.dir
        // system property at its folder.
        album();
        AuthPersonalActivity a = role(R.id.ps_che, AuthPersonalActivity.class);
        assertEquals("个人车主", text(a, R.id.role_name));
        type(a, R.id.name_et, "王五");
        type(a, R.id.idcard_et, "110101199001011234");
        type(a, R.id.age_et, "28");
        click(a, R.id.sex_tv);
        pick("男");
        click(a, R.id.number_tv);
        pick("10-30");
        // Each licence side is confirmed in the popup and uploaded. settle waits for the upload's
        // loading dialog to close, so the next click does not land while it is still showing.
        click(a, R.id.rl_card_z);
        pick("确定");
        settle();
        click(a, R.id.rl_card_f);
        pick("确定");
        settle();
        click(a, R.id.avatar_iv);
        // The personal screen both starts the crop screen and receives its result.
        crop(a, a);
        settle();
        click(a, R.id.commit_tv);
        // Submitting opens NavigationActivity once the server answers. The test polls with peek,
        // which leaves the intent queued, and then takes it with get.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertStarted(NavigationActivity.class, shadowOf(a).getNextStartedActivity());
        InfoData.DataBean p = profile();
        assertEquals("王五", p.getName());
        // audit_status moves from -1, which an account that has not submitted shows, to 1.
        // sub_role is 1 for the personal role here and 3 for the enterprise role below.
        assertEquals(1, p.getAudit_status());
        assertEquals(1, p.getSub_role());
        // The popup choice for male is stored as sex 1, and the typed "28" as the integer 28.
        assertEquals(1, p.getSex());
        assertEquals(28, (int) p.getAge());
        assertTrue(p.getLicense_front().contains("/uploads/") && p.getLicense_back().contains("/uploads/"));
        assertTrue(p.getAvatar().contains("/uploads/"));
    }

    @Test
    public void personalCertificationRefusesMissingFields() {
        // The checks run in form order: name, then ID number, then vehicle scale. Each submit
        // stops at the first missing field, and audit_status stays -1, so nothing was submitted.
        AuthPersonalActivity a = role(R.id.ps_che, AuthPersonalActivity.class);
        click(a, R.id.commit_tv);
        assertEquals("请输入姓名", toast());
        type(a, R.id.name_et, "王五");
        click(a, R.id.commit_tv);
        assertEquals("请输入身份证号", toast());
        type(a, R.id.idcard_et, "110101199001011234");
        click(a, R.id.commit_tv);
        assertEquals("请选择车辆规模", toast());
        assertEquals(-1, profile().getAudit_status());
    }

    @Test
    public void enterpriseCertificationNeedsTheLicenceAndOpensNavigation() throws Exception {
        album();
        AuthEnterpriseActivity a = role(R.id.company_che, AuthEnterpriseActivity.class);
        assertEquals("企业车主", text(a, R.id.role_name));
        type(a, R.id.enterprise_name_et, "驿站物流");
        type(a, R.id.code_et, "91110000000000000X");
        type(a, R.id.location_et, "一号路");
        type(a, R.id.name_et, "赵六");
        type(a, R.id.idcard_et, "110101199001011234");
        click(a, R.id.number_tv);
        pick("1-10");
        // The licence is checked before the agreement, so this submit is refused for the licence
        // even though agree_iv was never clicked.
        click(a, R.id.commit_tv);
        assertEquals("请上传营业执照", toast());
        click(a, R.id.license_iv);
        pick("确定");
        settle();
        click(a, R.id.commit_tv);
        assertEquals("请阅读并同意相关协议", toast());
        // One click on agree_iv is enough for the next submit to pass.
        click(a, R.id.agree_iv);
        click(a, R.id.commit_tv);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertStarted(NavigationActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(1, profile().getAudit_status());
        assertEquals(3, profile().getSub_role());
        assertEquals("赵六", company().getLegal_person());
        assertEquals("驿站物流", company().getCompany_name());
        assertEquals("91110000000000000X", company().getCredit_code());
        assertEquals("一号路", company().getAddress());
        assertTrue(company().getBusiness_license().contains("/uploads/"));
        // 认证资料 opens on the company, although the certification gave no age
        View v = page(myData(), MineEnterpriseFragment.class);
        // Polled because the page fills in the company after it opens; only then is the empty age
        // field checked.
        waitFor(() -> ((EditText) v.findViewById(R.id.name_et)).getText().toString().equals("赵六"));
        assertEquals("", ((TextView) v.findViewById(R.id.age_et)).getText().toString());
    }

    /**
     * Opens the mine tab for the user logged in last and goes on to AuthActivity through info_tv.
     */
    private AuthActivity myData() {
        openMine();
        return fromMine(R.id.info_tv, AuthActivity.class);
    }

    /**
     * Returns the view of the attached fragment of the given type, or fails naming that type, so
     * callers also assert which page the screen opened on.
     */
    private static View page(AuthActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    @Test
    public void myDataShowsTheCachedProfileAndSavesEdits() {
        certifiedUser();
        AuthActivity a = myData();
        // For a user certified through certifiedUser, the screen opens on the personal page.
        View v = page(a, MineInfoFragment.class);
        assertEquals("张三", ((EditText) v.findViewById(R.id.name_et)).getText().toString());
        assertEquals("男", ((TextView) v.findViewById(R.id.sex_tv)).getText().toString());
        assertEquals("30", ((EditText) v.findViewById(R.id.age_et)).getText().toString());
        ((EditText) v.findViewById(R.id.name_et)).setText("李四");
        v.findViewById(R.id.commit_tv).performClick();
        assertEquals("请选择所在地区", toast());
        v.findViewById(R.id.address_ps).performClick();
        pickCity();
        v.findViewById(R.id.commit_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertStarted(NavigationActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("李四", profile().getName());
        // The age is sent back unchanged, so it stays 30.
        assertEquals(30, (int) profile().getAge());
    }

    @Test
    public void myCompanyDataShowsTheCompanyAndSavesEdits() throws Exception {
        certifiedUser();
        // Submitting with sub_role "3" makes this certified user an enterprise one, so myData
        // opens the company page. The province, city and area codes must come back as the joined
        // text checked on city_tv.
        ApiFactory.getInstance().submit(new JSONObject().put("company_name", "驿站物流").put("legal_person", "张三")
                .put("province", 11).put("city", 1101).put("area", 110101).put("address", "一号路").put("car_num", "5")
                .put("car_model", 2).put("business_license", "/uploads/licence.png").put("avatar", "/uploads/me.png").put("sub_role", "3")).blockingFirst();
        AuthActivity a = myData();
        View v = page(a, MineEnterpriseFragment.class);
        waitFor(() -> ((EditText) v.findViewById(R.id.enterprise_name_et)).getText().toString().equals("驿站物流"));
        assertEquals("北京市北京市东城区", ((TextView) v.findViewById(R.id.city_tv)).getText().toString());
        ((EditText) v.findViewById(R.id.location_et)).setText("二号路");
        v.findViewById(R.id.commit_tv).performClick();
        // The company page asks for agreement again before it saves, even for an existing company.
        assertEquals("请阅读并同意相关协议", toast());
        v.findViewById(R.id.agree_iv).performClick();
        v.findViewById(R.id.commit_tv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertStarted(NavigationActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("二号路", company().getAddress());
        assertEquals("驿站物流", company().getCompany_name());
        // no new avatar was uploaded on the page: the profile's stays
        assertEquals("/uploads/me.png", profile().getAvatar());
    }
}
