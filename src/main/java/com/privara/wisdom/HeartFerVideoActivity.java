/*
 * Plays the video whose address arrives as the "video_url" extra, using a stretchable video view
 * with a standard media controller. The screen is kept on by a window flag and by a dim wake lock
 * that is held from onCreate until onDestroy. A progress dialog stays up until the player is
 * prepared or fails. After preparation playback starts and the header bar is shown, then hidden 3
 * seconds after the last show; touches on the video show it again only once loading has finished.
 * Turning to landscape hides the header, and turning to portrait shows it.
 */
package com.privara.wisdom;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.privara.view.StretchVideoView;

public class HeartFerVideoActivity extends UIBaseAcivity implements
		View.OnClickListener {

	String url;
	RelativeLayout headerLayout;
	StretchVideoView video;
	Uri uri = null;
	/**
	 * Stays false until onPrepared, so touches before the video is ready never show the header.
	 */
	boolean loadFlag = false;
	PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heart_fer_video);
		loadFlag = false;

		url = getIntent().getStringExtra("video_url");// 获取传过来的URL

		// 保持屏幕常亮
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE makes releasing the lock count as user activity, so the screen stays on
		// a little longer after the lock is dropped.
		int flags = PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE;
		mWakeLock = pm.newWakeLock(flags, "");
		mWakeLock.acquire();
		// end 保持屏幕常亮

		headerLayout = (RelativeLayout) findViewById(R.id.heartFerVideoHeaderLayOut);
		ImageView heartFerVideoBackIcon = (ImageView) findViewById(R.id.heartFerVideoBackIcon);
		heartFerVideoBackIcon.setOnClickListener(this);

		uri = Uri.parse(url);// 转换得到Uri地址
		video = (StretchVideoView) findViewById(R.id.videoView);
		video.setMediaController(new MediaController(this));
		video.requestFocus();
		video.setVideoURI(uri);
		// Hidden again either in onPrepared or in videoErrorListener, whichever happens first.
		showProgress("\u8bf7\u7a0d\u7b49!");
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hideProgress();
				loadFlag = true;
				animHeader();
				video.start();// 开始播放
			}
		});
		video.setOnErrorListener(videoErrorListener);
		video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (loadFlag) {
					animHeader();
				}
				// Returning false lets the view's own touch handling still run after the header is
				// shown.
				return false;
			}
		});

	}

	public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			hideProgress();

			// Returning false leaves the view's default error handling to run after the progress
			// dialog is hidden.
			return false;
		}
	};

	/**
	 * 显示headerlayout，3秒后隐藏
	 */
	private void animHeader() {
		headerLayout.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the timer rather than stacking it; touches at 0
		// s and 2 s hide the header at 5 s, not 3 s.
		headerLayout.removeCallbacks(runnable);
		headerLayout.postDelayed(runnable, 3000);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			headerLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * headerlayout 向上滑出动画
	 */
	private void animOutTopHeader() {

		// Animates only when the tag is set and not "0"; with a null tag nothing runs.
		if (headerLayout.getTag() != null
				&& !headerLayout.getTag().toString().equals("0")) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_top);
			headerLayout.startAnimation(animation);
		}
	}

	/**
	 * 动画
	 * 
	 * @param isTop
	 */
	private void animHeader(boolean isTop) {

		if (headerLayout.getTag() != null
				&& !headerLayout.getTag().toString().equals("0")) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_top);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The tag "0" marks a slide-in in progress, which blocks both animation
					// methods until onAnimationEnd sets it back to "1".
					headerLayout.setTag("0");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					headerLayout.setTag("1");
				}
			});
			headerLayout.startAnimation(animation);
		}
	}

	// 当页面显示时调用
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Released only while held, so a lock that is already released is not released a second
		// time.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}

		super.onDestroy();

	}

	// 实现控件单击事件监听
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 点击返回图标
		case R.id.heartFerVideoBackIcon:
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A hide posted earlier may still run after this, while portrait shows the header without
		// scheduling a new hide.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			headerLayout.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

}
