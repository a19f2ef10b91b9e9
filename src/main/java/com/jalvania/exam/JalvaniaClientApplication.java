package com.jalvania.exam;

import android.content.Context;

import com.privara.utils.MyGlobal;

import java.util.regex.Pattern;

/**
 * The main version's application: the app-wide state of MyGlobal plus the input rules its
 * account screens share.
 */
public class JalvaniaClientApplication extends MyGlobal {

	/** A mainland mobile number: eleven digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	/** A password: at least six letters or digits ("密码不能少于六位"). */
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,}");

	public static boolean isMobileNum(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isPwd(String pwd) {
		return pwd != null && PASSWORD.matcher(pwd).matches();
	}

	/** The screen's width in pixels. */
	public static int getWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
