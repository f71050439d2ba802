/*
 * Persists the logged-in user's profile and a few loose app values in Android SharedPreferences,
 * and restores them into static fields on YouwoApplication. saveUserFromJson copies a user JSON
 * object into those static fields, then writes them all to the private "token" preference file
 * with one synchronous commit. loadSettings reads the same keys back, defaulting each string to ""
 * and each screen size to 0. Single strings live in the "Setting" file, while two lists are stored
 * as one "@#@"-joined string each in the "pics" and "contents" files and are split again when
 * read.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SettingUtil
{
	private static final String TAG = "SettingUtil";

	/**
	 * Reads the keys written by saveUserFromJson back into YouwoApplication. A key that was never
	 * saved yields "" for strings and 0 for the screen sizes, so callers see empty values rather
	 * than null.
	 */
	public static void loadSettings(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("token",
				context.MODE_PRIVATE);
		// Some values read here come from differently named JSON fields in saveUserFromJson:
		// "city" is written from the JSON "address".
		YouwoApplication.token = settings.getString("token", "");
		YouwoApplication.userId = settings.getString("userId", "");
		// The account is read from "account"; saveUserFromJson also writes it under "logInName",
		// which nothing here reads.
		YouwoApplication.account = settings.getString("account", "");
		YouwoApplication.personId = settings.getString("personId", "");
		// Several keys differ from the field names and must stay spelled exactly as
		// saveUserFromJson writes them: "name" for realName, "avantaImage", "signiture",
		// "carmodel", "licensedate", "engine" and "dringName" for carDriver.
		YouwoApplication.realName = settings.getString("name", "");
		YouwoApplication.mileage = settings.getString("mileage", "");
		YouwoApplication.bgImageUrl = settings.getString("bgImage", "");
		YouwoApplication.headImageUrl = settings.getString("avantaImage", "");
		YouwoApplication.nickName = settings.getString("nickName", "");
		YouwoApplication.signature = settings.getString("signiture", "");
		YouwoApplication.gender = settings.getString("gender", "");
		YouwoApplication.carModel = settings.getString("carmodel", "");
		YouwoApplication.carSeries = settings.getString("carSeries", "");
		YouwoApplication.carSeriesId = settings.getString("carSeriesId", "");
		YouwoApplication.userRole = settings.getString("roleType", "");
		YouwoApplication.phone = settings.getString("phone", "");
		YouwoApplication.birthday = settings.getString("birthday", "");
		YouwoApplication.carNumber = settings.getString("carNumber", "");
		YouwoApplication.lastInsurance = settings.getString("lastInsurance", "");
		YouwoApplication.insuranceExpireDate = settings.getString("insuranceExpireDate", "");
		YouwoApplication.licenseDate = settings.getString("licensedate", "");
		YouwoApplication.drivingLicenseDate = settings.getString("drivingLicenseDate", "");
		YouwoApplication.firstInsurance = settings.getString("firstInsurance", "");
		YouwoApplication.shopName = settings.getString("shopName", "");
		YouwoApplication.shopBgImageUrl = settings.getString("shopBgImage", "");
		YouwoApplication.shopContactPhone = settings.getString("shopContactPhone", "");
		YouwoApplication.carVin = settings.getString("carVin", "");
		YouwoApplication.engineNumber = settings.getString("engine", "");
		YouwoApplication.gotDate = settings.getString("gotDate", "");
		// These two and carList hold JSON array text, not parsed lists, exactly as
		// saveUserFromJson serialised them.
		YouwoApplication.functionListStr = settings.getString("functionList", "");
		YouwoApplication.carSeriesJson = settings.getString("carSeriesList", "");
		YouwoApplication.city = settings.getString("city", "");
		YouwoApplication.insuranceDays = settings.getString("insuranceDays", "");
		YouwoApplication.carDriver = settings.getString("dringName", "");
		// The screen sizes are ints that saveUserFromJson stored from whatever YouwoApplication
		// held at that time, not from the JSON.
		YouwoApplication.screenWidth = settings.getInt("SCREEN_WIDTH", 0);
		YouwoApplication.screenHeight = settings.getInt("SCREEN_HEIGHT",0);
		YouwoApplication.carListJson = settings.getString("carList", "");
		Logger.debug(TAG,
				"YouwoApplication.request_tokenhahaha" + YouwoApplication.token);

	}

	/**
	 * Assigns every static first and then stages each preference from those statics, so a static
	 * must be set before its putString for the saved value to be current. The in-memory profile
	 * therefore changes even if the final write does not happen.
	 */
	public static void saveUserFromJson(Context context, JSONObject j)
	{

		SharedPreferences settings = context.getSharedPreferences("token",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();
		YouwoApplication.token = j.getString("token");
		YouwoApplication.userId = j.getString("userId");
		YouwoApplication.account = j.getString("account");
		YouwoApplication.personId = j.getString("personId");
		// Read from JSON "carDriver" but stored and reloaded under the key "dringName".
		YouwoApplication.carDriver = j.getString("carDriver");
		YouwoApplication.realName = j.getString("name");
		YouwoApplication.mileage = j.getString("mileage");

		YouwoApplication.bgImageUrl = j.getString("bgImage");
		YouwoApplication.city = j.getString("address");
		YouwoApplication.headImageUrl = j.getString("avantaImage");
		YouwoApplication.nickName = j.getString("nickName");
		YouwoApplication.signature = j.getString("signiture");
		YouwoApplication.gender = j.getString("gender");
		YouwoApplication.carModel = j.getString("carmodel");
		YouwoApplication.carSeries = j.getString("carSeries");
		YouwoApplication.carSeriesId = j.getString("carSeriesId");
		YouwoApplication.userRole = j.getString("roleType");
		YouwoApplication.phone = j.getString("phone");
		YouwoApplication.birthday = j.getString("birthday");
		YouwoApplication.carNumber = j.getString("carNumber");
		YouwoApplication.lastInsurance = j.getString("lastInsurance");
		YouwoApplication.firstInsurance = j.getString("firstInsurance");
		YouwoApplication.insuranceExpireDate = j.getString("insuranceExpireDate");
		YouwoApplication.drivingLicenseDate = j.getString("drivingLicenseDate");
		YouwoApplication.licenseDate = j.getString("licensedate");

		YouwoApplication.shopName = j.getString("shopName");
		YouwoApplication.shopBgImageUrl = j.getString("shopBgImage");
		YouwoApplication.shopContactPhone = j.getString("shopContactPhone");

		YouwoApplication.carVin = j.getString("carVin");
		YouwoApplication.engineNumber = j.getString("engine");
		YouwoApplication.gotDate = j.getString("gotDate");
		YouwoApplication.insuranceDays = j.getString("insuranceDays");
		// The three arrays are kept as their JSON text so they fit in string preferences, which
		// means the JSON object must carry all three arrays.
		YouwoApplication.functionListStr = j.getJSONArray("functionList").toJSONString();
		YouwoApplication.carSeriesJson = j.getJSONArray("carSeriesList").toJSONString();
		YouwoApplication.carListJson = j.getJSONArray("carList").toJSONString();

		
		// Each put only stages a value in the editor; nothing reaches the file until the commit at
		// the end.
		localEditor.putString("functionList",YouwoApplication.functionListStr);
		localEditor.putString("carSeriesList", YouwoApplication.carSeriesJson);
		localEditor.putString("token", YouwoApplication.token);
		// The account is stored twice, under "logInName" and again under "account".
		localEditor.putString("logInName", YouwoApplication.account);
		localEditor.putString("userId", YouwoApplication.userId);
		localEditor.putString("name", YouwoApplication.realName);
		localEditor.putString("personId", YouwoApplication.personId);
		localEditor.putString("avantaImage", YouwoApplication.headImageUrl);
		localEditor.putString("bgImage", YouwoApplication.bgImageUrl);
		localEditor.putString("carNumber", YouwoApplication.carNumber);
		localEditor.putString("gender", YouwoApplication.gender);
		localEditor.putString("city", YouwoApplication.city);
		localEditor.putString("shopName", YouwoApplication.shopName);
		localEditor.putString("shopBgImage", YouwoApplication.shopBgImageUrl);
		localEditor.putString("licensedate", YouwoApplication.licenseDate);
		localEditor
				.putString("insuranceExpireDate", YouwoApplication.insuranceExpireDate);
		localEditor.putString("drivingLicenseDate", YouwoApplication.drivingLicenseDate);
		localEditor.putString("account", YouwoApplication.account);
		localEditor.putString("mileage", YouwoApplication.mileage);
		localEditor.putString("birthday", YouwoApplication.birthday);
		localEditor.putString("firstInsurance", YouwoApplication.firstInsurance);
		localEditor.putString("lastInsurance", YouwoApplication.lastInsurance);
		localEditor.putString("roleType", YouwoApplication.userRole);
		localEditor.putString("shopContactPhone", YouwoApplication.shopContactPhone);
		localEditor.putString("carmodel", YouwoApplication.carModel);
		localEditor.putString("carSeries", YouwoApplication.carSeries);
		localEditor.putString("carSeriesId", YouwoApplication.carSeriesId);
		localEditor.putString("signiture", YouwoApplication.signature);
		localEditor.putString("phone", YouwoApplication.phone);
		localEditor.putString("nickName", YouwoApplication.nickName);
		localEditor.putString("gotDate", YouwoApplication.gotDate);
		localEditor.putString("engine", YouwoApplication.engineNumber);
		localEditor.putString("carVin", YouwoApplication.carVin);
		localEditor.putString("city", YouwoApplication.city);
		localEditor.putString("dringName", YouwoApplication.carDriver);
		localEditor.putString("carList", YouwoApplication.carListJson);
		localEditor.putString("insuranceDays", YouwoApplication.insuranceDays);
		
		//加个屏幕适配
		localEditor.putInt("SCREEN_WIDTH", YouwoApplication.screenWidth);
		// Width and height come from YouwoApplication rather than the JSON, so they must already
		// be set there before this call for meaningful sizes to be saved.
		localEditor.putInt("SCREEN_HEIGHT", YouwoApplication.screenHeight);
		
		// commit writes synchronously on the calling thread, and all the staged keys go to the
		// file together.
		localEditor.commit();

	}

	/**
	 * This and the following getters and setters each store or read one string under a fixed key
	 * in the private "Setting" file. Saving replaces the previous value, and a missing value reads
	 * as "".
	 */
	public static void saveCommunicateLog(Context context, String log)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();

		localEditor.putString("communicatelog", log);
		localEditor.commit();
	}

	public static String getCommunicateLog(Context context)
	{

		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);

		return settings.getString("communicatelog", "");

	}
	public static void saveNotArrivedCause(Context context, String cause)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();

		localEditor.putString("notarrivedcause", cause);
		localEditor.commit();
		
	}
	public static String getNotArrivedCause(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		
		return settings.getString("notarrivedcause", "");
		
	}
	public static void saveFeed(Context context, String feed)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();

		localEditor.putString("feed", feed);
		localEditor.commit();
		
	}
	public static String getFeed(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		
		return settings.getString("feed", "");
		
	}
	
	public static void saveCurrentCityCode(Context context, String citycode)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();
		
		localEditor.putString("currentcitycode", citycode);
		localEditor.commit();
		
	}
	public static String getCurrentCityCode(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("Setting",
				context.MODE_PRIVATE);
		
		return settings.getString("currentcitycode", "");
		
	}
	public static void savePics(Context context, List<String> pics)
	{
		SharedPreferences settings = context.getSharedPreferences("pics",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();
		StringBuilder sb =new StringBuilder(); 
		StringBuilder sb2	= new StringBuilder();
				if(pics != null && pics.size() > 0){
				for (String string : pics) {
					sb.append(string+"@#@");
				}
				// Runs only inside the non-empty check, where at least one three-character
				// separator was appended, so the length is always at least 3.
				sb.delete(sb.length()-3, sb.length());
				}
				
		localEditor.putString("pics", sb.toString());
		localEditor.commit();
		
		
	}
	
	/**
	 * Uses the same joining scheme as savePics, but writes to the separate "contents" file, so the
	 * two lists are stored and cleared independently.
	 */
	public static void saveContents(Context context, List<String> pics)
	{
		SharedPreferences settings = context.getSharedPreferences("contents",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();
		StringBuilder sb =new StringBuilder(); 
				if(pics != null && pics.size() > 0){
				for (String string : pics) {
					sb.append(string+"@#@");
				}
				sb.delete(sb.length()-3, sb.length());
				}
				
		localEditor.putString("contents", sb.toString());
		Logger.debug(TAG, "sb2sb2sb2"+sb.toString());
		localEditor.commit();
		
		
	}
	
	/**
	 * Empties the whole "pics" file, so a later getPics reads null and returns an empty list; the
	 * "contents" file is left as it is.
	 */
	public static void clearPics(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("pics",
				context.MODE_PRIVATE);
		Editor localEditor = settings.edit();
		
		
		localEditor.clear();
		localEditor.commit();
		
		
	}
	
	/**
	 * Splits the saved string on "@#@". A null read, when nothing was saved or after clearPics,
	 * yields an empty list. String.split drops trailing empty strings, so a saved "a@#@" returns
	 * only ["a"], while a saved "" returns one empty string.
	 */
	public  static  ArrayList<String>  getPics(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("pics",
				context.MODE_PRIVATE);
		
		String sb = settings.getString("pics",null);
		ArrayList<String> pics = new ArrayList<String>();
		if(sb !=null){
			String[] strs = sb.split("@#@");
			for (String string : strs) {
				pics.add(string);
			}
		
		}
		
		return pics;
		
	}
	/**
	 * Reads the "contents" string written by saveContents, splits it on "@#@" and places each
	 * piece into the returned list by index.
	 */
	public static ArrayList<String> getContents(Context context){
		
		SharedPreferences settings = context.getSharedPreferences("contents",
				context.MODE_PRIVATE);
		
		String sb2result = settings.getString("contents",null);
		Logger.debug(TAG, "sb2result"+sb2result);
		ArrayList<String> contents = new StringArrayList();
		if(sb2result !=null){
			String[] strs = sb2result.split("@#@");
			Logger.debug(TAG, "strs.length"+strs.length);
			for(int i =0;i<strs.length;i++){
				contents.set(i, strs[i]);
				
			}
		}
		return contents;
	}

}
