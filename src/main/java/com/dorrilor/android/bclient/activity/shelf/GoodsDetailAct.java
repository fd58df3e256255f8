/*
 * Shows one shelf item passed in under the "goodsBean" extra and lets the store edit its title,
 * price, spec values and, for custom items, its picture, then sends the edits to the put-away
 * endpoint; it can also take the item off the shelf or flip its stock status. onCreate runs
 * initArgs before initView, because initView reads the bean and goStr writes into the rank fields
 * looked up there. Spec text moves between the form {value}label and the rank EditText/TextView
 * pairs: goStr splits it into list and tvStr, and commit joins the edited values back with the
 * same labels. Picture changes flow through onActivityResult: gallery or camera, then crop, then
 * the bitmap field, which commitToSever uploads. Each successful change ends with RESULT_OK so the
 * calling screen can refresh.
 */
package com.dorrilor.android.bclient.activity.shelf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.ImageChooseAct;
import com.dorrilor.android.bclient.activity.base.ImageShowBigAct;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.bean.shelf.MainCatBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.UpLoadListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.GsonUtill;
import com.dorrilor.android.bclient.utill.ImageUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 商品详情界面
 *
 */
public class GoodsDetailAct extends PhotoBaseActivity {
    private Button commitBtn, choosePicBtn,queHuoBtn,downBtn;
    private EditText goodsNameEdit;
    EditText goodsPriceEdit;
    private EditText rank1Et, rank2Et, rank3Et;
    private ImageView icon;
    private String LOG_TAG = "CommitGoodsAct";
    /**
     * Cropped photo waiting to be uploaded; null means there is no new photo to send. Set by
     * dealWhithCropResult, cleared when a matching picture is chosen, recycled in back.
     */
    private Bitmap bitmap;
    /**
     * Request codes for onActivityResult: CROP marks the gallery or camera result that is then
     * sent to cropping, CROP_ACTION marks the cropped image, and CHOOSE_PIC marks a picture picked
     * in ImageChooseAct.
     */
    private final int CROP_ACTION = 1007, CROP = 1011, CHOOSE_PIC = 1014;
    private String pic_url;
    private boolean isAutoSelect = true;
    private Button rank1Btn, rank2Btn, rank3Btn;
    private HorizontalScrollView horizontal;
    private TextView rank1Tv, rank2Tv, rank3Tv;
    private Spinner spinner;
    /**
     * Braced values found by goStr, each kept as ",value,"; its size (1 to 3) decides how many
     * rank fields commit reads. goStr appends without clearing, so callers other than initView
     * clear it first.
     */
    private List<String> list;
    private List<String> specsList;
    private String[] etStr;
    /**
     * Label text left after goStr turns each braced value into a comma and splits; index 0 holds
     * whatever came before the first brace, so the label for value i is tvStr[i + 1].
     */
    private String[] tvStr;
    /**
     * Id of a picture picked in ImageChooseAct; sent as pic_id for custom goods and null until one
     * is picked.
     */
    private String pic_id;
    private MainCatBean.GoodsBean bean;
    /**
     * True when the bean's type is "custom"; decides whether the picture can be replaced and which
     * type value commitToSever sends.
     */
    private boolean isCustem;
    /**
     * Spec text rebuilt by commit from the rank fields and sent by commitToSever; left unchanged
     * when list size is not 1, 2 or 3.
     */
    private String spec;
    /**
     * Camera file name, the current time in milliseconds plus ".jpg", built in showChooseDialog
     * and handed to takePhtoto.
     */
    String tempName;

