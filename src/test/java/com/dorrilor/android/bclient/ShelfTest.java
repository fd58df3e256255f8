/*
 * Drives the shelf tab of MainActivity, and the screens it opens, under Robolectric: editing the
 * shelf, goods detail, search results, choosing categories, custom goods, the barcode scanner and
 * package setup. Each test checks what the screens show and what the server object records in
 * server.shelf, server.files and server.calls. Moving between activities is done by hand: the test
 * takes the intent a screen started for result, starts the target itself with a copy of that
 * intent, and hands the target's result back with receiveResult. The scanner tests build a camera
 * frame holding an EAN-13 barcode and feed it through the shadow camera's preview callback.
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
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilor.android.bclient.activity.base.MipcaActivityCapture;
import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.dorrilor.android.bclient.activity.shelf.GoodsAddCatAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsAddCustomerAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsDetailAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsDetailFromQRCodeAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsEditAct;
import com.dorrilor.android.bclient.activity.shelf.GoodsSearchResultAct;
import com.dorrilor.android.bclient.activity.shelf.PackagesSetAct;
import com.dorrilor.android.bclient.adapter.FragShelfSonAdapter;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.barcode.CameraManager;
import com.dorrilor.android.bclient.bean.IntentListBean;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.catche.CatchManager;
import com.dorrilor.android.bclient.fragment.ShelfFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** The shelf tab and its screens against the backend stand-in. */
public class ShelfTest extends AppTestBase {

    /**
     * JUnit runs this before every test. One error-path test later calls login("") itself to
     * replace this state partway through.
     */
    @Before
    public void loggedIn() {
        login();
    }

    // ---------------------------------------------------------------- shelf by category

    @Test
    public void shelfShowsCategoriesAndTheirGoodsAndSwitches() {
        // In openShelf's screen the left expandable list holds the categories and the right
        // pull-to-refresh list holds the goods of the chosen subcategory.
        MainActivity main = openShelf();
        ExpandableListView left = (ExpandableListView) main.findViewById(R.id.frag_shelf_listView1);
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        // The right list is filled after the shelf loads, so the test waits for its one row before
        // reading any labels.
        assertTrue(idleUntil(() -> rows(right) == 1));
        ExpandableListAdapter cats = left.getExpandableListAdapter();
        assertEquals(3, cats.getGroupCount());
        // The number in parentheses is part of the group label exactly as the adapter renders it,
        // so the comparison is against the whole string.
        assertEquals("水果(1)", groupText(left, 0));
        assertEquals("饮料(2)", groupText(left, 1));
        View apple = row(right, 0);
        assertEquals("红富士苹果", text(apple, R.id.item_shelf_right_title));
        assertEquals("￥10.8", text(apple, R.id.item_shelf_right_btn_subtitle));
        assertEquals("已上架", text(apple, R.id.item_shelf_right_btn));

        // 饮料 / 碳酸饮料: its goods is out of stock, so the badge shows
        cats.getChildView(1, 1, false, null, left).performClick();
        // The row count is read straight after the child click with no wait, so the goods of that
        // subcategory must already be in the right list when performClick returns.
        assertEquals(1, rows(right));
        View cola = row(right, 0);
        assertEquals("可乐330ml", text(cola, R.id.item_shelf_right_title));
        // The status badge on a row is the on-screen sign of the out-of-stock state set on the
        // server for this goods.
        assertEquals(View.VISIBLE, cola.findViewById(R.id.item_shelf_right_status_badge).getVisibility());
    }

    @Test
    public void emptyShelfShowsItsEmptyText() {
        MainActivity main = openShelf();
        ExpandableListView left = (ExpandableListView) main.findViewById(R.id.frag_shelf_listView1);
        // Waiting for categories first means the refresh below replaces a loaded shelf rather than
        // racing the first load.
        assertTrue(idleUntil(() -> left.getCount() > 0));
        // Key "1" is the same one goodsOnShelf is queried with elsewhere in this file; after this
        // call the server holds no goods under it.
        server.shelf.emptyShelf("1");
        shelf(main).getView().findViewById(R.id.navi_refresh).performClick();
        TextView info = (TextView) main.findViewById(R.id.frag_shelf_info);
        assertTrue(idleUntil(() -> "暂时没有，点我刷新".equals(info.getText().toString())));
        // On an empty reply the load panel is shown with the retry text, and the category list is
        // cleared to zero entries.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_shelf_load).getVisibility());
        assertEquals(0, left.getCount());
    }

    // ---------------------------------------------------------------- stock toggle

