/*
 * A bottom action pane where the caller picks a camera or an image option, drawn over the previous
 * screen through a translucent theme. On first window focus the pane is moved below its place and
 * animated. A tap animates it again, and only when that animation ends is a message posted whose
 * type decides the exit. Type 201 returns the chosen code in the extra "selected" with RESULT_OK;
 * type 200 finishes with no result.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvania.exam.ui.expert.utils.ActionItem;
import com.privara.view.ExpandAnimation;

import java.util.ArrayList;

public class ActionSlideUpActivity extends UIBaseAcivity implements View.OnClickListener
{
	ArrayList<ActionItem> actionList;
	LinearLayout pushLayout = null;
	/**
	 * Window focus can change many times; this limits the entry animation to the first.
	 */
	boolean bFlag = false;
	/**
	 * 1000 for camera, 1001 for image; on cancel it is never sent.
	 */
	int selected = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.action_layout);
        
        //取消按钮
        Button btn = (Button) findViewById(R.id.btnCancel);
        btn.setOnClickListener(this);
        
        //为相机按钮绑定事件
        LinearLayout lobtn = (LinearLayout) findViewById(R.id.lobtn_Camera);
        lobtn.setOnClickListener(this);
        
        //为相册按钮绑定事件
        LinearLayout lobtn1 = (LinearLayout) findViewById(R.id.lobtn_Image);
        lobtn1.setOnClickListener(this);
        
        pushLayout = (LinearLayout) findViewById(R.id.pushLayout);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Done here rather than in onCreate because getHeight is still 0 before the first layout
		// pass. The negative margin puts the pane its own height below its normal spot.
		if (!this.bFlag) {
			this.bFlag = true;
	        ((RelativeLayout.LayoutParams)this.pushLayout.getLayoutParams()).bottomMargin = (-this.pushLayout.getHeight());
	        this.pushLayout.setVisibility(View.GONE);
	        ExpandAnimation expandAni = new ExpandAnimation(this.pushLayout, 300);
	        this.pushLayout.startAnimation(expandAni);
		}
		
	}
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// force is true, so the translucent no-title style overrides matching attributes of the
		// theme being applied.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.lobtn_Camera:
				this.selected = 1000;
				this.hidePane(201);
				break;
			case R.id.lobtn_Image:
				this.selected = 1001;
				this.hidePane(201);
				break;
			case R.id.btnCancel:
				this.hidePane(200);
				break;
			default:
				break;
		}
	}
	
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.getData().getInt("type");
            
            switch (type) {
	            case 200:
	            	// No setResult, so the caller receives RESULT_CANCELED.
	            	finish();
	            	break;
	            	
	            case 201:
	            	Intent it = getIntent();
	        		it.putExtra("selected", selected);
	        		setResult(Activity.RESULT_OK, it);
	        		finish();
	            	
            }
        }
    };
    
    private void gotoHandler(int type)
    {
    	Message msg = handler.obtainMessage();
    	Bundle b = new Bundle();
    	b.putInt("type",type);
    	msg.setData(b);
    	handler.sendMessage(msg);
    
    }
	
    protected void hidePane(final int type)
    {
        // A new animation is built for each tap, and nothing is returned until onAnimationEnd
        // sends the exit message.
        ExpandAnimation expandAni = new ExpandAnimation(this.pushLayout, 300);
        expandAni.setAnimationListener(new Animation.AnimationListener(){

			public void onAnimationEnd(Animation paramAnonymousAnimation) {
				ActionSlideUpActivity.this.gotoHandler(type);
			}

			public void onAnimationRepeat(Animation paramAnonymousAnimation) {
			}

			public void onAnimationStart(Animation paramAnonymousAnimation) {
			}        	
        });

        this.pushLayout.startAnimation(expandAni);
    }
}
