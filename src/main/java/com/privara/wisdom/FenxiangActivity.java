/*
 * Shows a translucent share sheet whose option pane slides in over a fading backdrop. Choosing
 * WeChat, WeChat circle or QQ closes the pane and, at the same time, fetches share content with
 * request 62. handler2 then copies the title, text and link from myglobal into the share base
 * fields and calls postShare with the chosen type. Closing goes through handler: type 200 finishes
 * the activity, but while a share request is pending it only sets pendingClose, and handler2 sends
 * 200 again once the reply arrives. Tapping the backdrop, or an OK result for request 1000, closes
 * the sheet without sharing.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.privara.view.SlideUpDownAnimation;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * 分享内容对话框
 * 
 */
public class FenxiangActivity extends FenxiangBaseActivity implements
		View.OnClickListener {

	private LinearLayout pushLayout = null;
	private LinearLayout spaceLayout = null;
	int share_Type = 0;
	private int fenxiangType = 0;
	/**
	 * Set on the first window focus, so the opening animation runs once and not on every later
	 * focus change.
	 */
	boolean bFlag = false;
	/**
	 * Sent back under "selected" when handler gets type 201.
	 */
	int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_fenxiang_layout);
		
		InitView();
	}

	private void InitView() {

		LinearLayout lobtn = (LinearLayout) findViewById(R.id.lobtn_weixin);
		lobtn.setOnClickListener(this);
		LinearLayout lobtn1 = (LinearLayout) findViewById(R.id.lobtn_weixin_circle);
		lobtn1.setOnClickListener(this);
		LinearLayout lobtn2 = (LinearLayout) findViewById(R.id.lobtn_qq);
		lobtn2.setOnClickListener(this);

		pushLayout = (LinearLayout) findViewById(R.id.optionLayout);
		spaceLayout = (LinearLayout) findViewById(R.id.spaceLayout);
		spaceLayout.setOnClickListener(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The pane's height is known only after layout, which is why the slide is measured here
		// rather than in onCreate.
		if (!bFlag) {
			bFlag = true;
			AlphaAnimation animation = onAlphaAnimatin(0, 1);
			spaceLayout.startAnimation(animation);
			// The backdrop is made visible 100 ms after its fade-in starts.
			spaceLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					spaceLayout.setVisibility(View.VISIBLE);
				}
			}, 100);

			slideStart = MyUtil.convertDipToPixels(mContext, 0);
			// slideHeight is the negative pane height offset by slideStart; for example, a
			// 400-pixel pane with start 0 gives -400.
			slideHeight = (pushLayout.getHeight() * -1) + slideStart;

			pushLayout.setVisibility(View.GONE);
			SlideUpDownAnimation slideAni = new SlideUpDownAnimation(
					pushLayout, 300, slideStart);
			pushLayout.startAnimation(slideAni);
		}
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid,
			boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Forces a translucent window with no title bar, so the calling screen stays visible
		// behind the sheet.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}

	/* 点击事件处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lobtn_weixin:
			// Every option closes the pane with type 200, which finishes the activity once the
			// fade ends and the share request, which runs alongside it, has its reply.
			hidePane(200);
			share(0);
			break;
		case R.id.lobtn_weixin_circle:
			hidePane(200);
			share(1);
			break;
		case R.id.lobtn_qq:
			hidePane(200);
			share(3);
			break;
		case R.id.spaceLayout:
			hidePane(200);
			break;
		}
	}

	/************************************************************************************************************/
	/* 分享 */
	static final int SHARE_PENGYOU = 1;
	static final int SHARE_WEIXIN = 2;
	static final int SHARE_QQ = 4;
	/**
	 * sharePending is true from share until handler2 runs; pendingClose records any close asked
	 * for in that window.
	 */
	private boolean sharePending = false;
	private boolean pendingClose = false;

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			setThread_flag(false);
			hideProgress();
			sharePending = false;
			// The resent 200 is queued, so it is handled after this method returns, when
			// sharePending is false and the activity finishes; postShare below still runs first.
			if (pendingClose) {
				gotoHandler(200);
			}

			// 返回对应异常
			if (state == 1) // 网络异常
			{
				// 显示短时间提示消息
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
				return;
			} else if (state == 3) {
				// 显示短时间提示消息
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
				return;
			} else if (state == 2) {
				// 显示短时间提示消息
				Toast.makeText(FenxiangActivity.this, content, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			switch (type) {
			case 62:
				if (0 == state) {
					// The image fields are cleared, so the share carries only title, text and
					// link.
					shareTextBase = myglobal.fenxiangContent;
					shareImgPathBase = "";
					shareImgLocalPathBase = "";
					shareTitleBase = myglobal.fenxiangTitle;
					shareURLBase = myglobal.fenxiangUrl;
					
					// Any exception from postShare is shown as a server-error toast.
					try {
						postShare(fenxiangType);
					} catch (Exception e) {
						displayToastShort(mContext.getResources().getString(
								R.string.alert_server_error));
					}
				}
				break;
			}
		}
	};

	@Override
	public void successShare(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity, int id) {
	}

	private void share(int type) {
		RequestParams params = new RequestParams(); // 初始化查询参数
		setThread_flag(true); // 启动线程
		// The chosen option is kept for handler2, since request 62 is sent with empty parameters.
		fenxiangType = type;
		sharePending = true;

		MyHttpConnection con = new MyHttpConnection();
		con.get(this, 62, params, handler2);
		showProgress("请稍等!");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");

			switch (type) {
			case 200:
				// A close that arrives while the share reply is outstanding is held back, so the
				// activity is not finished before postShare can run.
				if (sharePending) {
					pendingClose = true;
					break;
				}
				FenxiangActivity.this.finish();
				break;
			case 201:
				Intent it = getIntent();
				it.putExtra("selected", selected);
				FenxiangActivity.this.setResult(RESULT_OK, it);
				FenxiangActivity.this.finish();
				break;
			}
		}
	};

	private void gotoHandler(int type) {
		// Messages go through handler's queue, so calls from animation callbacks or from handler2
		// are handled later on the same thread, not inline.
		Message msg = handler.obtainMessage(); // 获取对象
		Bundle b = new Bundle();
		b.putInt("type", type); // 传递参数
		msg.setData(b);
		handler.sendMessage(msg); // 发送消息
	}

	/* 下拉框初始化定义 */
	int slideHeight;
	int slideStart;

	/**
	 * The pane slides back with the same 300 ms length and start it opened with, and the close
	 * message is sent only when the backdrop fade ends.
	 */
	protected void hidePane(final int type) {
		// 菜单(下拉框)
		SlideUpDownAnimation expandAni = new SlideUpDownAnimation(pushLayout,
				300, slideStart);

		AlphaAnimation animation = onAlphaAnimatin(1, 0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				spaceLayout.setVisibility(View.GONE);
				gotoHandler(type);
			}
		});

		spaceLayout.startAnimation(animation);
		pushLayout.startAnimation(expandAni);
	}

	private AlphaAnimation onAlphaAnimatin(int start, int end) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
		alphaAnimation.setDuration(300);
		return alphaAnimation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for request 1000 closes the sheet the same way a tap on the backdrop does.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			hidePane(200);
		}
	}

}
