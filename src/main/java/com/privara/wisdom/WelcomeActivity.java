/*
 * Runs the first-launch welcome: three swipeable image pages, an advert request fired at startup,
 * and the step into the app. Swiping on past the last page calls stActivity, which writes default
 * preference flags and copies the bundled database out of assets, then either opens MainActivity
 * or shows the advert image and starts a timer. The timer handler and the advert click both leave
 * the screen, and ckAdFlag lets only the first of them navigate. Failed advert replies empty
 * myglobal.ad_pic_url, which stActivity checks to skip the advert.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class WelcomeActivity extends UIBaseAcivity implements View.OnClickListener{
	
	private ViewPager pager;
	public  String DB_NAME = "boy.db";
	public  String ASSETS_NAME = "boy.db";
	private pagerAdapter adpPager = null;
	private Vector<View> pages = new Vector<View>();
	private RelativeLayout[] pageLayouts = null;
	private int[] images = new int[] { R.drawable.bg_login_1,R.drawable.bg_login_2,R.drawable.bg_login_3};
	/**
	 * Set by whichever of the timer and the advert click acts first; the other then does nothing.
	 */
	private boolean 				ckAdFlag=false;
	private Timer					timer=null;
	/**
	 * True while stActivity runs or after it succeeds, so further swipes at the end do not call it
	 * again.
	 */
	private boolean					isStarted=false;
	private int						cntCall=0;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
    		int type=msg.getData().getInt("type");
    		int state=msg.getData().getInt("state");
    		msg.getData().getString("content");
    		
    		setThread_flag(false);
			// Failure states 1, 2 and 3 all empty ad_pic_url so stActivity goes straight to
			// MainActivity; only state 0 for request 63 loads the image.
			if (state == 1) {
				myglobal.ad_pic_url="";
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				myglobal.ad_pic_url="";
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			} else if(state == 2){
				myglobal.ad_pic_url="";
			} else {
				switch (type) {
				case 63:
					if (state == 0) {
						setAdvertiseImg();
					}
					break;
	            default:
	                break;
				}
			}

		}

	};

	final Handler Timer_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 100 is the only message, sent by timerTask; the timer is stopped after any
				// message, so MainActivity is opened at most once from here.
				case 100:
					if(ckAdFlag) break;
					ckAdFlag=true;
					gotoMainActivity();
					break;
	
			}
			stopTimer();
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		this.initView();
		this.initPager();
		
		this.getAdvertisePic();
	}
	
	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}
	
	private void initView(){
		pager = (ViewPager) findViewById(R.id.pager);
		ckAdFlag=false;
		((ImageView)this.findViewById(R.id.advertiseImg)).setOnClickListener(this);
	}
	
	private void getAdvertisePic() {
		setThread_flag(true);
		RequestParams params = new RequestParams();
		 MyHttpConnection con = new  MyHttpConnection();
		con.get(this, 63, params, handler);
	}
	
	private void setAdvertiseImg() {
		//set center image
		String url =MyHttpConnection.secure1_url + myglobal.ad_pic_url;
		ImageView imageView = (ImageView)this.findViewById(R.id.advertiseImg);
		imageLoader.displayImage(url,imageView,optionsAdvertiseImg2);
	}
	
	private void stActivity() {
		isStarted=true;
		MyUtil.putBooleanPreferences(this, "IsReceiveMsg",true);
		MyUtil.putBooleanPreferences(this, "IsBehaviorRecPush",true);
		MyUtil.putBooleanPreferences(this, "IsSoundPrompt",true);
		MyUtil.putBooleanPreferences(this, "IsUserPhone",true);
		MyUtil.putBooleanPreferences(this, "IsUserLoginPwd",true);
		copyDB();
		// When the copy fails the database file is absent, so isStarted is reset and the next
		// swipe at the end retries the whole step.
		if (!getDatabasePath(DB_NAME).exists()) {
			isStarted=false;
			return;
		}
		MyUtil.saveAlreadyWelcome(this);
		// An empty ad_pic_url skips the advert; otherwise the image is shown and the timer moves
		// on to MainActivity unless the image is clicked first.
		if(myglobal.ad_pic_url.equals("")) this.gotoMainActivity();
		else {
			((ImageView)this.findViewById(R.id.advertiseImg)).setVisibility(View.VISIBLE);
			this.startTimer();
		}
	}
	
	private void gotoMainActivity() {
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		finish();
	}
	
	private void initPager() {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pageLayouts = new RelativeLayout[images.length];
			pages.clear();
			for (int i = 0; i < images.length; i++) {
				pageLayouts[i] = (RelativeLayout) inflater.inflate(R.layout.pager_welcome, null);
				ImageView iv_image = (ImageView) pageLayouts[i].findViewById(R.id.iv_image);
	
				iv_image.setBackgroundResource(images[i]);
	
				// Only the last page keeps its btn_login view; the others hide it.
				if (i == images.length - 1) {
					LinearLayout btn_login = (LinearLayout) pageLayouts[i].findViewById(R.id.btn_login);
					btn_login.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
				} else {
					pageLayouts[i].findViewById(R.id.btn_login).setVisibility(View.GONE);
				}
	
				pages.add(pageLayouts[i]);
			}
	
			adpPager = new pagerAdapter(getApplicationContext());
			pager.setAdapter(adpPager);
			
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageSelected(int arg0) {
				}
				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {
					// 停在最后一页并继续滑动时进入应用
					if(WelcomeActivity.this.pager.getCurrentItem()==2&&!isStarted&&position==2&&offsetPixels==0){
						cntCall++;
						if(cntCall>3) stActivity();
					} else {
						cntCall=0;
					}
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
				
			});
	}
	

	private class pagerAdapter extends PagerAdapter {
		public pagerAdapter(Context context) {
			super();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View arg0, int position) {
			// Positions past the prebuilt pages fall back to page 0; the returned key is the page
			// view itself, which is why isViewFromObject compares by identity.
			if (position >= pages.size()) {
				position = 0;
			}
			View tmpView = pages.get(position);
			((ViewGroup) arg0).addView(tmpView);

			return tmpView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertiseImg:
			if(!ckAdFlag) {
				this.stopTimer();
				ckAdFlag=true;
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("urlStr",myglobal.ad_url);
				it.putExtra("call_type",WebViewActivity.TYPE_Advertise);
				startActivity(it);
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void copyDB() {
		String path = getFilesDir().getAbsolutePath();
		// Drops the trailing five characters, the files directory name, so the databases directory
		// is made beside it.
		File dir1 = new File(path.substring(0, path.length() - 5) + "/databases/");
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
		AssetManager assetManager = getResources().getAssets();

		File outfile = getDatabasePath(DB_NAME);
		// The asset is copied only when no database file exists yet, so a copy already on disk is
		// never replaced; on an IOException the partial file is deleted, so stActivity sees it as
		// missing.
		if (!outfile.exists()) {
			try {
				InputStream is = assetManager.open(ASSETS_NAME, AssetManager.ACCESS_BUFFER);
				is.available();

				// create a file
				outfile.createNewFile();

				FileOutputStream fo = new FileOutputStream(outfile);
				int size = 1024 * 100;
				byte[] tempdata = new byte[size];
				while ((size = is.read(tempdata, 0, size)) != -1) {
					fo.write(tempdata, 0, size);
				}
				is.close();
				fo.close();
			} catch (IOException e) {
				e.printStackTrace();
				outfile.delete();
			}
		}
	}
	
	 //广告显示3秒后进入主界面
    private void startTimer() {
    	timer = new Timer();
    	// First run after 3000 ms, then every 10000 ms, though the handler stops the timer after
    	// the first message.
    	timer.schedule(new timerTask(), 3*1000, 10*1000);
    }
	
    private void stopTimer() {
    	if(timer==null) return;
    	timer.cancel();
		timer.purge();
		timer=null;
		new timerTask().cancel();
    }
 
    class timerTask extends TimerTask {
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so it only posts message 100 and
			// leaves the navigation to Timer_handler.
			Timer_handler.sendEmptyMessage(100);
		}
	}
    
    
}
