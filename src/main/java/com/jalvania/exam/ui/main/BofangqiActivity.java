/*
 * Plays a list of audio tracks passed in through the launching Intent, one at a time, with
 * previous, play/pause and next buttons and a seek bar. The shared index position picks the title,
 * author name, cover, stream address and track id from parallel arrays, and each track change
 * updates the views, starts a blurred-background download and builds a new MediaPlayer. The
 * audioState field drives playback: prepareMusic starts asynchronous preparation, onPrepared moves
 * to playing, and a Handler loop refreshes the progress views every 100 ms while playing. Before
 * leaving a track, and on destroy, a play record for that track is posted through CommonRequest.
 */
package com.jalvania.exam.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.enrique.stackblur.StackBlurManager;
import com.jalvania.exam.utils.ProgressTextUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the MediaPlayer prepared, completion and buffering callbacks itself, so every player
 * created in prepareMusic reports back to this activity.
 */
public class BofangqiActivity extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Starts at STATE_STOP so the first play click goes through prepareMusic rather than
	 * audioStart.
	 */
	private AudioState audioState = AudioState.STATE_STOP;
	private String mAppSecret = "YOUR_APP_SECRET";

	private String[] sounds;
	private long[] trackids;
	private String[] nicknames;
	private String[] largebmps;
	private String[] soundnames;
	private MediaPlayer mediaPlayer;
	/**
	 * Index into all five arrays; the wrap-around in audioPrevious and audioNext keeps it within 0
	 * to length-1.
	 */
	private int position = 0;
	private StackBlurManager sbm = null;
	private CommonRequest mXimalaya;
	/**
	 * Cleared after the first prepareMusic, so the loading toast shows once per activity instance.
	 */
	private boolean isFirstStart = true;

	private ImageView ivBack;
	private ImageView btnPre;
	private ImageView btnPlay;
	private ImageView btnNext;
	private SeekBar progress;
	private TextView playerProgress;
	private TextView playerDuration;
	private TextView tvFmtitle;
	private TextView tvFmpeoplename;
	private LinearLayout llctrl;
	private ImageView ivBackblur;
	private ImageView ivBeijing;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bofangqi);
		initView();
		mXimalaya = CommonRequest.getInstanse();// 喜马拉雅接口
		// Initialised with this activity's context and the app secret before commitXMDate posts
		// any record.
		mXimalaya.init(this, mAppSecret); // 初始化
		mXimalaya.setDefaultPagesize(20);// 设置默认的分页
		// The translucent status flag exists from KitKat on, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read only on the first resume, so position keeps the current track when the
		// screen returns. All arrays are indexed by the same position and must have the same
		// length.
		if (sounds == null) {
			Bundle bundle = getIntent().getExtras();
			sounds = (String[]) bundle.get("soundsurl");
			trackids = bundle.getLongArray("trackids");
			nicknames = (String[]) bundle.get("nicknames");
			largebmps = (String[]) bundle.get("largebmps");
			// The positioned extra must be present as an Integer, because it is unboxed from the
			// Object that get returns.
			position = (int) bundle.get("positioned");
			soundnames = (String[]) bundle.get("soundname");
		}
		// 设置内容
		tvFmtitle.setText(soundnames[position]);
		tvFmpeoplename.setText(nicknames[position]);
		// Loads the cover with the beijingtu drawable shown until it arrives; setBlur fetches the
		// same address separately for the blurred background.
		Glide.with(this).load(largebmps[position]).dontAnimate()
				.placeholder(R.drawable.beijingtu).crossFade()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivBeijing);

		setBlur();
	}

	/** 透明状态栏 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Setting uses OR and clearing uses AND with the complement, so other window flags stay
		// unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}

		win.setAttributes(winParams);
	}

	/** 初始化视图 */
	private void initView() {
		btnPre = (ImageView) findViewById(R.id.btnPre);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		progress = (SeekBar) findViewById(R.id.player_seek);
		playerProgress = (TextView) findViewById(R.id.player_progress);
		playerDuration = (TextView) findViewById(R.id.player_duration);
		tvFmtitle = (TextView) findViewById(R.id.tv_fmtitle);
		tvFmpeoplename = (TextView) findViewById(R.id.tv_fmpeoplename);
		llctrl = (LinearLayout) findViewById(R.id.llctrl);
		ivBackblur = (ImageView) findViewById(R.id.iv_backblur);
		ivBeijing = (ImageView) findViewById(R.id.iv_beijing);
	}

	/** 初始化事件 */
	private void initEvent() {
		// Dims the back icon to half alpha on press and restores it on release before closing;
		// returning false leaves the event unconsumed.
		ivBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivBack.getDrawable().setAlpha(128);
					break;
				case MotionEvent.ACTION_UP:
					ivBack.getDrawable().setAlpha(255);
					finish();
					break;
				default:
					break;
				}
				return false;
			}
		});

		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// 滑动到指定位置，进入该方法
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek, because refreshProgress also calls setProgress and would
				// otherwise seek the player to its own position. Example: on a 200000 ms track,
				// progress 25 seeks to 200000 * 0.25 = 50000 ms and shows that time.
				if (fromUser && mediaPlayer != null
						&& audioState != AudioState.STATE_STOP) {
					// progress值是总进度的0~100%
					mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * (progress / 100f)));
					playerProgress.setText(ProgressTextUtils
							.getProgressText(((long) (mediaPlayer.getDuration() * (progress / 100f)))));
				}
			}

			// 开始滑动时进入的方法
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing for the drag stops the refresh loop, so it does not move the thumb under
				// the finger.
				audioPause();
			}

			// 当滑动停止，进入的方法
			public void onStopTrackingTouch(SeekBar seekBar) {
				// audioStart resumes from STATE_PAUSE, so ending a drag starts playback even if
				// the track was paused before the drag.
				audioStart();
			}
		});
		// 播放上一首
		btnPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stop(-1);
			}
		});
		// 播放与暂停
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Three-way toggle: stopped prepares a new player, paused resumes, and playing
				// pauses.
				if (audioState != AudioState.STATE_PLAYING) {
					if (audioState == AudioState.STATE_STOP) {
						// 准备播放
						prepareMusic();
					} else {
						audioStart();
					}
				} else {
					audioPause();
				}
			}
		});
		// 播放下一首
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stop(1);
			}
		});
	}

	/** 准备音乐 */
	private void prepareMusic() {
		if (isFirstStart) {
			ToastUtils.shortshow(this, "拼命加载中...");
			isFirstStart = false;
		}
		// On IOException the error is only printed and audioState is left unchanged, so no
		// playback starts.
		try {
			// The old player is released before being replaced; the previous and next paths have
			// already released and nulled it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			// 1. 创建MediaPlayer对象
			mediaPlayer = new MediaPlayer();
			// 2. 设置播放的类型
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 3. 设置准备监听
			mediaPlayer.setOnPreparedListener(this);
			// 4. 设置完成监听
			mediaPlayer.setOnCompletionListener(this);
			// 5. 缓冲监听
			mediaPlayer.setOnBufferingUpdateListener(this);
			// 6. 音乐数据的地址
			mediaPlayer.setDataSource(this, Uri.parse(sounds[position]));
			// 7. 开始异步准备
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the current track, then -1 moves back, 1 moves forward and 0 only stops. audioPrevious
	 * and audioNext need the STATE_STOP that audioStop sets.
	 */
	private void stop(int type) {
		audioStop();
		switch (type) {
		case -1:
			audioPrevious();
			break;
		case 0:
			audioStop();
			break;
		case 1:
			audioNext();
			break;
		}
	}

	/** 停止播放 */
	private void audioStop() {
		// Removing pending refresh messages ends the 100 ms loop, because handleMessage reposts
		// itself on each run.
		if (mediaPlayer != null && audioState != AudioState.STATE_STOP) {
			setAudioState(AudioState.STATE_STOP);
			handler.removeMessages(WHAT_REFRESH);
			mediaPlayer.stop();
		}
	}

	/** 暂停播放 */
	private void audioPause() {

		if (mediaPlayer != null && audioState == AudioState.STATE_PLAYING) {
			setAudioState(AudioState.STATE_PAUSE);
			handler.removeMessages(WHAT_REFRESH);
			mediaPlayer.pause();
		}
	}

	/** 继续播放 */
	private void audioStart() {
		// Accepts STATE_PREPARE as well as STATE_PAUSE; when no player exists yet it prepares one
		// instead, and onPrepared later calls back into this method.
		if (mediaPlayer != null
				&& (audioState == AudioState.STATE_PAUSE || audioState == AudioState.STATE_PREPARE)) {
			setAudioState(AudioState.STATE_PLAYING);
			mediaPlayer.start();
			// Starts the refresh loop, with the first update 100 ms after start.
			handler.sendEmptyMessageDelayed(WHAT_REFRESH, 100);
		} else if (mediaPlayer == null) {
			prepareMusic();
		}
	}

	/** 上一首 */
	private void audioPrevious() {
		// Returns unless stopped, so the track changes only through stop(), which stops first.
		if (audioState != AudioState.STATE_STOP) {
			return;
		}
		// Posts the record for the outgoing track while position and the player still refer to it.
		commitXMDate();
		// 切换到上一首歌曲
		position--;
		// Wraps around: with 5 tracks, moving back from 0 gives 4.
		if (position < 0) {
			// 调整到最后一首
			position = sounds.length - 1;
		}
		// 设置内容
		tvFmtitle.setText(soundnames[position]);
		tvFmpeoplename.setText(nicknames[position]);
		Glide.with(this).load(largebmps[position]).dontAnimate()
				.placeholder(R.drawable.beijingtu).crossFade()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivBeijing);
		setBlur();

		// Released and nulled so that prepareMusic builds a fresh player for the new position.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepareMusic();
	}

	/** 下一首 */
	private void audioNext() {
		if (audioState != AudioState.STATE_STOP) {
			return;
		}
		commitXMDate();
		// 切换到下一首歌曲
		position++;
		// With 5 tracks, moving on from 4 gives 0.
		if (position >= sounds.length) {
			// 调整到第一首
			position = 0;
		}
		// 设置内容
		tvFmtitle.setText(soundnames[position]);
		tvFmpeoplename.setText(nicknames[position]);
		Glide.with(this).load(largebmps[position]).dontAnimate()
				.placeholder(R.drawable.beijingtu).crossFade()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivBeijing);
		setBlur();

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepareMusic();
	}

	/** 设置音频状态 */
	private void setAudioState(AudioState audioState) {
		this.audioState = audioState;
		// The button shows the pause icon only while playing; every other state shows the start
		// icon.
		if (audioState == AudioState.STATE_PLAYING) {
			btnPlay.setImageResource(R.drawable.icon_zanting);
		} else {
			btnPlay.setImageResource(R.drawable.icon_bofangqikaishi);
		}
	}

	/** 播放完成 监听方法 */
	public void onCompletion(MediaPlayer mp) {
		// The end of a track advances to the next one, wrapping to the first after the last.
		stop(1);
	}

	/** 准备完成 监听方法 */
	public void onPrepared(MediaPlayer mp) {
		// Setting STATE_PAUSE first lets audioStart pass its state check and start playback at
		// once.
		setAudioState(AudioState.STATE_PAUSE);
		// 监听完成了，可以开始播放了
		audioStart();
		// 设置时长
		playerProgress.setText(ProgressTextUtils.getProgressText(mediaPlayer
				.getCurrentPosition()));

		playerDuration.setText(ProgressTextUtils.getProgressText(mediaPlayer
				.getDuration()));
	}

	/** 缓存监听 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		// percent runs 0 to 100, the same scale the code uses for the primary progress.
		progress.setSecondaryProgress(percent);
	}

	/**
	 * Message code for the progress refresh; audioStop, audioPause and onDestroy remove it.
	 */
	private static final int WHAT_REFRESH = 1638;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_REFRESH:
				// Reposting before refreshing keeps the loop alive until removeMessages cancels
				// it.
				handler.sendEmptyMessageDelayed(WHAT_REFRESH, 100);

				refreshProgress();
				break;

			}
		}

	};

	public enum AudioState {
		STATE_STOP, STATE_PAUSE, STATE_PREPARE, STATE_PLAYING
	}

	/** 刷新进度方法 */
	private void refreshProgress() {
		// 当前正在播放的秒数
		// 更新时间
		playerProgress.setText(ProgressTextUtils.getProgressText(mediaPlayer
				.getCurrentPosition()));

		// Example: 30000 ms played of 120000 ms gives 0.25 * 100 = 25. The float cast prevents
		// integer division from giving 0.
		progress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer
				.getDuration()) * 100));
	}

	/** 上传喜马拉雅数据 */
	private void commitXMDate() {
		// Skipped when no player exists yet; duration and played_secs carry the player's
		// millisecond values, and started_at is the current wall-clock time.
		if (mediaPlayer != null) {
			Log.e("trackids", "" + trackids[position]);
			Map<String, String> param = new HashMap<String, String>();
			param.put("track_id", "" + trackids[position]);
			param.put("duration", "" + mediaPlayer.getDuration());
			param.put("played_secs", "" + mediaPlayer.getCurrentPosition());
			param.put("started_at", "" + System.currentTimeMillis());
			param.put("play_type", "0");
			mXimalaya.postTrackSingleRecord(param,
					new IDataCallBack<PostResponse>() {

						@Override
						public void onSuccess(PostResponse s) {
							Log.e("上传数据：", s.getMessage());
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
						}
					});
		}
	}

	/** 实现高斯模糊background */
	private void setBlur() {
		// The image is fetched over the network, so the work runs off the UI thread. The bitmap is
		// set back on the UI thread. The cover address is taken when setBlur() is called.
		final String url = largebmps[position];
		new Thread(new Runnable() {

			public void run() {
				try {
					InputStream in = (InputStream) new URL(url).getContent();
					final StackBlurManager blur;
					try {
						blur = new StackBlurManager(BitmapFactory.decodeStream(in));
					} finally {
						in.close();
					}
					// Blurs with a radius of 50 here on the background thread before switching
					// back.
					blur.process(50);

					runOnUiThread(new Runnable() {
						public void run() {
							// Applies the result only if position still points at the same cover,
							// so a late download for a track already skipped past does not replace
							// the current background.
							if (url.equals(largebmps[position])) {
								sbm = blur;
								ivBackblur.setImageBitmap(blur.returnBlurredImage());
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts the record for the current track and stops the refresh loop before releasing,
		// since refreshProgress would otherwise read the released player.
		if (mediaPlayer != null) {
			commitXMDate();
			handler.removeMessages(WHAT_REFRESH);
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

}