    /**
     * 用来保存返回值去更新上一级的视图
     * @param bean
     */
    public void back(MainCatBean.GoodsBean bean) {
        Intent intent = new Intent();
        Bundle backBundle = new Bundle();
        // The caller reads the updated goods under "backGoodsBean"; the bean may be null when the
        // server data could not be parsed.
        backBundle.putSerializable("backGoodsBean", bean);
        intent.putExtras(backBundle);
        // The bitmap is taken off the icon and recycled before finishing, so it must not be used
        // after this call. The result and finish() follow 100 ms later.
        progressDialog.dismiss();
        if (bitmap != null) {
            icon.setImageBitmap(null);
            bitmap.recycle();
        }
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 100);
    }

    /**
     * 点击保存并上架时检查内容
     */
    public void commit() {
        final String title = goodsNameEdit.getText().toString();
        final String price = goodsPriceEdit.getText().toString();

        if (StringUtill.isEmpty(title)) {
            showToast("请输名称");
            return;
        }
        if (StringUtill.isEmpty(price)) {
            showToast("请输入价格");
            return;
        }
        // Only the exact text "0" is rejected: "0.0" or "00" pass and are sent as typed.
        if (price.equals("0")) {
            showToast("价格不能为0");
            return;
        }
        // The number of braced values loaded by goStr decides how many rank fields must be filled.
        // Example: list of size 2 with values 500 and 2 and tvStr ["", "g", "盒"] gives spec
        // "{500}g{2}盒".
        if (list.size() == 1) {
            if (StringUtill.isEmpty(rank1Et.getText().toString())) {
                showToast("请为商品指定规格");
                return;
            }
            spec = "{" + rank1Et.getText().toString() + "}" + tvStr[1];
        } else if (list.size() == 2) {
            if (StringUtill.isEmpty(rank1Et.getText().toString()) || StringUtill.isEmpty(rank2Et.getText().toString())) {
                showToast("请为商品指定规格");
                return;
            }
            spec = "{" + rank1Et.getText().toString() + "}" + tvStr[1] + "{" + rank2Et.getText().toString() + "}" + tvStr[2];
        } else if (list.size() == 3) {
            if (StringUtill.isEmpty(rank1Et.getText().toString()) || StringUtill.isEmpty(rank2Et.getText().toString()) || StringUtill.isEmpty(rank3Et.getText().toString())) {
                showToast("请为商品指定规格");
                return;
            }
            spec = "{" + rank1Et.getText().toString() + "}" + tvStr[1] + "{" + rank2Et.getText().toString() + "}" + tvStr[2]+ "{" + rank3Et.getText().toString() + "}" + tvStr[3];
        }
        commitToSever(title, price);
    }

    /**
     * 要检查的内容不为空才请求网络提交
     */
    public void commitToSever(String title, String price) {
        RequestParams params = new RequestParams();
        // Ids, type and sort come from the bean passed in; title and price come from the edit
        // fields checked by commit.
        params.put("product_id", bean.getProduct_id());
        params.put("goods_id", bean.getGoods_id());
        params.add("store_id", checkLogin().getStore_id());
        params.put("type", bean.getType());
        params.put("sort_id", bean.getSort_id());
        params.put("title", title);
        params.put("price", price);
        params.put("spec", spec);

        // The later put of "type" replaces the bean's type set above, so the server gets "custom"
        // or "global".
        if (isCustem) {
            params.put("type", "custom");
            params.put("pic_id", pic_id);
            // Pictures are sent only for custom goods: a picture chosen from the matching ones goes
            // as pic_id and replaces the current one; a cropped photo (once bitmap is set) goes as
            // a file named by the current time in milliseconds.
            if (bitmap != null) {
                InputStream isBm = ImageUtill.Bitmap2InputStream(bitmap, 100);
                params.put("fileField", isBm, new Date().getTime() + ".jpg");
            }
        } else {
            params.put("type", "global");
        }

        Constant.printLog(LOG_TAG, "要提交的参数", params.toString());

        // onStart shows the progress dialog and failure hides it; on success dealWithUpSeccess
        // decides when it goes away, through back on success or directly on a server error.
        netWorkUtill.uploadFile(params, new UpLoadListener() {
            @Override
            public void onSuccess(String response) {
                dealWithUpSeccess(response);
            }

            @Override
            public void onFialure() {
                progressDialog.dismiss();
                showToast("失败,请重试");
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        }, new Constant().putAwayUrl);
    }

    /**
     * 上传成功后解析返回结果
     */
    public void dealWithUpSeccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            // A code of "0" means the goods were put away; any other code carries a msg that is
            // shown, and the screen stays open for another try.
            if (code.equals("0")) {
                //上架成功的时候会将所有的缓存清理一遍
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();

                // If "data" is missing or does not parse, the error is only printed and back
                // returns a null bean.
                MainCatBean.GoodsBean bean = null;
                try {
                    bean = GsonUtill.getObejctFromJSON(object.getJSONObject("data").toString(), MainCatBean.GoodsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("提交成功");
                back(bean);
            } else {
                String msg = object.getString("msg");
                Constant.printLog(LOG_TAG, "上架失败msg", msg);
                showToast(msg);
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理裁剪得到的位图
     * @param data
     */
    public void dealWhithCropResult(Intent data) {
        // The crop result is read first as a file at the returned Uri path, then as the "data"
        // extra bitmap; if neither yields one, bitmap becomes null and the icon is cleared, so no
        // new photo is uploaded.
        Uri uri = data.getData();
        Bitmap bm = null;
        if (uri != null) {
            bm = BitmapFactory.decodeFile(uri.getPath());
        }
        if (bm == null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                bm = (Bitmap) extras.get("data");
            }
        }
        // Kept for commitToSever, which sends it only for custom goods.
        this.bitmap = bm;

        icon.setImageBitmap(bm);
    }

    /**
     * 下架商品请求正确会解析
     * @param response
     */
    public void dealWithDownGoodsResult(String response){
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            String msg = object.getString("msg");
            Constant.printLog(LOG_TAG, "下架msg", msg);
            // On "0" the screen closes after a 1000 ms delay with RESULT_OK and no data, unlike
            // back, which returns the updated bean.
            if (code.equals("0")) {
                showToast("下架成功");
                loading(new Handler(){
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                },1000);
            }else{
                showToast(msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 处理图片本地和相机返回的结果
     * @param data
     */
    public void dealWithGetPicResult(Intent data) {
        // A camera capture returns no Intent, or one without a Uri, so the photo is located by the
        // name stored under "tempName" in the "temp" preferences, at the root of external storage.
        Uri uri = null;
        // Either way the Uri goes to cropping with CROP_ACTION as the request code, so the cropped
        // result arrives in dealWhithCropResult.
        if (data != null && data.getData() != null) {
            uri = data.getData();
            System.out.println("Data");
        } else {
            System.out.println("File");
            String fileName = getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        }
        // 设置宽高比例
        cropImage(uri, 120, 120, CROP_ACTION);
    }

    /**
     * Handles the status change sent by modiGoodsStatus: on code "0" the local status is flipped
     * the same way the request did ("0" becomes "1", anything else becomes "0") and the bean goes
     * back to the caller; otherwise msg is shown and the progress dialog hidden.
     */
    public void dealWithQueHuoResult(String code, String msg, Object obj){
        if (code.equals("0")) {
            if(bean.getStatus().equals("0")){
                bean.setStatus("1");
            }else{
                bean.setStatus("0");
            }
            back(bean);
        } else {
            showToast(msg);
            progressDialog.dismiss();
        }
    }

    /**
     * 下架
     */
    public void downGoods() {
        // Only product_id and store_id are sent to take the goods off the shelf; the reply is
        // parsed in dealWithDownGoodsResult after the dialog is hidden.
        RequestParams params = new RequestParams();
        params.put("product_id", bean.getProduct_id());
        params.put("store_id", checkLogin().getStore_id());
        netWorkUtill.uploadFile(params, new UpLoadListener() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                dealWithDownGoodsResult(response);
            }

            @Override
            public void onFialure() {
                progressDialog.dismiss();
                showToast("失败，请重试");
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        }, new Constant().putOffUrl);
    }

    /**
     * 将传回的字符串解析变成Edittext和TextView的形式
     * @param str
     */
    public void goStr(String str){
        // Non-greedy, so each {…} is matched on its own rather than one match running from the
        // first brace to the last.
        Pattern p = Pattern.compile("\\{.*?\\}");
        Matcher m = p.matcher(str);
        boolean result = m.find();//调用此方法非常关键，如果没有此方法下面m.group();会报错的。
        while (result) {
            Constant.printLog(StringUtill.class.getSimpleName(), "匹配出来了", m.group(0).replace("{", ",").replace("}", ","));
            // Each value is kept wrapped in commas, e.g. "{500}" becomes ",500,"; the commas are
            // stripped again before the value reaches an EditText.
            String replace = m.group(0).replace("{", ",").replace("}", ",");
            // Every occurrence of the braced text becomes a single comma in str, while the matcher
            // still walks the original string, so equal values as in "{1}a{1}b" still give two
            // list entries and str ",a,b".
            str = str.replace(m.group(0), ",");
            list.add(replace);
            Constant.printLog(StringUtill.class.getSimpleName(),"点击之后得到的list大小",String.valueOf(list.size()));
            //设置完value之后继续向下查找
            result = m.find();
        }
        // Example: "{500}g{2}盒" leaves str ",g,盒" and split gives ["", "g", "盒"], so tvStr[1]
        // labels list.get(0) and tvStr[2] labels list.get(1). Each value needs label text after
        // it, since split drops trailing empty pieces.
        tvStr = str.split(",");
        // One, two or three values show that many rank pairs and hide the rest; an empty list or
        // more than three values leave the fields as they were.
        if (list.size() == 1) {
            rank1Et.setText(list.get(0).replace(",",""));
            rank1Tv.setText(tvStr[1]);
            rank2Et.setVisibility(View.GONE);
            rank2Tv.setVisibility(View.GONE);
            rank3Et.setVisibility(View.GONE);
            rank3Tv.setVisibility(View.GONE);
            Constant.printLog(StringUtill.class.getSimpleName(), "strtttt", str);
        } else if (list.size() == 2) {
            rank2Et.setVisibility(View.VISIBLE);
            rank2Tv.setVisibility(View.VISIBLE);
            rank1Et.setText(list.get(0).replace(",",""));
            rank2Et.setText(list.get(1).replace(",",""));
            rank1Tv.setText(tvStr[1]);
            rank2Tv.setText(tvStr[2]);
            Constant.printLog(StringUtill.class.getSimpleName(), "strtttt", str);
            rank3Tv.setVisibility(View.GONE);
            rank3Et.setVisibility(View.GONE);
            Constant.printLog("rankStr","ranstr---->",spec);
        } else if (list.size() == 3) {
            rank1Et.setText(list.get(0).replace(",",""));
            rank1Tv.setText(tvStr[1]);
            rank2Et.setText(list.get(1).replace(",",""));
            rank2Tv.setText(tvStr[2]);
            rank3Tv.setText(tvStr[3]);
            rank3Et.setText(list.get(2).replace(",",""));
            Constant.printLog(StringUtill.class.getSimpleName(), "strtttt", str);
            rank1Tv.setVisibility(View.VISIBLE);
            rank2Tv.setVisibility(View.VISIBLE);
            rank3Tv.setVisibility(View.VISIBLE);

            rank1Et.setVisibility(View.VISIBLE);
            rank2Et.setVisibility(View.VISIBLE);
            rank3Et.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initArgs() {
        //指定上一个界面的数据
        super.initArgs();
        list = new ArrayList<>();

        // The starting Intent must carry a MainCatBean.GoodsBean under "goodsBean"; the rest of
        // the screen reads it without null checks.
        Bundle b = getIntent().getExtras();
        bean = (MainCatBean.GoodsBean) b.getSerializable("goodsBean");
        Constant.printLog(LOG_TAG, "搜索中传过来的bean", bean.toString());
        if (bean.getType().equals("custom")) {
            isCustem = true;
        } else {
            isCustem = false;
        }
        specsList = new ArrayList<String>();
        // Spec templates that the rank buttons load into the fields; initView reads it only when
        // bean.getSpecs() is not null.
        specsList = bean.getSpecs();
    }
    @Override
    public void initView() {
        super.initView();
        //商品缺货
        queHuoBtn = (Button) findViewById(R.id.btn_queHuo);
        queHuoBtn.setOnClickListener(this);
        //下架商品
        downBtn = (Button) findViewById(R.id.btn_down);
        downBtn.setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        goodsNameEdit = (EditText) findViewById(R.id.et_goodsName);
        goodsPriceEdit = (EditText) findViewById(R.id.et_goodsPrice);

        //一开始就要唤起键盘
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loading(new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                inputManager.showSoftInput(goodsPriceEdit, 0);
            }
        }, 500);

        choosePicBtn = (Button) findViewById(R.id.btn_choosePic);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        choosePicBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        //决定初始化时标题栏上的的内容什么时候显示什么时候隐藏
        ImageView rightIv = (ImageView) findViewById(R.id.iv_top_right);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.detail_online_guide);
        rightIv.setOnClickListener(this);

        TextView contentTv = (TextView) findViewById(R.id.tv_top_content);

        // Online null or "0" hides the off-shelf button; when online, the stock button is shown
        // and labelled by status: "0" offers restocking, any other value offers marking out of
        // stock.
        if(bean.getOnline() != null){
            if(bean.getOnline().equals("0")){
                contentTv.setText("商品详情");
                commitBtn.setText("保存并上架");
                downBtn.setVisibility(View.INVISIBLE);
                queHuoBtn.setVisibility(View.INVISIBLE);
            }else{
                contentTv.setText("商品详情");
                commitBtn.setText("保存并上架");
                downBtn.setVisibility(View.VISIBLE);
                queHuoBtn.setVisibility(View.VISIBLE);

                if(bean.getStatus().equals("0")){
                    queHuoBtn.setText("补货");
                }else{
                    queHuoBtn.setText("设置为缺货");
                }
            }
        }else{
            contentTv.setText("商品详情");
            commitBtn.setText("保存并上架");
            downBtn.setVisibility(View.INVISIBLE);
        }

        if (!isCustem) {
            //判断是普通商品还是自定义商品如果为普通商品则把添加图片的控件占住
            choosePicBtn.setVisibility(View.INVISIBLE);
        } else {
            choosePicBtn.setVisibility(View.VISIBLE);
        }

        String pic_url = bean.getPic_url();

        ImageLoader.getInstance().displayImage(pic_url, icon);
        goodsNameEdit.setText(bean.getTitle());
        goodsPriceEdit.setText(bean.getPrice());

        //光标移到价格输入栏的最后
        goodsPriceEdit.setSelection(goodsPriceEdit.getText().length());

        // The rank views must be looked up before goStr runs below, since goStr writes straight
        // into them.
        rank1Tv = (TextView) findViewById(R.id.tv_rank1);
        rank2Tv = (TextView) findViewById(R.id.tv_rank2);
        rank3Tv = (TextView) findViewById(R.id.tv_rank3);

        rank1Et = (EditText) findViewById(R.id.et_rank1);
        rank2Et = (EditText) findViewById(R.id.et_rank2);
        rank3Et = (EditText) findViewById(R.id.et_rank3);

        rank1Btn = (Button) findViewById(R.id.btn_rank1);
        rank2Btn = (Button) findViewById(R.id.btn_rank2);
        rank3Btn = (Button) findViewById(R.id.btn_rank3);

        horizontal = (HorizontalScrollView) findViewById(R.id.ho_rank);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_rank);
        TextView specView = (TextView) findViewById(R.id.tv_spec);
        TextView guiGeView = (TextView) findViewById(R.id.tv_guige);


        //当没有规格的时候规格的选项要隐藏
        if (bean.getSpecs() == null || bean.getSpecs().size() == 0) {
            layout.setVisibility(View.GONE);
            horizontal.setVisibility(View.GONE);
            guiGeView.setVisibility(View.GONE);

        } else {
            specView.setVisibility(View.GONE);
        }

        if (bean.getSpecs() != null) {
            // A saved spec such as "{500}g" is loaded into the fields; when it is empty or the
            // literal text "null", the first template fills them. In both cases the buttons show
            // up to three templates, and a size of 0 or above 3 sets no button text.
            if (!bean.getSpec().equals("") && !bean.getSpec().equals("null")) {
                if (specsList.size() == 1) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setVisibility(View.GONE);
                    rank3Btn.setVisibility(View.GONE);
                } else if (specsList.size() == 2) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setText(specsList.get(1));
                    rank3Btn.setVisibility(View.GONE);
                } else if (specsList.size() == 3) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setText(specsList.get(1));
                    rank3Btn.setText(specsList.get(2));
                }
                rank1Btn.setOnClickListener(this);
                rank2Btn.setOnClickListener(this);
                rank3Btn.setOnClickListener(this);

                goStr(bean.getSpec());

            } else {
                if (specsList.size() == 1) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setVisibility(View.GONE);
                    rank3Btn.setVisibility(View.GONE);
                    goStr(specsList.get(0));
                } else if (specsList.size() == 2) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setText(specsList.get(1));
                    rank3Btn.setVisibility(View.GONE);
                    goStr(specsList.get(0));
                } else if (specsList.size() == 3) {
                    rank1Btn.setText(specsList.get(0));
                    rank2Btn.setText(specsList.get(1));
                    rank3Btn.setText(specsList.get(2));
                    goStr(specsList.get(0));
                }
                rank1Btn.setOnClickListener(this);
                rank2Btn.setOnClickListener(this);
                rank3Btn.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the picture only changes once a step ends
        // with RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_ACTION:
                    dealWhithCropResult(data);
                    break;
                // CROP is the gallery or camera result, which goes on to cropping; the cropped
                // image then comes back as CROP_ACTION.
                case CROP:
                    dealWithGetPicResult(data);
                    break;
                case CHOOSE_PIC:
                    pic_id = data.getStringExtra("pic_id");
                    pic_url = data.getStringExtra("pic_url");
                    // Dropping the cropped bitmap means commitToSever sends only the chosen
                    // pic_id, not an older photo.
                    bitmap = null;
                    ImageLoader.getInstance().displayImage(pic_url, icon);
                    break;
            }
        }
    }

    /**
     * 点击商品详情界面
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_icon:// 自定义商品选一张匹配的图片，其他商品看大图
                if (isCustem) {
                    startActivityForResult(new Intent(this, ImageChooseAct.class).putExtra("title", bean.getTitle()).putExtra("category_id", bean.getSort_id()), CHOOSE_PIC);
                } else {
                    startActivity(new Intent(this, ImageShowBigAct.class).putExtra("big_pic", bean.getPic_url()));
                }
                break;
            // The top-right icon closes the screen without setting a result.
            case R.id.iv_top_right:
                finish();
                break;
            //选择图片
            case R.id.btn_choosePic:
                showChooseDialog();
                break;
            //保存并上架商品
            case R.id.btn_commit:
                commit();
                break;
            case R.id.btn_queHuo:
                showQueHuoDialog();
                break;
            case R.id.btn_down:
                showDownGoodsDialog();
                break;
            // Each rank button clears list first because goStr appends, then loads that template
            // so commit builds the spec from it.
            case R.id.btn_rank1:
                list.clear();
                goStr(specsList.get(0));
                break;
            case R.id.btn_rank2:
                list.clear();
                goStr(specsList.get(1));
                break;
            case R.id.btn_rank3:
                list.clear();
                goStr(specsList.get(2));
                break;
        }
    }

    /**
     * 在onCreate中加载界面并初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initArgs();
        initView();
    }

    @Override
    public void onFail(String error) {
        super.onFail(error);
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg,
                          Object obj) {
        super.onSuccess(requestCode, code, msg, obj);
        //修改商品状态的请求
        if(requestCode == 1707){
            dealWithQueHuoResult(code,msg,obj);
        }
    }

    /**
     * 显示选择当前商品图片的方式
     */
    public void showChooseDialog() {
        globalDialogBuilder
                .setTitle("选择照片")
                .setMessage("请选择获取照片方式")
                .setPositiveButton("从相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both choices come back with request code CROP, so onActivityResult sends
                        // either to dealWithGetPicResult.
                        getLocalPic(CROP);
                    }
                })
                .setNegativeButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh millisecond-based name for each photo gives every capture its
                        // own file.
                        tempName = new Date().getTime() + ".jpg";
                        takePhtoto(tempName, CROP);
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示要不要下架当前的商品
     */
    public void showDownGoodsDialog(){
        globalDialogBuilder
                .setTitle("提示")
                .setMessage("确定要下架该商品吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent until the store confirms; cancel only closes the dialog.
                        downGoods();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     *  显示商品的缺货状态切换
     */
    public void showQueHuoDialog(){
        String msg = "";
        // Status "1" asks to mark the goods out of stock and any other value asks to restock,
        // matching the value modiGoodsStatus will send.
        if(bean.getStatus().equals("1")){
            msg = "确定要将该商品设置为缺货吗？";
        }else{
            msg = "确定补货？";
        }
        globalDialogBuilder
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        modiGoodsStatus();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * 修改商品状态
     */
    public void modiGoodsStatus(){
        // The progress dialog is shown here rather than in a listener; dealWithQueHuoResult hides
        // it on failure and back hides it on success.
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id",checkLogin().getStore_id());
        params.addParam("product_id",bean.getProduct_id());
        // The sent status is the opposite of the current one: "0" sends "1", anything else sends
        // "0". The reply reaches onSuccess of this activity, which is passed as the listener.
        if(bean.getStatus().equals("0")){
            params.addParam("status","1");
        }else{
            params.addParam("status","0");
        }
        netWorkUtill.updateGoodsStatus(params.getParams(),this);
    }
}
