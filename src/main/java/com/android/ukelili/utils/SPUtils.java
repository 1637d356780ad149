/*
 * Stores and reads app state in SharedPreferences, mostly as fastjson strings: the server config,
 * a global config, the category list, the user account, the APK version record, search history, a
 * default type list and the chosen home page. Every method goes through the static context set by
 * init, so init must run before any read or write, or the lookup fails with a
 * NullPointerException. Most readers catch parse failures and return null, an empty list or a
 * default object. Clearing writes an empty string rather than removing the key, and writes use
 * commit, which saves before returning.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.config.GlobalConfig;
import com.android.ukelili.putongdomain.module.APKVersionConfig;
import com.android.ukelili.putongdomain.module.CategoryEntity;
import com.android.ukelili.putongdomain.module.UserAccount;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SPUtils {

	/**
	 * Set by init and read by every method; it stays null until init runs.
	 */
	private static Context mContext;
	private static final String USER = "user";
	private static final String CONFIG = "config";
	/**
	 * Collects the file names requested through getSP, for printSPList to log.
	 */
	static private HashSet<String> spList = new HashSet<String>();
	private SPUtils() {
	}
	
	public static void init(Context context) {
		mContext = context;
	}

	public static void printSPList() {
		Iterator<String> it = spList.iterator();
		while (it.hasNext()) {
			LogUtils.i(it.next());
		}
	}

	public static HashSet<String> getSpList() {
		return spList;
	}

	public static void setSpList(HashSet<String> spList) {
		SPUtils.spList = spList;
	}

	/**
	 * Records the name before opening the file, so printSPList can show which files were opened
	 * this way.
	 */
	private static SharedPreferences getSP(String name) {
		spList.add(name);
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static void writeConfig(ConfigResp resp) {
		// The config file holds several unrelated keys: configJson, globalConfig, apkVersion,
		// SearchHistory, infoType and currentHomePage.
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("configJson", JSON.toJSONString(resp));
		editor.commit();
	}

	public static ConfigResp readConfig() {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		ConfigResp resp;
		try {
			// An empty stored value parses to null, so a config that was never written comes back
			// as null without reaching the catch block.
			resp = JSON.parseObject(userSP.getString("configJson", ""), ConfigResp.class);
			LogUtils.i("获取到config信息");
		} catch (Exception e) {
			LogUtils.e("未获取到config信息");
			resp = null;
		}
		return resp;
	}
	
	public static GlobalConfig readGlobalConfig(){
	
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		try {
			// Never returns null: a missing key, a null parse result or a parse failure each yield
			// a fresh GlobalConfig with its defaults.
			GlobalConfig globalConfig = JSON.parseObject(userSP.getString("globalConfig", ""), GlobalConfig.class);
			if (globalConfig!=null) {
				return globalConfig;
			}else {
				return new GlobalConfig();
			}
		} catch (Exception e) {
			return new GlobalConfig();
		}
	}
	
	public static void writeGlobalConfig(GlobalConfig globalConfig){
	    String json=JSON.toJSONString(globalConfig);
	    SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	    Editor editor = userSP.edit();
        editor.putString("globalConfig", json);
        editor.commit();
	}
	
	public static void writeCategroyList(List<CategoryEntity> list){
		// A separate file from config; readCategroyList falls back to the config's information
		// list when nothing usable is stored here.
		SharedPreferences userSP = mContext.getSharedPreferences("categroyTypeList", Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("list", JSON.toJSONString(list));
		editor.commit();
		
	}
	
	public static ArrayList<CategoryEntity> readCategroyList(){
		SharedPreferences userSP = mContext.getSharedPreferences("categroyTypeList", Context.MODE_PRIVATE);
		ArrayList<CategoryEntity> list=new ArrayList<CategoryEntity>();
		try {
			list = (ArrayList<CategoryEntity>) JSON.parseArray(userSP.getString("list", ""),CategoryEntity.class);
			// No list stored yet: fastjson answers null for "", so the config's list is taken too.
			if (list == null && readConfig() != null) list = (ArrayList<CategoryEntity>) readConfig().getInformationConf();
			LogUtils.i("获取到config信息");
		} catch (Exception e) {
			LogUtils.e("未获取到config信息");
			// A parse failure takes the same config list that the null case above uses.
			list=(ArrayList<CategoryEntity>) readConfig().getInformationConf();
		}
		return list;
	}

	public static void writeUserAccount(UserAccount user) {
		SharedPreferences userSP = mContext.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("userJson", JSON.toJSONString(user));
		editor.commit();
	}

	/**
	 * Stores an empty string rather than removing the key, so readUserAccount afterwards returns
	 * null.
	 */
	public static void clearnUserAccount() {
		SharedPreferences userSP = mContext.getSharedPreferences(USER, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("userJson", "");
		editor.commit();
	}

	public static UserAccount readUserAccount() {
		SharedPreferences userSP = mContext.getSharedPreferences(USER, Context.MODE_PRIVATE);
		UserAccount user;
		try {
			user = JSON.parseObject(userSP.getString("userJson", ""), UserAccount.class);
			LogUtils.i("获取到用户信息");
		} catch (Exception e) {
			LogUtils.e("未获取到用户信息");
			user = null;
		}
		return user;
	}

	/** APK版本信息部分 */
	public static void writeVersion(APKVersionConfig config) {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("apkVersion", JSON.toJSONString(config));
		editor.commit();
	}

	public static APKVersionConfig readVersion() {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		APKVersionConfig config;
		try {
			config = JSON.parseObject(userSP.getString("apkVersion", ""), APKVersionConfig.class);
			LogUtils.i("获取到版本信息");
		} catch (Exception e) {
			LogUtils.e("未获取到版本信息");
			config = null;
		}
		return config;
	}

	/**
	 * Same emptying pattern as clearnUserAccount; readVersion returns null afterwards.
	 */
	public static void clearnAPKVersion() {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("apkVersion", "");
		editor.commit();

	}

	public static List<String> readHistory() {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String s = userSP.getString("SearchHistory", "");
		// Only non-empty text is parsed, and a parse failure here is not caught, so it reaches the
		// caller.
		if (!TextUtils.isEmpty(s)) {
			return JSON.parseArray(s, String.class);
		}
		return new ArrayList<String>();

	}

	public static void writeHistory(List<String> his) {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		String jsonStr = JSON.toJSONString(his);
		editor.putString("SearchHistory", jsonStr);
		editor.commit();
	}

	/**
	 * Moves the item to the front of the search history: with stored [b, a, c], adding a gives [a,
	 * b, c], and adding d gives [d, b, a, c]. Empty or null input leaves the history unchanged,
	 * and no length limit is applied.
	 */
	public static void addItem(String item) {
		if (TextUtils.isEmpty(item)) {
			return;
		}

		ArrayList<String> list = (ArrayList<String>) SPUtils.readHistory();
		if (list == null || list.size() == 0) {
			list = new ArrayList<String>();
		}

		// 标记 item是 存在在历史中
		boolean flag = false;
		int position = -1;
		// The loop keeps the last matching index, so if the item occurs more than once, only that
		// last copy is removed.
		for (int i = 0; i < list.size(); i++) {
			String hisItem = list.get(i);
			if (hisItem.equals(item)) {
				flag = true;
				position = i;
			}
		}

		List<String> newList = new ArrayList<String>();

		// 如果历史记录中已经存在这个 item
		if (flag) {
			list.remove(position);
		}

		// Building a new list with the item first puts the newest search at index 0.
		newList.add(item);
		newList.addAll(list);

		writeHistory(newList);

		Log.i("Huskar", "添加一个条目");
	}

	/** 写入默认类型列表 */
	public static void writeDefualTypeList(List<String> typeIdList) {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putString("infoType", JSON.toJSONString(typeIdList));
		editor.commit();
	}

	/** 读取默认类型列表 */
	public static List<String> readDefualTypeList() {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		ArrayList<String> defualList = new ArrayList<String>();
		try {
			// The default "{}" is a JSON object, not an array; any exception is swallowed and
			// leaves the empty list created above.
			defualList = (ArrayList<String>) JSON.parseArray(userSP.getString("infoType", "{}"), String.class);
		} catch (Exception e) {
		}

		return defualList;
	}
	
	/** 写入当前选择的主页 */
	public static void writeCurrentHome(int currentPage) {
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = userSP.edit();
		editor.putInt("currentHomePage", currentPage);
		editor.commit();
	}
	
	/** 读取当前选择的主页 */
	public static int readCurrentHomePage(){
		SharedPreferences userSP = mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Returns 4 until writeCurrentHome has stored a page.
		int page = userSP.getInt("currentHomePage",4);
		return page;
	}
	
}
