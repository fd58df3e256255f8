/*
 * Drives the store app's package, special goods, goods library, picture choosing and picture
 * viewer screens under Robolectric against the in-process BackendServer kept in the base class's
 * server field. Starting an activity under Robolectric only records its intent, so each test reads
 * the intent a screen started with waitStarted, runs that screen with start, and hands any result
 * back with receiveResult. The helpers at the end are shared by several tests: they reach the
 * shelf tab's add popup, the package editor's goods picker and the camera-then-crop flow.
 * Assertions on server.calls and server.shelf check what the screens sent.
 */
package com.dorrilor.android.bclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrilor.android.bclient.activity.base.ImageChooseAct;
import com.dorrilor.android.bclient.activity.base.ImageShowBigAct;
import com.dorrilor.android.bclient.activity.base.ImageShowBitAct;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.shelf.GoodsAddAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsAddCustomerAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsDetailAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsEditAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesAddAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesDetailAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesEditAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesSetAct;
import com.dorrilor.android.bclient.activity.shelf.SpecialGoodsDetailAct;
import com.dorrilor.android.bclient.activity.shelf.SpecialGoodsListAct;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.photoview.PhotoView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Packages, special goods, the goods library and picture choosing. */
public class PackagesTest extends AppTestBase {

    /**
     * Runs the base class's login before each test, so every screen here opens for a logged-in
     * store.
     */
    @Before
    public void loggedIn() {
        login();
    }

    // ---------------------------------------------------------------- packages

