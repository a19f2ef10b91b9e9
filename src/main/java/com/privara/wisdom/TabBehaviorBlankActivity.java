/*
 * Shows the behaviour tab layout without a title bar, but only when MyUtil.isAlreadyLogin reports
 * a login; otherwise no content view is set.
 */
package com.privara.wisdom;

import android.os.Bundle;
import android.view.Window;

import com.privara.utils.MyUtil;

public class TabBehaviorBlankActivity extends UIBaseAcivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyUtil.isAlreadyLogin(this)) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//before setContentView hide titlebar
			setContentView(R.layout.activity_tab_behavior);
		}
	}
}
