/*
 * Drives the merchant onboarding screens under Robolectric against the test `server`: registering
 * with an SMS code, the store info step, the cash info step, forgotten and changed passwords, the
 * field checks, and the web page screen. Each test works the activities through the AppTestBase
 * helpers (`start`, `type`, `click`, `idleUntil`, `waitStarted`). It then checks both what the
 * user sees (toasts, the next started activity) and what the server and the shared preferences
 * recorded. Before each test the static location fix on AMapLocationClient is saved and a
 * StaticInfo is cached under "staticinfo". After each test the fix is put back, because one test
 * overwrites it.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dorrilor.android.bclient.activity.main.CashInfoActivity;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.activity.main.LoginModiPassAct;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.main.RegisterActivity;
import com.dorrilor.android.bclient.activity.main.StoreInfoActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register, store info step, cash info step, forgot/change password, web pages. */
public class OnboardingTest extends AppTestBase {

    /**
     * Number used as the not-yet-registered mobile. The refusal test asserts that the server still
     * has no account for it after a wrong code.
     */
    private static final String NEW_MOBILE = "13912345678";

    /**
     * Location fix captured before each test and written back after it, so coordinates set by one
     * test don't reach later tests.
     */
    private double fixLatitude;
    private double fixLongitude;

    /**
     * Runs after every test, including failed ones. Without it, the coordinates set in
     * storeInfoStepUsesTheLocationAndSavesTheStore would stay on the static fields.
     */
    @After
    public void restoreFix() {
        AMapLocationClient.latitude = fixLatitude;
        AMapLocationClient.longitude = fixLongitude;
    }

    @Before
    public void cacheSettings() {
        // Captured before the rest of the setup, so the values restored later are the ones the
        // test class found.
        fixLatitude = AMapLocationClient.latitude;
        fixLongitude = AMapLocationClient.longitude;
        // What the splash caches from /setting/index/getSetting before these screens open.
        StaticInfo info = new StaticInfo();
        // The terms URL points at the server's /pages/terms. The web page test compares the
        // intent's "webViewUrl" extra with exactly this value.
        info.setServiec_caution_url(server.url("/pages/terms"));
        // This caution text is asserted verbatim on the cash info screen.
        info.setCommit_cash_caution("请填写本人的储蓄卡，用于结算货款");
        info.setIs_checkout_display("0");
        // The key must match the cache file name "ACache/staticinfo" that
        // cashInfoSubmitWithoutCachedSettingsStillOpensMyStore deletes.
        ACache.get(BApplication.getContext()).put("staticinfo", info);
    }

    /**
     * Same singleton the app writes the logged-in user and account into; tests read it to see what
     * registration stored.
     */
    private SharedPreferenceUtill prefs() {
        return SharedPreferenceUtill.getInstance(BApplication.getContext());
    }

    /**
     * Waits until the server has recorded an SMS code for the mobile, then returns it. Because the
     * idleUntil result is asserted, the test fails if no code is ever issued.
     */
    private String issuedCode(String mobile) {
        assertTrue(idleUntil(() -> server.account.smsCodes.containsKey(mobile)));
        return server.account.smsCodes.get(mobile);
    }

    /**
     * Overwrites the saved user with an empty UserBean before filling the login form, so the user
     * left by an earlier step is not the one that logs in.
     */
    private LoginActivity login(String name, String pass) {
        prefs().saveUserInfoTolocal(new UserBean());
        return fillLogin(name, pass);
    }