    @Test
    public void packagesListAddFromShelfGoodsDetailAndDelete() {
        // The controller is kept, not only the activity, because the test later pauses and resumes
        // this screen and then waits for its list to show the new row count.
        ActivityController<PackagesSetAct> setC = build(PackagesSetAct.class, fromShelfPopup(R.id.frag_shelf_add_taocan, PackagesSetAct.class));
        PackagesSetAct set = setC.get();
        PullToRefreshListView list = (PullToRefreshListView) set.findViewById(R.id.act_setmeal_setmeallist);
        // The list starts with exactly one package, which the three assertions below identify by
        // title, price and original price.
        assertTrue(idleUntil(() -> rows(list) == 1));
        View seeded = row(list, 0);
        assertEquals("早餐饮品套餐", text(seeded, R.id.meal_title));
        assertEquals("￥12.00", text(seeded, R.id.meal_price));
        assertEquals("￥13.90", text(seeded, R.id.meal_originalprice));

        // add: pick a shelf goods, raise its count, name, price and picture, save
        set.findViewById(R.id.act_setmeal_edit).performClick();
        // Clicking the edit button only records the editor's intent; the editor is run here from
        // that intent.
        PackagesEditAct edit = start(PackagesEditAct.class, waitStarted(set, PackagesEditAct.class));
        LinearLayout beans = pickShelfGoods(edit);
        // pickShelfGoods leaves the apple at ￥10.8 with a count of 1; one tap of plus makes it 2,
        // so the total reads 2 × 10.8 = 21.60.
        beans.getChildAt(0).findViewById(R.id.item_bean_add_btn).performClick();
        assertEquals("数量：2", text(beans.getChildAt(0), R.id.item_bean_count));
        assertEquals("总价：￥21.60", text(edit, R.id.act_set_meal_edit_sumTv));
        type(edit, R.id.act_setmeal_commit_name, "苹果双拼");
        type(edit, R.id.act_setmeal_commit_price, "19.9");
        // The crop answer carries a 120×120 bitmap under "data"; that is what gives the package a
        // picture, so the save below can succeed.
        takePicture(edit, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        edit.findViewById(R.id.layout_save).performClick();
        assertTrue(toastShown("添加套餐成功"));
        assertTrue(edit.isFinishing());

        // After the pause and resume, the new package is expected as the second row, after the one
        // the list started with.
        setC.pause().resume();
        assertTrue(idleUntil(() -> rows(list) == 2));
        View added = row(list, 1);
        assertEquals("苹果双拼", text(added, R.id.meal_title));
        // The original-price column shows the goods total, 21.60; the typed price 19.9 is shown
        // only on the detail screen, as 19.90.
        assertEquals("￥21.60", text(added, R.id.meal_originalprice));

        // detail, then delete
        added.performClick();
        Intent toDetail = waitStarted(set, PackagesDetailAct.class);
        PackagesDetailAct detail = start(PackagesDetailAct.class, toDetail);
        LinearLayout goods = (LinearLayout) detail.findViewById(R.id.ll_packages_detail_container);
        // The detail screen fills its goods container after loading, so the test waits for the
        // single apple row before reading the texts.
        assertTrue(idleUntil(() -> goods.getChildCount() == 1));
        assertEquals("套餐名称：苹果双拼", text(detail, R.id.tv_detail_name));
        assertEquals("折扣价格：￥19.90", text(detail, R.id.tv_detail_price));
        assertEquals("商品总计：￥21.60", text(detail, R.id.tv_detail_sum));
        assertEquals("红富士苹果", text(goods.getChildAt(0), R.id.tv_rowview_detail_name));
        assertEquals("数量：2", text(goods.getChildAt(0), R.id.tv_rowview_detail_count));
        // Delete asks for confirmation first; positive() presses the dialog's confirming button
        // before the toast and finishing are checked.
        detail.findViewById(R.id.btn_detail_delete).performClick();
        positive();
        assertTrue(toastShown("删除成功"));
        assertTrue(detail.isFinishing());
        setC.pause().resume();
        // After the delete, the list is back to the single package it started with.
        assertTrue(idleUntil(() -> rows(list) == 1));
    }

    @Test
    public void packageWithoutGoodsOrNameShowsTheCodesToastAndSendsNothing() {
        // The intent from the shelf popup is reused with its class switched to the editor, so the
        // editor opens with the same extras without running the package list screen.
        PackagesEditAct edit = start(PackagesEditAct.class, fromShelfPopup(R.id.frag_shelf_add_taocan, PackagesSetAct.class)
                .setClass(RuntimeEnvironment.getApplication(), PackagesEditAct.class));
        type(edit, R.id.act_setmeal_commit_name, "空套餐");
        type(edit, R.id.act_setmeal_commit_price, "5");
        edit.findViewById(R.id.layout_save).performClick();
        // Each save in this test lacks one thing (goods, then a name, then a picture), and each
        // asserted toast names what is missing.
        assertEquals("请添加商品", latestToast());
        pickShelfGoods(edit);
        type(edit, R.id.act_setmeal_commit_name, "");
        edit.findViewById(R.id.layout_save).performClick();
        assertEquals("请设置套餐名称", latestToast());
        type(edit, R.id.act_setmeal_commit_name, "苹果");
        edit.findViewById(R.id.layout_save).performClick();
        assertEquals("请设置套餐图片", latestToast());
        // a crop that brings back no picture sets none
        takePicture(edit, new Intent());
        // Earlier toasts are cleared so that latestToast below can only come from this save.
        ShadowToast.reset();
        edit.findViewById(R.id.layout_save).performClick();
        assertEquals("请设置套餐图片", latestToast());
        // None of the refused saves may have reached the add-package endpoint on the server.
        assertFalse(server.calls.contains("/bclientv2/package/addPackage"));
    }

    @Test
    public void packageGoodsTakenToZeroKeepsItsMinusHiddenWhenAnotherIsPicked() {
        PackagesEditAct edit = start(PackagesEditAct.class, fromShelfPopup(R.id.frag_shelf_add_taocan, PackagesSetAct.class)
                .setClass(RuntimeEnvironment.getApplication(), PackagesEditAct.class));
        LinearLayout beans = pickShelfGoods(edit);
        // The minus button takes the apple from 1 to 0; its row stays in the editor.
        beans.getChildAt(0).findViewById(R.id.item_bean_remove_btn).performClick();
        // 饮料 / 饮用水: 天然矿泉水550ml ￥2.5 joins, and the rows are built again
        edit.findViewById(R.id.act_set_meal_edit_chooseBtn).performClick();
        Intent toPick = waitStarted(edit, PackagesAddAct.class);
        PackagesAddAct pick = start(PackagesAddAct.class, toPick);
        ExpandableListView cats = (ExpandableListView) pick.findViewById(R.id.lv_packages_left);
        // getChildView builds child 0 of category group 1, and clicking it selects that category
        // in the picker, whose first right-hand row is then picked.
        cats.getExpandableListAdapter().getChildView(1, 0, false, null, cats).performClick();
        row((PullToRefreshListView) pick.findViewById(R.id.lv_packages_right), 0).performClick();
        // The picker's result is handed back by hand, as pickShelfGoods does.
        shadowOf(edit).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(2, beans.getChildCount());
        // The rows' order is not asserted; each row is told apart by its title.
        for (int i = 0; i < 2; i++) {
            View row = beans.getChildAt(i);
            boolean apple = "红富士苹果".equals(text(row, R.id.item_bean_title));
            assertEquals(apple ? "数量：0" : "数量：1", text(row, R.id.item_bean_count));
            assertEquals(apple ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.item_bean_remove_btn).getVisibility());
        }
        // The apple at count 0 adds nothing: 0 × 10.8 + 1 × 2.5 = 2.50.
        assertEquals("总价：￥2.50", text(edit, R.id.act_set_meal_edit_sumTv));
    }

