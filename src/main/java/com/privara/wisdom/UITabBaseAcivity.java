package com.privara.wisdom;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;

import com.privara.utils.MyGlobal;
import com.privara.utils.MyUtil;

/**
 * Base of the tabbed main screen: a TabActivity with myglobal and mContext, screen units set up
 * once per process, as UIBaseAcivity does for the other screens.
 */
@SuppressWarnings("deprecation")
public abstract class UITabBaseAcivity extends TabActivity {

	protected MyGlobal myglobal;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myglobal = (MyGlobal) getApplicationContext();
		mContext = this;
		if (myglobal.SCR_WIDTH == 0) {
			MyUtil.setupUnits(mContext);
		}
	}
}
