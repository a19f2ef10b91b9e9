package com.privara.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privara.utils.MyUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets this device's JPush alias (the signed-in account) and tags (push topics such as
 * "ACTIONOPEN"/"ACTIONCLOSED"). setContext must be called once, from the Application, before
 * either. The tags JPush accepted are kept comma-separated in the preference
 * "currentJPushTags", which MyUtil.deleteJPushTag reads.
 */
public class JPushSet {

	private static final String TAG = "JPushSet";

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/** Binds pushes for this alias to the device; "" removes the alias. */
	public static void setAlias(String alias) {
		if (context == null) {
			Log.w(TAG, "setAlias before setContext: " + alias);
			return;
		}
		JPushInterface.setAlias(context, alias == null ? "" : alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> accepted) {
				if (code != 0) {
					Log.w(TAG, "alias " + alias + " not set, code " + code);
				}
			}
		});
	}

	/**
	 * Replaces the device's tags with the comma-separated ones given; "" removes all tags.
	 */
	public static void setTag(String tags) {
		if (context == null) {
			Log.w(TAG, "setTag before setContext: " + tags);
			return;
		}
		Set<String> tagSet = new LinkedHashSet<String>();
		if (tags != null) {
			for (String tag : tags.split(",")) {
				if (tag.trim().length() > 0) {
					tagSet.add(tag.trim());
				}
			}
		}
		final Context ctx = context;
		JPushInterface.setTags(ctx, tagSet, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> accepted) {
				if (code == 0) {
					StringBuilder current = new StringBuilder();
					for (String tag : accepted) {
						if (current.length() > 0) {
							current.append(',');
						}
						current.append(tag);
					}
					MyUtil.putStringPreferences(ctx, "currentJPushTags", current.toString());
				} else {
					Log.w(TAG, "tags " + tags + " not set, code " + code);
				}
			}
		});
	}
}