    // ---------------------------------------------------------------- special goods

    @Test
    public void specialGoodsListWithStatesAndApplyForACount() {
        // The special goods list is reached through the shelf tab's popup, like the package list.
        ActivityController<SpecialGoodsListAct> listC = build(SpecialGoodsListAct.class,
                fromShelfPopup(R.id.frag_shelf_add_special, SpecialGoodsListAct.class));
        SpecialGoodsListAct list = listC.get();
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.mLv);
        // Three special goods load; row 0 has no application, so its state text is hidden, while
        // row 1 shows an application for 2 awaiting review.
        assertTrue(idleUntil(() -> rows(lv) == 3));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.state_text).getVisibility());
        assertEquals("已申请2个，待审核", text(row(lv, 1), R.id.state_text));

        row(lv, 0).performClick();
        Intent toDetail = waitStarted(list, SpecialGoodsDetailAct.class);
        SpecialGoodsDetailAct detail = start(SpecialGoodsDetailAct.class, toDetail);
        assertEquals("有机五常大米10kg", text(detail, R.id.mName));
        assertEquals("￥128.00", text(detail, R.id.mPrice));
        // The typed count 3 appears in the confirmation dialog's message together with the goods
        // name.
        type(detail, R.id.mCount, "3");
        detail.findViewById(R.id.mOkBt).performClick();
        assertEquals("确定申请 3 个 有机五常大米10kg？", dialogMessage());
        positive();
        assertTrue(toastShown("申请成功"));
        assertTrue(detail.isFinishing());

        // The list gets the detail screen's result code by hand; after that, row 0 is expected to
        // show the new application for 3.
        shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        assertTrue(idleUntil(() -> "已申请3个，待审核".equals(text(row(lv, 0), R.id.state_text))));
    }

    @Test
    public void emptyOrZeroCountShowsTheCodesToastAndACountOfNoneTheStandInsMessage() {
        // Started directly here, without the shelf popup.
        SpecialGoodsListAct list = start(SpecialGoodsListAct.class);
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.mLv);
        assertTrue(idleUntil(() -> rows(lv) == 3));
        row(lv, 2).performClick();
        SpecialGoodsDetailAct detail = start(SpecialGoodsDetailAct.class, waitStarted(list, SpecialGoodsDetailAct.class));
        // An empty count is refused with a toast before any dialog.
        detail.findViewById(R.id.mOkBt).performClick();
        assertEquals("请输入商品数量", latestToast());
        type(detail, R.id.mCount, "0");
        detail.findViewById(R.id.mOkBt).performClick();
        assertEquals("商品数量不能为0", latestToast());
        // After the zero count there is no apply confirmation: the latest dialog is either absent
        // or one whose message does not start with the confirm text.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(last == null || !String.valueOf(shadowOf(last).getMessage()).startsWith("确定申请"));
        // Neither refused count may have reached the apply endpoint.
        assertFalse(server.calls.contains("/bclientv2/Specialgoods/ApplicationSpecialGoods"));
        // "00" passes the code's check; the stand-in refuses it and the screen stays
        type(detail, R.id.mCount, "00");
        detail.findViewById(R.id.mOkBt).performClick();
        // With "00" the confirmation dialog does appear; confirming it sends the request, the
        // server's refusal is toasted and the detail screen stays open.
        positive();
        assertTrue(toastShown("商品数量不正确"));
        assertFalse(detail.isFinishing());
    }

    // ---------------------------------------------------------------- goods library

    @Test
    public void goodsLibraryFromEditShelfOpensAGoodsToPutOnShelfAndCustomGoods() {
        // The edit-shelf screen is started bare; its title's right button opens the goods library.
        GoodsEditAct editShelf = start(GoodsEditAct.class);
        assertEquals("商品总库", text(editShelf, R.id.title_right_btn));
        editShelf.findViewById(R.id.title_right_btn).performClick();
        GoodsAddAct library = start(GoodsAddAct.class, waitStarted(editShelf, GoodsAddAct.class));
        ListView cats = (ListView) library.findViewById(R.id.lv_add_goods_lv_left);
        ListView goods = (ListView) library.findViewById(R.id.lv_add_goods_lv_right);
        // The library loads eight categories on the left; the first, 苹果梨, is selected when it
        // opens.
        assertTrue(idleUntil(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 8));
        assertEquals("苹果梨", text(library, R.id.tv_add_goods_current_cat));
        // 红富士苹果 is on this store's shelf, at the store's price
        View apple = goods.getAdapter().getView(0, null, goods);
        assertEquals("红富士苹果", text(apple, R.id.item_shelf_right_title));
        assertEquals("已上架", text(apple, R.id.item_shelf_right_btn));
        assertEquals("￥10.8", text(apple, R.id.item_shelf_right_btn_subtitle));
        // 粮油 / 大米: not on this store's shelf
        cats.getAdapter().getView(6, null, cats).findViewById(R.id.item_shelf_left_layout).performClick();
        assertEquals("大米", text(library, R.id.tv_add_goods_current_cat));
        View rice = goods.getAdapter().getView(0, null, goods);
        assertEquals("东北大米5kg", text(rice, R.id.item_shelf_right_title));
        assertEquals("未上架", text(rice, R.id.item_shelf_right_btn));

        // Opening a goods that is not on the shelf gives a detail screen whose commit button saves
        // and puts it on the shelf.
        rice.performClick();
        GoodsDetailAct detail = start(GoodsDetailAct.class, waitStarted(library, GoodsDetailAct.class));
        assertEquals("保存并上架", text(detail, R.id.btn_commit));
        type(detail, R.id.et_goodsPrice, "58");
        detail.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("提交成功"));
        assertTrue(idleUntil(detail::isFinishing));
        // The detail screen's result carries the goods bean under "backGoodsBean"; its product id
        // finds the server's shelf entry for store "1", which must hold the typed price 58.
        MainCatBean.GoodsBean onShelf = (MainCatBean.GoodsBean) shadowOf(detail).getResultIntent().getSerializableExtra("backGoodsBean");
        assertEquals("58", server.shelf.goodsOnShelf("1", onShelf.getProduct_id()).get("price").getAsString());

        // The custom goods link starts its screen with the library's current category id, "s41"
        // after the rice category was picked.
        library.findViewById(R.id.tv_add_goods_add_customer_goods).performClick();
        Intent custom = waitStarted(library, GoodsAddCustomerAct.class);
        assertNotNull(custom);
        assertEquals("s41", custom.getStringExtra("category_id"));
    }

    // ---------------------------------------------------------------- matching picture

    @Test
    public void chosenMatchingPictureBecomesTheGoodsPicture() {
        // Creates a custom goods on store 1's shelf in category "s21" at price 5, then converts
        // the server's JSON for it into the bean the detail screen takes under "goodsBean".
        String id = server.shelf.addCustomGoods("1", "s21", "自制矿泉水", "5");
        MainCatBean.GoodsBean custom = BackendServer.GSON.fromJson(server.shelf.goodsOnShelf("1", id), MainCatBean.GoodsBean.class);
        GoodsDetailAct detail = start(GoodsDetailAct.class, goodsIntent(custom));
        // Tapping the icon of this custom goods opens the matching picture chooser, titled with
        // the goods name.
        detail.findViewById(R.id.iv_icon).performClick();
        Intent toChoose = waitStarted(detail, ImageChooseAct.class);
        assertEquals("自制矿泉水", toChoose.getStringExtra("title"));
        ImageChooseAct choose = start(ImageChooseAct.class, toChoose);
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        // the five goods of 饮用水 in the dictionary
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 5));
        // Picking grid item 1 finishes the chooser at once with "pic_id" g102 and a "pic_url".
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals("g102", chosen.getStringExtra("pic_id"));

        // Once the detail screen has the chooser's result, committing must store that same pic_url
        // on the server's shelf entry.
        shadowOf(detail).receiveResult(toChoose, Activity.RESULT_OK, chosen);
        detail.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("提交成功"));
        assertEquals(chosen.getStringExtra("pic_url"),
                server.shelf.goodsOnShelf("1", custom.getProduct_id()).get("pic_url").getAsString());
    }

    @Test
    public void noMatchingPictureShowsTheCodesText() {
        // The unknown category "none" has no pictures, so the chooser shows its empty-result
        // toast.
        start(ImageChooseAct.class, new Intent().putExtra("title", "保温杯").putExtra("category_id", "none"));
        assertTrue(toastShown("暂无该品类的图片"));
    }

    // ---------------------------------------------------------------- picture viewers

    @Test
    public void goodsPictureShownBigAndPhotoViewDoubleTapCyclesBack() {
        // Started directly, the library's first category holds one goods.
        GoodsAddAct library = start(GoodsAddAct.class);
        ListView goods = (ListView) library.findViewById(R.id.lv_add_goods_lv_right);
        assertTrue(idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1));
        goods.getAdapter().getView(0, null, goods).performClick();
        GoodsDetailAct detail = start(GoodsDetailAct.class, waitStarted(library, GoodsDetailAct.class));
        detail.findViewById(R.id.iv_icon).performClick();
        // Tapping the picture on the detail screen starts the big viewer with a "big_pic" url
        // served from the server's /files/ path.
        Intent big = waitStarted(detail, ImageShowBigAct.class);
        String url = big.getStringExtra("big_pic");
        assertTrue(url.startsWith(server.url("/files/")));
        ImageShowBigAct show = start(ImageShowBigAct.class, big);
        ImageView image = (ImageView) show.findViewById(R.id.iv_big_image);
        // The image is set after loading, so the test waits for a drawable.
        assertTrue(idleUntil(() -> image.getDrawable() != null));

        // the zoomable viewer: double taps go medium, max, then back to the fitted size
        ImageShowBitAct bit = start(ImageShowBitAct.class, new Intent().putExtra("pic_url", url));
        PhotoView photo = (PhotoView) bit.findViewById(R.id.pv_photo);
        assertTrue(idleUntil(() -> photo.getDrawable() != null));
        // mapRadius(1f) gives the matrix's scale: a fitted scale s maps radius 1 to s, and the
        // taps below are measured against it.
        float fitted = photo.getImageMatrix().mapRadius(1f);
        doubleTap(bit, photo);
        // First double tap: 1.75 times the fitted scale, within 0.01.
        assertEquals(1.75f * fitted, photo.getImageMatrix().mapRadius(1f), 0.01f);
        doubleTap(bit, photo);
        // The second double tap goes beyond twice the fitted scale, and the third returns to the
        // fitted scale.
        assertTrue(photo.getImageMatrix().mapRadius(1f) > 2 * fitted);
        doubleTap(bit, photo);
        assertEquals(fitted, photo.getImageMatrix().mapRadius(1f), 0.01f);
    }

    // ---------------------------------------------------------------- title back arrows

    @Test
    public void titleBackArrowsCloseThePackageAndSpecialGoodsScreens() {
        // Each screen's left title arrow must finish it.
        PackagesSetAct set = start(PackagesSetAct.class, fromShelfPopup(R.id.frag_shelf_add_taocan, PackagesSetAct.class));
        set.findViewById(R.id.title_left_img).performClick();
        assertTrue(set.isFinishing());
        SpecialGoodsListAct list = start(SpecialGoodsListAct.class);
        list.findViewById(R.id.title_left_img).performClick();
        assertTrue(list.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the shelf tab, its "+" popup, taps the item and answers the intent it starts. */
    private Intent fromShelfPopup(int item, Class<?> started) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.goods_shelf_ll).performClick();
        PullToRefreshListView shelf = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        // The popup is opened only after the shelf list has rows.
        assertTrue(idleUntil(() -> rows(shelf) > 0));
        main.findViewById(R.id.g_shelf_add).performClick();
        // The popup window is found through the application's shadow and its item is clicked
        // inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Intent intent = waitStarted(main, started);
        assertNotNull(intent);
        return intent;
    }

    /** 添加商品 in the package editor: the picker's first shelf goods (红富士苹果 ￥10.8) comes back. */
    private LinearLayout pickShelfGoods(PackagesEditAct edit) {
        // The picker is run from the intent the choose button recorded, and its first right-hand
        // row is picked.
        edit.findViewById(R.id.act_set_meal_edit_chooseBtn).performClick();
        Intent toPick = waitStarted(edit, PackagesAddAct.class);
        PackagesAddAct pick = start(PackagesAddAct.class, toPick);
        row((PullToRefreshListView) pick.findViewById(R.id.lv_packages_right), 0).performClick();
        // The picker finishes itself after a single pick.
        assertTrue(pick.isFinishing());
        shadowOf(edit).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        LinearLayout beans = (LinearLayout) edit.findViewById(R.id.act_set_meal_edit_beansContainer);
        // After the result is handed back, the editor shows exactly one goods row, the apple.
        assertEquals(1, beans.getChildCount());
        assertEquals("红富士苹果", text(beans.getChildAt(0), R.id.item_bean_title));
        return beans;
    }

    /** "拍照": the camera answers with no intent, then the crop gives its answer. */
    private void takePicture(PackagesEditAct edit, Intent cropAnswer) {
        // Registers MediaScanner as the content provider for MediaStore's authority, so media
        // store calls the editor makes go to it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        edit.findViewById(R.id.act_setmeal_commit_takephoto).performClick();
        // The take-photo button first shows a dialog; negative() answers it, and the camera intent
        // is expected next.
        negative();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers RESULT_OK with no data, after which the editor starts the crop
        // intent.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's answer decides the picture: with a "data" bitmap the package gets one, with
        // an empty intent it gets none.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropAnswer);
    }

    private static Intent goodsIntent(MainCatBean.GoodsBean bean) {
        // The bean goes under "goodsBean", the key the detail screen is opened with in the picture
        // test.
        Intent intent = new Intent();
        intent.putExtra("goodsBean", bean);
        return intent;
    }

    private void doubleTap(Activity activity, View view) {
        // Two taps at (100, 100), each 50 ms from down to up and 150 ms apart, sent through the
        // base class's touch.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t + 50, MotionEvent.ACTION_UP, 100, 100);
        touch(view, t + 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t + 200, MotionEvent.ACTION_UP, 100, 100);
        // Idling the main looper for 500 ms lets work delayed by the gesture run before the test
        // reads the image matrix.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

}
