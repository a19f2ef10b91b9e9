/*
 * Holds shared integer constants for result and action codes. Values 0 to 6, 97 to 99 and 100 to
 * 101 form three separate ranges, and no two constants share a value.
 */
package com.jalvania.exam.net;

public class Code {
	public static final int CODE_OK = 0;
	public static final int CODE_OK_1 = 1;
	public static final int CODE_OK_2 = 2;
	public static final int CODE_ALERT = 3;
	public static final int CODE_WARNING = 4;
	public static final int CODE_NOTICE = 5;
	public static final int CODE_MESSAGE = 6;

	public static final int CODE_PRODUCT_CONFLICT = 100;
	public static final int CODE_PRODUCT_EXPIRED = 101;

	public static final int CODE_ACTION_CHARGE = 97;
	public static final int CODE_ACTION_PAY = 98;
	public static final int CODE_ACTION_LOGIN = 99;
}
