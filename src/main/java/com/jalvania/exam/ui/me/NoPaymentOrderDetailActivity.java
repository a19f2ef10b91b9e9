/*
 * Detail screen for an unpaid order: its back row closes the page and its pay button opens
 * NewMeMoneyPayActivity.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

/**
 * 待付款订单的详情页面
 *
 */
public class NoPaymentOrderDetailActivity extends BaseActivity {

	@Bind(R.id.back_image_re)
	RelativeLayout backImageRe;//返回按钮
	
	@Bind(R.id.iv_fukuan)
	ImageView ivFukuan;//立即付款
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nopayment_order_detail);
		// Must follow setContentView, because binding looks up the annotated views in the inflated
		// layout; until then both fields are null.
		ButterKnife.bind(this);
		initEvent();
	}

	private void initEvent() {
		//点击返回
		backImageRe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//付款
		ivFukuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started without extras, so the payment screen receives no order data from here.
				startActivity(new Intent(NoPaymentOrderDetailActivity.this,NewMeMoneyPayActivity.class));
			}
		});
	}
	
}
