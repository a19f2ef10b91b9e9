/*
 * Static helpers for an Android app. They parse numbers leniently, yielding 0 on bad input, and
 * format decimals with one DecimalFormat pattern followed by truncation. Other helpers do date
 * arithmetic over "yyyy-MM-dd HH:mm" strings, copy and move files, query network, storage and
 * device state, and give typed access to one SharedPreferences file named "boyPreferences". The
 * user record lives in that file as two JSON strings: saveUserInfo and saveUserTokenInfo write
 * them, the saveItemIn... methods patch one key, and loadUserInfo parses both into the user object
 * on the MyGlobal application instance. The screen-metric helpers also fill in MyGlobal.
 * drawGammaGraph samples a cubic Hermite spline through a point list and draws each sample through
 * a Callback.
 */
package com.privara.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.privara.items.UserItem;
import com.privara.jpush.JPushSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class MyUtil {

	/**
	 * 获取二级maker中的某一个key的值
	 * 
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Reads the app's own manifest meta-data. Gives null when context or key is null, the
		// package has no meta-data, the key is absent, or the package lookup fails.
		String apiKey = null;
		if (context != null && metaKey != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle metaData = null;
				if (null != ai) {
					metaData = ai.metaData;
				}
				if (null != metaData) {
					apiKey = metaData.getString(metaKey);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return apiKey;
	}

	/**
	 * Get string described by the object. This method assumes that obj.toString
	 * is already defined and has no bugs.
	 * 
	 * @param obj
	 * @return obj.toString
	 */
	public static String getStrFromObj(Object obj) {
		// A null object gives "", never null.
		String ret = "";
		if (obj != null) {
			try {
				ret = obj.toString();
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns 1 for a connected Wi-Fi network and 2 for connected mobile data. It returns 3 when
	 * context is null, nothing is connected, or the active network is of any other type, because 3
	 * is the starting value and only those two types replace it.
	 */
	public static int getNetState(Context context) {
		int conectionState = 3;
		if (context != null) {
			ConnectivityManager cmanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cmanager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					conectionState = 1;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					conectionState = 2;
				}
			} else {
				conectionState = 3;
			}
		}
		return conectionState;
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean checkStringContent(String content, String part) {
		// part is compiled as a regular expression, not a literal, and find() succeeds on a match
		// anywhere in content; for example part "a.c" matches "abc".
		Pattern CRLF = Pattern.compile(part);
		Matcher m = CRLF.matcher(content);
		return m.find();
	}

	public static String getDateStringFromString(String dateString) {
		// Keeps the text before the first space and turns slashes into dashes, so "yyyy/MM/dd
		// HH:mm" becomes "yyyy-MM-dd"; input without a space is converted whole.
		return (dateString.split("[ ]"))[0].replaceAll("/", "-");
	}

	public static int getIntFromString(String str) {
		// Null or unparsable text, including "1.5" or values beyond int range, gives 0, so 0
		// cannot tell failure from a real zero.
		int ret = 0;
		if (str != null) {
			try {
				ret = Integer.parseInt(str);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}
	
	public static int getPercentFromString(String str) {
		int ret = 0;
		if (str != null) {
			try {
				// Parses as a double and truncates toward zero: "45.9" gives 45 and "-1.5" gives
				// -1; bad or null input gives 0.
				double dval = Double.parseDouble(str);
				double dval1 = dval;
				ret = (int) dval1;
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}


	public static long getLongFromString(String str) {
		long ret = 0;
		if (str != null) {
			try {
				ret = Long.parseLong(str);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static String convertFloat2Str(float val) {
		String ret;
		// Whole values print without a point and others with one rounded decimal via
		// String.format: 2.0f gives "2", 2.46f gives "2.5".
		int intval = (int) val;
		if (intval == val) {
			ret = Integer.toString(intval);
		} else {
			ret = String.format("%.01f", val);
		}
		return ret;
	}

	public static float getFloatFromString(String str) {
		float ret = 0;
		if (str != null) {
			try {
				ret = Float.parseFloat(str);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static double getDoubleFromString(String str) {
		double ret = 0;
		if (str != null) {
			try {
				ret = Double.parseDouble(str);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static long getHexFromString(String str) {
		long ret = 0;
		if (str != null) {
			try {
				// The "0x" prefix makes Long.decode read str as hexadecimal: "ff" gives 255 and
				// "1A" gives 26; null, empty or non-hex text gives 0.
				ret = Long.decode("0x" + str);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	public static String getString8(String str) {
		// Strings without a point are returned untouched, and null becomes "0". Only decimal
		// strings are reparsed through getString8(double), so "12" stays "12" while "1.50" becomes
		// "1.5".
		String ret = str;
		if (ret == null) {
			ret = "0";
		} else if (ret.indexOf(".") >= 0) {
			ret = MyUtil.getString8(MyUtil.getDoubleFromString(ret));
		}
		return ret;
	}

	public static String getString8(double param) {

		// The pattern allows up to eight fraction digits, drops trailing zeros and has no grouping
		// separators, so 3.14159265358 formats to "3.14159265" after rounding.
		DecimalFormat df = new DecimalFormat("########.########");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			// A fraction that parses to zero is cut off together with its point; otherwise at most
			// eight digits after the point are kept.
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				if (str1.length() > pos + 9)
					str1 = str1.substring(0, pos + 9);
			}
		}

		return str1;
	}

	public static String getStringN(String v, int n) {
		String ret = v;
		if (v == null) {
			ret = "0";
		} else if (v.indexOf(".") >= 0) {
			ret = MyUtil.getStringN(MyUtil.getDoubleFromString(ret), n);
		}
		return ret;
	}

	/**
	 * Rounds to eight places like getString8, then truncates to n fraction digits without further
	 * rounding: 3.14159 with n = 2 gives "3.14", and 2.999 with n = 2 gives "2.99".
	 */
	public static String getStringN(double param, int n) {
		DecimalFormat df = new DecimalFormat("########.########");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				// Values with n or fewer fraction digits fail the length test and are returned as
				// formatted.
				if (str1.length() > pos + n + 1)
					str1 = str1.substring(0,
							Math.min(pos + n + 1, str1.length()));
			}
		}

		return str1;
	}

	/**
	 * Only strings containing a point are reformatted; "5" stays "5" and is not padded to n
	 * digits.
	 */
	public static String getString(String v, int n) {
		String ret = v;
		if (v == null) {
			ret = "0";
		} else if (v.indexOf(".") >= 0) {
			ret = MyUtil.getString(MyUtil.getDoubleFromString(ret), n);
		}
		return ret;
	}

	/**
	 * Works on the text alone without parsing and keeps at most eight characters after the point,
	 * so "3.123456789" becomes "3.12345678".
	 */
	public static String getStringA(String v, int n) {
		String ret = v;
		if (v == null) {
			ret = "0";
		} else {
			int pos = v.indexOf(".");
			if (pos >= 0) {
				ret = v.substring(0, Math.min(pos + 9, v.length()));
			}
		}
		return ret;
	}

	/**
	 * Like getStringN, except that a zero fraction becomes a point plus n zeros. Whole numbers
	 * such as 5.0 format without any point and come back as "5" unpadded; the padding branch runs
	 * only when the fraction digits parse to zero.
	 */
	public static String getString(double param, int n) {
		DecimalFormat df = new DecimalFormat("########.########");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				String str2 = "";
				if (n > 0) {
					str2 += ".";
				}
				for (int i = 0; i < n; i++) {
					str2 += "0";
				}

				str1 = str1.substring(0, pos) + str2;
			} else {
				if (str1.length() > pos + n + 1)
					str1 = str1.substring(0,
							Math.min(pos + n + 1, str1.length()));
			}
		}

		return str1;
	}

	public static String getString0(String v, int n) {
		String ret = v;
		if (v == null) {
			ret = "0";
		} else if (v.indexOf(".") >= 0) {
			ret = MyUtil.getString0(MyUtil.getDoubleFromString(ret), n);
		}
		return ret;
	}

	/**
	 * Same steps as getStringN(double, int): eight-place rounding, a zero fraction dropped, then
	 * truncation to n fraction digits; 0.125 with n = 1 gives "0.1".
	 */
	public static String getString0(double param, int n) {
		DecimalFormat df = new DecimalFormat("########.########");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				if (str1.length() > pos + n + 1)
					str1 = str1.substring(0,
							Math.min(pos + n + 1, str1.length()));
			}
		}

		return str1;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getString6(String v) {
		String ret = v;
		if (v == null) {
			ret = "0";
		} else if (v.indexOf(".") >= 0) {
			ret = MyUtil.getString6(MyUtil.getDoubleFromString(ret));
		}
		return ret;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getString6(double param) {

		// Only values that format with a point are changed. Above 100000 the fraction is dropped,
		// so "123456.7" becomes "123456". Positives up to 100000 keep their first seven
		// characters, which are printed back with Double.toString: 3.14159265 gives "3.14159", and
		// 0.00012345 gives "1.2E-4" in exponent form.
		DecimalFormat df = new DecimalFormat("########.########");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			if (param > 100000) {
				str1 = str1.substring(0, pos);
			} else if (param > 0) {
				double dval = MyUtil
						.getDoubleFromString(str1.substring(0,
								Math.min(str1.length(), 7)));
				str1 = "" + dval;
			} else {
				// Zero or negative values: a fraction parsing to zero gives "0". A run of five
				// zeros right after the point is replaced by "0.n" plus the digits after it, so
				// -0.0000012 gives "0.n12". Anything else keeps its first seven characters, so
				// -1.23456789 gives "-1.2345".
				String back = str1.substring(pos + 1);
				if (MyUtil.getLongFromString(back) == 0) {
					str1 = "0";
				} else {
					int pos1 = str1.indexOf(".00000");
					if (pos1 > 0) {
						str1 = "0." + "n" + str1.substring(pos1 + 6);
					} else {
						str1 = str1.substring(0,
								Math.min(str1.length(), 7));
					}
				}
			}
		}
		return str1;
	}

	public static String getString2(double param) {

		// Same scheme as getString6 with a four-digit pattern. Above 100000 the fraction is
		// dropped. Positives keep their first four characters, so 3.14159 (formatted "3.1416")
		// gives "3.14" and 12.345 gives "12.3". Zero or negative values get "0.n" plus the text
		// starting four characters past ".0", or else their first three characters.
		DecimalFormat df = new DecimalFormat("########.####");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos >= 0) {
			if (param > 100000) {
				str1 = str1.substring(0, pos);
			} else if (param > 0) {
				double dval = MyUtil
						.getDoubleFromString(str1.substring(0,
								Math.min(str1.length(), 4)));
				str1 = "" + dval;
			} else {
				String back = str1.substring(pos + 1);
				if (MyUtil.getLongFromString(back) == 0) {
					str1 = "0";
				} else {
					int pos1 = str1.indexOf(".0");
					if (pos1 > 0) {
						str1 = "0." + "n" + str1.substring(Math.min(pos1 + 4, str1.length()));
					} else {
						str1 = str1.substring(0, Math.min(str1.length(), 3));
					}
				}
			}
		}
		return str1;
	}

	public static String getStringForPercent(double param) {
		// Whole numbers are padded by length: 5 gives "5.00", 42 gives "42.0", 100 stays "100",
		// and -5, being two characters, gives "-5.0". Decimals above 100000 lose the fraction.
		// Positives keep four characters, so 12.3456 gives "12.3", and 0.0004 truncates to zero
		// and gives "0.00". Negative decimals give "0.00".
		DecimalFormat df = new DecimalFormat("########.####");

		String str1 = df.format(param);

		int pos = str1.indexOf(".");
		if (pos < 0) {
			if (str1.length() == 1) {
				str1 += ".00";
			} else if (str1.length() == 2) {
				str1 += ".0";
			}
		} else {
			if (param > 100000) {
				str1 = str1.substring(0, pos);
			} else if (param > 0) {
				double dval = MyUtil
						.getDoubleFromString(str1.substring(0,
								Math.min(str1.length(), 4)));
				if (dval == 0)
					str1 = "" + dval + "0";
				else
					str1 = "" + dval;
			} else {
				str1 = "0.00";
			}
		}
		return str1;
	}

	public static String getStringFromResId(Context context, int id) {
		String s = "";
		// Any failure, such as an unknown id or a null context, is caught and gives "".
		try {
			s = context.getResources().getString(id);
		} catch (Exception e) {
		}
		return s;
	}

	public static int getResourceId(Context context, String pVariableName,
			String pResourcename, String pPackageName) {
		try {
			// getIdentifier itself returns 0 when nothing matches; -1 comes only from an exception
			// such as a null context.
			return context.getResources().getIdentifier(pVariableName,
					pResourcename, pPackageName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static boolean checkAlreadyDowned(String path) {
		// True if anything exists at the path, whether file or directory.
		File file = new File(path);
		return file.exists();
	}

	public static boolean checkDirExist(String path) {
		File dir = new File(path);
		if (dir.exists()) {
			if (dir.isDirectory())
				return true;
		}
		return false;
	}

	public static void copy(String src, String dst) throws IOException {
		File src_file = new File(src);
		File dst_file = new File(dst);
		// An existing destination is deleted first, then bytes stream in 1 KB chunks until read
		// reports no more. The nested finally blocks close the output even if a write throws, and
		// close the input even if opening the output throws; I/O errors reach the caller.
		if (dst_file.exists()) {
			dst_file.delete();
		}
		InputStream in = new FileInputStream(src_file);
		try {
			OutputStream out = new FileOutputStream(dst_file);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void move(String src, String dst) throws IOException {
		File src_file = new File(src);
		File dst_file = new File(dst);
		// The destination is deleted before the rename is tried, so a missing source still leaves
		// nothing at dst. If the rename fails, the file is copied and the source deleted.
		if (dst_file.exists()) {
			dst_file.delete();
		}
		if (src_file.exists()) {
			if (!src_file.renameTo(dst_file)) {
				copy(src, dst);
				src_file.delete();
			}
		}
	}

	public static void gotoHandler(int type, int state, String content,
			Handler h) {
		// obtainMessage takes a pooled Message already targeted at h; the receiving handler reads
		// the Bundle keys "type", "state" and "content" from getData().
		Message msg = h.obtainMessage();
		Bundle b = new Bundle(); // 存放数据
		b.putInt("type", type);
		b.putInt("state", state);
		b.putString("content", content);

		msg.setData(b);
		h.sendMessage(msg);
	}

	public static int convertDipToPixels(Context context, float dips) {
		if (context == null) {
			return 0;
		} else {
			// Adding 0.5 before the int cast rounds positive values to the nearest pixel: density
			// 1.5 and 3 dp give 4.5 + 0.5 = 5.
			return (int) (context.getResources().getDisplayMetrics().density
					* dips + 0.5f);
		}
	}

	/**
	 * 获取设备的宽 高
	 * 
	 * @return
	 */
	public static int[] getDisPlayMetrics(Context context) {
		// context must be an Activity because of the cast below; a null context returns {0, 0}.
		// Index 0 holds the width and index 1 the height, in the current orientation.
		int[] ret = new int[2];
		if (context != null) {
			DisplayMetrics dMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dMetrics);

			ret[0] = dMetrics.widthPixels; // 宽
			ret[1] = dMetrics.heightPixels; // 高
		}
		return ret;
	}

	public static void setDisPlayMetrics(Context context) {
		if (context != null) {
			MyGlobal myglobal = (MyGlobal) context.getApplicationContext();
			DisplayMetrics dMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dMetrics);

			// Storing the shorter side as SCR_WIDTH and the longer as SCR_HEIGHT gives the same
			// values whether called in portrait or landscape. The application object must be a
			// MyGlobal.
			myglobal.SCR_WIDTH = Math.min(dMetrics.widthPixels,
					dMetrics.heightPixels);
			myglobal.SCR_HEIGHT = Math.max(dMetrics.widthPixels,
					dMetrics.heightPixels);

			myglobal.SCR_DENSITY = dMetrics.density;
		}
	}

	public static void setupUnits(Context context) {
		if (context != null) {
			MyGlobal myglobal = (MyGlobal) context.getApplicationContext();

			// This call must run first so SCR_WIDTH and SCR_HEIGHT are current; bannerWidth then
			// equals the shorter screen side.
			MyUtil.setDisPlayMetrics(context);
			int width = Math.min(myglobal.SCR_WIDTH, myglobal.SCR_HEIGHT);
			myglobal.bannerWidth = (width);
		}
	}

	/*
	 * 接收震动声音设置
	 */
	public static boolean isPushReceive(Context context) {
		// Reads the "receiveXinxi" flag from "boyPreferences", false when unset or when context is
		// null. The sound and vibrate pairs below use the same read and write steps with their own
		// keys.
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getBoolean("receiveXinxi", false);
			}
		}
		return result;
	}

	public static void savePushReceive(Context context, boolean flag) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("receiveXinxi", flag);
				// commit writes the change synchronously before returning.
				editor.commit();
			}
		}
	}

	/*
	 * 接收推送信息声音设置
	 */
	public static boolean isPushSound(Context context) {
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getBoolean("pushSound", false);
			}
		}
		return result;
	}

	public static void savePushSound(Context context, boolean flag) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("pushSound", flag);
				editor.commit();
			}
		}
	}

	/*
	 * 接收推送信息震动设置
	 */
	public static boolean isPushVibrate(Context context) {
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getBoolean("pushVibrate", false);
			}
		}
		return result;
	}

	public static void savePushVibrate(Context context, boolean flag) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("pushVibrate", flag);
				editor.commit();
			}
		}
	}


	public static void addJPushTag(Context context, String tag) {
		// Null or empty tags are skipped; any other tag is passed straight to JPushSet.setTag.
		if (tag != null && !tag.equals("")) {
			JPushSet.setTag(tag);
		}
	}

	public static void deleteJPushTag(Context context, String tag) {
		if (tag != null && !tag.equals("")) {
			// Reads the comma-separated list stored under "currentJPushTags". If tag is not found
			// by the regex search of checkStringContent, nothing is sent. Otherwise every entry
			// exactly equal to tag is dropped and the rest rejoined, so "a,b,c" minus "b" sends
			// "a,c", and removing the only tag sends "".
			String currentTags = getStringPreferences(context,
					"currentJPushTags");
			if (!checkStringContent(currentTags, tag)) {
				return;
			}
			try {
				String setTags = "";
				String tagList[] = currentTags.split(",");
				if (tagList != null) {
					for (int i = 0; i < tagList.length; i++) {
						if (!tagList[i].equals(tag)) {
							if (setTags.equals("")) {
								setTags = tagList[i];
							} else {
								setTags += "," + tagList[i];
							}
						}
					}
				}
				JPushSet.setTag(setTags);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void addJPushAlias(Context context, String alias) {
		JPushSet.setAlias(alias);
	}

	public static void deleteJPushAlias(Context context) {
		JPushSet.setAlias("");
	}

	public static void deleteJPushTag(Context context) {
		JPushSet.setTag("");
	}

	public static long daysBetween(Date dateEarly, Date dateLater) {
		// Integer division truncates toward zero: dates 36 hours apart give 1, and a later first
		// argument gives a negative count.
		return (dateLater.getTime() - dateEarly.getTime()) / (1000 * 3600 * 24);
	}

	public static long secondsBetween(Date dateEarly, Date dateLater) {
		// Truncates the same way: 1999 ms gives 1.
		return (dateLater.getTime() - dateEarly.getTime()) / (1000);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		return dateFormat.format(date);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDate2() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getAgoThreeMonthDateFromNow() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Subtracts 90 days from today at 23:59, keeps only the date and appends 00:00. The long
		// literal matters because 90 days in ms, 7,776,000,000, exceeds int range.
		Date threeMonthDate = new Date(getDateFromString(getTodayEnd())
				.getTime() - 90 * 24 * 60 * 60 * 1000l);
		return dateFormat.format(threeMonthDate) + " " + "00:00";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTodayStart() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date) + " " + "00:00";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTodayEnd() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date) + " " + "23:59";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getYesterDayStart() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Yesterday is today's midnight minus 24 hours, formatted back to a date.
		Date weekDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24 * 60 * 60 * 1000l);
		return dateFormat.format(weekDate) + " " + "00:00";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getYesterDayEnd() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date monthDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24 * 60 * 60 * 1000l);
		return dateFormat.format(monthDate) + " " + "23:59";
	}

	@SuppressLint("SimpleDateFormat")
	public static String getAgoWeekDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date weekDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 7 * 24 * 60 * 60 * 1000l);
		return dateFormat.format(weekDate) + " " + "00:00";
	}

	/***
	 * 由当前日期获取1个月前的日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getAgoMonthDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// A month is taken as a fixed 30 days; 30 days in ms (2,592,000,000) already exceeds int
		// range, hence the long literal.
		Date monthDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 30 * 24 * 60 * 60 * 1000l);
		return dateFormat.format(monthDate) + " " + "00:00";
	}

	public static String getStartDateInWeekOrMonth(String beginDate,
			String endDate) {
		String startDate = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Both strings must be "yyyy-MM-dd HH:mm". If the range is shorter than 8 days, the start
		// is 6 days before endDate; otherwise it is 30 days before. beginDate only decides which
		// case applies, so a 3-day range yields endDate minus 6 days at 00:00.
		if (getDateFromString(endDate).getTime()
				- getDateFromString(beginDate).getTime() < 8 * 24 * 60 * 60 * 1000l) {
			Date weekDate = new Date(getDateFromString(endDate).getTime() - 6 * 24
					* 60 * 60 * 1000l);
			startDate = dateFormat.format(weekDate) + " " + "00:00";
		} else {
			Date weekDate = new Date(getDateFromString(endDate).getTime() - 30
					* 24 * 60 * 60 * 1000l);
			startDate = dateFormat.format(weekDate) + " " + "00:00";
		}
		return startDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromString(String strdate) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A failed parse returns the current time rather than null; the input needs both the date
		// and "HH:mm".
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;

	}

	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromString1(String strdate) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Date-only counterpart of getDateFromString; a failed parse again returns the current
		// time.
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getChartMonthDayFromString(String strDate) {
		// With no year in the pattern SimpleDateFormat uses 1970, so only month and day are
		// meaningful.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	public static String getCustomTimeString(String inputStr) {
		String str = inputStr;
		// Strings shorter than five characters are returned as is. Longer ones lose their last
		// three characters and have dashes turned into slashes, so "yyyy-MM-dd HH:mm:ss" becomes
		// "yyyy/MM/dd HH:mm".
		if (str.length() < 5)
			return str;
		try {
			str = str.substring(0, str.length() - 3);
			str = str.replace("-", "/");
		} catch (Exception e) {

		}

		return str;
	}

	public static String convertCustomTimeString(String inputStr) {
		String str = inputStr;
		try {
			str = str.replace("-", "/");
		} catch (Exception e) {

		}

		return str;
	}

	public static double[] getDoubleListFromString(String inputStr) {
		double[] retArray;
		try {
			// Each comma-separated item goes through getDoubleFromString, so bad items become 0.0:
			// "1,x,2.5" gives {1.0, 0.0, 2.5}. A null string throws inside the try and yields
			// null.
			String strList[] = inputStr.split(",");
			retArray = new double[strList.length];
			for (int i = 0; i < strList.length; i++) {
				retArray[i] = MyUtil.getDoubleFromString(strList[i]);
			}
			return retArray;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static boolean isValidDate(int y, int m, int d) {
		boolean bResult = true;
		// m is 1-based and must be 1 to 12 or the array lookup throws. Only the upper day limit is
		// checked, so d = 0 passes. Any year divisible by 4 gets a 29-day February, so (8, 2, 29)
		// passes and (7, 2, 29) fails.
		int[] end = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		if (y % 4 == 0)
			end[1] = 29;

		if (d > end[m - 1])
			bResult = false;

		return bResult;
	}

	@SuppressLint("SdCardPath")
	public static String getCardDirectory(Context contex) {

		String path = "";

		// The filesystem found by getMicroSDCardDirectory is preferred, then the external storage
		// root if it exists. If the root is missing, the app's external files directory is checked
		// or created, and success still returns the external storage root path; otherwise "".
		String tf_path = MyUtil.getMicroSDCardDirectory();

		if (tf_path == null || tf_path.length() == 0) {
			File SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsoluteFile();

			if (SDCardRoot.exists()) {
				path = SDCardRoot.getAbsolutePath(); // Internal
			} else {
				File extFolder = contex.getExternalFilesDir(null);
				if (extFolder != null) {
					if (extFolder.exists()) {
						path = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					} else if (extFolder.mkdirs()) {
						path = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					}

				}
			}

		} else {
			path = tf_path;
		}
		return path;
	}

	public static String getMicroSDCardDirectory() {
		InputStreamReader inputStream = null;
		BufferedReader reader = null;

		try {
			// Runs df and reads its output line by line. ready() is polled so readLine cannot
			// block on a silent process. Once 100 ms from the start have passed with nothing
			// ready, the loop ends and null is returned.
			Process dfProcess = Runtime.getRuntime().exec("df");

			inputStream = new InputStreamReader(dfProcess.getInputStream());
			reader = new BufferedReader(inputStream);

			long startTime = System.currentTimeMillis();
			String line;
			while (true) { // time limit 100ms
				if (reader.ready()) {
					line = reader.readLine();
					if (line == null)
						break;

					// Columns are split on runs of spaces or tabs. The first line with at least
					// four columns, a size containing "G" and a name accepted by
					// isAvailableFileSystem is returned.
					String[] column = line.split("[ \t]+");

					/*
					 * format of output String[] column[0] : file system column
					 * [1] : size column[2] : used column[3] : avail column[4] :
					 * using %
					 * 
					 * when execute "df" on sdcard, result is like that.
					 * 
					 * Filesystem Size Used Free Blocks
					 * /dev/block/mmcblk0p12 1.9G 1.7G 151.8M 124906
					 * /dev/block/vold/179:1 3.7G 1.2G 2.5G 304650
					 * 
					 * So, last line is sdcard
					 */

					if (column.length >= 4
							&& column[1].toUpperCase().contains("G")
							&& isAvailableFileSystem(column[0]))
						return column[0];

				} else if (System.currentTimeMillis() - startTime > 100) {
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;

	}

	private static boolean isAvailableFileSystem(String fileSystemName) {
		String[] unAvailableFileSystemList = { "/dev", "/mnt/asec",
				"/mnt/obb", "/system", "/data", "/cache", "/efs" };
		boolean isAvailableFileSystem = false;
		// Names containing any listed system path are rejected, and the primary external storage
		// path itself is rejected too; any other name returns true.
		for (String unAvailableFileSystem : unAvailableFileSystemList) {
			if (fileSystemName.contains(unAvailableFileSystem))
				return isAvailableFileSystem;
		}

		// external storage is available file system
		if (!Environment.getExternalStorageDirectory().getAbsolutePath()
				.equals(fileSystemName)) {
			isAvailableFileSystem = true;
		}

		return isAvailableFileSystem;

	}

	public static boolean canConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// mobileNetworkEnabled stays false, so only a connected Wi-Fi network returns true; mobile
		// data or no network gives false.
		boolean mobileNetworkEnabled = false;
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
					|| (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && mobileNetworkEnabled)) {
				return true;
			}
		}
		return false;

	}

	public static String getMemoryUsage() {
		// Native heap bytes allocated, in whole KB with truncation, are also logged at warn level
		// under the "admonitor" tag.
		int usedKBytes = (int) (Debug.getNativeHeapAllocatedSize() / 1024);

		String usedMegsString = String.format("%d KB", usedKBytes);

		Log.w("admonitor", usedMegsString);

		return usedMegsString;
	}

	/**
	 * 获取手机信息
	 * 
	 * @param type
	 *            deviceId 设备号 phoneNumber 手机号 imei SIM卡序列号 imsi sim卡号
	 * @return "" 如果获取不到
	 */
	public static String getPhoneInfo(Context context, String type) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// "deviceId" maps to getDeviceId, "phoneNumber" to getLine1Number, "imei" to
			// getSimSerialNumber and "imsi" to getSubscriberId. Other keys, null results and
			// exceptions such as a missing permission all give "".
			if (type.equals("deviceId")) {
				result = tm.getDeviceId();
			} else if (type.equals("phoneNumber")) {
				result = tm.getLine1Number();
			} else if (type.equals("imei")) {
				result = tm.getSimSerialNumber();
			} else if (type.equals("imsi")) {
				result = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result == null)
			result = "";

		return result;
	}

	public static int getAppVersionCode(Context context) {
		int v = 0;
		try {
			v = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
	}

	public static String getAppVersionName(Context context) {
		// "1.0" is kept only when the package lookup fails.
		String v = "1.0";
		try {
			v = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
	}

	// ------------About Email----------
	public static boolean isValidEmail(String emailAddress) {
		if (emailAddress.contains(" "))
			return false;
		if (emailAddress.matches(".+@.+\\.[a-z]+")) {
			return true;
		} else {
			return false;
		}
	}

	public static void loadUserInfo(Context context) {
		if (context != null) {
			MyGlobal myglobal = (MyGlobal) context.getApplicationContext();
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				// An existing user object is reused after recycle() rather than replaced, so
				// references held elsewhere keep pointing at it.
				if (myglobal.user == null) {
					myglobal.user = new UserItem();
				} else {
					myglobal.user.recycle();
				}

				String jsonStrUserInfo = mySharedPreferences.getString(
						"UserInfo", "");
				// Each stored JSON string must be an object or the cast fails; an absent string
				// skips its setter.
				if (!jsonStrUserInfo.equals("")) {
					JSONObject obj = (JSONObject) JSONValue
							.parse(jsonStrUserInfo);
					myglobal.user.setPropertys(obj);
				}

				String jsonStrUserTokenInfo = mySharedPreferences.getString(
						"UserTokenInfo", "");
				if (!jsonStrUserTokenInfo.equals("")) {
					JSONObject obj = (JSONObject) JSONValue
							.parse(jsonStrUserTokenInfo);
					myglobal.user.setTokenPropertys(obj);
				}
			}
		}
	}

	public static void saveItemInUserInfo(Context context, String strKey,
			String strValue) {
		if (context != null) {
			MyGlobal applicationContext = (MyGlobal) context
					.getApplicationContext();
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				String jsonStrUserInfo = mySharedPreferences.getString(
						"UserInfo", "");
				// Read-modify-write of the stored JSON. Nothing is saved when no record exists
				// yet, the value is stored as a string, and the whole record is rewritten through
				// saveUserInfo.
				if (!jsonStrUserInfo.equals("")) {
					JSONObject obj = (JSONObject) JSONValue
							.parse(jsonStrUserInfo);
					obj.put(strKey, strValue);
					saveUserInfo(context, obj.toString());
				}
			}
		}
	}

	public static void saveItemInUserInfoToken(Context context, String strKey,
			String strValue) {
		if (context != null) {
			MyGlobal applicationContext = (MyGlobal) context
					.getApplicationContext();
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				String jsonStrUserTokenInfo = mySharedPreferences.getString(
						"UserTokenInfo", "");
				// Same read-modify-write as saveItemInUserInfo, on the token record.
				if (!jsonStrUserTokenInfo.equals("")) {
					JSONObject obj = (JSONObject) JSONValue
							.parse(jsonStrUserTokenInfo);
					obj.put(strKey, strValue);
					saveUserTokenInfo(context, obj.toString());
				}
			}
		}
	}

	public static void saveUserInfo(Context context, String jsonStrUserInfo) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			// Replaces the whole "UserInfo" string; the in-memory user changes only when
			// loadUserInfo runs again.
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("UserInfo", jsonStrUserInfo);
				editor.commit();
			}
		}
	}

	public static void saveUserTokenInfo(Context context,
			String jsonStrUserTokenInfo) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("UserTokenInfo", jsonStrUserTokenInfo);
				editor.commit();
			}
		}
	}

	public static boolean isAlreadyLogin(Context context) {
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				// saveAlreadyLogin stores true and saveAlreadyLogout stores false under this key;
				// the default is false.
				result = mySharedPreferences.getBoolean("AlreadyLogin", false);
			}
		}
		return result;
	}

	public static void saveAlreadyLogin(Context context) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyLogin", true);
				editor.commit();
			}
		}
	}

	public static void saveAlreadyLogout(Context context) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyLogin", false);
				editor.commit();
			}
		}

	}

	public static boolean isAlreadyWelcome(Context context) {
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences
						.getBoolean("AlreadyWelcome", false);
			}
		}
		return result;
	}

	public static void saveAlreadyWelcome(Context context) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyWelcome", true);
				editor.commit();
			}
		}
	}

	public static boolean getBooleanPreferences(Context context, String name) {
		boolean result = false;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				// These generic accessors share the same file; missing keys default to false, ""
				// and 0. Reading a key stored with another type throws ClassCastException.
				result = mySharedPreferences.getBoolean(name, false);
			}
		}
		return result;
	}

	public static void putBooleanPreferences(Context context, String name,
			boolean flag) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean(name, flag);
				editor.commit();
			}
		}

	}

	public static String getStringPreferences(Context context, String name) {
		String result = "";
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getString(name, "");
			}
		}
		return result;
	}

	public static void putStringPreferences(Context context, String name,
			String value) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString(name, value);
				editor.commit();
			}
		}

	}

	public static int getIntPreferences(Context context, String name) {
		int result = 0;
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getInt(name, 0);
			}
		}
		return result;
	}

	public static void putIntPreferences(Context context, String name,
			int value) {
		if (context != null) {
			int mode = Activity.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"boyPreferences", mode);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putInt(name, value);
				editor.commit();
			}
		}

	}

	public static String getCurFormattedDate(String strFormat) {
		String retStr = "";
		Calendar cal = Calendar.getInstance();

		try {
			// strFormat is a SimpleDateFormat pattern; an invalid pattern is caught and gives "".
			SimpleDateFormat format = new SimpleDateFormat(strFormat);
			retStr = format.format(cal.getTime());
		} catch (Exception e) {
		}

		return retStr;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getFormattedDateString(String strDate, String inFormat,
			String outFormat) {
		String strRet = "";

		// 先将日期字符串转换为Date对象
		SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
		Date date;
		try {
			// Parse and format failures both give "".
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			return strRet;
		}

		SimpleDateFormat sdf1 = new SimpleDateFormat(outFormat);
		try {
			strRet = sdf1.format(date);
		} catch (Exception e) {
		}

		return strRet;
	}

	/**
	 * 由星期名称获取索引 <br>
	 * 
	 * @param week
	 * @return int
	 */
	public static int getIndexDayWeek(String week) {
		int i = 0;
		// Sunday, null and unrecognized names map to 0, and Monday through Saturday map to 1
		// through 6, the same indexes getWeekStringWithIndex accepts.
		if (week == null || week.equals("星期日")) {
			;
		} else if (week.equals("星期一"))
			i = 1;
		else if (week.equals("星期二"))
			i = 2;
		else if (week.equals("星期三"))
			i = 3;
		else if (week.equals("星期四"))
			i = 4;
		else if (week.equals("星期五"))
			i = 5;
		else if (week.equals("星期六"))
			i = 6;

		return i;
	}

	public static String getWeekStringWithIndex(int index) {
		String DayOfWeek = "";

		// Indexes outside 0 to 6 give "".
		switch (index) {
		case 0:
			DayOfWeek = "星期日";
			break;
		case 1:
			DayOfWeek = "星期一";
			break;
		case 2:
			DayOfWeek = "星期二";
			break;
		case 3:
			DayOfWeek = "星期三";
			break;
		case 4:
			DayOfWeek = "星期四";
			break;
		case 5:
			DayOfWeek = "星期五";
			break;
		case 6:
			DayOfWeek = "星期六";
			break;
		default:
			break;
		}

		return DayOfWeek;
	}

	/**
	 * 判断这个月的某天是星期几 <br>
	 * 
	 * @param itemDay
	 *            当月的日期
	 * @return 星期几
	 */
	public static String getDayOfWeek(String itemDay) {
		Calendar calendar = Calendar.getInstance();
		String DayOfWeek = "";

		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The day is set within the current month and year. Non-numeric text makes parseInt throw,
		// and an out-of-range day rolls into a neighbouring month because Calendar is lenient by
		// default.
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(itemDay));

		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			DayOfWeek = "星期日";
			break;
		case Calendar.MONDAY:
			DayOfWeek = "星期一";
			break;
		case Calendar.TUESDAY:
			DayOfWeek = "星期二";
			break;
		case Calendar.WEDNESDAY:
			DayOfWeek = "星期三";
			break;
		case Calendar.THURSDAY:
			DayOfWeek = "星期四";
			break;
		case Calendar.FRIDAY:
			DayOfWeek = "星期五";
			break;
		case Calendar.SATURDAY:
			DayOfWeek = "星期六";
			break;
		default:
			break;
		}

		calendar.set(Calendar.DAY_OF_MONTH, curDay);
		return DayOfWeek;
	}

	/**
	 * 判断某年某月某日是星期几 <br>
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return 星期几
	 */
	public static String getDayOfWeek(String year, String month, String day) {
		Calendar calendar = Calendar.getInstance();
		String DayOfWeek = "";
		try {
			// Bad fields become 0 through getIntegerWithObj, and the month is shifted to
			// Calendar's 0-based form.
			calendar.set(Calendar.YEAR, getIntegerWithObj(year));
			calendar.set(Calendar.MONTH, getIntegerWithObj(month) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, getIntegerWithObj(day));
		} catch (Exception e) {

		}

		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			DayOfWeek = "星期日";
			break;
		case Calendar.MONDAY:
			DayOfWeek = "星期一";
			break;
		case Calendar.TUESDAY:
			DayOfWeek = "星期二";
			break;
		case Calendar.WEDNESDAY:
			DayOfWeek = "星期三";
			break;
		case Calendar.THURSDAY:
			DayOfWeek = "星期四";
			break;
		case Calendar.FRIDAY:
			DayOfWeek = "星期五";
			break;
		case Calendar.SATURDAY:
			DayOfWeek = "星期六";
			break;
		default:
			break;
		}

		return DayOfWeek;
	}

	public static int getMaxDayInMonth(String year, String month) {
		Calendar cal = Calendar.getInstance();
		int retInt = 0;

		try {
			// The day is set to 1 before the month so that, when the current day is the 31st, a
			// shorter month cannot roll over into the next one and report that month's length;
			// month "2" of a leap year gives 29.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, getIntegerWithObj(year));
			cal.set(Calendar.MONTH, getIntegerWithObj(month) - 1);
		} catch (Exception e) {
			return retInt;
		}

		retInt = cal.getActualMaximum(Calendar.DATE);

		return retInt;
	}

	public static int getIntegerWithObj(Object obj) {
		int ret = 0;

		if (obj != null) {
			String str = obj.toString();
			// Text is trimmed before parsing; blank text gives 0, and invalid text logs a warning
			// and gives 0.
			if (str.trim().equals("")) {
				ret = 0;
			} else {
				try {
					ret = Integer.parseInt(str.trim());
				} catch (NumberFormatException e) {
					Log.w("NumberFormatException", e.toString());
				}
			}
		}

		return ret;
	}

	/**
	 * Receives each sampled curve point from doCubicHermiteSpline.
	 */
	public interface Callback {
		void doCallback(float x, float y);
	}

	/**
	 * Half the difference of two points, used as the Catmull-Rom tangent at a segment end.
	 */
	private static PointF catmull_rom_spline_tangent(PointF p0, PointF p1) {
		return new PointF((p0.x - p1.x) / 2, (p0.y - p1.y) / 2);
	}

	// 三次hermite样条插值函数,h是插值间隔
	// 会在相邻两点之间内插
	private static void doCubicHermiteSpline(List<PointF> p, float h,
			Callback callback) {
		// Draws k-1 segments. i = 0 covers p0 to p1, with p2 = p1 when k = 2. Each 0 < i < k-2
		// covers p_i to p_{i+1} using neighbours on both sides. i = k-2 draws nothing, and i = k-1
		// covers the last segment p_{k-2} to p_{k-1}. An empty list draws nothing, and a non-empty
		// list needs at least two points.
		int k = p.size();

		for (int i = 0; i < k; ++i) {
			// t runs from 0 to below 1 in steps of h, so h = 0.01 yields about 100 samples per
			// segment; a segment's end point is drawn as the next segment's t = 0.
			for (float t = 0; t < 1.0f; t += h) {
				// Cubic Hermite basis: at t = 0 only h00 is 1 and at t = 1 only h01 is 1, so the
				// curve passes through both segment points.
				float h00 = (1 + 2 * t) * (1 - t) * (1 - t);
				float h10 = t * (t - 1) * (t - 1);
				float h01 = t * t * (3 - 2 * t);
				float h11 = t * t * (t - 1);

				if (i == 0) {
					PointF _p0 = p.get(i);
					PointF _p1 = p.get(i + 1);
					PointF _p2 = _p1;
					if (k > 2)
						_p2 = p.get(i + 2);
					PointF _m0 = catmull_rom_spline_tangent(_p1, _p0);
					PointF _m1 = catmull_rom_spline_tangent(_p2, _p0);
					float _px = _p0.x * h00 + _m0.x * h10 + _p1.x * h01 + _m1.x
							* h11;
					float _py = _p0.y * h00 + _m0.y * h10 + _p1.y * h01 + _m1.y
							* h11;
					callback.doCallback(_px, _py);
				} else if (i < k - 2) { // 对[p_i, p_{i+1}]进行差值
					PointF _p0 = p.get(i - 1);
					PointF _p1 = p.get(i);
					PointF _p2 = p.get(i + 1);
					PointF _p3 = p.get(i + 2);

					PointF _m0 = catmull_rom_spline_tangent(_p2, _p0);
					PointF _m1 = catmull_rom_spline_tangent(_p3, _p1);

					float _px = _p1.x * h00 + _m0.x * h10 + _p2.x * h01 + _m1.x
							* h11;
					float _py = _p1.y * h00 + _m0.y * h10 + _p2.y * h01 + _m1.y
							* h11;
					callback.doCallback(_px, _py);
				} else if (i == k - 1 && k >= 3) {
					PointF _p0 = p.get(i - 2);
					PointF _p1 = p.get(i - 1);
					PointF _p2 = p.get(i);
					PointF _m0 = catmull_rom_spline_tangent(_p2, _p0);
					PointF _m1 = catmull_rom_spline_tangent(_p2, _p1);

					float _px = _p1.x * h00 + _m0.x * h10 + _p2.x * h01 + _m1.x
							* h11;
					float _py = _p1.y * h00 + _m0.y * h10 + _p2.y * h01 + _m1.y
							* h11;
					callback.doCallback(_px, _py);
				}
			}
		}
	}

	// 绘制点
	public static void drawGammaGraph(final Canvas canvas, List<PointF> list,
			int color, int alpha, float StrokeWidth) {
		Log.d("GammaGraph", "function drawGammaGraph");
		// Each sample is drawn with drawPoint, so the stroke width sets the dot size and the 0.01
		// step decides how closely the dots join into a line.
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(StrokeWidth);

		MyUtil.doCubicHermiteSpline(list, 0.01f, new Callback() {
			@Override
			public void doCallback(float px, float py) {
				canvas.drawPoint(px, py, paint);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		Context context1 = context.getApplicationContext();
		// Uses the default display from the application context's WindowManager; the deprecated
		// getWidth reports the width in the current orientation.
		Display displays = ((WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return displays.getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		Context context1 = context.getApplicationContext();
		Display displays = ((WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return displays.getHeight();
	}

	/**
	 * 普通32位MD5加密
	 * 
	 * @param origin
	 * @return 加密后字符串
	 */
	public static String MD5Encode(String origin) {
		String resultString = null;
		try {
			// The copy is made before hashing, so if the digest step throws, the unhashed text is
			// returned, and a null origin gives null. Bytes come from the platform default
			// charset, and the result is 32 lowercase hex characters.
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} catch (Exception ex) {

		}
		return resultString;
	}

	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String byteToHexString(byte b) {
		// Maps the signed byte to 0..255 and splits it into high and low nibbles: -1 becomes 255,
		// giving "ff", and 10 gives "0a".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

}