    @Test
    public void registerWithSmsCodeCreatesAnAccountThatLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_join);
        // Only the intent is checked here; the register screen is started separately below.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        RegisterActivity act = start(RegisterActivity.class);
        assertEquals("注册账号", text(act, R.id.title_tv));
        type(act, R.id.user_name_et, NEW_MOBILE);
        click(act, R.id.get_code_btn);
        assertTrue(toastShown("发送成功"));
        Button codeBtn = (Button) act.findViewById(R.id.get_code_btn);
        assertFalse(codeBtn.isEnabled());
        // After a successful request the code button is disabled. Only the label's prefix is
        // compared, so the rest of the text is not pinned.
        assertTrue(codeBtn.getText().toString().startsWith("获取验证码5"));

        // Enters the code the server actually issued for NEW_MOBILE, so the registration passes
        // the code check.
        type(act, R.id.auth_code_et, issuedCode(NEW_MOBILE));
        type(act, R.id.pass_et, "abc12345");
        ((CheckBox) act.findViewById(R.id.license_cb)).setChecked(true);
        click(act, R.id.open_store_btn);
        assertNotNull(waitStarted(act, StoreInfoActivity.class));
        assertEquals("帐号创建成功，请继续完善信息", latestToast());
        // The id of the account the server created must be the id saved locally as the current
        // user.
        JsonObject user = server.account.byMobile(NEW_MOBILE);
        assertEquals(user.get("id").getAsString(), prefs().getUserInfoFromLoal().getId());
        // The saved account name is the mobile used to register.
        assertEquals(NEW_MOBILE, prefs().getAccount());

        // The new account logs in, and its registration status (1) sends it to the store info step.
        LoginActivity again = login(NEW_MOBILE, "abc12345");
        // A correct login for a status-1 account opens StoreInfoActivity, not MainActivity.
        assertNotNull(waitStarted(again, StoreInfoActivity.class));
        assertEquals("登录成功", latestToast());
    }

    @Test
    public void storeInfoStepUsesTheLocationAndSavesTheStore() {
        login();
        // Puts user "1" at status 1, the state in which the store info step applies. The test
        // checks below that saving moves it to 2.
        server.account.user("1").addProperty("status", 1);
        // Fixed coordinates that the map camera and the saved store location are both expected to
        // use; restoreFix undoes them.
        AMapLocationClient.latitude = 39.9146;
        AMapLocationClient.longitude = 116.4109;
        StoreInfoActivity act = start(StoreInfoActivity.class);
        Spinner spinner = (Spinner) act.findViewById(R.id.spinner);
        // The spinner fills asynchronously; three categories are expected once loading finishes.
        assertTrue(idleUntil(() -> spinner.getCount() == 3));
        MapView map = (MapView) act.findViewById(R.id.map);
        LatLng target = map.getMap().getCameraPosition().target;
        assertEquals(39.9146, target.latitude, 1e-9);
        assertEquals(116.4109, target.longitude, 1e-9);
        // The my-location point must match the camera target, both taken from the same fix.
        assertEquals(target.latitude, map.getMap().getMyLocation().latitude, 1e-9);

        click(act, R.id.address_et);
        // ProgressDialog is an AlertDialog, so the latest dialog is the loading spinner until the
        // address choice list replaces it.
        assertTrue(idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择您的位置，若列表中没有可以取消自己填写", shadowOf(dialog).getTitle().toString());
        // Choosing the first suggested address copies it into the address field.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("北京市东城区王府井大街255号", text(act, R.id.address_et));

        // Position 1 shows its description once loaded, and is saved below as sort_id "2".
        spinner.setSelection(1);
        assertTrue(idleUntil(() -> text(act, R.id.type_desc_tv).equals("新鲜水果，按斤称重销售")));
        type(act, R.id.store_name_et, "鲜果铺");
        click(act, R.id.next_btn);
        assertNotNull(waitStarted(act, CashInfoActivity.class));
        assertEquals("店铺信息提交成功", latestToast());
        JsonObject store = server.store.stores.get("1");
        assertEquals("鲜果铺", store.get("store_name").getAsString());
        assertEquals("北京市东城区王府井大街255号", store.get("address").getAsString());
        assertEquals("2", store.get("sort_id").getAsString());
        // The saved store_location.lng equals the longitude set on the fix above.
        assertEquals(116.4109, store.getAsJsonObject("store_location").get("lng").getAsDouble(), 1e-9);
        // Saving the store advances the account from status 1 to 2.
        assertEquals(2, server.account.user("1").get("status").getAsInt());
    }

    @Test
    public void cashInfoStepLooksUpTheBankAndSavesTheAccount() {
        login();
        // Status 2 is the state the store step leaves; a successful submit moves it to 3.
        server.account.user("1").addProperty("status", 2);
        CashInfoActivity act = start(CashInfoActivity.class);
        assertEquals("提交结算信息", text(act, R.id.title_tv));
        // This text comes from the StaticInfo cached in cacheSettings.
        assertEquals("请填写本人的储蓄卡，用于结算货款", text(act, R.id.tv_cashInfo_caution));
        submitCashInfo(act);
        JsonObject bank = server.store.stores.get("1").getAsJsonObject("bank");
        assertEquals("6222021234567890123", bank.get("acc_bank_account").getAsString());
        assertEquals("中国工商银行", bank.get("acc_bank").getAsString());
        assertEquals("李四", bank.get("acc_name").getAsString());
        assertEquals(3, server.account.user("1").get("status").getAsInt());
    }

    /** Fills the cash info form with a card the stand-in knows, submits and confirms: My Store opens. */
    private void submitCashInfo(CashInfoActivity act) {
        type(act, R.id.et_cashInfo_name, "李四");
        type(act, R.id.et_cashInfo_idcard, "110101198502023456");
        EditText card = (EditText) act.findViewById(R.id.et_cashInfo_bankcard);
        // Focus goes to the card field before its text is set and then moves away. The bank label
        // is only expected after that, so the lookup is tied to leaving the field.
        card.requestFocus();
        card.setText("6222021234567890123");
        act.findViewById(R.id.et_cashInfo_branch_name).requestFocus();
        // The looked-up bank and card type appear asynchronously; submitting earlier would not
        // carry the bank name.
        assertTrue(idleUntil(() -> text(act, R.id.tv_cashInfo_bank).equals("中国工商银行 (借记卡)")));
        type(act, R.id.et_cashInfo_branch_name, "王府井支行");
        click(act, R.id.btn_cashinfoSubmit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认提交吗？", shadowOf(dialog).getTitle().toString());
        // Submission goes through a confirmation dialog; nothing is sent until its positive button
        // is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = waitStarted(act, MainActivity.class);
        assertNotNull(main);
        // MainActivity is opened with the "page" extra 4; 0 is only the default if the extra were
        // absent.
        assertEquals(4, main.getIntExtra("page", 0));
        assertEquals("提交成功", latestToast());
    }

    @Test
    public void cashInfoSubmitWithoutCachedSettingsStillOpensMyStore() {
        login();
        // Deletes the cached settings file directly. Asserting that the delete worked proves the
        // submit below really runs with no cached StaticInfo.
        assertTrue(new java.io.File(BApplication.getContext().getCacheDir(), "ACache/staticinfo").delete());
        submitCashInfo(start(CashInfoActivity.class));
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        LoginModiPassAct act = start(LoginModiPassAct.class);
        assertEquals("修改密码", text(act, R.id.head_desc));
        // With nobody logged in, the phone field is editable; compare
        // changePasswordWhenLoggedInLogsOutAndOpensLogin, where it is disabled.
        assertTrue(act.findViewById(R.id.modi_pass_phone).isEnabled());
        type(act, R.id.modi_pass_phone, "13800000000");
        click(act, R.id.modi_pass_get_num_btn);
        assertTrue(toastShown("发送成功"));
        type(act, R.id.modi_pass_sec_num, issuedCode("13800000000"));
        type(act, R.id.modi_pass_pass, "newpass1");
        type(act, R.id.modi_pass_again, "newpass1");
        click(act, R.id.modi_pass_btn);
        assertNotNull(waitStarted(act, LoginActivity.class));
        assertEquals("修改密码成功", latestToast());

        // The old password is now refused by the server, and the new one logs in.
        login("13800000000", "123456");
        assertTrue(toastShown("用户名或密码错误"));
        LoginActivity ok = login("13800000000", "newpass1");
        assertNotNull(waitStarted(ok, MainActivity.class));
        assertEquals("登录成功", latestToast());
    }

    @Test
    public void webPageOpensWithTitleAndSignedUrlAndHeaderBackCloses() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.license_tv);
        Intent intent = shadowOf(register).getNextStartedActivity();
        // The licence link passes the terms URL cached in cacheSettings unchanged.
        assertEquals(server.url("/pages/terms"), intent.getStringExtra("webViewUrl"));

        WebViewMainActivity act = start(WebViewMainActivity.class, intent);
        assertEquals("优品汇商家服务条款", text(act, R.id.title_text));
        String loaded = shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadedUrl();
        // A URL without a query gets "?signature=" appended first. The loaded URL is passed as the
        // failure message so a mismatch shows it.
        assertTrue(loaded, loaded.startsWith(server.url("/pages/terms") + "?signature="));
        // Further fixed parameters follow the signature, joined with "&".
        assertTrue(loaded.contains("&client_type=Android&apiVersion=1.5"));
        click(act, R.id.title_left_img);
        // The header's back image finishes the activity.
        assertTrue(act.isFinishing());

        // A URL that already carries a query gets the signed params after "&".
        WebViewMainActivity withQuery = start(WebViewMainActivity.class,
                WebViewMainActivity.newIntent(act, server.url("/pages/hive?store_id=1"), "服务范围"));
        loaded = shadowOf((WebView) withQuery.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.url("/pages/hive?store_id=1&signature=")));
    }

    @Test
    public void changePasswordWhenLoggedInLogsOutAndOpensLogin() {
        login();
        LoginModiPassAct act = start(LoginModiPassAct.class);
        // When logged in, the phone field is disabled; the test types into it anyway, and the
        // server accepts the code for that mobile.
        assertFalse(act.findViewById(R.id.modi_pass_phone).isEnabled());
        type(act, R.id.modi_pass_phone, "13800000000");
        click(act, R.id.modi_pass_get_num_btn);
        type(act, R.id.modi_pass_sec_num, issuedCode("13800000000"));
        type(act, R.id.modi_pass_pass, "newpass2");
        type(act, R.id.modi_pass_again, "newpass2");
        click(act, R.id.modi_pass_btn);
        assertNotNull(waitStarted(act, LoginActivity.class));
        assertEquals("修改密码成功", latestToast());
        // The server record for user "1" holds the new password.
        assertEquals("newpass2", server.account.user("1").get("password").getAsString());
        // After the change, checkLogin returns null, meaning the app has logged the user out.
        assertNull(act.checkLogin());
    }

    @Test
    public void registerRefusesWrongCodeKnownMobileAndBadFields() {
        RegisterActivity act = start(RegisterActivity.class);
        // The checks run in a fixed order: empty user name first, then password length (5
        // characters fails), then the licence box, and only then the server's code check.
        click(act, R.id.open_store_btn);
        assertEquals("用户名不能为空", latestToast());
        type(act, R.id.user_name_et, NEW_MOBILE);
        type(act, R.id.auth_code_et, "1");
        type(act, R.id.pass_et, "12345");
        click(act, R.id.open_store_btn);
        assertEquals("密码不能小于6位", latestToast());

        type(act, R.id.pass_et, "123456");
        click(act, R.id.open_store_btn);
        assertEquals("请查看并勾选服务条款", latestToast());
        ((CheckBox) act.findViewById(R.id.license_cb)).setChecked(true);
        click(act, R.id.get_code_btn);
        String code = issuedCode(NEW_MOBILE);
        // Picks a code guaranteed to differ from the issued one: "000000", unless that was issued,
        // in which case "111111".
        type(act, R.id.auth_code_et, code.equals("000000") ? "111111" : "000000");
        click(act, R.id.open_store_btn);
        assertTrue(toastShown("验证码错误"));
        // A rejected code creates no account.
        assertNull(server.account.byMobile(NEW_MOBILE));

        type(act, R.id.user_name_et, "13800000000");
        click(act, R.id.get_code_btn);
        // An already registered mobile is refused when the code is requested, and the server
        // records no SMS code for it.
        assertTrue(toastShown("该手机号已注册"));
        assertFalse(server.account.smsCodes.containsKey("13800000000"));
    }

    @Test
    public void storeInfoAndCashInfoRefuseEmptyFieldsAndUnknownCards() {
        login();
        // An empty address is reported before an empty store name; the address is typed directly
        // rather than picked from the list.
        StoreInfoActivity store = start(StoreInfoActivity.class);
        click(store, R.id.next_btn);
        assertEquals("请填写您的详细地址", latestToast());
        type(store, R.id.address_et, "王府井大街1号");
        click(store, R.id.next_btn);
        assertEquals("请填写您的店铺名称", latestToast());

        CashInfoActivity cash = start(CashInfoActivity.class);
        click(cash, R.id.btn_cashinfoSubmit);
        assertEquals("请填写您的姓名", latestToast());
        type(cash, R.id.et_cashInfo_name, "李四");
        click(cash, R.id.btn_cashinfoSubmit);
        assertEquals("请填写您的身份证号", latestToast());
        EditText card = (EditText) cash.findViewById(R.id.et_cashInfo_bankcard);
        card.requestFocus();
        // A number the bank lookup does not know. The label then shows the invalid-card message
        // instead of a bank.
        card.setText("1234567890123456");
        cash.findViewById(R.id.et_cashInfo_name).requestFocus();
        assertTrue(idleUntil(() -> text(cash, R.id.tv_cashInfo_bank).equals("银行卡号不符合规范，请重新填写(只能使用储蓄卡)")));
        type(cash, R.id.et_cashInfo_idcard, "110101198502023456");
        type(cash, R.id.et_cashInfo_branch_name, "王府井支行");
        // Cleared so that the null check below proves the refused submit opened no confirmation
        // dialog.
        ShadowAlertDialog.reset();
        click(cash, R.id.btn_cashinfoSubmit);
        // Name, ID card and branch are all filled, so this toast comes from the failed card lookup
        // alone.
        assertEquals("请重新核对您的银行卡号", latestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forgotPasswordRefusesMismatchAndWrongCode() {
        LoginModiPassAct act = start(LoginModiPassAct.class);
        type(act, R.id.modi_pass_phone, "13800000000");
        type(act, R.id.modi_pass_sec_num, "999999");
        type(act, R.id.modi_pass_pass, "newpass1");
        type(act, R.id.modi_pass_again, "newpass9");
        click(act, R.id.modi_pass_btn);
        // The mismatch is caught on the screen before any request; no code was requested in this
        // test.
        assertEquals("两次输入的密码不一致", latestToast());
        type(act, R.id.modi_pass_again, "newpass1");
        click(act, R.id.modi_pass_btn);
        // A code the server never issued is refused, and the password of user "1" stays "123456".
        assertTrue(toastShown("验证码错误"));
        assertEquals("123456", server.account.user("1").get("password").getAsString());
    }
}
