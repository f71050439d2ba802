package com.norrovio.fmcarapp.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrovio.fmcarapp.util.SettingUtil;

import java.util.ArrayList;

/**
 * The session of the process: the logged-in user as SettingUtil loads and saves it, the screen
 * size, and what one screen hands to the next.
 */
public class YouwoApplication extends Application {

	/**
	 * These start as empty strings, while the fields declared in the block below start as null
	 * until SettingUtil fills them.
	 */
	public static String token = "";
	public static String userId = "";
	public static String account = "";
	public static String nickName = "";
	public static String phone = "";
	public static String gender = "";
	public static String signature = "";
	public static String birthday = "";
	public static String city = "";
	public static String headImageUrl = "";
	public static String bgImageUrl = "";
	public static String userRole = "";
	public static String licenseDate = "";
	public static String carNumber = "";
	public static String carListJson = "";
	public static String carSeriesJson = "";
	public static String functionListStr = "";
	/** Stored with the login but read by SettingUtil only, each under the JSON key of its name
	 * except realName ("name"), carModel ("carmodel"), shopBgImageUrl ("shopBgImage") and
	 * engineNumber ("engine"); carDriver is kept under "dringName". shopPhone is never set. */
	public static String personId, realName, carDriver, mileage, carModel, carSeries, carSeriesId,
			lastInsurance, insuranceExpireDate, drivingLicenseDate, firstInsurance, shopName,
			shopBgImageUrl, shopContactPhone, carVin, engineNumber, gotDate, insuranceDays, shopPhone;

	/**
	 * Zero until something sets them; nothing in this class does.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/** The user a private letter goes to. */
	public static String friendId;
	public static String friendName;
	public static String letterRoleId;
	/** Pictures picked for the post being written. */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * BaseActivity clears the image caches of a logged-out session before it configures the
	 * loader itself, so the loader is ready from the start.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so ImageLoader.getInstance() is set up for every
		// screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Stores the login reply's user, or with null logs out: the session and its stored copy are
	 * cleared; the account stays for the login screen.
	 */
	public static void saveLoginInfo(Context context, JSONObject user) {
		if (user != null) {
			// Returning here skips the logout steps below.
			SettingUtil.saveUserFromJson(context, user);
			return;
		}
		// The account is read before clear() and written back in the same edit, so it is the only
		// key left.
		SharedPreferences stored = context.getSharedPreferences("token", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the loadSettings call below already sees the cleared
		// store.
		stored.edit().clear().putString("account", stored.getString("account", null)).commit();
		// The static fields are refreshed from the cleared store by SettingUtil; this method does
		// not set them itself.
		SettingUtil.loadSettings(context);
	}
}
