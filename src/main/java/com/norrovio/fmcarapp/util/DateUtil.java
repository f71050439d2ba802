package com.norrovio.fmcarapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Static helpers of the screens: dates of appointments and refresh labels, prices, dp to px,
 * the input rules (phone, plate, password), device and app info, the guard of user actions and
 * one shared progress dialog.
 */
public class DateUtil {
	/** Taps closer than this to the last accepted one are dropped. */
	private static final long TAP_INTERVAL = 500;
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern PLATE = Pattern.compile(
			"^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z][A-Za-z0-9]{5,6}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	private static long lastTap;
	private static ProgressDialog loadingDialog;

	/** The day of the time as "yyyy-MM-dd", the form the server uses for appointment dates. */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}

	public static String formatTime(long time) {
		return formatDate(time);
	}

	/** Parses "y-M-d" to the milliseconds of that day's start; 0 when it cannot be read. */
	public static long toTimestamp(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The month of the year, 1 to 12. */
	public static int getMonth(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** A price with two decimals. */
	public static String formatPrice(float price) {
		return String.format(Locale.US, "%.2f", price);
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** A plate: province character, letter of the city, then 5 (6 for new energy) letters or digits. */
	public static boolean isCarNumber(String plate) {
		return plate != null && PLATE.matcher(plate).matches();
	}

	/** 6 to 16 letters or digits. */
	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * True when the action must not run: a repeat tap within TAP_INTERVAL of the last accepted
	 * one, or no login stored (the user is told to log in).
	 */
	public static boolean needLogin(Context context) {
		long now = SystemClock.elapsedRealtime();
		if (lastTap != 0 && now - lastTap < TAP_INTERVAL) {
			return true;
		}
		lastTap = now;
		if (!isLoggedIn(context)) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/** Locating runs for a logged-in user, whose position is reported to the server. */
	public static boolean shouldLocate(Context context) {
		return isLoggedIn(context);
	}

	private static boolean isLoggedIn(Context context) {
		return !TextUtils.isEmpty(context.getSharedPreferences("token", Context.MODE_PRIVATE)
				.getString("token", ""));
	}

	/** Splits the "friendId,friendName" of a letter push; null unless both are there. */
	public static String[] splitArgs(String args) {
		String[] parts = args.split(",", 2);
		return parts.length < 2 ? null : parts;
	}

	public static void showLoading(Context context, String message) {
		dismissLoading();
		loadingDialog = ProgressDialog.show(context, null, message, true, false);
	}

	public static void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
