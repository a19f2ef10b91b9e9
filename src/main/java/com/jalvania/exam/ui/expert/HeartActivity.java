package com.jalvania.exam.ui.expert;

import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

/**
 * Shown after a heart or a paid rating went through: thanks the user; "完成" closes it.
 */
public class HeartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_heart_done);
		findViewById(R.id.bt_heart_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