    @Test
    public void stockToggleChangesTheStateAtTheStandInAndOnScreen() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        // The bean is fetched before the click and polled below, so the check passes only if the
        // status is changed on this same object.
        MainCatBean.GoodsBean apple = (MainCatBean.GoodsBean) goodsAt(right, 0);
        row(right, 0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Button state = (Button) sheet.findViewById(R.id.choose_dia_good_but_stateSet);
        assertEquals("设置为缺货", state.getText().toString());
        // The button label 设置为缺货 is what the sheet shows for a goods whose status is not yet "0".
        state.performClick();
        assertTrue(idleUntil(() -> "0".equals(apple.getStatus())));
        // The server's copy of the goods must also read status "0", so the toggle went through the
        // network and not only the local bean.
        assertEquals("0", server.shelf.goodsOnShelf("1", apple.getProduct_id()).get("status").getAsString());
        assertEquals(View.VISIBLE, row(right, 0).findViewById(R.id.item_shelf_right_status_badge).getVisibility());

        // Reopening the sheet for the same row offers 补货, which shows the button label follows the
        // bean's new status.
        row(right, 0).performClick();
        Button again = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.choose_dia_good_but_stateSet);
        assertEquals("补货", again.getText().toString());
    }

    // ---------------------------------------------------------------- take off shelf

    @Test
    public void takeOffShelfRemovesTheGoodsAtTheStandInAndOnScreen() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        // The product id is read before the row is removed, because after removal there is no row
        // left to read it from.
        String productId = ((MainCatBean.GoodsBean) goodsAt(right, 0)).getProduct_id();
        row(right, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dia_good_but_down).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要下架该商品吗？", shadowOf(confirm).getMessage().toString());
        // Only the positive button of the confirm dialog takes the goods off; the message is
        // checked first so the right dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShown("下架成功"));
        // Both the screen and the server must drop the goods: zero rows here and a null lookup on
        // the server below.
        assertEquals(0, rows(right));
        assertNull(server.shelf.goodsOnShelf("1", productId));
    }

    // ---------------------------------------------------------------- goods detail

    @Test
    public void detailSavesPriceAndNameAndTheShelfShowsThem() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        row(right, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dia_good_but_detailSet).performClick();
        // getNextStartedActivityForResult removes the intent from the shadow's queue; the same
        // intent object is later passed to receiveResult on main.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        GoodsDetailAct detail = start(GoodsDetailAct.class, new Intent(open));
        assertEquals("商品详情", text(detail, R.id.tv_top_content));
        // The detail screen is filled from the shelf goods: price 10.8, quantity 500 and unit g.
        assertEquals("10.8", text(detail, R.id.et_goodsPrice));
        assertEquals("500", text(detail, R.id.et_rank1));
        assertEquals("g", text(detail, R.id.tv_rank1));

        // An empty name is rejected with a toast before the price is checked; then an empty price
        // is rejected the same way.
        type(detail, R.id.et_goodsName, "");
        detail.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输名称", latestToast());
        type(detail, R.id.et_goodsName, "红富士苹果 特级");
        type(detail, R.id.et_goodsPrice, "");
        detail.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入价格", latestToast());
        // No putaway call reaches the server while the form fails its checks, so validation stops
        // the request before any network work.
        assertFalse(server.calls.contains("/bclientv2/products/putaway"));

        type(detail, R.id.et_goodsPrice, "12");
        type(detail, R.id.et_rank1, "1000");
        detail.findViewById(R.id.btn_commit).performClick();
        // A valid commit ends in the detail screen finishing, and the success toast is read only
        // after that.
        assertTrue(idleUntil(detail::isFinishing));
        assertEquals("提交成功", latestToast());
        // The detail's result intent is fed back to main, and only then does the row show the new
        // title and price.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        View row = row(right, 0);
        assertEquals("红富士苹果 特级", text(row, R.id.item_shelf_right_title));
        assertEquals("￥12", text(row, R.id.item_shelf_right_btn_subtitle));
        MainCatBean.GoodsBean saved = (MainCatBean.GoodsBean) goodsAt(right, 0);
        // The spec is stored as the quantity in braces followed by the unit, so quantity 1000 with
        // unit g becomes "{1000}g".
        assertEquals("{1000}g", server.shelf.goodsOnShelf("1", saved.getProduct_id()).get("spec").getAsString());
    }

    @Test
    public void customGoodsPictureIsPickedFromTheGalleryCroppedAndSaved() throws Exception {
        // A second goods is added under category s11 with price "15"; the returned id is used
        // below to read its saved picture URL.
        String id = server.shelf.addCustomGoods("1", "s11", "自制果酱", "15");
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        // The custom goods comes after the apple, so it is row 1.
        assertTrue(idleUntil(() -> rows(right) == 2));
        row(right, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dia_good_but_detailSet).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        GoodsDetailAct detail = start(GoodsDetailAct.class, new Intent(open));
        detail.findViewById(R.id.btn_choosePic).performClick();
        // positive() answers the picture-source dialog; the ACTION_PICK check below shows it takes
        // the gallery path.
        positive();
        assertTrue(idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(BApplication.getContext().getCacheDir(), "jam.png");
        // The gallery pick is played by a 120x120 PNG in the cache directory, all one purple
        // colour.
        photo(picked, Color.rgb(120, 20, 160));
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the gallery result, the screen starts a crop for the same file URI it was given.
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop result points back at the same file, so the committed picture is the purple
        // PNG.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        detail.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(detail::isFinishing));
        // the saved picture is recycled: the icon, drawn again as the dialog goes, no longer shows it
        Drawable shown = ((ImageView) detail.findViewById(R.id.iv_icon)).getDrawable();
        // A null bitmap, when the icon is not a BitmapDrawable, also passes; otherwise the bitmap
        // the icon shows must not be recycled.
        Bitmap shownBitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        assertFalse(shownBitmap != null && shownBitmap.isRecycled());
        // The last path segment of pic_url is the key under which server.files holds the uploaded
        // bytes.
        String url = server.shelf.goodsOnShelf("1", id).get("pic_url").getAsString();
        byte[] served = server.files.get(url.substring(url.lastIndexOf('/') + 1));
        // Pixel (60, 60) is the centre of the 120x120 picture; it must still be rgb(120, 20, 160)
        // after upload and decode.
        assertEquals(Color.rgb(120, 20, 160), BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(60, 60));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Once the result is handed to main, row 1's bean carries the same URL the server saved.
        assertEquals(url, ((MainCatBean.GoodsBean) goodsAt(right, 1)).getPic_url());
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchFindsMatchingGoodsAndNoMatchShowsTheEmptyText() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        // typing lists the shelf goods whose name matches under the search box
        type(main, R.id.frag_shelf_searchEdit, "水");
        // Typing in the search box shows the suggestion panel below it; only one shelf goods
        // matches here.
        PullToRefreshListView panel = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_searchLv);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, rows(panel));
        assertEquals("天然矿泉水550ml", text(row(panel, 0), R.id.item_shelf_search_name));

        main.findViewById(R.id.frag_shelf_searchBut).performClick();
        // The search button opens the result screen for result, with tag "my" in its intent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("my", open.getStringExtra("tag"));
        GoodsSearchResultAct result = start(GoodsSearchResultAct.class, new Intent(open));
        ListView goods = (ListView) result.findViewById(R.id.lv_search_right);
        // The result screen loads its goods after starting, so the test waits for the adapter to
        // exist and hold one goods.
        assertTrue(idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1));
        assertEquals("天然矿泉水550ml", text(goods.getAdapter().getView(0, null, goods), R.id.item_shelf_right_title));
        ListView cats = (ListView) result.findViewById(R.id.lv_search_left);
        // The left list of the result screen groups the matches by category, with a count in the
        // label.
        assertEquals("饮用水(1)", text(cats.getAdapter().getView(0, null, cats), R.id.item_shelf_left_subtitle));

        type(result, R.id.et_search, "咖啡");
        result.findViewById(R.id.btn_search).performClick();
        // A search with no match leaves the status text with the no-result message.
        assertTrue(idleUntil(() -> "没有匹配的结果~".equals(text(result, R.id.status_txt))));
        // The top-left image acts as back and finishes the result screen.
        result.findViewById(R.id.title_left_img).performClick();
        assertTrue(result.isFinishing());
    }

    // ---------------------------------------------------------------- edit shelf

    @Test
    public void editShelfPagesTheDictionaryAndPutsAGoodsOnTheShelf() {
        GoodsEditAct edit = openEditShelf();
        ExpandableListView left = (ExpandableListView) edit.findViewById(R.id.frag_shelf_expand_lv);
        PullToRefreshListView right = (PullToRefreshListView) edit.findViewById(R.id.frag_shelf_right_lv);
        // The edit-shelf screen opens on the first subcategory, which holds the apple.
        assertTrue(idleUntil(() -> rows(right) == 1));
        assertEquals("红富士苹果", text(row(right, 0), R.id.item_shelf_right_title));

        // 饮料 / 饮用水: five goods, four a page; pulling up appends the second page
        left.getExpandableListAdapter().getChildView(1, 0, false, null, left).performClick();
        // For this subcategory the first page holds four of its five goods.
        assertTrue(idleUntil(() -> rows(right) == 4));
        // The pull-up handler is called straight on the activity, so no gesture is needed to load
        // the second page.
        edit.onPullUpToRefresh(right);
        // The second page is appended, not swapped in: 4 + 1 gives five rows, with the last goods
        // at index 4.
        assertTrue(idleUntil(() -> rows(right) == 5));
        assertEquals("桶装饮用水", text(row(right, 4), R.id.item_shelf_right_title));

        View water = row(right, 1);
        assertEquals("纯净水555ml", text(water, R.id.item_shelf_right_title));
        // 未上架 marks a dictionary goods that is not yet on this shelf.
        assertEquals("未上架", text(water, R.id.item_shelf_right_btn));
        // Tapping such a row opens GoodsDetailAct for result, where setting a price and committing
        // puts it on the shelf.
        water.performClick();
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        GoodsDetailAct detail = start(GoodsDetailAct.class, new Intent(open));
        type(detail, R.id.et_goodsPrice, "2.2");
        detail.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(detail::isFinishing));
        // Handing the detail's result back turns row 1's label to 已上架 without reloading the list.
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("已上架", text(row(right, 1), R.id.item_shelf_right_btn));
        edit.findViewById(R.id.title_left_img).performClick();
        // Leaving the edit screen by its back image sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A fresh MainActivity shows the new goods in the drinks group, with the price typed
        // above.
        MainActivity main = openShelf();
        ExpandableListView shelfCats = (ExpandableListView) main.findViewById(R.id.frag_shelf_listView1);
        assertTrue(idleUntil(() -> shelfCats.getExpandableListAdapter().getGroupCount() == 3));
        assertEquals("饮料(2)", groupText(shelfCats, 1));
        shelfCats.getExpandableListAdapter().getChildView(1, 0, false, null, shelfCats).performClick();
        PullToRefreshListView shelfGoods = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        // The newly shelved goods is the second row, at ￥2.2.
        assertEquals(2, rows(shelfGoods));
        assertEquals("￥2.2", text(row(shelfGoods, 1), R.id.item_shelf_right_btn_subtitle));
    }

    // ---------------------------------------------------------------- my categories

    @Test
    public void categoryChoiceIsSavedAndShownOnTheShelf() {
        GoodsEditAct edit = openEditShelf();
        // The category add button is tapped only after the dictionary call, so the screen has its
        // category tree.
        assertTrue(idleUntil(() -> server.calls.contains("/bclientv2/products/dict")));
        // onClick is called directly with the add view, which opens GoodsAddCatAct for result.
        edit.onClick(edit.findViewById(R.id.frag_shelf_left_add));
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        GoodsAddCatAct cats = start(GoodsAddCatAct.class, new Intent(open));
        GridView grid = (GridView) cats.findViewById(R.id.gv_act_add_cat_grid);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        View apple = grid.getAdapter().getView(0, null, grid);
        View orange = grid.getAdapter().getView(1, null, grid);
        assertEquals("苹果梨", text(apple, R.id.mSellerName));
        // The selected icon shows which categories are already chosen: the first is and the second
        // is not.
        assertEquals(View.VISIBLE, apple.findViewById(R.id.mSelectedIcon).getVisibility());
        assertEquals(View.GONE, orange.findViewById(R.id.mSelectedIcon).getVisibility());

        // a category with goods on the shelf is not dropped
        apple.performClick();
        // Tapping the chosen category that still has shelved goods only shows this message and
        // keeps it selected.
        assertEquals("该类别下有已上架的商品，如要删除类别，请先将该类别下所有商品全部下架", dialogMessage());
        orange.performClick();
        // getView is called again with no view to reuse, so the check reads a freshly rendered
        // cell rather than the one tapped.
        assertTrue(idleUntil(() -> grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.mSelectedIcon).getVisibility() == View.VISIBLE));
        cats.findViewById(R.id.title_left_img).performClick();
        // The category screen's back image sets RESULT_OK after the choice is saved.
        assertEquals(Activity.RESULT_OK, shadowOf(cats).getResultCode());

        MainActivity main = openShelf();
        ExpandableListView shelfCats = (ExpandableListView) main.findViewById(R.id.frag_shelf_listView1);
        assertTrue(idleUntil(() -> shelfCats.getExpandableListAdapter().getGroupCount() == 3));
        // The fruit group on a fresh shelf now has two entries, one more than at the start of the
        // file's first test.
        assertEquals("水果(2)", groupText(shelfCats, 0));
    }

    // ---------------------------------------------------------------- custom goods

    @Test
    public void customGoodsWithAPhotoIsUploadedAndShowsOnTheShelf() throws Exception {
        GoodsEditAct edit = openEditShelf();
        assertTrue(idleUntil(() -> server.calls.contains("/bclientv2/products/dict")));
        // The custom-goods button opens GoodsAddCustomerAct with the id of the current
        // subcategory, here s11.
        edit.findViewById(R.id.goods_edit_add_cat).performClick();
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("s11", open.getStringExtra("category_id"));
        GoodsAddCustomerAct add = start(GoodsAddCustomerAct.class, new Intent(open));
        assertEquals("添加自定义商品", text(add, R.id.my_serch_top_content_edit));
        type(add, R.id.et_goods_name, "自家烤红薯");
        type(add, R.id.et_goods_price, "6");
        add.findViewById(R.id.btn_commit).performClick();
        // Commit without a picture is refused with a toast, before any upload.
        assertEquals("请先为该商品选择一张图片", latestToast());

        // 拍照: the camera writes the photo where takePhtoto asked, then the crop returns it
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        add.findViewById(R.id.btn_choose_pic).performClick();
        // negative() answers the picture-source dialog; the ACTION_IMAGE_CAPTURE check below shows
        // it takes the camera path.
        negative();
        assertTrue(idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file named by EXTRA_OUTPUT is where the test writes the photo, acting as the camera.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap photo = photo(shot, Color.rgb(200, 90, 30));
        // The camera result carries no data, so the screen has to go on from the EXTRA_OUTPUT
        // file.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is started on the URI of the file the camera wrote.
        assertEquals(Uri.fromFile(shot), crop.intent.getData());
        // Unlike the gallery tests, this crop returns the bitmap itself in the "data" extra.
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        add.findViewById(R.id.btn_commit).performClick();
        // A successful commit finishes the screen with RESULT_OK and a success toast.
        assertTrue(idleUntil(add::isFinishing));
        assertEquals("提交成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // back on 编辑货架 the category's first page is loaded again, with the new goods
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        PullToRefreshListView right = (PullToRefreshListView) edit.findViewById(R.id.frag_shelf_right_lv);
        // Waiting also for refreshing to end makes sure the reloaded first page is final before
        // row 1 is read.
        assertTrue(idleUntil(() -> rows(right) == 2 && !right.isRefreshing()));
        assertEquals("自家烤红薯", text(row(right, 1), R.id.item_shelf_right_title));

        MainActivity main = openShelf();
        PullToRefreshListView shelfGoods = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(shelfGoods) == 2));
        MainCatBean.GoodsBean custom = (MainCatBean.GoodsBean) goodsAt(shelfGoods, 1);
        assertEquals("自家烤红薯", custom.getTitle());
        // The server marks goods added this way with type "custom".
        assertEquals("custom", custom.getType());
        byte[] served = server.files.get(custom.getPic_url().substring(custom.getPic_url().lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(served, 0, served.length);
        // The centre pixel of the uploaded picture keeps the colour of the photo the camera wrote.
        assertEquals(Color.rgb(200, 90, 30), uploaded.getPixel(60, 60));
    }

    // ---------------------------------------------------------------- barcode scan

    @Test
    public void scannedBarcodeFillsTheFormAndPutsTheGoodsOnTheShelf() {
        MainActivity main = openShelf();
        // openScanner returns the intent main started for the scanner; that intent is later
        // answered with receiveResult.
        Intent toScan = openScanner(main);
        // the phone is on vibrate, so the scanner only vibrates (no beep player)
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The scanner is started after the ringer is set to vibrate, so it reads that ringer mode
        // when it starts.
        MipcaActivityCapture scan = start(MipcaActivityCapture.class, new Intent(toScan));
        // previewStarted fires the surface callbacks and returns the camera whose preview callback
        // is driven next.
        Camera camera = previewStarted(scan);
        // The synthetic frame goes to the preview callback as if the camera had produced it, and
        // decoding starts from there.
        shadowOf(camera).invokePreviewCallback(frameWithBarcode("6901234560084"));
        // A decoded code leads the scanner to start GoodsDetailFromQRCodeAct, with the code in the
        // "code" extra.
        Intent toDetail = waitStarted(scan, GoodsDetailFromQRCodeAct.class);
        assertNotNull(toDetail);
        assertEquals("6901234560084", toDetail.getStringExtra("code"));

        GoodsDetailFromQRCodeAct detail = start(GoodsDetailFromQRCodeAct.class, new Intent(toDetail));
        assertEquals("条码：6901234560084", text(detail, R.id.tv_goods_code));
        // Name, price and category are filled in from the server's data for this barcode, so the
        // test waits for the name.
        assertTrue(idleUntil(() -> "夹心饼干97g".equals(text(detail, R.id.et_qrcode_goods_name))));
        assertEquals("8.5", text(detail, R.id.et_qrcode_goods_price));
        Button cat = (Button) detail.findViewById(R.id.btn_goods_cat);
        assertEquals("饼干", cat.getText().toString());
        // For a known barcode the category comes from the server, and its button is disabled.
        assertFalse(cat.isEnabled());
        type(detail, R.id.et_qrcode_goods_price, "9");
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        // The commit shows 上架成功 and finishes the detail screen.
        assertTrue(toastShown("上架成功"));
        assertTrue(detail.isFinishing());

        // leaving the scanner reloads the shelf, which now holds the goods under 零食 / 饼干
        scan.finish();
        // The scanner result is cancelled with no data, yet the shelf reloads, as the new goods
        // under group 2 shows.
        shadowOf(main).receiveResult(toScan, Activity.RESULT_CANCELED, null);
        ExpandableListView cats = (ExpandableListView) main.findViewById(R.id.frag_shelf_listView1);
        // Group 2 child 0 is where the server files the biscuit goods.
        cats.getExpandableListAdapter().getChildView(2, 0, false, null, cats).performClick();
        PullToRefreshListView goods = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(goods) == 1));
        assertEquals("夹心饼干97g", text(row(goods, 0), R.id.item_shelf_right_title));
        // The shelf shows the price typed in the detail, not the 8.5 suggested.
        assertEquals("￥9", text(row(goods, 0), R.id.item_shelf_right_btn_subtitle));
    }

    @Test
    public void unknownBarcodeIsFilledByHandAndChecked() throws Exception {
        MainActivity main = openShelf();
        // The scanner intent is reused with a code added, so the detail opens without any camera
        // work.
        Intent toDetail = new Intent(openScanner(main)).putExtra("code", "6901234560992");
        GoodsDetailFromQRCodeAct detail = start(GoodsDetailFromQRCodeAct.class, toDetail);
        // An unknown code leaves the form empty, and a toast asks for manual input.
        assertTrue(toastShown("没有该商品的信息，请手动输入"));
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        // Checks run in this order: name, price, category, then picture; each commit here fails on
        // the next empty field.
        assertEquals("请输入名称", latestToast());
        type(detail, R.id.et_qrcode_goods_name, "散装花生");
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        assertEquals("请输入价格", latestToast());
        type(detail, R.id.et_qrcode_goods_price, "12");
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        assertEquals("请选择分类", latestToast());
        // None of the failed commits called put_dict_goods on the server.
        assertFalse(server.calls.contains("/bclientv2/products/put_dict_goods"));

        // 选择分类: 零食 on the left, then 薯片 on the right
        detail.findViewById(R.id.btn_goods_cat).performClick();
        // The category dialog has parent categories on the left and their children on the right.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView parents = (ListView) dialog.findViewById(R.id.lv_cat_goods_left);
        ListView children = (ListView) dialog.findViewById(R.id.lv_cat_goods_right);
        // Tapping parent 2 fills the right list, where child 1 is 薯片.
        parents.getAdapter().getView(2, null, parents).performClick();
        View chips = children.getAdapter().getView(1, null, children);
        assertEquals("薯片", text(chips, R.id.mCat));
        chips.performClick();
        // The chosen child's name becomes the category button's label.
        assertEquals("薯片", ((Button) detail.findViewById(R.id.btn_goods_cat)).getText().toString());
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        // With a category chosen, the picture is the last missing field.
        assertEquals("请选择图片", latestToast());
        detail.findViewById(R.id.btn_qrcode_choose_pic).performClick();
        // positive() picks the gallery, whose intent is the next one started.
        positive();
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        File picked = new File(BApplication.getContext().getCacheDir(), "peanut.png");
        photo(picked, Color.rgb(180, 140, 90));
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // After the crop returns the peanut picture, the commit passes every check.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        detail.findViewById(R.id.btn_qrcode_commit).performClick();
        assertTrue(toastShown("上架成功"));
    }

    @Test
    public void customGoodsCameraAnsweringWithoutAUriCropsTheShot() {
        // The custom-goods screen is started directly with category s11, without the edit-shelf
        // screen.
        GoodsAddCustomerAct add = start(GoodsAddCustomerAct.class, new Intent().putExtra("category_id", "s11"));
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        add.findViewById(R.id.btn_choose_pic).performClick();
        negative();
        assertTrue(idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // The camera answers OK with an empty intent that has no data URI.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // The crop then uses the EXTRA_OUTPUT URI from the camera intent, so the shot is still
        // found.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    @Test
    public void editShelfCategoryTappedAfterAPullUpStartsFromItsFirstPage() {
        CatchManager.clearAll(); // the goods cache outlives the screens the other tests leave open
        // Starting with the goods cache cleared makes the first page of each subcategory come from
        // the server.
        GoodsEditAct edit = openEditShelf();
        ExpandableListView left = (ExpandableListView) edit.findViewById(R.id.frag_shelf_expand_lv);
        PullToRefreshListView right = (PullToRefreshListView) edit.findViewById(R.id.frag_shelf_right_lv);
        assertTrue(idleUntil(() -> rows(right) == 1));
        left.getExpandableListAdapter().getChildView(1, 0, false, null, left).performClick();
        // As in the edit-shelf test above, the drinks subcategory first shows its four-goods first
        // page.
        assertTrue(idleUntil(() -> rows(right) == 4));
        edit.onPullUpToRefresh(right);
        assertTrue(idleUntil(() -> rows(right) == 5));
        // 饮料 / 碳酸饮料: its two goods, from page 1
        left.getExpandableListAdapter().getChildView(1, 1, false, null, left).performClick();
        // Switching subcategory after a pull-up loads the new one from its first page: two goods,
        // starting with the cola.
        assertTrue(idleUntil(() -> rows(right) == 2));
        assertEquals("可乐330ml", text(row(right, 0), R.id.item_shelf_right_title));
        // back to 饮用水: its cached first page, then the second page once
        left.getExpandableListAdapter().getChildView(1, 0, false, null, left).performClick();
        // Switching back shows four rows without waiting, so this first page is there when the
        // click returns.
        assertEquals(4, rows(right));
        // A pull-up here must ask for page two of this subcategory, not the page count left from
        // the other one.
        edit.onPullUpToRefresh(right);
        assertTrue(idleUntil(() -> rows(right) == 5));
        assertTrue(idleUntil(() -> !right.isRefreshing()));
        // Rows still number five after refreshing ends, so the second page was appended only once.
        assertEquals(5, rows(right));
    }

    @Test
    public void editShelfKeepsTheChosenCategoryAfterACategoryIsAdded() {
        GoodsEditAct edit = openEditShelf();
        ExpandableListView left = (ExpandableListView) edit.findViewById(R.id.frag_shelf_expand_lv);
        PullToRefreshListView right = (PullToRefreshListView) edit.findViewById(R.id.frag_shelf_right_lv);
        assertTrue(idleUntil(() -> rows(right) == 1));
        left.getExpandableListAdapter().getChildView(1, 1, false, null, left).performClick();
        // Picking the carbonated-drinks child shows its two goods before the category screen is
        // opened.
        assertTrue(idleUntil(() -> rows(right) == 2));
        // 商品分类: 水果 / 柑橘 is chosen, then the tree reloads
        edit.onClick(edit.findViewById(R.id.frag_shelf_left_add));
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        GoodsAddCatAct cats = start(GoodsAddCatAct.class, new Intent(open));
        GridView grid = (GridView) cats.findViewById(R.id.gv_act_add_cat_grid);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // Tapping the second grid cell adds that category, and the save call reaches the server.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(idleUntil(() -> server.calls.contains("/bclientv2/productssort/save")));
        cats.findViewById(R.id.title_left_img).performClick();
        // The category screen's own result code is passed back to the edit screen, with no data
        // intent.
        shadowOf(edit).receiveResult(open, shadowOf(cats).getResultCode(), null);
        // The reloaded tree has two children under group 0, which shows the added category is in.
        assertTrue(idleUntil(() -> left.getExpandableListAdapter().getChildrenCount(0) == 2));
        // After the tree reloads, the right list still shows the carbonated drinks chosen before.
        assertEquals("可乐330ml", text(row(right, 0), R.id.item_shelf_right_title));
        edit.findViewById(R.id.goods_edit_add_cat).performClick();
        // The custom-goods button sends s22, the id of the subcategory chosen before the reload,
        // not s11.
        assertEquals("s22", shadowOf(edit).getNextStartedActivityForResult().intent.getStringExtra("category_id"));
    }

    @Test
    public void shelfRowReusedForAnotherGoodsShowsItsOwnStateAndPrice() {
        // The adapter is built with only a context and null, and filled through setGoods.
        FragShelfSonAdapter adapter = new FragShelfSonAdapter(BApplication.getContext(), null);
        // Both goods are parsed with the server's Gson; the second has an empty price and online
        // '1'.
        adapter.setGoods(Arrays.asList(
                BackendServer.GSON.fromJson("{title:'散装糖果',price:'5',status:'1'}", MainCatBean.GoodsBean.class),
                BackendServer.GSON.fromJson("{title:'花生',price:'',status:'1',online:'1'}", MainCatBean.GoodsBean.class)));
        ListView parent = new ListView(BApplication.getContext());
        // The row made for position 0 is passed in as the view to reuse for position 1, as a list
        // does when scrolling.
        View reused = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // The reused row shows the second goods' label, with its button visible.
        assertEquals("已上架", text(reused, R.id.item_shelf_right_btn));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_shelf_right_btn).getVisibility());
        // An empty price gives an empty subtitle, so ￥5 from the first goods does not stay on the
        // row.
        assertEquals("", text(reused, R.id.item_shelf_right_btn_subtitle));
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void packageSetupAfterAFailedShelfReloadGetsTheShownCategories() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        // login("") replaces the login from setUp, so the next shelf reload fails with 请先登录.
        login("");
        shelf(main).getView().findViewById(R.id.navi_refresh).performClick();
        assertTrue(toastShown("请先登录"));
        main.findViewById(R.id.g_shelf_add).performClick();
        // The package entry of the add popup opens PackagesSetAct.
        shelf(main).popupWindow.getContentView().findViewById(R.id.frag_shelf_add_taocan).performClick();
        Intent open = waitStarted(main, PackagesSetAct.class);
        // The intent still carries three categories, the ones shown before the failed reload.
        assertEquals(3, ((IntentListBean) open.getSerializableExtra("mainCatBeans")).getList().size());
    }

    @Test
    public void stockToggleOfAGoodsNoLongerOnTheShelfShowsTheStandInsMessage() {
        MainActivity main = openShelf();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
        // Emptying the shelf on the server after it has loaded leaves a row on screen whose goods
        // is no longer there.
        server.shelf.emptyShelf("1");
        row(right, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dia_good_but_stateSet).performClick();
        // The server's reply message is shown as the toast.
        assertTrue(toastShown("该商品不在货架上"));
        // After the failed toggle the bean keeps status "1".
        assertEquals("1", ((MainCatBean.GoodsBean) goodsAt(right, 0)).getStatus());
    }

    @Test
    public void unreachableStandInShowsTheRetryTextAndATapReloads() throws Exception {
        // With the server stopped, the first shelf load cannot reach it and shows the retry text.
        server.stop();
        MainActivity main = openShelf();
        TextView info = (TextView) main.findViewById(R.id.frag_shelf_info);
        assertTrue(idleUntil(() -> "网络不好,点我重新加载..".equals(info.getText().toString())));
        // start(0) lets the system pick a free port, so the app's host setting is updated with the
        // server's new address.
        server.start(0);
        BApplication.setApiHost(server.hostSetting());
        // Tapping the load panel retries the shelf load, which now fills the right list.
        main.findViewById(R.id.frag_shelf_load).performClick();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        assertTrue(idleUntil(() -> rows(right) == 1));
    }

    // ---------------------------------------------------------------- helpers


    /** 添加 → 手动: the edit-shelf screen the shelf tab opens. */
    private GoodsEditAct openEditShelf() {
        // Opens the shelf, taps the add button, then the manual entry of the popup, and starts
        // GoodsEditAct with a copy of the intent main started.
        MainActivity main = openShelf();
        main.findViewById(R.id.g_shelf_add).performClick();
        shelf(main).popupWindow.getContentView().findViewById(R.id.frag_shelf_add_hand).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        return start(GoodsEditAct.class, new Intent(open));
    }

    private static ShelfFragment shelf(MainActivity main) {
        // Reads MainActivity's private shelfFragment field, through which the tests reach its
        // popup window and view.
        return ReflectionHelpers.getField(main, "shelfFragment");
    }

    /** 添加 → 编辑单品: the categories come from the stand-in, then the scanner is opened. */
    private Intent openScanner(MainActivity main) {
        // The add popup's edit entry starts the scanner; waitStarted returns that intent.
        main.findViewById(R.id.g_shelf_add).performClick();
        shelf(main).popupWindow.getContentView().findViewById(R.id.frag_shelf_add_edit).performClick();
        return waitStarted(main, MipcaActivityCapture.class);
    }

    /** The preview surface appears, the scanner opens the camera and asks for a preview frame. */
    private Camera previewStarted(MipcaActivityCapture scan) {
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callback list is copied before the loop, so callbacks that add or remove themselves
        // in surfaceCreated do not disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera is read from CameraManager's private field, because the scanner opened it
        // during surfaceCreated.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // An active preview shows the camera is ready to receive the synthetic frames.
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A 120x120 photo of one colour, written as PNG to the file. */
    private static Bitmap photo(File file, int color) throws Exception {
        // ARGB_8888 at 120x120 gives a known centre pixel at (60, 60) for the upload checks.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the one colour survives writing and decoding.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The bitmap is returned as well, for tests that hand it back as the crop's "data" extra.
        return photo;
    }

    /** An NV21 preview frame, white, with the EAN-13 code drawn inside the scanner's frame. */
    private static byte[] frameWithBarcode(String code) {
        // The scanner decodes only inside its framing rect, whose coordinates are in preview
        // pixels, so the bars are drawn there.
        Rect frame = CameraManager.get().getFramingRectInPreview();
        int width = 640;
        int height = 480;
        // An NV21 frame is a full luma plane followed by interleaved chroma at a quarter size
        // each: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Filling every byte with 255 makes the luma plane all white, the page the bars are drawn
        // on.
        Arrays.fill(data, (byte) 255);
        // The bars span the frame's width and half its height.
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, frame.width(), frame.height() / 2);
        // Starting a quarter of the frame's height below its top centres the bars vertically; with
        // a 200-pixel-high frame that puts them 50 pixels down and 100 pixels tall.
        int top = frame.top + frame.height() / 4;
        for (int y = 0; y < bars.getHeight(); y++) {
            // The x limit keeps bars inside the frame when the writer returns a matrix wider than
            // asked, which happens when the asked width is below the code's minimum.
            for (int x = 0; x < bars.getWidth() && x < frame.width(); x++) {
                if (bars.get(x, y)) {
                    // Luma is stored row by row, 640 bytes a row: with top 190, frame.left 120 and
                    // x = y = 0 the index is 190 * 640 + 120 = 121720, set to 0 for black.
                    data[(top + y) * width + frame.left + x] = 0;
                }
            }
        }
        return data;
    }

    private MainActivity openShelf() {
        // Taps the shelf tab after starting MainActivity, so the shelf views exist when the tests
        // look them up.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.goods_shelf_ll).performClick();
        return main;
    }

    private static String groupText(ExpandableListView lv, int group) {
        // Renders the group view fresh with no view to reuse and reads its label text, count
        // included.
        View v = lv.getExpandableListAdapter().getGroupView(group, false, null, lv);
        return ((TextView) v.findViewById(R.id.shelf_left_child_tv)).getText().toString();
    }

    private static Object goodsAt(PullToRefreshListView lv, int i) {
        ListView list = lv.getRefreshableView();
        // Adapter positions count the list's header views first, so with one header the first
        // goods is at adapter position 1.
        return list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

}
