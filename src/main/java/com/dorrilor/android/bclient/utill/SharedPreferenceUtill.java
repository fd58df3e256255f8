/*
 * Reads and writes app settings, the logged-in user's profile, a cart text and a cached dictionary
 * JSON in private SharedPreferences files. Every read and write reopens the file by name into the
 * shared sp field, and each write commits at once. Keys default to the "appConfig" file. User data
 * lives in "userConfig", where id and store_id are shared by saveUserInfoTolocal, saveBaseUserInfo
 * and saveStoreId. A missing string reads back as null and a missing boolean as false.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrilor.android.bclient.bean.BDInfo;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;

public class SharedPreferenceUtill {

	/**
	 * Process-wide instance; it keeps the context of the first caller, and contexts passed later
	 * are ignored.
	 */
	private static SharedPreferenceUtill sharedPreferences;

	private SharedPreferences sp;
	
	private final String LOG_TAG = "SharedPreferenceUtill";

	private Context context;
	private static final String CONFIG_STR = "appConfig";
	public static final String USER_CONFIG = "userConfig";
	public static final String LOCATION_CONFIG = "locationConfig";
	public static final String IS_LX_MAP_DOWNLOAD = "lxmap";

	public static final String ADD_CAT_CONFIG = "addcatconfig";


	private SharedPreferenceUtill(Context context) {
		// Preferences are opened through this context on every call, so it must stay usable for
		// the whole life of the instance.
		this.context = context;
	}

	/**
	 * 单例
	 * 
	 */
	public static SharedPreferenceUtill getInstance(Context context) {
		if (sharedPreferences == null)
			sharedPreferences = new SharedPreferenceUtill(context);
		return sharedPreferences;
	}

	/**
	 * 保存一个 boolean 值 *
	 * 
	 * @param key
	 *            *
	 * @param value
	 */
	public void saveConfigBl(String key, boolean value) {
		sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取对应的 boolean 值
	 * 
	 * @param key
	 * @return
	 */
	public boolean getConfigBl(String key) {
		sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * 保存一个字符串
	 * 
	 * @param key
	 * @param str
	 */
	public void saveConfigStr(String key, String str) {
		sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, str);
		editor.commit();
	}

	/**
	 * 获取对应的字符串
	 * 
	 * @param key
	 * @return
	 */
	public String getConfigStr(String key) {
		sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public static final String LAST_UPLOAD_TIME = "lastUploadTime";

	/**
	 * 保存一个字符串
	 * @param key
	 * @param str
	 * @param configName 配置文件名称
	 */
	public void saveConfigStr(String key, String str, String configName) {
		sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, str);
		editor.commit();
	}

	/**
	 * 获取对应的字符串
	 * @param key
	 * @param configName 配置文件名
	 * @return
	 */
	public String getConfigStr(String key, String configName) {
		sp = context.getSharedPreferences(configName, Context.MODE_PRIVATE);    // sp文件名, 私有
		return sp.getString(key, null);
	}

	public void saveAddCatStr(String str) {
		// The cart text goes to its own "addcatconfig" file under the key addCatStr.
		saveConfigStr("addCatStr", str, ADD_CAT_CONFIG);
	}

	public String getAddCatStr() {
		return getConfigStr("addCatStr", ADD_CAT_CONFIG);
	}

	/**
	 * Each of the twelve fields is committed separately. The two contact fields are written only
	 * when non-empty, so an earlier value stays in place when the new profile lacks one.
	 */
	public void saveUserInfoTolocal(UserBean info) {
		saveConfigStr("id", info.getId(), USER_CONFIG);
		saveConfigStr("mobile", info.getMobile(), USER_CONFIG);
		saveConfigStr("address", info.getAddress(), USER_CONFIG);
		saveConfigStr("pic_url", info.getPic_url(), USER_CONFIG);
		saveConfigStr("store", info.getStore(), USER_CONFIG);
		saveConfigStr("description", info.getDescription(), USER_CONFIG);
		saveConfigStr("business_hours", info.getBusiness_hours(), USER_CONFIG);
		saveConfigStr("delivery_hours", info.getDelivery_hours(), USER_CONFIG);
		saveConfigStr("limit_price", info.getLimit_price(), USER_CONFIG);
		saveConfigStr("store_id", info.getStore_id(), USER_CONFIG);
		saveConfigStr("is_ontime", info.getIs_ontime(), USER_CONFIG);
		saveConfigStr("insure", info.getInsure(), USER_CONFIG);
		if (info.getBd_info() != null) {
			if (!TextUtils.isEmpty(info.getBd_info().getBd_name()))
				saveConfigStr("bd_name", info.getBd_info().getBd_name(),
						USER_CONFIG);
			
			if (!TextUtils.isEmpty(info.getBd_info().getBd_tel()))
				saveConfigStr("bd_tel", info.getBd_info().getBd_tel(),
						USER_CONFIG);
		}

	}

	/**
	 * Always attaches a BDInfo, even when both of its fields are null; the whole profile is
	 * discarded and null returned when id is missing or empty.
	 */
	public UserBean getUserInfoFromLoal() {
		UserBean info = new UserBean();
		info.setId(getConfigStr("id", USER_CONFIG));
		info.setMobile(getConfigStr("mobile", USER_CONFIG));
		info.setStore(getConfigStr("store", USER_CONFIG));
		info.setAddress(getConfigStr("address", USER_CONFIG));
		info.setPic_url(getConfigStr("pic_url", USER_CONFIG));
		info.setDescription(getConfigStr("description", USER_CONFIG));
		info.setBusiness_hours(getConfigStr("business_hours", USER_CONFIG));
		info.setDelivery_hours(getConfigStr("delivery_hours", USER_CONFIG));
		info.setLimit_price(getConfigStr("limit_price", USER_CONFIG));
		info.setStore_id(getConfigStr("store_id", USER_CONFIG));
		info.setIs_ontime(getConfigStr("is_ontime", USER_CONFIG));
		info.setInsure(getConfigStr("insure", USER_CONFIG));
		
		
		BDInfo bdInfo = new BDInfo();
		bdInfo.setBd_name(getConfigStr("bd_name", USER_CONFIG));
		bdInfo.setBd_tel(getConfigStr("bd_tel", USER_CONFIG));
		info.setBd_info(bdInfo);
		if (info.getId() == null || info.getId().equals(""))
			return null;
		return info;
	}

	public void saveAccount(String phone) {
		saveConfigStr("account", phone, USER_CONFIG);
	}
	/**
	 * 存储商户--- > store_id
	 * @param storeId
	 */
	public void saveStoreId(String storeId) {
		// Same key as the profile's store_id, so this overwrites the value set by
		// saveUserInfoTolocal or saveBaseUserInfo.
		saveConfigStr("store_id", storeId, USER_CONFIG);
	}

	public String getAccount() {
		return getConfigStr("account", USER_CONFIG);
	}

	public String getStoreId() {
		return getConfigStr("store_id", USER_CONFIG);
	}

	public void saveBaseUserInfo(BaseUserBean baseUser) {
		// Overwrites only id and store_id; other profile fields from an earlier
		// saveUserInfoTolocal remain, so getUserInfoFromLoal then returns a mix of old and new
		// values.
		saveConfigStr("id", baseUser.getUser_id(), SharedPreferenceUtill.USER_CONFIG);
		saveConfigStr("store_id", baseUser.getStore_id(), SharedPreferenceUtill.USER_CONFIG);
	}
	
	private final String DICTIONARIES_CITYS = "dictionariesCitys";
		
	/**
	 * 存储  字典信息
	 * @param obejctFromJSON
	 */
	public void saveDictionaries(String obejctFromJSON) {
		// Saved in the default appConfig file, not userConfig, under the dictionariesCitys key.
		saveConfigStr(DICTIONARIES_CITYS, obejctFromJSON);
	}
	
	/**
	 * 获得字典信息
	 */
	public DictionariesProvinceMainBean getDictionaries() {
		DictionariesProvinceMainBean dictionaries = null;
		String cityStr = getConfigStr(DICTIONARIES_CITYS);
		// Empty or missing text gives null without parsing, and any exception from parsing is
		// discarded, so a bad stored string also yields null.
		if(!TextUtils.isEmpty(cityStr)) 
		try {
			dictionaries = GsonUtill.getObejctFromJSON(cityStr, DictionariesProvinceMainBean.class);
		} catch (Exception e) {
		}
		return dictionaries;
	}

}
