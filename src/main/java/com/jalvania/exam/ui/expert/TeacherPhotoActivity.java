/*
 * Shows a single photo full screen. Its source string comes from the "teacherphoto" extra and is
 * loaded asynchronously by DownLoadImage. Tapping the parent layout closes the screen. TimeThread
 * and mHandler share flag and count to close the screen after three one-second ticks; clearing
 * flag stops the tick loop.
 */
package com.jalvania.exam.ui.expert;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privara.wisdom.R;
import com.umeng.socialize.utils.Log;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.ui.expert.utils.DownLoadImage;

public class TeacherPhotoActivity extends UnTintBaseActivity {
	private String Sphoto;
	private ImageView photo;
	private LinearLayout lin;
	private int count;
	private Boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The intent must carry extras, since getExtras() is dereferenced directly.
		Sphoto = intent.getExtras().getString("teacherphoto");
		setContentView(R.layout.activity_expert_photo);
		lin = (LinearLayout) findViewById(R.id.li_parent);
		photo = (ImageView) findViewById(R.id.iv_expert_photo);
		lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing flag makes TimeThread leave its loop after its current sleep.
				flag = false;
				finish();
			}
		});
		Log.i("Sphoto", Sphoto);
		DownLoadImage downLoadImage = new DownLoadImage(Sphoto);
		downLoadImage.loadImage(new DownLoadImage.ImageCallback() {
			@Override
			public void getDrawable(Drawable draw) {
				// A null drawable leaves the ImageView as laid out.
				if (draw != null) {
					photo.setImageDrawable(draw);
				}
			}
		});
	}

	public class TimeThread extends Thread {
		@Override
		public void run() {
			// As a do-while, the loop sends at least one tick even if flag is already false.
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 5; // 消息(一个整型值)
					mHandler.sendMessage(msg);// 每隔1秒发送一个msg给mHandler
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (flag);// 让线程一直跑起来
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				// Each tick adds one, so the third message, about three seconds in, clears flag
				// and finishes.
				count++;
				if (count >= 3) {
					flag = false;
					finish();
				}
				break;
			}
		}
	};

}
