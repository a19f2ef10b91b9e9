/*
 * A dialog that shows the common_progressbar layout, and the second constructor also applies a
 * theme chosen by the caller.
 */
package com.jalvania.exam.widget;

import android.app.Dialog;
import android.content.Context;

import com.privara.wisdom.R;

public class CommonProgressDialog extends Dialog {

	public CommonProgressDialog(Context context) {
		super(context);
		// 通用的进度dialog
		setContentView(R.layout.common_progressbar);
	}

	public CommonProgressDialog(Context context, int theme) {
		super(context, theme);
		// 通用的进度dialog
		setContentView(R.layout.common_progressbar);
	}
}
