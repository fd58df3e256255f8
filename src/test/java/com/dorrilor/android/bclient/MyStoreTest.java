/*
 * Robolectric tests that drive the "my" tab of MainActivity and the screens it opens, plus
 * SettingAct and feedback, against the in-process `server` inherited from AppTestBase. Each test
 * logs in through loggedIn, usually reaches the tab with myTab, clicks a row, and starts the
 * launched screen from the captured intent. It then checks both the shown text and the JSON that
 * `server` holds. The `store` record is shared with `server`: tests change it and then pull to
 * alter what the tab shows, and read it after a save to see what was written. Picture requests are
 * answered by answer or cancel, and map gestures are built from raw touch events by tap and drag.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.activity.main.WelcomeAct;
import com.dorrilor.android.bclient.activity.my.MyBankInforAct;
import com.dorrilor.android.bclient.activity.my.MyBusinessTimeAct;
import com.dorrilor.android.bclient.activity.my.MyContactActivity;
import com.dorrilor.android.bclient.activity.my.MyDeliverPriceAct;
import com.dorrilor.android.bclient.activity.my.MyDeliverTimeAct;
import com.dorrilor.android.bclient.activity.my.MyFeedbackAct;
import com.dorrilor.android.bclient.activity.my.MyGuaranteeMoney;
import com.dorrilor.android.bclient.activity.my.MyJianJieAct;
import com.dorrilor.android.bclient.activity.my.MyRangeAct;
import com.dorrilor.android.bclient.activity.my.MyRangeManageAct;
import com.dorrilor.android.bclient.activity.my.MyStoreAuthAct;
import com.dorrilor.android.bclient.activity.my.MyVillageAct;
import com.dorrilor.android.bclient.activity.my.SettingAct;
import com.dorrilor.android.bclient.activity.my.help.CheckNetWorkAct;
import com.dorrilor.android.bclient.activity.my.help.MyHelpAct;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.view.MyTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The my tab and its screens, the settings screen (host switch, logout) and feedback. */
public class MyStoreTest extends AppTestBase {

    /**
     * The server's record for store "1", read by reference, so a change made here is what the next
     * request sees and a save made by a screen is visible here at once.
     */
    private JsonObject store;

