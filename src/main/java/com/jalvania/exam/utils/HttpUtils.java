/*
 * Wraps xUtils HttpUtils for one Activity. Every request gets an "osversion" parameter, and the
 * caller's callback is wrapped in CommonRequestCallBack. The wrapper passes each result on, then
 * reads the JSON "code" and reacts to certain values: it may show a two-button dialog that leads
 * to login or payment screens, or toast the server message. The dialog field is shared by the
 * dialog helpers and their click listeners, and bindDialog keeps it pointing at the dialog that
 * was clicked.
 */
package com.jalvania.exam.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.MeMoneyActivity;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问框架，对数据解析进行了预处理
 */

public class HttpUtils extends com.lidroid.xutils.HttpUtils {
	private Activity activity;
	private Dialog dialog;

	public HttpUtils(Activity activity) {
		// The cache expiry is zero milliseconds, so each request gets a fresh reply.
		this.configCurrentHttpCacheExpiry(0l);
		this.activity = activity;
	}

	/**
	 * A new instance is made for each send, so the fields read from "data" start out null for
	 * every request.
	 */
	class CommonRequestCallBack<T> extends RequestCallBack<T> {
		private String btype;
		private String pid;
		private String title;
		private String charge;
		private RequestCallBack<T> callBack;

		public CommonRequestCallBack(RequestCallBack<T> callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onSuccess(ResponseInfo<T> responseInfo) {
			// The cast requires T to be String, so the callback must be for a text response.
			String json = (String) responseInfo.result;
			// The caller's callback runs first, so it still sees the reply when the body is not
			// JSON or the code triggers a dialog.
			callBack.onSuccess(responseInfo);
			try {
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.optInt("code");
				String msg = jsonObject.optString("msg");
				JSONObject dataObject = jsonObject.optJSONObject("data");
				// Without a "data" object, btype, pid, title and charge stay null, and code 98
				// passes nulls to the payment screen.
				if (dataObject != null) {
					btype = dataObject.optString("btype");
					pid = dataObject.optString("pid");
					title = dataObject.optString("title");
					charge = dataObject.optString("charge");
				}
				// Codes not listed here do nothing beyond the caller's own callback.
				switch (code) {
				case 99:
					createnewDialog(msg, "再看看", "确定", new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
							activity.startActivity(new Intent(activity, MyLoginActivity.class));
						}
					});
					break;
				// For 97 and 98, the left button also finishes the activity, not just the dialog.
				case 97:
					createnewDialog(msg, "取消", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							activity.finish();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
							activity.startActivity(new Intent(activity, MeMoneyActivity.class));
						}
					});
					break;
				case 98:
					createnewDialog(msg, "取消", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							activity.finish();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
							Intent intent = new Intent(activity, NewMeMoneyPayActivity.class);
							// These extras come from the same reply's "data" object read above.
							intent.putExtra("btype", btype);
							intent.putExtra("charge", charge);
							intent.putExtra("producttitle", title);
							intent.putExtra("productId", pid);
							activity.startActivity(intent);
						}
					});
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 100:
				case 101:
					ToastUtils.shortshow(activity, msg);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException e, String s) {
			callBack.onFailure(e, s);
		}
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		// An empty RequestParams is passed so that "osversion" is added here too.
		return send(method, url, new RequestParams(), callBack);
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		// Null params skip the "osversion" field. Methods other than GET and POST send params
		// unchanged.
		if (params != null) {
			switch (method) {
			case GET:
				params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(activity));
				break;
			case POST:
				params.addBodyParameter("osversion", MyUtil.getAppVersionName(activity));
				break;
			default:
				break;
			}
		}
		// The wrapper is created raw, so the generic type of the caller's callback is not checked
		// here.
		return super.send(method, url, params, new CommonRequestCallBack(callBack));
	}

	protected void OnebuttonDialog(String message, String buttonMessage, View.OnClickListener onClickListener) {
		dialog = new Dialog(activity, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_neterror, null);
		TextView messageTextView = (TextView) dialog_view.findViewById(R.id.top_title);
		messageTextView.setText(message);
		Button mButton = (Button) dialog_view.findViewById(R.id.net_error_button);
		mButton.setText(buttonMessage);
		mButton.setOnClickListener(onClickListener);
		dialog.setContentView(dialog_view);
		dialog.setCanceledOnTouchOutside(false);
		// Width is set to 90% of the screen width before show. For example, 1080 px wide gives 972
		// px.
		dialog.getWindow().getAttributes().width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
		dialog.show();
	}

	/**
	 * Two-button dialog: the left button gets leftClickListener, the right gets onClickListener.
	 * It replaces dialog; each button points dialog back at its own dialog before its listener runs.
	 */
	protected void createnewDialog(String message, String left, String right, View.OnClickListener leftClickListener,
			View.OnClickListener onClickListener) {
		// No dialog is built for an activity that is already finishing, and no listener is bound.
		if (activity.isFinishing()) {
			return;
		}
		final Dialog ownDialog = new Dialog(activity, R.style.CommonMyDialog);
		this.dialog = ownDialog;
		View dialog_view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_commit, null);
		TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
		textView.setText(message);
		Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
		fou_button.setText(left);
		Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
		go_login.setText(right);
		dialog.setContentView(dialog_view);
		// A null listener leaves its button without a click handler.
		fou_button.setOnClickListener(bindDialog(ownDialog, leftClickListener));
		go_login.setOnClickListener(bindDialog(ownDialog, onClickListener));
		dialog.show();
	}

	private View.OnClickListener bindDialog(final Dialog own, final View.OnClickListener listener) {
		if (listener == null) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shared field may point to a newer dialog by now. Setting it back lets a
				// listener's dialog.dismiss() close the dialog that was clicked.
				dialog = own;
				listener.onClick(view);
			}
		};
	}

}
