/*
 * Collects static helpers used across the app: parsing numbers from text with zero fallbacks,
 * number formatting that cuts fractions instead of rounding, date strings in 'yyyy-MM-dd HH:mm'
 * form, file copy and move, screen metrics, and a private preferences file named boyPreferences
 * that holds login, welcome and push flags. getServerVerCode fetches a URL through
 * connServerForResult and turns the JSON reply into an UpdateInfo. The three fast-click checks
 * share lastClickTime as mutable state, and setDisPlayMetrics writes screen sizes into the
 * application object, which setupUnits then reads. doCubicHermiteSpline samples a smooth curve
 * through knots and hands each point through Callback to drawGammaGraph, which plots it on a
 * Canvas.
 */
package com.jalvania.exam.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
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

import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.UpdateInfo;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class name and there is no instance state; the only
 * fields are lastClickTime and hexDigits.
 */
public class MyUtil {

	/**
	 * Reads a string from the application's manifest meta-data bundle; returns null for a null
	 * context or key, a failed package lookup, absent meta-data, or a key whose value is not a
	 * string.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {

		}
		return apiKey;
	}

	/**
	 * Returns obj.toString(), or the empty string for null, so callers can concatenate without
	 * null checks.
	 */
	public static String getStrFromObj(Object obj) {
		String ret = "";
		try {
			if (obj != null)
				ret = obj.toString();
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Returns the installed versionName, or the empty string when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String verName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			verName = info.versionName;
		} catch (NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * Returns the installed versionCode, or -1 when the package lookup fails; getServerVerCode
	 * uses it for the up-to-date reply.
	 */
	public static int getVersionCode(Context context) {
		int verCode = -1;
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			verCode = info.versionCode;
		} catch (NameNotFoundException e) {
		}
		return verCode;
	}

	/** 连接服务器 只获取返回值 **/
	public static String connServerForResult(String strUrl) {

		// Performs a blocking GET and returns the body decoded as UTF-8 only for status 200; any
		// other status or an I/O error yields the empty string. Because it waits on the network,
		// it must run off Android's main thread.
		HttpGet httpRequest = new HttpGet(strUrl);
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				/* 取出回应字串 */
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally releases this per-call client's
			// connections on every path, including exceptions.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 获取检版本号(建筑安装)
	 */
	public static UpdateInfo getServerVerCode(Context context,
			String update_url_jianzhu) {
		// Starts from a default UpdateInfo so that any failure below still returns an object; only
		// reply codes 0 and 3 fill it in.
		UpdateInfo updateInfo = new UpdateInfo();
		// 以下是接收服务器传过来的json数据
		String serviceVersionJson = connServerForResult(update_url_jianzhu);

		// When the fetch failed the text is empty, the JSONObject constructor throws, and the
		// catch below leaves the default UpdateInfo.
		Log.e("serviceVersionJson", serviceVersionJson);
		if (serviceVersionJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(serviceVersionJson);
				// For code 0 the data object supplies the version: its code string is parsed as a
				// double, and its text and url become the prompt and the download URL.
				if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 0) {
					JSONObject dataJsonObject = mJsonObject
							.getJSONObject("data");
					double verCode = Double.parseDouble(dataJsonObject
							.getString("code"));// 版本号

					updateInfo.setVerCode(verCode);
					// /设置版本代码
					updateInfo.setPrompt(dataJsonObject.getString("text"));// 更新说明内容
					updateInfo.setDownloadApkUrl(dataJsonObject
							.getString("url"));// 下载更新apk地址
				} else if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 3) { // 已是最新版本
					// For code 3 the installed versionCode is stored as the server version, so
					// both versions are equal; prompt and download URL stay unset.
					double verCode = Double.parseDouble(String
							.valueOf(getVersionCode(context)));
					updateInfo.setVerCode(verCode); // 设置版本代码
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return updateInfo;
	}

	/**
	 * Treats part as a regular expression and reports whether it matches anywhere in content, so
	 * part 'a.c' matches 'xabcx'; an invalid pattern throws PatternSyntaxException.
	 */
	public static boolean checkStringContent(String content, String part) {
		boolean match = false;
		Pattern CRLF = Pattern.compile(part);
		Matcher m = CRLF.matcher(content);
		match = m.find();
		return match;
	}

	/**
	 * Keeps the text before the first space and turns slashes into dashes, so a 'yyyy/MM/dd HH:mm'
	 * value becomes 'yyyy-MM-dd'.
	 */
	public static String getDateStringFromString(String dateString) {
		return dateString.split("[ ]")[0].replaceAll("/", "-");
	}

	/**
	 * Parses a decimal int, returning 0 for null or malformed text such as '12.5', so a real 0 and
	 * a failure look the same to the caller.
	 */
	public static int getIntFromString(String str) {
		int ret = 0;
		try {
			if (str != null)
				ret = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Parses as double and truncates toward zero, so '45.9' gives 45 and '-3.7' gives -3; null or
	 * malformed text gives 0.
	 */
	public static int getPercentFromString(String str) {
		int ret = 0;
		try {
			if (str != null) {
				double i = Double.parseDouble(str);
				ret = (int) i;
			}
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Long version of getIntFromString with the same 0 fallback; the formatting helpers use it to
	 * test whether a fraction part is all zeros.
	 */
	public static long getLongFromString(String str) {
		long ret = 0;
		try {
			if (str != null)
				ret = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Prints whole values without a decimal part and others with one decimal place: 2.0f gives
	 * '2', 1.5f gives '1.5'. String.format uses the default locale, so the separator may be a
	 * comma.
	 */
	public static String convertFloat2Str(float val) {
		String ret;
		int intVal = (int) val;
		if (intVal == val) {
			ret = Integer.toString(intVal);
		} else
			ret = String.format("%.01f", val);
		return ret;
	}

	/**
	 * Parses a float, 0 for null or malformed text.
	 */
	public static float getFloatFromString(String str) {
		float ret = 0;
		try {
			if (str != null)
				ret = Float.parseFloat(str);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Parses a double with a 0.0 fallback; the String overloads of the formatters below route
	 * dotted text through it.
	 */
	public static double getDoubleFromString(String str) {
		double ret = 0.0;
		try {
			if (str != null)
				ret = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Prefixes '0x' and decodes the rest as hexadecimal, so 'ff' gives 255 and '1A' gives 26; a
	 * leading sign or any non-hex character makes the text invalid and the result 0.
	 */
	public static long getHexFromString(String str) {
		long ret = 0;
		try {
			if (str != null)
				ret = Long.decode("0x" + str).longValue();
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Text without a dot is returned as is; text with a dot is parsed and reformatted by the
	 * double overload, and null becomes '0'.
	 */
	public static String getString8(String str) {
		if (str == null)
			str = "0";
		else if (str.indexOf(".") >= 0) {
			str = getString8(getDoubleFromString(str));
		}
		return str;
	}

	/**
	 * DecimalFormat with optional digits prints at most eight fraction digits, rounding half-even,
	 * and omits the point for whole numbers, so 3.0 gives '3' and 2.5 gives '2.5'. The dot search
	 * assumes the default locale uses '.' as the decimal separator.
	 */
	public static String getString8(double value) {
		DecimalFormat df = new DecimalFormat("########.########");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			// A fraction that parses to zero is dropped; otherwise the text is cut, not rounded,
			// to eight digits after the point.
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				if (str1.length() > pos + 9)
					str1 = str1.substring(0, pos + 9);
			}
		}
		return str1;
	}

	/**
	 * Same dispatch as getString8(String), but the result keeps digit fraction places.
	 */
	public static String getStringN(String str, int digit) {
		if (str == null)
			str = "0";
		else if (str.indexOf(".") >= 0) {
			str = getStringN(getDoubleFromString(str), digit);
		}
		return str;
	}

	/**
	 * Formats as getString8 does, then cuts the fraction to digit places without rounding: 3.14159
	 * with digit 2 formats to '3.14159', pos is 1, and the cut at pos + digit + 1 = 4 gives
	 * '3.14'. Whole numbers come back without a point.
	 */
	public static String getStringN(double value, int digit) {
		DecimalFormat df = new DecimalFormat("########.########");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				if (str1.length() > pos + digit + 1) {
					str1 = str1.substring(0,
							Math.min(pos + digit + 1, str1.length()));
				}
			}
		}
		return str1;
	}

	/**
	 * String entry for getString(double, int); text without a dot passes through unpadded, and
	 * null becomes '0'.
	 */
	public static String getString(String str, int digit) {
		if (str == null)
			str = "0";
		else if (str.indexOf(".") >= 0) {
			str = getString(getDoubleFromString(str), digit);
		}
		return str;
	}

	/**
	 * Cuts the text itself after digit fraction characters without parsing, so '12.3456' with
	 * digit 2 gives '12.34' and trailing zeros or non-numeric characters survive; text without a
	 * dot is unchanged and null becomes '0'.
	 */
	public static String getStringA(String str, int digit) {
		if (str == null)
			str = "0";
		else {
			final int pos = str.indexOf(".");
			if (pos >= 0) {
				str = str.substring(0,
						Math.min(pos + digit + 1,
								str.length()));
			}
		}
		return str;
	}

	/**
	 * Like getStringN, except that a fraction parsing as zero is rebuilt as a point and digit
	 * zeros, with no point when digit is 0. Whole values have no point in the formatted text, so
	 * 3.0 with digit 2 still returns '3'.
	 */
	public static String getString(double value, int digit) {
		DecimalFormat df = new DecimalFormat("########.########");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String str2;
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				str2 = "";
				if (digit > 0)
					str2 = ".";
				for (int i = 0; i < digit; i++) {
					str2 += "0";
				}
				str1 = str1.substring(0, pos) + str2;
			} else {
				if (str1.length() > pos + digit + 1) {
					str1 = str1.substring(0,
							Math.min(pos + digit + 1, str1.length()));
				}
			}
		}
		return str1;
	}

	/**
	 * Same dispatch as getStringN(String, int).
	 */
	public static String getString0(String str, int digit) {
		if (str == null)
			str = "0";
		else if (str.indexOf(".") >= 0) {
			str = getString0(getDoubleFromString(str), digit);
		}
		return str;
	}

	/**
	 * Gives the same result as getStringN(double, int): a zero fraction is dropped and any other
	 * is cut to digit places.
	 */
	public static String getString0(double value, int digit) {
		DecimalFormat df = new DecimalFormat("########.########");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			String back = str1.substring(pos + 1);
			if (MyUtil.getLongFromString(back) == 0) {
				str1 = str1.substring(0, pos);
			} else {
				if (str1.length() > pos + digit + 1) {
					str1 = str1.substring(0,
							Math.min(pos + digit + 1, str1.length()));
				}
			}
		}
		return str1;
	}

	/**
	 * String entry for getString6; undotted text passes through and null becomes '0'.
	 */
	public static String getString6(String str) {
		if (str == null)
			str = "0";
		else if (str.indexOf(".") >= 0) {
			str = getString6(getDoubleFromString(str));
		}
		return str;
	}

	/**
	 * Chooses by size and sign: above 100000 the fraction is dropped; for positive values up to
	 * 100000 the first seven characters are reparsed, so 12.3456789 gives '12.3456' through
	 * Double.toString; zero or negative values show '0' for a zero fraction, '0.n' plus the digits
	 * after a '.00000' run that has a prefix, or else their first seven characters.
	 */
	public static String getString6(double value) {
		DecimalFormat df = new DecimalFormat("########.########");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			if (value > 100000) {
				str1 = str1.substring(0, pos);
			} else if (value > 0) {
				double a = MyUtil.getDoubleFromString(str1.substring(0,
						Math.min(str1.length(), 7)));
				str1 = "" + a;
			} else {
				String back = str1.substring(pos + 1);
				if (MyUtil.getLongFromString(back) == 0) {
					str1 = "0";
				} else {
					int pos1 = str1.indexOf(".00000");
					if (pos1 > 0) {
						str1 = "0.n" + str1.substring(pos1 + 6);
					} else
						str1 = str1.substring(0, Math.min(str1.length(), 7));
				}
			}
		}
		return str1;
	}

	/**
	 * Four-decimal variant of getString6: above 100000 drops the fraction; positive values keep
	 * their first four characters reparsed, so 3.14159 formats to '3.1416' and becomes '3.14';
	 * zero or negative values give '0', a '0.n' form skipping four characters from '.0', or their
	 * first three characters.
	 */
	public static String getString2(double value) {
		DecimalFormat df = new DecimalFormat("########.####");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos >= 0) {
			if (value > 100000) {
				str1 = str1.substring(0, pos);
			} else if (value > 0) {
				double a = MyUtil.getDoubleFromString(str1.substring(0,
						Math.min(str1.length(), 4)));
				str1 = "" + a;
			} else {
				String back = str1.substring(pos + 1);
				if (MyUtil.getLongFromString(back) == 0) {
					str1 = "0";
				} else {
					int pos1 = str1.indexOf(".0");
					if (pos1 > 0) {
						str1 = "0.n" + str1.substring(pos1 + 4);
					} else
						str1 = str1.substring(0, Math.min(str1.length(), 3));
				}
			}
		}
		return str1;
	}

	/**
	 * Pads whole values: one character gives '5.00', two give '50.0', longer ones stay as they
	 * are. Fractional values above 100000 lose the fraction, positive ones keep their first four
	 * characters reparsed (12.3456 gives '12.3'), and zero or negative ones become '0.00'.
	 */
	public static String getStringForPercent(double value) {
		DecimalFormat df = new DecimalFormat("########.####");
		String str1;
		str1 = df.format(value);
		int pos = str1.indexOf(".");
		if (pos < 0) {
			if (str1.length() == 1)
				str1 += ".00";
			else if (str1.length() == 2)
				str1 += ".0";
		} else {
			if (value > 100000) {
				str1 = str1.substring(0, pos);
			} else if (value > 0) {
				double a = MyUtil.getDoubleFromString(str1.substring(0,
						Math.min(str1.length(), 4)));
				str1 = "" + a;
				if (a == 0.0)
					str1 += "0";
			} else {
				str1 = "0.00";
			}
		}
		return str1;
	}
	
	/**
	 * Resolves a string resource, returning the empty string when the id is unknown or the lookup
	 * fails for any reason.
	 */
	public static String getStringFromResId(Context context, int resId) {
		String s = "";
		try {
			s = context.getResources().getString(resId);
		} catch (Exception e) {
			s = "";
		}

		return s;
	}

	/**
	 * getIdentifier reports an unknown name as 0; -1 comes back only when the lookup itself
	 * throws.
	 */
	public static int getResourceId(Context context, String pVariableName,
			String pResourcename, String pPackageName) {
		try {
			return context.getResources().getIdentifier(pVariableName,
					pResourcename, pPackageName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * True when anything exists at path, file or directory.
	 */
	public static boolean checkAlreadyDowned(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static boolean checkDirExist(String path) {
		File dir = new File(path);
		return (dir.exists() && dir.isDirectory());
	}

	/**
	 * Replaces dst with a byte copy of src through a 1 KB buffer; the nested finally blocks close
	 * the output and then the input even if a read or write fails, and IOException reaches the
	 * caller. A missing src throws after any old dst has already been deleted.
	 */
	public static void copy(String src, String dst) throws IOException {
		File src_file = new File(src);
		File dst_file = new File(dst);

		if (dst_file.exists())
			dst_file.delete();

		InputStream in = new FileInputStream(src_file);
		try {
			OutputStream out = new FileOutputStream(dst_file);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Tries a rename first and falls back to copy plus delete when the rename fails, for example
	 * across file systems. Any existing dst is deleted up front, so when src is missing that
	 * deletion is the only effect.
	 */
	public static void move(String src, String dst) throws IOException {
		File src_file = new File(src);
		File dst_file = new File(dst);
		if (dst_file.exists())
			dst_file.delete();
		if (src_file.exists() && !src_file.renameTo(dst_file)) {
			copy(src, dst);
			src_file.delete();
		}
	}

	/**
	 * Packs type, state and content under those bundle keys into a message from h's pool and posts
	 * it to h's queue; the receiving handler must read the same keys, and h must not be null.
	 */
	public static void gotoHandler(int type, int state, String content,
			Handler h) {
		Message msg = h.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putInt("state", state);
		b.putString("content", content);
		msg.setData(b);
		h.sendMessage(msg);
	}

	/**
	 * Multiplies by the screen density and adds 0.5 so the int cast rounds to nearest: 11 dp at
	 * density 1.5 gives 16.5 + 0.5 = 17 px. A null context gives 0.
	 */
	public static int convertDipToPixels(Context context, float dips) {
		if (context == null)
			return 0;
		return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Returns {width, height} in pixels for the current orientation, or {0, 0} for null; context
	 * must be an Activity, since it is cast to reach the window manager.
	 */
	public static int[] getDisPlayMetrics(Context context) {
		int[] ret = new int[] { 0, 0 };

		if (context != null) {
			DisplayMetrics dMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dMetrics);
			ret[0] = dMetrics.widthPixels;
			ret[1] = dMetrics.heightPixels;
		}
		return ret;
	}

	/**
	 * Stores the shorter side as SCR_WIDTH and the longer as SCR_HEIGHT, so the application object
	 * holds portrait sizes whatever the rotation, plus the density. context must be an Activity
	 * whose application context is a JalvaniaClientApplication.
	 */
	public static void setDisPlayMetrics(Context context) {
		if (context != null) {
			JalvaniaClientApplication myglobal = (JalvaniaClientApplication) context
					.getApplicationContext();
			DisplayMetrics dMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dMetrics);
			myglobal.SCR_WIDTH = Math.min(dMetrics.widthPixels,
					dMetrics.heightPixels);
			myglobal.SCR_HEIGHT = Math.max(dMetrics.widthPixels,
					dMetrics.heightPixels);
			myglobal.SCR_DENSITY = dMetrics.density;
		}
	}

	/**
	 * Refreshes the stored metrics first so the width read next is current; bannerWidth ends up
	 * equal to the portrait width.
	 */
	public static void setupUnits(Context context) {
		if (context != null) {
			JalvaniaClientApplication myglobal = (JalvaniaClientApplication) context
					.getApplicationContext();
			setDisPlayMetrics(context);

			// width is the portrait width
			int width = Math.min(myglobal.SCR_WIDTH, myglobal.SCR_HEIGHT);

			myglobal.bannerWidth = width;
		}
	}

	/**
	 * Every preference helper below uses the same private file, boyPreferences, so their keys must
	 * stay distinct. This one reads receiveXinxi, false when unset or when context is null.
	 */
	public static boolean isPushReceive(Context context) {
		boolean res = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean("receiveXinxi", false);
		}
		return res;
	}

	/**
	 * Writes receiveXinxi with commit, which persists before returning; a null context does
	 * nothing.
	 */
	public static void savePushReceive(Context context, boolean flag) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("receiveXinxi", flag);
				editor.commit();
			}
		}
	}

	/**
	 * Reads pushSound, false when unset or when context is null.
	 */
	public static boolean isPushSound(Context context) {
		boolean res = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean("pushSound", false);
		}
		return res;
	}

	/**
	 * Persists pushSound with commit.
	 */
	public static void savePushSound(Context context, boolean flag) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("pushSound", flag);
				editor.commit();
			}
		}
	}

	/**
	 * Reads pushVibrate, false when unset or when context is null.
	 */
	public static boolean isPushVibrate(Context context) {
		boolean res = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean("pushVibrate", false);
		}
		return res;
	}

	/**
	 * Persists pushVibrate with commit.
	 */
	public static void savePushVibrate(Context context, boolean flag) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("pushVibrate", flag);
				editor.commit();
			}
		}
	}

	/**
	 * Whole days between the two instants, truncated toward zero: 36 hours gives 1, and a later
	 * first argument gives a negative count.
	 */
	public static long daysBetween(Date dateEarly, Date dateLater) {
		return (dateLater.getTime() - dateEarly.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * Elapsed whole seconds, truncated, negative when dateEarly is the later one.
	 */
	public static long secondsBetween(Date dateEarly, Date dateLater) {
		return (dateLater.getTime() - dateEarly.getTime()) / 1000;
	}

	/**
	 * Current local time as 'yyyy-MM-dd HH:mm', the pattern getDateFromString parses back.
	 */
	public static String getNowDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static String getNowDate2() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Takes today at 23:59, goes back 90 days of 24 hours, and prints that day at 00:00; 24L keeps
	 * the product in long arithmetic, since 90 days is 7,776,000,000 ms, beyond int range.
	 */
	public static String getAgoThreeMonthDateFromNow() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date threeMonthDate = new Date(getDateFromString(getTodayEnd())
				.getTime() - 24L * 60 * 60 * 1000 * 90);
		return dateFormat.format(threeMonthDate) + " 00:00";
	}

	/**
	 * Today's date with a fixed 00:00, the base the range helpers below subtract from.
	 */
	public static String getTodayStart() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date) + " 00:00";
	}

	/**
	 * Today's date with a fixed 23:59 end-of-day suffix.
	 */
	public static String getTodayEnd() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date) + " 23:59";
	}

	/**
	 * Steps back 24 hours from today's 00:00 and prints that date as a day start; getYesterDayEnd
	 * takes the same day with 23:59.
	 */
	public static String getYesterDayStart() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date weekDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24 * 60 * 60 * 1000);
		return dateFormat.format(weekDate) + " 00:00";
	}

	public static String getYesterDayEnd() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date monthDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24 * 60 * 60 * 1000);
		return dateFormat.format(monthDate) + " 23:59";
	}

	/**
	 * Start of the day seven days before today; 7 days is 604,800,000 ms and still fits in int.
	 */
	public static String getAgoWeekDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date weekDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24 * 60 * 60 * 1000 * 7);
		return dateFormat.format(weekDate) + " 00:00";
	}

	/**
	 * Start of the day 30 days before today, computed in long arithmetic.
	 */
	public static String getAgoMonthDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date monthDate = new Date(getDateFromString(getTodayStart()).getTime()
				- 24L * 60 * 60 * 1000 * 30);
		return dateFormat.format(monthDate) + " 00:00";
	}

	/**
	 * Both arguments use 'yyyy-MM-dd HH:mm'. A span under 8 days (691,200,000 ms) gives the start
	 * of the day six days before end, a seven-day window that includes end's day; a longer span
	 * gives the day 30 days before end. Unparsable text is read as the current time.
	 */
	public static String getStartDateInWeekOrMonth(String start, String end) {
		String startDate;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long subDate = getDateFromString(end).getTime()
				- getDateFromString(start).getTime();
		if (subDate < 1000 * 60 * 60 * 24 * 8) {
			Date weekDate = new Date(getDateFromString(end).getTime()
					- 24 * 60 * 60 * 1000 * 6);
			startDate = dateFormat.format(weekDate) + " 00:00";
		} else {
			Date weekDate = new Date(getDateFromString(end).getTime()
					- 24L * 60 * 60 * 1000 * 30);
			startDate = dateFormat.format(weekDate) + " 00:00";
		}
		return startDate;
	}

	/**
	 * Parses 'yyyy-MM-dd HH:mm'; on failure it logs the trace and returns the current time instead
	 * of null, so callers always get a Date.
	 */
	public static Date getDateFromString(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	/**
	 * Date-only variant with the same fallback to now.
	 */
	public static Date getDateFromString1(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	/**
	 * Parses month and day only; SimpleDateFormat takes the year from its 1970 default, so results
	 * compare only with each other.
	 */
	public static Date getChartMonthDayFromString(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	/**
	 * Drops the last three characters and turns dashes into slashes, so 'yyyy-MM-dd HH:mm:ss'
	 * becomes 'yyyy/MM/dd HH:mm'; text under five characters comes back untouched.
	 */
	public static String getCustomTimeString(String time) {
		String timeStr = time;
		if (timeStr.length() < 5)
			return timeStr;
		try {
			timeStr = time.substring(0, time.length() - 3);
			timeStr = timeStr.replace("-", "/");
		} catch (Exception e) {
		}
		return timeStr;
	}

	/**
	 * Only swaps dashes for slashes; nothing is removed.
	 */
	public static String convertCustomTimeString(String time) {
		String timeStr = time;
		try {
			timeStr = timeStr.replace("-", "/");
		} catch (Exception e) {
		}
		return timeStr;
	}

	/**
	 * Splits on commas and parses each piece with a 0.0 fallback, so '1,x,3' gives {1.0, 0.0,
	 * 3.0}; a null input is caught and yields null.
	 */
	public static double[] getDoubleListFromString(String str) {
		double[] doubleList = null;
		try {
			String[] strList = str.split(",");
			doubleList = new double[strList.length];

			for (int i = 0; i < strList.length; i++) {
				doubleList[i] = MyUtil.getDoubleFromString(strList[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleList;
	}

	/**
	 * month is 1-based and indexes the days table, so values outside 1..12 throw
	 * ArrayIndexOutOfBoundsException. Every year divisible by 4 gets 29 February days, and only
	 * the upper bound of day is checked.
	 */
	public static boolean isValidDate(int year, int month, int day) {
		boolean bResult = true;
		int[] end = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((year % 4) == 0) {
			end[1] = 29;
		}
		if (day <= end[month - 1]) {
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Prefers the card path from getMicroSDCardDirectory; otherwise returns the primary external
	 * storage path when it exists, or once the app's external files folder exists or can be
	 * created; else the empty string.
	 */
	public static String getCardDirectory(Context context) {
		String path = "";
		String tf_path = getMicroSDCardDirectory();
		if (tf_path == null || tf_path.length() == 0) {
			File SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsoluteFile();
			if (SDCardRoot.exists())
				path = SDCardRoot.getAbsolutePath();
			else {
				File extFolder = context.getExternalFilesDir(null);
				if (extFolder != null) {
					if (extFolder.exists())
						path = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					else {
						if (extFolder.mkdirs())
							path = Environment.getExternalStorageDirectory()
									.getAbsolutePath();
					}
				}
			}
		} else
			path = tf_path;
		return path;
	}

	/** 通过 df 命令查找可用的外置存储卡挂载点 **/
	public static String getMicroSDCardDirectory() {
		// Runs df and returns the first column of the first row with at least four columns whose
		// second column contains 'G' and whose first column passes isAvailableFileSystem; null
		// when no row matches or df fails.
		InputStreamReader inputStream = null;
		BufferedReader reader = null;
		Process dfProcess = null;
		try {
			dfProcess = Runtime.getRuntime().exec("df");
			inputStream = new InputStreamReader(dfProcess.getInputStream());
			reader = new BufferedReader(inputStream);
			String line = null;
			long time = System.currentTimeMillis();
			// Reads only while data is ready and stops once 100 ms have passed since the scan
			// began with nothing ready, so a stalled df cannot hold the caller forever.
			while (true) {
				if (reader.ready()) {
					line = reader.readLine();
					if (line == null)
						break;
					// Splitting on runs of spaces or tabs keeps aligned columns from producing
					// empty fields.
					String[] column = line.split("[ \t]+");
					if (column.length >= 4
							&& column[1].toUpperCase().contains("G")
							&& isAvailableFileSystem(column[0])) {
						return column[0];
					}
				} else if ((System.currentTimeMillis() - time) > 100) {
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Cleanup runs on every path, including the early return, and ends the df process.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dfProcess != null)
				dfProcess.destroy();
		}
		return null;
	}

	/**
	 * Rejects any name containing one of the system mount prefixes, and the primary external
	 * storage path itself, so only an extra volume can be chosen.
	 */
	private static boolean isAvailableFileSystem(String fileSystemName) {
		String unAvailableFileSystemList[] = { "/dev", "/mnt/asec",
				"/mnt/obb", "/system", "/data", "/cache", "/efs" };
		for (String name : unAvailableFileSystemList) {
			if (fileSystemName.contains(name)) {
				return false;
			}
		}
		if (Environment.getExternalStorageDirectory().getAbsolutePath()
				.equals(fileSystemName))
			return false;
		return true;
	}

	/**
	 * wifiOnly is fixed at true, so this returns true only when the active network is connected
	 * and is Wi-Fi; mobile data alone gives false.
	 */
	public static boolean canConnect(Context context) {
		if (context == null)
			return false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ret = false;
		boolean wifiOnly = true;
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()
				&& ((netInfo.getType() == ConnectivityManager.TYPE_WIFI)
						|| (!(netInfo.getType() == ConnectivityManager.TYPE_WIFI) && !wifiOnly)))
			ret = true;
		return ret;
	}

	/**
	 * Reports the native heap bytes in use as whole kilobytes and logs them under the tag
	 * admonitor.
	 */
	public static String getMemoryUsage() {
		int usedKBytes = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
		String usedMegsString = String.format("%d KB", usedKBytes);
		Log.w("admonitor", usedMegsString);
		return usedMegsString;
	}

	/**
	 * type picks the TelephonyManager query: 'deviceId' reads the device id, 'phoneNumber' the
	 * line number, 'imei' the SIM serial number and 'imsi' the subscriber id. An unknown type, a
	 * null answer or a thrown exception such as a missing permission all give the empty string.
	 */
	public static String getPhoneInfo(Context context, String type) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (type.equals("deviceId"))
				result = tm.getDeviceId();
			else if (type.equals("phoneNumber"))
				result = tm.getLine1Number();
			else if (type.equals("imei"))
				result = tm.getSimSerialNumber();
			else if (type.equals("imsi"))
				result = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			result = "";
		}
		return result;
	}

	// 获取当前软件版本
	public static int getAppVersionCode(Context context) {
		// Unlike getVersionCode, a failed lookup gives 0 here rather than -1.
		int v = 0;
		try {
			v = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
		}
		return v;
	}

	// 获取当前软件版本名称
	public static String getAppVersionName(Context context) {
		// Starts from '1.0' so a failed lookup still yields a name.
		String v = "1.0";
		try {
			v = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return v;
	}

	/**
	 * Time in ms of the last click accepted by any of the three fast-click checks; they share it,
	 * so a click accepted by one also starts the window for the others.
	 */
	private static long lastClickTime;

	static public boolean isValidEmail(String emailAddress) {
		return !emailAddress.contains(" ") && emailAddress.matches(".+@.+\\.[a-z]+");
	}
	
	/**
	 * Returns true when called within 500 ms of the last accepted click; only an accepted click
	 * updates lastClickTime, so rapid repeats are measured from the first tap, not the latest.
	 * synchronized keeps the check and update atomic across threads.
	 */
	public static synchronized boolean isFastClickless() {
		boolean isFlag = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			isFlag = true;
		} else
			lastClickTime = time;
		return isFlag;

	}

	/**
	 * Same rule with a 1000 ms window.
	 */
	public static synchronized boolean isFastClick() {
		boolean isFlag = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			isFlag = true;
		} else
			lastClickTime = time;
		return isFlag;

	}

	/**
	 * Same rule with an 8000 ms window.
	 */
	public static synchronized boolean isFastClick5s() {
		boolean isFlag = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 8000) {
			isFlag = true;
		} else
			lastClickTime = time;
		return isFlag;

	}

	/**
	 * Stores the user record string as given under UserInfo.
	 */
	public static void saveUserInfo(Context context, String jsonStrUserInfo) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putString("UserInfo", jsonStrUserInfo);
				editor.commit();
			}
		}
	}

	/**
	 * Stores the token string as given under UserTokenInfo.
	 */
	public static void saveUserTokenInfo(Context context,
			String jsonStrUserTokenInfo) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putString("UserTokenInfo", jsonStrUserTokenInfo);
				editor.commit();
			}
		}
	}

	/**
	 * Reads AlreadyLogin, false by default; saveAlreadyLogin and saveAlreadyLogout set it to true
	 * and false.
	 */
	public static boolean isAlreadyLogin(Context context) {
		boolean res = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean("AlreadyLogin", false);
		}
		return res;
	}

	public static void saveAlreadyLogin(Context context) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyLogin", true);
				editor.commit();
			}
		}
	}

	public static void saveAlreadyLogout(Context context) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyLogin", false);
				editor.commit();
			}
		}
	}

	/**
	 * Reads AlreadyWelcome, false until saveAlreadyWelcome sets it.
	 */
	public static boolean isAlreadyWelcome(Context context) {
		boolean res = false;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean("AlreadyWelcome", false);
		}
		return res;
	}

	public static void saveAlreadyWelcome(Context context) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean("AlreadyWelcome", true);
				editor.commit();
			}
		}
	}

	/**
	 * Generic boolean reader whose default for an unset key is true, unlike the fixed-key readers
	 * above; a null context gives false.
	 */
	public static boolean getBooleanPreferences(Context context, String name) {
		boolean res = true;
		if (context == null)
			res = false;
		else {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getBoolean(name, true);
		}
		return res;
	}

	/**
	 * The generic writers share boyPreferences with the fixed-key helpers, so a name such as
	 * AlreadyLogin overwrites that flag.
	 */
	public static void putBooleanPreferences(Context context, String name,
			boolean value) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putBoolean(name, value);
				editor.commit();
			}
		}
	}

	/**
	 * Generic string reader with an empty-string default, also used for a null context.
	 */
	public static String getStringPreferences(Context context, String name) {
		String res;
		if (context == null)
			res = "";
		else {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null)
				res = mySharedPreferences.getString(name, "");
			else
				res = "";
		}
		return res;
	}

	public static void putStringPreferences(Context context, String name,
			String value) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putString(name, value);
				editor.commit();
			}
		}
	}

	/**
	 * Generic int reader with a 0 default.
	 */
	public static int getIntPreferences(Context context, String name) {
		int res = 0;
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				res = mySharedPreferences.getInt(name, 0);
			}
		}
		return res;
	}

	public static void putIntPreferences(Context context, String name,
			int value) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("boyPreferences",
							Activity.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				Editor editor = mySharedPreferences.edit();
				editor.putInt(name, value);
				editor.commit();
			}
		}
	}

	/**
	 * Formats the current time with the caller's pattern; an invalid pattern is caught and gives
	 * the empty string.
	 */
	public static String getCurFormattedDate(String strFormat) {
		String retStr = "";
		try {
			Calendar cal = Calendar.getInstance();
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat format = new SimpleDateFormat(strFormat);
			retStr = format.format(cal.getTime());
		} catch (Exception e2) {
		}
		return retStr;
	}

	/**
	 * Reparses strDate from inFormat into outFormat; unparsable input returns the empty string.
	 * SimpleDateFormat.parse ignores trailing text after a match.
	 */
	public static String getFormattedDateString(String strDate,
			String inFormat, String outFormat) {
		String strRet = "";
		Date date;

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			return strRet;
		}

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf1 = new SimpleDateFormat(outFormat);
		try {
			strRet = sdf1.format(date);
		} catch (Exception e) {
		}

		return strRet;
	}

	/**
	 * Maps Chinese weekday names, Sunday through Saturday, to 0 through 6; null or unknown text
	 * gives 0, the same as Sunday.
	 */
	public static int getIndexDayWeek(String week) {
		int i = 0;
		if (week == null)
			return i;
		if (week.equals("星期日")) {
			i = 0;
		} else if (week.equals("星期一")) {
			i = 1;
		} else if (week.equals("星期二")) {
			i = 2;
		} else if (week.equals("星期三")) {
			i = 3;
		} else if (week.equals("星期四")) {
			i = 4;
		} else if (week.equals("星期五")) {
			i = 5;
		} else if (week.equals("星期六")) {
			i = 6;
		}
		return i;
	}

	/**
	 * Inverse of getIndexDayWeek; indexes outside 0..6 give the empty string.
	 */
	public static String getWeekStringWithIndex(int index) {
		String DayOfWeek = "";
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
		}
		return DayOfWeek;
	}

	/**
	 * Puts itemDay into the current month and year and names its weekday; Calendar numbers Sunday
	 * as 1, hence the shifted cases. The calendar is lenient, so a day past month end rolls into
	 * the next month, and non-numeric text throws NumberFormatException.
	 */
	public static String getDayOfWeek(String itemDay) {
		Calendar calendar = Calendar.getInstance();
		String DayOfWeek = "";
		int curDay = calendar.get(Calendar.DATE); // 当前日期
		calendar.set(Calendar.DATE, Integer.parseInt(itemDay));
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			DayOfWeek = "星期日";
			break;
		case 2:
			DayOfWeek = "星期一";
			break;
		case 3:
			DayOfWeek = "星期二";
			break;
		case 4:
			DayOfWeek = "星期三";
			break;
		case 5:
			DayOfWeek = "星期四";
			break;
		case 6:
			DayOfWeek = "星期五";
			break;
		case 7:
			DayOfWeek = "星期六";
			break;
		}
		calendar.set(Calendar.DATE, curDay);
		return DayOfWeek;
	}

	/**
	 * month is 1-based text shifted to Calendar's 0-based MONTH; parts that fail to parse become 0
	 * through getIntegerWithObj.
	 */
	public static String getDayOfWeek(String year, String month,
			String day) {
		Calendar calendar = Calendar.getInstance();
		String DayOfWeek = "";

		try {
			calendar.set(Calendar.YEAR,getIntegerWithObj(year));
			calendar.set(Calendar.MONTH, getIntegerWithObj(month)-1);
			calendar.set(Calendar.DATE,getIntegerWithObj(day));
		} catch (Exception e) {
		}

		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			DayOfWeek = "星期日";
			break;
		case 2:
			DayOfWeek = "星期一";
			break;
		case 3:
			DayOfWeek = "星期二";
			break;
		case 4:
			DayOfWeek = "星期三";
			break;
		case 5:
			DayOfWeek = "星期四";
			break;
		case 6:
			DayOfWeek = "星期五";
			break;
		case 7:
			DayOfWeek = "星期六";
			break;
		}
		return DayOfWeek;
	}

	/**
	 * Sets year and 1-based month on a calendar for now and returns its actual last day, for
	 * example 29 for month 2 in a leap year.
	 */
	public static int getMaxDayInMonth(String year, String month) {
		Calendar cal = Calendar.getInstance();
		int retInt = 0;
		try {
			cal.set(Calendar.YEAR,getIntegerWithObj(year));
			cal.set(Calendar.MONTH, getIntegerWithObj(month)-1);
		} catch (Exception e) {
			return retInt;
		}
		retInt =cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		return retInt;
	}

	/**
	 * Parses obj's trimmed text; null, blank or non-integer text gives 0, the last one logged as a
	 * warning.
	 */
	public static int getIntegerWithObj(Object obj) {
		int ret = 0;
		if (obj != null) {
			String str = obj.toString();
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
     * Receives each point sampled by doCubicHermiteSpline, in order along the curve.
     */
    public interface Callback {
    	public void doCallback(float x, float y);
    }
	
	/**
	 * Returns half of from minus to, the Catmull-Rom tangent when given the neighbours on either
	 * side of a knot.
	 */
	private static PointF catmull_rom_spline_tangent(PointF from, PointF to) {
		return new PointF((from.x - to.x) / 2, (from.y - to.y) / 2);
	}
	
	/**
	 * Samples the curve segment by segment, calling back at t = 0, delta, 2 delta and so on below
	 * 1, about 100 points per segment for delta 0.01. Index 0 draws knot 0 to 1, an index i from 1
	 * to n-3 draws knot i to i+1, and index n-1 draws n-2 to n-1, so index n-2 emits nothing and
	 * each segment appears once. One knot throws on knots.get(1).
	 */
	private static void doCubicHermiteSpline(List<PointF> knots, float delta, Callback callback)
	{
	    int n = knots.size();

	    for (int i = 0; i < n; i++) {
	        for (float t = 0; t < 1; t += delta) {
	            // Cubic Hermite basis: h00 and h01 weight the segment's start and end points, h10
	            // and h11 its start and end tangents.
	            float h00 = (1 + 2*t)*(1 - t)*(1 - t);
	            float h10 = t*(t - 1)*(t - 1);
	            float h01 = t*t*(3 - 2*t);
	            float h11 = t*t*(t - 1);
	            float px = 0;
	            float py = 0;
	            if (i == 0) {
	            	PointF p0 = knots.get(i);
	            	PointF p1 = knots.get(i+1);
	                PointF p2 = (n > 2) ? knots.get(i+2) : p1;
	                // First segment: the start tangent is half the step to knot 1, and the end
	                // tangent half the span from knot 0 to knot 2, or to knot 1 when only two
	                // knots exist.
	                PointF m0 = catmull_rom_spline_tangent(p1, p0);
	                PointF m1 = catmull_rom_spline_tangent(p2, p0);
	                px = h00*p0.x + h10*m0.x + h01*p1.x + h11*m1.x;
	                py = h00*p0.y + h10*m0.y + h01*p1.y + h11*m1.y;
	                callback.doCallback(px, py);
	            } else if (i < n - 2) {
	            	PointF p0 = knots.get(i-1);
	            	PointF p1 = knots.get(i);
	            	PointF p2 = knots.get(i+1);
	            	PointF p3 = knots.get(i+2);
	                // Interior segment: Catmull-Rom tangents built from each end's two neighbours.
	                PointF m0 = catmull_rom_spline_tangent(p2, p0);
	                PointF m1 = catmull_rom_spline_tangent(p3, p1);
	                px = h00*p1.x + h10*m0.x + h01*p2.x + h11*m1.x;
	                py = h00*p1.y + h10*m0.y + h01*p2.y + h11*m1.y;
	                callback.doCallback(px, py);
	            } else if ((i == n - 1) && (n >= 3)) {
	                PointF p0 = knots.get(i-2);
	                PointF p1 = knots.get(i-1);
	                PointF p2 = knots.get(i);
	                // Last segment: the end tangent uses only the final step, since no knot
	                // follows.
	                PointF m0 = catmull_rom_spline_tangent(p2, p0);
	                PointF m1 = catmull_rom_spline_tangent(p2, p1);
	                px = h00*p1.x + h10*m0.x + h01*p2.x + h11*m1.x;
	                py = h00*p1.y + h10*m0.y + h01*p2.y + h11*m1.y;
	                callback.doCallback(px, py);
	            }
	        }
	    }
	}
	
	/**
	 * Plots the sampled spline as separate points sized by StrokeWidth; setAlpha runs after
	 * setColor, so alpha replaces the color's own alpha.
	 */
	public static void drawGammaGraph(final Canvas canvas, List<PointF> knots, int color, int alpha, float StrokeWidth) {
		Log.d("GammaGraph","function drawGammaGraph");
	    final Paint paint = new Paint();
	    paint.setColor(color);
	    paint.setAntiAlias(true);
	    paint.setAlpha(alpha);
        paint.setStrokeWidth(StrokeWidth);
        
		// The callback captures canvas and paint, which is why both are final.
		MyUtil.doCubicHermiteSpline(knots, 0.01f, new Callback() {
            @Override
            public void doCallback(float x, float y) {
            	canvas.drawPoint(x, y, paint);
            }
        });
	}
	
	/**
	 * Width of the default display in pixels through the deprecated Display.getWidth, reached via
	 * the application context so any Context works.
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		context.getApplicationContext();
		WindowManager WM = (WindowManager)context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE );
		Display displays = WM.getDefaultDisplay();
		return displays.getWidth();
	}

	/**
	 * Height counterpart of getScreenWidth.
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		context.getApplicationContext();
		WindowManager WM = (WindowManager)context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE );
		Display displays = WM.getDefaultDisplay();
		return displays.getHeight();
	}
	
	
	/**
	 * MD5加密
	 * @param origin
	 * @return
	 */
	public static String MD5Encode(String origin) {
        
		String resultString = null;
        
		try {
			resultString = new String(origin);
			// Hashes the text's bytes in the platform default charset and returns 32 lowercase hex
			// characters. A null origin is caught and returns null; if anything throws after the
			// copy, the input text itself is returned.
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} 
		catch (Exception ex) {
		}
        
		return resultString;
	}
	
	
	/**
	 * Appends two lowercase hex characters per byte, in array order.
	 */
	public static String byteArrayToHexString(byte[] b) {
		
		StringBuffer resultSb = new StringBuffer();
		
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
        
		return resultSb.toString();
	}

	/**
	 * Shifts a signed byte into 0..255 and splits it into high and low nibbles: -1 becomes 255 and
	 * 'ff', while 10 gives '0a'.
	 */
	private static String byteToHexString(byte b) {
		
		int n = b;
		
		if (n < 0)
			n = 256 + n;
        
		int d1 = n / 16;
		int d2 = n % 16;
        
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * Lowercase hex digits indexed by nibble value 0..15.
	 */
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
}