    @Before
    public void loggedIn() {
        // Every test starts signed in, so the tab and settings screens find a stored user and
        // store id.
        login();
        // Taken after login so it is the record the logged-in store id points at.
        store = server.store.stores.get("1");
        // Gives MediaStore URIs a provider under Robolectric, for the picture screens that build
        // their output locations through the media store.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    // ---------------------------------------------------------------- my tab

    @Test
    public void myTabShowsTheStoreAndRefreshesOnPull() {
        MainActivity main = myTab();
        assertEquals("我", text(main, R.id.title));
        assertEquals("13800000000", text(main, R.id.telphone_tv));
        assertEquals("幸福小区南门", text(main, R.id.address_tv));
        assertEquals("08:00~22:00", text(main, R.id.busiRange_tv));
        assertEquals("09:30~12:00\n17:00~21:00", text(main, R.id.delivery_time_tv));
        assertEquals("20元", text(main, R.id.delivery_price_tv));
        assertEquals("社区便利店，满20元起送", text(main, R.id.intro));
        assertEquals("营业中", text(main, R.id.closeStore_tv));
        assertEquals("未认证", text(main, R.id.tv_my_auth_notice));
        // An empty text here means the range warning is not shown for this store.
        assertEquals("", text(main, R.id.range_valid));
        assertEquals(View.VISIBLE, main.findViewById(R.id.apply_btn).getVisibility());
        // the stored user follows the stand-in (1027)
        assertEquals("1", SharedPreferenceUtill.getInstance(main).getUserInfoFromLoal().getIs_ontime());

        // Changing the record alone does nothing on screen; only the pull below makes the tab
        // fetch it again.
        store.addProperty("store_name", "幸福便利店二号");
        // An empty minimum price must show the "not completed" text rather than a bare unit.
        store.addProperty("limit_price", "");
        pull(main);
        // Waits for the refreshed response to reach the views, since the request completes after
        // the pull returns.
        assertTrue(idleUntil(() -> "幸福便利店二号".equals(text(main, R.id.store_name_tv))));
        assertEquals("未完善", text(main, R.id.delivery_price_tv));
    }

    // ---------------------------------------------------------------- open / closed

    @Test
    public void toggleClosesTheStoreHereAndOnTheOrdersTabAndOpensItFromThere() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_myCloseAct));
        // Closing asks for confirmation first; nothing is sent until the positive button is
        // pressed.
        assertEquals("确定要打烊吗？", dialogMessage());
        positive();
        assertTrue(idleUntil(() -> "已打烊".equals(text(main, R.id.closeStore_tv))));
        // The server record flips to "0", and the orders tab label follows in the same step, so
        // both tabs share the state.
        assertEquals("0", store.get("is_ontime").getAsString());
        assertEquals("已打烊", text(main, R.id.frag_order_state_tv));

        // opening again from the orders tab reaches this tab through its broadcast
        click(main.findViewById(R.id.frag_order_state_tv));
        // Opening needs no dialog from the orders tab, and the my tab label and server record both
        // return to open.
        assertTrue(idleUntil(() -> "营业中".equals(text(main, R.id.closeStore_tv))));
        assertEquals("1", store.get("is_ontime").getAsString());
    }

    // ---------------------------------------------------------------- apply to go online

    @Test
    public void applyChecksTheProfileThenTheStandInRecordsTheApplication() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.apply_btn));
        // With no certification images the apply is refused locally, before any request.
        assertEquals("商家还未认证，请完善后再提交", latestToast());

        // Filling all three image URLs is what makes the profile count as certified on the next
        // load.
        for (String k : new String[]{"pic_url", "lisense_img_url", "idcard_img_url"}) {
            store.addProperty(k, server.url("/files/" + k));
        }
        pull(main);
        // The notice empties once the pulled profile has all three images.
        assertTrue(idleUntil(() -> "".equals(text(main, R.id.tv_my_auth_notice))));
        click(main.findViewById(R.id.apply_btn));
        // This confirmation carries its text as the dialog title, not as its message.
        assertEquals("确认要申请上线吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        positive();
        assertTrue(toastShown("申请成功"));
        // After the apply, auth_status "1" hides the button and shows the review-pending text.
        assertEquals("1", store.get("auth_status").getAsString());
        assertTrue(idleUntil(() -> main.findViewById(R.id.apply_btn).getVisibility() == View.GONE));
        assertEquals("上线申请审核中", text(main, R.id.authstatus));
    }

    // ---------------------------------------------------------------- auth state page

    @Test
    public void authStateRowOpensTheSettingsPage() {
        // The cached static info must exist before the tab is used, since the page URL checked
        // below comes from it.
        settings();
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_auth_status));
        Intent web = waitStarted(main, WebViewMainActivity.class);
        assertNotNull(web);
        // The row opens the generic web screen with the URL and title passed as extras.
        assertEquals(server.url("/pages/auth_status"), web.getStringExtra("webViewUrl"));
        assertEquals("认证状态", web.getStringExtra("webViewTitle"));
    }

    // ---------------------------------------------------------------- certification images

    @Test
    public void certificationImagesArePickedShotAndUploaded() throws Exception {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_auth));
        // waitStarted yields the intent the tab fired, and start launches the screen from it.
        MyStoreAuthAct auth = start(MyStoreAuthAct.class, waitStarted(main, MyStoreAuthAct.class));
        assertEquals("商家认证", text(auth, R.id.titleTv));

        // Saving with no pictures is refused with a toast.
        click(auth.findViewById(R.id.save));
        assertEquals("请按要求上传图片", latestToast());

        // album (picker writes the cropped picture to EXTRA_OUTPUT)
        click(auth.findViewById(R.id.imgHead));
        // In the source dialog the positive button picks from the album and the negative button
        // uses the camera.
        positive();
        answer(auth, Intent.ACTION_PICK, 10);
        // camera, then the system crop
        click(auth.findViewById(R.id.imgLicense));
        // Camera path: the shot (20 bytes) is followed by a crop request whose 21-byte output is
        // what gets uploaded.
        negative();
        answer(auth, MediaStore.ACTION_IMAGE_CAPTURE, 20);
        answer(auth, "com.android.camera.action.CROP", 21);
        click(auth.findViewById(R.id.imgId));
        positive();
        answer(auth, Intent.ACTION_PICK, 30);

        click(auth.findViewById(R.id.save));
        assertTrue(toastShown("上传成功"));
        // A successful upload closes the screen.
        assertTrue(auth.isFinishing());
        String avatar = store.get("pic_url").getAsString();
        String license = store.get("lisense_img_url").getAsString();
        // The licence file on the server is 21 bytes, the cropped picture, not the 20-byte shot.
        assertEquals(21, server.files.get(license.substring(license.lastIndexOf('/') + 1)).length);
        // The avatar's 10 bytes are looked up under its file name with an "_M" suffix.
        assertEquals(10, server.files.get(avatar.substring(avatar.lastIndexOf('/') + 1) + "_M").length);

        pull(main);
        // After the upload the pulled profile counts as certified.
        assertTrue(idleUntil(() -> "".equals(text(main, R.id.tv_my_auth_notice))));
    }

    // ---------------------------------------------------------------- delivery ranges

    @Test
    public void rangeIsResetDrawnDraggedAndSaved() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_delivery_range));
        MyRangeManageAct manage = start(MyRangeManageAct.class, waitStarted(main, MyRangeManageAct.class));
        // The manage screen loads the ranges itself; slot 0 already has points and slot 1 has
        // none.
        assertTrue(idleUntil(() -> "已设置".equals(text(manage, R.id.ariv_0_tv))));
        assertEquals("服务范围管理", text(manage, R.id.title_tv));
        assertEquals("未设置", text(manage, R.id.ariv_1_tv));

        click(manage.findViewById(R.id.ariv_1));
        Intent edit = shadowOf(manage).getNextStartedActivity();
        // The second row opens the editor with index 1, and the editor's title shows that index
        // plus one.
        assertEquals(1, edit.getIntExtra("index", -1));
        MyRangeAct range = start(MyRangeAct.class, edit);
        MapView map = (MapView) range.findViewById(R.id.mapView);
        AMap aMap = map.getMap();
        // Waits until the map camera sits on its initial centre before any point is placed.
        idleUntil(() -> aMap.getCameraPosition().target.latitude == 39.9087);
        assertEquals("修改配送范围2", text(range, R.id.title_tv));
        assertEquals("保存", text(range, R.id.right_btn));

        // two points are refused by the stand-in; reset and draw again
        tap(map, 100, 100);
        tap(map, 200, 100);
        // With only two points the save is refused: the progress dialog closes, the record stays
        // empty and the button turns into reset.
        click(range.findViewById(R.id.right_btn));
        assertTrue(idleUntil(() -> !range.progressDialog.isShowing()));
        assertEquals(0, store.getAsJsonArray("location_list1").size());
        assertEquals("重置", text(range, R.id.right_btn));
        // Reset clears the drawing and turns the button back into save.
        click(range.findViewById(R.id.right_btn));
        assertEquals("保存", text(range, R.id.right_btn));

        // Three taps draw a triangle; the second point sits at screen (200,100).
        tap(map, 100, 100);
        tap(map, 200, 100);
        tap(map, 150, 200);
        // The map position under the second point before it is dragged, used as the baseline.
        LatLng before = aMap.getProjection().fromScreenLocation(new android.graphics.Point(200, 100));
        // Dragging 50 px right and 50 px down moves that point east, so its longitude must grow.
        drag(map, 200, 100, 250, 150);
        // The dragged marker is taken as the second-to-last screen marker, which relies on the
        // order the map keeps its markers in.
        Marker moved = aMap.getMapScreenMarkers().get(aMap.getMapScreenMarkers().size() - 2);
        assertTrue(moved.getPosition().longitude > before.longitude);

        click(range.findViewById(R.id.right_btn));
        assertTrue(toastShown("上传成功"));
        JsonArray saved = store.getAsJsonArray("location_list1");
        // All three points are saved in drawing order, so entry 1 holds the dragged point's
        // longitude.
        assertEquals(3, saved.size());
        assertEquals(moved.getPosition().longitude, saved.get(1).getAsJsonObject().get("lng").getAsDouble(), 1e-9);

        // A fresh manage screen reads the saved range from the server and marks slot 1 as set.
        MyRangeManageAct again = start(MyRangeManageAct.class, new Intent());
        assertTrue(idleUntil(() -> "已设置".equals(text(again, R.id.ariv_1_tv))));
    }

    // ---------------------------------------------------------------- intro

    @Test
    public void introIsSavedAndShownOnTheTab() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.layout_prof));
        MyJianJieAct act = start(MyJianJieAct.class, waitStarted(main, MyJianJieAct.class));
        EditText edit = (EditText) act.findViewById(R.id.act_my_guige_edit);
        // The editor is prefilled with the current intro.
        assertEquals("社区便利店，满20元起送", edit.getText().toString());
        edit.setText("水果蔬菜 当日送达");
        click(act.findViewById(R.id.frag_my_guige_commit_bt));
        assertTrue(toastShown("提交成功"));
        // The new text reaches the server record; the tab shows it only after a pull.
        assertEquals("水果蔬菜 当日送达", store.get("description").getAsString());
        pull(main);
        assertTrue(idleUntil(() -> "水果蔬菜 当日送达".equals(text(main, R.id.intro))));
    }

    // ---------------------------------------------------------------- business hours

    @Test
    public void businessHoursAreSavedWhenTheyHoldTheDeliverySlots() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.businessTime_layout));
        MyBusinessTimeAct act = start(MyBusinessTimeAct.class, waitStarted(main, MyBusinessTimeAct.class));
        MyTimePicker from = (MyTimePicker) act.findViewById(R.id.timePicker_from);
        // The picker opens on the current opening hour, 8 from "08:00~22:00".
        assertEquals(8, (int) from.getCurrentHour());
        // 09:05 opens before the first slot (09:30): unpadded, "9:5" would read as 9:50 and be refused
        from.setCurrentHour(9);
        from.setCurrentMinute(5);
        click(act.findViewById(R.id.btn_right));
        assertTrue(toastShown("提交成功"));
        // The saved value is zero-padded, "09:05", and the closing time stays at 22:00.
        assertEquals("09:05~22:00", store.get("business_hours").getAsString());
        pull(main);
        assertTrue(idleUntil(() -> "09:05~22:00".equals(text(main, R.id.busiRange_tv))));
    }

    // ---------------------------------------------------------------- delivery slots

    @Test
    public void deliverySlotsAreAddedDeletedAndSaved() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.deliveryTime_layout));
        MyDeliverTimeAct act = start(MyDeliverTimeAct.class, waitStarted(main, MyDeliverTimeAct.class));
        LinearLayout rows = (LinearLayout) act.findViewById(R.id.time_container);
        // The two existing slots, "09:30~12:00" and "17:00~21:00", each become one row.
        assertEquals(2, rows.getChildCount());
        assertEquals("09:30~12:00", text(rows.getChildAt(0), R.id.time));

        // A new slot is appended as the last row, 13:00 to 15:30.
        addSlot(act, 13, 0, 15, 30);
        assertEquals(3, rows.getChildCount());
        assertEquals("13:00~15:30", text(rows.getChildAt(2), R.id.time));
        // A long press on the second row (17:00~21:00) asks before deleting it.
        rows.getChildAt(1).performLongClick();
        assertEquals("确定删除该时间段吗？", dialogMessage());
        positive();
        assertEquals(2, rows.getChildCount());

        click(act.findViewById(R.id.top_bar_right_btn));
        assertTrue(toastShown("提交成功"));
        // Slots are sent in row order as "start,end" pairs joined by ";".
        assertEquals("09:30,12:00;13:00,15:30", store.get("delivery_hours").getAsString());
        pull(main);
        assertTrue(idleUntil(() -> "09:30~12:00\n13:00~15:30".equals(text(main, R.id.delivery_time_tv))));
    }

    // ---------------------------------------------------------------- minimum order price

    @Test
    public void minimumPriceIsSavedAndShownOnTheTab() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.set_delivery_price_layout));
        MyDeliverPriceAct act = start(MyDeliverPriceAct.class, waitStarted(main, MyDeliverPriceAct.class));
        EditText price = (EditText) act.findViewById(R.id.et_price);
        // The field is prefilled with the current minimum price.
        assertEquals("20", price.getText().toString());
        price.setText("25");
        click(act.findViewById(R.id.btn_OK));
        assertTrue(toastShown("提交成功"));
        assertEquals("25", store.get("limit_price").getAsString());
        pull(main);
        // The tab shows the price with the unit appended, "25" giving "25元".
        assertTrue(idleUntil(() -> "25元".equals(text(main, R.id.delivery_price_tv))));
    }

    // ---------------------------------------------------------------- nearby communities

    @Test
    public void nearbyCommunitiesAreListedNearestFirst() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.myDelivery_price_layout));
        MyVillageAct act = start(MyVillageAct.class, waitStarted(main, MyVillageAct.class));
        PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.village_lv);
        // The list fills from the server; three communities are expected.
        assertTrue(idleUntil(() -> rows(lv) == 3));
        assertEquals("小区", text(act, R.id.title_text));
        assertEquals("幸福小区", text(row(lv, 0), R.id.tvName));
        // The state line starts with the community's note; the comparison allows text after it.
        assertTrue(text(row(lv, 0), R.id.tvState).startsWith("东门进，共12栋"));
        assertEquals("安华里", text(row(lv, 2), R.id.tvName));
    }

    // ---------------------------------------------------------------- bank info

    @Test
    public void bankInfoShowsTheAccountTheStandInHolds() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_myBankInforAct));
        MyBankInforAct act = start(MyBankInforAct.class, waitStarted(main, MyBankInforAct.class));
        // The account fields arrive by request, so the test waits for the first label before
        // reading the rest.
        assertTrue(idleUntil(() -> "收款方式：  银行结算".equals(text(act, R.id.tv_type))));
        assertEquals("收款人姓名：  张三", text(act, R.id.tv_name));
        assertEquals("开户银行：  招商银行", text(act, R.id.tv_bank));
        assertEquals("开户城市：  北京", text(act, R.id.tv_bank_city));
        assertEquals("银行账号：  6225880112345678", text(act, R.id.tv_bank_account));
    }

    // ---------------------------------------------------------------- help and network check

    @Test
    public void helpOpensTheNetworkCheckWhichReportsTheLoad() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_help));
        MyHelpAct help = start(MyHelpAct.class, waitStarted(main, MyHelpAct.class));
        assertEquals("帮助", text(help, R.id.title_text));
        // This row only shows a toast; it opens no screen.
        click(help.findViewById(R.id.check_msg));
        assertEquals("检查消息推送", latestToast());
        click(help.findViewById(R.id.check_network));
        CheckNetWorkAct check = start(CheckNetWorkAct.class, waitStarted(help, CheckNetWorkAct.class));

        click(check.findViewById(R.id.test));
        WebView web = (WebView) check.findViewById(R.id.webview);
        // The check loads a fixed public page in the web view and shows a progress dialog while it
        // loads.
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        ProgressDialog loading = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric's WebView loads nothing: report what its client is told
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", "http://www.baidu.com");
        // A load error from the web view client ends in a toast and closes the progress dialog.
        assertEquals("网络不好哦，亲", latestToast());
        assertFalse(loading.isShowing());

        // the title back icon closes the screen
        click(check.findViewById(R.id.title_left_img));
        assertTrue(check.isFinishing());
    }

    // ---------------------------------------------------------------- deposit

    @Test
    public void depositLogIsRequestedAndListed() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.rl_guarantee_money));
        MyGuaranteeMoney act = start(MyGuaranteeMoney.class, waitStarted(main, MyGuaranteeMoney.class));
        PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.activity_my_guarantee_money_lv);
        // The first page of the deposit log holds two entries, and the current deposit is shown
        // above the list.
        assertTrue(idleUntil(() -> rows(lv) == 2));
        assertEquals("店铺当前保证金：1000.00元", text(act, R.id.activity_my_guarantee_money_actual_payment_tv));
        assertEquals("收到保证金 500.00元", text(row(lv, 0), R.id.tv_order_sjfk));
        assertEquals("2026-10-01 10:00:00", text(row(lv, 0), R.id.tv_order_date));
        // Calling the pull-up handler directly requests the next page, which adds one entry at the
        // end.
        act.onPullUpToRefresh(lv);
        assertTrue(idleUntil(() -> rows(lv) == 3));
        assertEquals("收到保证金 200.00元", text(row(lv, 2), R.id.tv_order_sjfk));
    }

    // ---------------------------------------------------------------- contact

    @Test
    public void contactShowsTheServicePhoneAndTheManager() {
        // The contact screen reads its phone numbers and manager from the cached static info, so
        // settings() runs first.
        settings();
        MainActivity main = myTab();
        click(main.findViewById(R.id.contact_phone_layout));
        MyContactActivity act = start(MyContactActivity.class, waitStarted(main, MyContactActivity.class));
        assertEquals("联系我们", text(act, R.id.title_text));
        assertEquals("4000000000", text(act, R.id.tv_supply_phone));
        assertEquals("王经理", text(act, R.id.tv_manager_name));
        assertEquals("13900000000", text(act, R.id.tv_manager_phone));
        click(act.findViewById(R.id.title_left_img));
        assertTrue(act.isFinishing());
    }

    // ---------------------------------------------------------------- host switch

    @Test
    public void doubleTapOnTheVersionSwitchesTheHostForTheNextRequest() {
        // The property is saved first and restored in finally, so later tests see the same
        // property as before.
        String saved = System.getProperty("bclient.devHost");
        // Points the dev host property at the server, so the host list offers it as a choice.
        System.setProperty("bclient.devHost", server.hostSetting());
        try {
            // Resetting to the main host makes the switch below observable.
            BApplication.setApiHost(new Constant().mainHost);
            SettingAct setting = start(SettingAct.class);
            assertEquals("merchant.example", text(setting, R.id.change_version_name));
            View version = setting.findViewById(R.id.version_linear_content);
            // Two clicks on the version row open the host chooser.
            click(version);
            click(version);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("选择API", shadowOf(dialog).getTitle().toString());
            // Item 3 is the entry built from the dev host property; choosing it sets the
            // application host and the version label at once.
            shadowOf(dialog).clickOnItem(3);
            assertEquals(server.hostSetting(), BApplication.getApiHost());
            assertEquals(server.hostSetting(), text(setting, R.id.change_version_name));

            // The next screen's request goes through the switched host and still reaches the
            // server.
            MyBankInforAct bank = start(MyBankInforAct.class);
            assertTrue(idleUntil(() -> "收款人姓名：  张三".equals(text(bank, R.id.tv_name))));
        } finally {
            // A property that was absent before is cleared, not set to null, which
            // System.setProperty rejects.
            if (saved == null) {
                System.clearProperty("bclient.devHost");
            } else {
                System.setProperty("bclient.devHost", saved);
            }
        }
    }

    // ---------------------------------------------------------------- logout

    @Test
    public void logoutAtTheStandInClearsTheUserAndALaterStartOpensLogin() {
        // Gives the user a token so the logout can be seen removing it on the server.
        server.account.user("1").addProperty("avos_token", "token-1");
        SettingAct setting = start(SettingAct.class);
        click(setting.findViewById(R.id.logout_ll));
        assertEquals("确定退出登录吗？", dialogMessage());
        positive();
        // A successful logout opens login, removes the token, clears the stored user and finishes
        // the settings screen.
        assertNotNull(waitStarted(setting, LoginActivity.class));
        assertEquals("已成功注销", latestToast());
        assertFalse(server.account.user("1").has("avos_token"));
        assertNull(SharedPreferenceUtill.getInstance(setting).getUserInfoFromLoal());
        assertTrue(setting.isFinishing());

        // With no stored user, a later start of the splash goes straight to login.
        WelcomeAct welcome = start(WelcomeAct.class);
        assertNotNull(waitStarted(welcome, LoginActivity.class));
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackWithAPhotoIsUploadedAndKept() throws Exception {
        SettingAct setting = start(SettingAct.class);
        click(setting.findViewById(R.id.feedback_linear_content));
        MyFeedbackAct act = start(MyFeedbackAct.class, waitStarted(setting, MyFeedbackAct.class));
        click(act.findViewById(R.id.top_bar_right_btn));
        // An empty description is refused locally.
        assertEquals("意见不能为空哦", latestToast());

        type(act, R.id.act_feedback_des, "希望增加夜间配送");
        click(act.findViewById(R.id.act_feedback_add_pic_btn));
        // The negative button takes a photo rather than picking one.
        negative();
        // the camera writes to EXTRA_OUTPUT and returns no intent
        answer(act, MediaStore.ACTION_IMAGE_CAPTURE, 40);
        // The first thumbnail slot becomes visible once the photo is read from its output file.
        assertEquals(View.VISIBLE, act.findViewById(R.id.act_feedback_add_pic1).getVisibility());

        click(act.findViewById(R.id.top_bar_right_btn));
        assertTrue(toastShown("提交成功"));
        // The server keeps the text, the user's phone and one uploaded picture, and the stored
        // file is not empty.
        JsonObject kept = server.store.feedback.get(0);
        assertEquals("希望增加夜间配送", kept.get("content").getAsString());
        assertEquals("13800000000", kept.get("mobile").getAsString());
        assertEquals(1, kept.getAsJsonArray("pics").size());
        assertTrue(server.files.get(kept.getAsJsonArray("pics").get(0).getAsString()).length > 0);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void toggleFailureShowsTheStandInsMessage() {
        MainActivity main = myTab();
        // Store id "99" is unknown to the server, so the toggle request fails with the server's
        // message.
        SharedPreferenceUtill.getInstance(main).saveStoreId("99");
        click(main.findViewById(R.id.rl_myCloseAct));
        positive();
        assertTrue(toastShown("店铺不存在"));
        // A failed toggle leaves the label open.
        assertEquals("营业中", text(main, R.id.closeStore_tv));
    }

    @Test
    public void tabCopesWithAnEmptyAuthStatusAndAStoredUserWithNoOpenState() {
        // An empty auth_status and a closed store must still load the tab without error.
        store.addProperty("auth_status", "");
        store.addProperty("is_ontime", "0");
        MainActivity main = myTab();
        assertEquals("已打烊", text(main, R.id.closeStore_tv));

        // no stored state: the tap opens the store at once, as for a closed one
        UserBean user = SharedPreferenceUtill.getInstance(main).getUserInfoFromLoal();
        // Stores a user whose open state is null before the tap.
        user.setIs_ontime(null);
        SharedPreferenceUtill.getInstance(main).saveUserInfoTolocal(user);
        click(main.findViewById(R.id.rl_myCloseAct));
        assertTrue(idleUntil(() -> "营业中".equals(text(main, R.id.closeStore_tv))));
        // The tap sends the open request with no dialog, and both the server record and the stored
        // user end up open.
        assertEquals("1", store.get("is_ontime").getAsString());
        assertEquals("1", SharedPreferenceUtill.getInstance(main).getUserInfoFromLoal().getIs_ontime());
    }

    @Test
    public void cancelledPicksKeepTheSlotsEarlierPictures() throws Exception {
        // Started directly, without the tab, since only the uploads are checked.
        MyStoreAuthAct auth = start(MyStoreAuthAct.class);
        click(auth.findViewById(R.id.imgHead));
        positive();
        answer(auth, Intent.ACTION_PICK, 10);
        click(auth.findViewById(R.id.imgLicense));
        positive();
        answer(auth, Intent.ACTION_PICK, 20);
        click(auth.findViewById(R.id.imgId));
        positive();
        answer(auth, Intent.ACTION_PICK, 30);

        // a second pick for the avatar is cancelled, so is the crop of a new licence shot
        click(auth.findViewById(R.id.imgHead));
        positive();
        cancel(auth, Intent.ACTION_PICK);
        click(auth.findViewById(R.id.imgLicense));
        negative();
        answer(auth, MediaStore.ACTION_IMAGE_CAPTURE, 25);
        cancel(auth, "com.android.camera.action.CROP");

        click(auth.findViewById(R.id.save));
        assertTrue(toastShown("上传成功"));
        String avatar = store.get("pic_url").getAsString();
        String license = store.get("lisense_img_url").getAsString();
        // The avatar keeps the 10 bytes of the first pick because the second pick was cancelled.
        assertEquals(10, server.files.get(avatar.substring(avatar.lastIndexOf('/') + 1)).length);
        // The licence keeps the 20-byte first pick; the 25-byte shot is dropped when its crop is
        // cancelled.
        assertEquals(20, server.files.get(license.substring(license.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void applyRefusedByTheStandInShowsItsMessage() {
        // The images are set before the tab loads, so the profile counts as certified and the
        // apply button is usable.
        for (String k : new String[]{"pic_url", "lisense_img_url", "idcard_img_url"}) {
            store.addProperty(k, server.url("/files/" + k));
        }
        MainActivity main = myTab();
        assertTrue(idleUntil(() -> "".equals(text(main, R.id.tv_my_auth_notice))));
        // Set only after the tab has loaded, so the client still offers the apply and the server
        // answers with its own refusal.
        store.addProperty("auth_status", "1");
        click(main.findViewById(R.id.apply_btn));
        positive();
        assertTrue(toastShown("已提交上线申请，请等待审核"));
    }

    @Test
    public void editChecksShowTheirMessages() {
        myTab();
        // empty intro: the stand-in refuses it
        MyJianJieAct intro = start(MyJianJieAct.class);
        // A lone space is sent and refused by the server with its message.
        type(intro, R.id.act_my_guige_edit, " ");
        click(intro.findViewById(R.id.frag_my_guige_commit_bt));
        assertTrue(toastShown("简介不能为空"));

        // business hours that leave out the 09:30 slot
        MyBusinessTimeAct hours = start(MyBusinessTimeAct.class);
        ((MyTimePicker) hours.findViewById(R.id.timePicker_from)).setCurrentHour(10);
        click(hours.findViewById(R.id.btn_right));
        assertEquals("营业时间必须包含送货时间段", latestToast());

        // a slot ending before it starts, and one overlapping another
        MyDeliverTimeAct slots = start(MyDeliverTimeAct.class);
        // A slot ending before it starts is refused as soon as the dialog is confirmed.
        addSlot(slots, 15, 0, 13, 0);
        assertEquals("送货时间段必须在营业时间范围内", latestToast());
        // 10:00 to 11:00 overlaps 09:30 to 12:00; it is accepted on the screen but refused on
        // save, and the record keeps the old slots.
        addSlot(slots, 10, 0, 11, 0);
        click(slots.findViewById(R.id.top_bar_right_btn));
        assertTrue(toastShown("送货时间段不能重叠"));
        assertEquals("09:30,12:00;17:00,21:00", store.get("delivery_hours").getAsString());

        // empty and non-numeric minimum price
        MyDeliverPriceAct price = start(MyDeliverPriceAct.class);
        EditText et = (EditText) price.findViewById(R.id.et_price);
        // An empty price is refused locally; a non-numeric one is sent and refused by the server,
        // so the saved price stays "20".
        et.setText("");
        click(price.findViewById(R.id.btn_OK));
        assertEquals("请输入起送价格", latestToast());
        et.setText("abc");
        click(price.findViewById(R.id.btn_OK));
        assertTrue(toastShown("起送价格必须是数字"));
        assertEquals("20", store.get("limit_price").getAsString());
    }

    @Test
    public void failedLogoutKeepsTheLocalUser() {
        // Removing the user makes the logout request fail on the server.
        server.account.users.remove(server.account.user("1"));
        SettingAct setting = start(SettingAct.class);
        click(setting.findViewById(R.id.logout_ll));
        positive();
        assertTrue(toastShown("注销失败，请重试"));
        // On failure the stored user and store id stay, and the settings screen stays open.
        assertNotNull(SharedPreferenceUtill.getInstance(setting).getUserInfoFromLoal());
        assertEquals("1", SharedPreferenceUtill.getInstance(setting).getStoreId());
        assertFalse(setting.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Login → main screen → my tab, once the stand-in's store is shown. */
    private MainActivity myTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.mine_ll));
        // Waits for three results of the same load: the name on screen, the cached store info, and
        // the store name copied into the stored user.
        assertTrue(idleUntil(() -> "幸福便利店".equals(text(main, R.id.store_name_tv))
                && ACache.get(BApplication.getContext()).getAsObject("storeinfo") != null
                && "幸福便利店".equals(SharedPreferenceUtill.getInstance(main).getUserInfoFromLoal().getStore())));
        return main;
    }

    /** The splash fetches and caches the settings (StaticInfo). */
    private void settings() {
        start(WelcomeAct.class);
        // The splash is done once the static info is in the cache.
        assertTrue(idleUntil(() -> ACache.get(BApplication.getContext()).getAsObject("staticinfo") != null));
    }

    /** Pulls the tab's scroll view down by touch, as a finger does. */
    private static void pull(MainActivity main) {
        pullDown(main.findViewById(R.id.scrollview));
    }

    /** Answers the activity's pending request for a picture: writes bytes to its EXTRA_OUTPUT, returns RESULT_OK. */
    private void answer(Activity act, String action, int size) throws IOException {
        idleUntil(() -> true);
        // Takes the oldest request started for a result that the screen has not yet been answered
        // for, and checks it is the expected action.
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(action, request.intent.getAction());
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output location is a file URI, so its path is written directly; its folder may not
        // exist yet.
        File file = new File(out.getPath());
        file.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(file);
        // Writes `size` zero bytes, so byte counts on the server show which picture was uploaded.
        os.write(new byte[size]);
        os.close();
        // The result carries no data intent, so the screen must read the picture from the file it
        // named.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Cancels the activity's pending request for a picture, as backing out of the picker does. */
    private void cancel(Activity act, String action) {
        idleUntil(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // Nothing is written; the screen must keep whatever the slot held before.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Opens the add dialog, sets start and end pickers, and confirms; the screen checks the slot
     * on confirmation.
     */
    private void addSlot(MyDeliverTimeAct act, int h1, int m1, int h2, int m2) {
        click(act.findViewById(R.id.add_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        MyTimePicker start = (MyTimePicker) dialog.findViewById(R.id.timePiker1);
        MyTimePicker end = (MyTimePicker) dialog.findViewById(R.id.timePiker2);
        start.setCurrentHour(h1);
        start.setCurrentMinute(m1);
        end.setCurrentHour(h2);
        end.setCurrentMinute(m2);
        positive();
    }

    private static void tap(View v, int x, int y) {
        // Both events share one down time, and the up follows 50 ms later at the same point, so
        // the view sees a tap.
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v, t + 50, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View v, int x, int y, int x2, int y2) {
        // Goes through the midpoint, e.g. (200,100) to (225,125) to (250,150), before lifting at
        // the end point.
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v, t + 50, MotionEvent.ACTION_MOVE, (x + x2) / 2, (y + y2) / 2);
        touch(v, t + 100, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, t + 150, MotionEvent.ACTION_UP, x2, y2);
    }

}
