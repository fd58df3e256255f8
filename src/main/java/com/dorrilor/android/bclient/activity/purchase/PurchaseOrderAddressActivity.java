/*
 * Edits a purchase delivery address and saves it to the server. initArgs takes the passed-in
 * address, or a blank one, and the province tree stored in preferences. initView fills the text
 * fields, builds three cascading spinners and preselects the regions whose number matches the
 * stored "number-name" values. Choosing a province or city rebuilds the lists below it through
 * showCities and showAreas, which record what is listed in shownProvince and shownCity. save
 * validates the fields, writes the chosen regions back as "number-name" and sends request 1065,
 * and onSuccess returns the server's copy, or the local one, to the caller.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean.DictionariesAreaBean;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean.DictionariesCityBean;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean.DictionariesProvinceBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderAddressBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购 -- 收货地址. Edits name, mobile, province/city/district (from the city dictionary that
 * MainActivity saved) and the street address, saves them to the server, and returns the saved
 * address under "addressBean". Regions are kept as "编号-名称", as the confirm page shows them.
 */
public class PurchaseOrderAddressActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Address being edited. Its province, city and district fields hold "number-name" strings.
     */
    private PurchaseOrderAddressBean addressBean;
    private List<DictionariesProvinceBean> provinces = new ArrayList<DictionariesProvinceBean>();
    /**
     * These lists hold the cities of the shown province and the districts of the shown city.
     * Spinner positions index into them, so each list is replaced together with its spinner
     * adapter.
     */
    private List<DictionariesCityBean> cities = new ArrayList<DictionariesCityBean>();
    private List<DictionariesAreaBean> areas = new ArrayList<DictionariesAreaBean>();
    /** The province whose cities, and the city whose districts, the spinners show. */
    private int shownProvince = -1, shownCity = -1;

    private EditText nameEt, mobileEt, addressEt;
    private Spinner provinceSp, citySp, districtSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchase_order_address);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Null when no address was passed; a blank bean is then edited and saved.
        addressBean = (PurchaseOrderAddressBean) getIntent().getSerializableExtra("addressBean");
        if (addressBean == null) {
            addressBean = new PurchaseOrderAddressBean();
        }
        DictionariesProvinceMainBean dictionaries = SharedPreferenceUtill.getInstance(this).getDictionaries();
        // Without a stored dictionary provinces stays empty, and so does every spinner.
        if (dictionaries != null && dictionaries.getRows() != null) {
            provinces = dictionaries.getRows();
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.icon_back, 0, "收货地址", "", View.GONE);
        nameEt = (EditText) findViewById(R.id.et_purchase_address_name);
        mobileEt = (EditText) findViewById(R.id.et_purchase_address_mobile);
        addressEt = (EditText) findViewById(R.id.et_purchase_address_detail);
        provinceSp = (Spinner) findViewById(R.id.sp_purchase_address_province);
        citySp = (Spinner) findViewById(R.id.sp_purchase_address_city);
        districtSp = (Spinner) findViewById(R.id.sp_purchase_address_district);
        findViewById(R.id.btn_purchase_address_save).setOnClickListener(this);

        nameEt.setText(addressBean.getName());
        mobileEt.setText(addressBean.getMobile());
        addressEt.setText(addressBean.getAddress());

        List<String> names = new ArrayList<String>();
        int provincePos = -1;
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.get(i).getAreaname());
            // Matches by number only; for example, province number "12" matches the stored value
            // "12-Hebei".
            if (sameNo(provinces.get(i).getNo(), addressBean.getProvince())) {
                provincePos = i;
            }
        }
        provinceSp.setAdapter(newAdapter(names));
        // With no match the first province is used. With no provinces provincePos stays -1, and
        // showCities then shows empty lists.
        provincePos = provincePos < 0 && !provinces.isEmpty() ? 0 : provincePos;
        if (provincePos >= 0) {
            provinceSp.setSelection(provincePos);
        }
        // showCities also lists the districts of the first city, so a saved address with no
        // matching city still gets a district list.
        showCities(provincePos);
        // The listeners are attached only after these setSelection calls, so the calls cannot
        // reach onItemSelected at this point.
        for (int i = 0; i < cities.size(); i++) {
            if (sameNo(cities.get(i).getNo(), addressBean.getCity())) {
                citySp.setSelection(i);
                showAreas(i);
            }
        }
        // Runs over the districts of the matched city, or of the first city when none matched.
        for (int i = 0; i < areas.size(); i++) {
            if (sameNo(areas.get(i).getNo(), addressBean.getDistrict())) {
                districtSp.setSelection(i);
            }
        }
        // When a spinner later reports its current position, the shownProvince and shownCity
        // checks in onItemSelected leave the lists as they are, so the preselected city and
        // district are kept.
        provinceSp.setOnItemSelectedListener(this);
        citySp.setOnItemSelectedListener(this);
    }

    /** True when the region value "编号-名称" carries this number. */
    private boolean sameNo(String no, String region) {
        // split("-")[0] takes the text before the first dash; for example, "12-Hebei" carries
        // number "12". A null on either side never matches.
        return no != null && region != null && region.split("-")[0].equals(no);
    }

    private ArrayAdapter<String> newAdapter(List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** Fills the city spinner with the cities of this province, and the districts of its first city. */
    private void showCities(int provincePos) {
        shownProvince = provincePos;
        // A province without a city list gets an empty one, so cities is never null.
        cities = provincePos >= 0 && provinces.get(provincePos).getCity() != null
                ? provinces.get(provincePos).getCity() : new ArrayList<DictionariesCityBean>();
        List<String> names = new ArrayList<String>();
        for (DictionariesCityBean city : cities) {
            names.add(city.getAreaname());
        }
        citySp.setAdapter(newAdapter(names));
        // -1 empties the district spinner when the province has no cities.
        showAreas(cities.isEmpty() ? -1 : 0);
    }

    private void showAreas(int cityPos) {
        shownCity = cityPos;
        // Same rule as showCities: a cityPos of -1, or a city without districts, leaves an empty
        // district list.
        areas = cityPos >= 0 && cities.get(cityPos).getArea() != null
                ? cities.get(cityPos).getArea() : new ArrayList<DictionariesAreaBean>();
        List<String> names = new ArrayList<String>();
        for (DictionariesAreaBean area : areas) {
            names.add(area.getAreaname());
        }
        districtSp.setAdapter(newAdapter(names));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips the rebuild when the spinner reports the entry already shown, so a city or
        // district already chosen below it is not reset to the first entry.
        if (parent == provinceSp && position != shownProvince) {
            showCities(position);
        } else if (parent == citySp && position != shownCity) {
            showAreas(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.btn_purchase_address_save:
                save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入收货人电话");
            return;
        }
        // Without a saved dictionary the spinners are empty and the address keeps its old region.
        if (!provinces.isEmpty()) {
            // The selected positions index provinces, cities and areas, which showCities and
            // showAreas keep in step with the spinners.
            DictionariesProvinceBean province = provinces.get(provinceSp.getSelectedItemPosition());
            addressBean.setProvince(province.getNo() + "-" + province.getAreaname());
            int c = citySp.getSelectedItemPosition();
            // A position below zero means an empty spinner, and the region is then stored as an
            // empty string.
            addressBean.setCity(c < 0 ? "" : cities.get(c).getNo() + "-" + cities.get(c).getAreaname());
            int d = districtSp.getSelectedItemPosition();
            addressBean.setDistrict(d < 0 ? "" : areas.get(d).getNo() + "-" + areas.get(d).getAreaname());
        }
        // An empty province stops the save, so the server is never sent an address without a
        // region.
        if (TextUtils.isEmpty(addressBean.getProvince())) {
            showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
            return;
        }
        // Name, mobile and address are copied to the bean only after every check passes.
        addressBean.setName(name);
        addressBean.setMobile(mobile);
        addressBean.setAddress(address);

        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("name", name);
        params.addParam("mobile", mobile);
        params.addParam("province", addressBean.getProvince());
        params.addParam("city", addressBean.getCity());
        params.addParam("district", addressBean.getDistrict());
        params.addParam("address", address);
        // 1065 identifies this request in onSuccess.
        netWorkUtill.requestObject(params.getParams(), this, 1065, new Constant().purchaseAddressUrl, "保存送货地址返回结果",
                PurchaseOrderAddressBean.class);
    }

    @Override
    public void onSuccess(int requestCode, String code, String message, Object data) {
        // Dismissed first, for every request id and status.
        progressDialog.dismiss();
        super.onSuccess(requestCode, code, message, data);
        if (requestCode == 1065) {
            if ("0".equals(code)) {
                if (data != null) {
                    // When the server sends no body, the locally edited bean is returned instead.
                    addressBean = (PurchaseOrderAddressBean) data;
                }
                Intent intent = new Intent();
                // The caller reads the result under the same "addressBean" key this activity was
                // started with.
                intent.putExtra("addressBean", addressBean);
                setResult(RESULT_OK, intent);
                myFinish();
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {
        super.onFail(errorMsg);
        showToast(errorMsg);
    }
}
