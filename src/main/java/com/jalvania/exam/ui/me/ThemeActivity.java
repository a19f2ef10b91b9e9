/*
 * Two-tab screen: each tab button shows its own panel, hides the other, and swaps both buttons'
 * backgrounds, while the back icon leaves for MePageActivity. All handling goes through the one
 * onClick switch, keyed by view id.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

//我的消息	
public class ThemeActivity extends BaseActivity implements View.OnClickListener {

	private Button btnLeftw,btnRigntg;
	private LinearLayout llRight,llLeft;
	private ImageView ivBack;
	private ListView collect,reply; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		
		ActivityCollector.addActivity(this);

		initDate();
		
	}
 
	/**
	 * Looks up the views and listens to the two tab buttons and back. The two lists and panels
	 * start with whatever the layout defines.
	 */
	public void initDate() {
		btnLeftw=(Button) findViewById(R.id.btn_leftw);
		btnRigntg=(Button) findViewById(R.id.btn_rightg);
		llRight=(LinearLayout) findViewById(R.id.ll_right);
		llLeft=(LinearLayout) findViewById(R.id.ll_left);
		ivBack=(ImageView) findViewById(R.id.iv_back);
		collect=(ListView) findViewById(R.id.lv_collect);
		reply=(ListView) findViewById(R.id.lv_reply);
		btnLeftw.setOnClickListener(this);
		btnRigntg.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back starts a new MePageActivity before finishing, instead of only returning to
			// whatever screen launched this one.
			startActivity(new Intent(getApplicationContext(),
					MePageActivity.class));
			finish();
			break;
		case R.id.btn_rightg:
			// The right tab shows llRight and gives the left button left_g and the right button
			// right_w; the left tab does the mirror image.
			llRight.setVisibility(View.VISIBLE);
			llLeft.setVisibility(View.GONE);
			btnLeftw.setBackgroundResource(R.drawable.left_g);
			btnRigntg.setBackgroundResource(R.drawable.right_w);
			break;
		case R.id.btn_leftw:
			llRight.setVisibility(View.GONE);
			llLeft.setVisibility(View.VISIBLE);
			btnLeftw.setBackgroundResource(R.drawable.left_w);
			btnRigntg.setBackgroundResource(R.drawable.right_g);
			break;
		default:
			break;
		}

	}
}
