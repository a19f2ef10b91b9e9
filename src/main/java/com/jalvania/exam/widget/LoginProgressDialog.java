/*
 * A loading dialog built through createDialog, which applies the CustomProgressDialog style, the
 * dialog_login layout and centered gravity. The newest instance is kept in a static field, and
 * setTitile and setMessage return that field, so chained calls continue on the last dialog
 * created.
 */
package com.jalvania.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.privara.wisdom.R;

public class LoginProgressDialog extends Dialog {

	public LoginProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoginProgressDialog(Context context, int theme) {
		super(context, theme);
		
	}

	private Context context = null;
	/**
	 * This field is shared by all instances and replaced on each createDialog call. Until the next
	 * call it keeps the last dialog, and the Context that dialog holds, reachable.
	 */
	private static LoginProgressDialog customProgressDialog = null;

	public static LoginProgressDialog createDialog(Context context) {
		customProgressDialog = new LoginProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_login);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * 
	 * @param strTitle
	 * @return
	 * 
	 */
	public LoginProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param strMessage
	 * @return
	 * 
	 */
	public LoginProgressDialog setMessage(String strMessage) {
		// The text goes into this dialog. If the
		// layout lacks id_tv_loadingmsg, the text is silently skipped.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
			
		}

		// Returns the static instance instead of this, and the two match only when this dialog
		// came from the latest createDialog call.
		return customProgressDialog;
	}

}
