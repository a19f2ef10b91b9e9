/*
 * Shows an advice image beside a text block that switches between two lines and unlimited lines on
 * each tap, with an arrow icon showing which way the next tap goes.
 */
package com.jalvania.exam.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 
 * 考试建议View
 */
public class AdviceView extends LinearLayout {

	private ImageView adviceIv;

	private TextView textView;

	private ImageView arrowIv;

	private boolean isExpand;

	public AdviceView(Context context) {
		this(context, null);
	}

	public AdviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.advice_layout, this, true);
		adviceIv = (ImageView) findViewById(R.id.advice_iv);
		arrowIv = (ImageView) findViewById(R.id.arrow_iv);
		textView = (TextView) findViewById(R.id.advice_tv);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isExpand starts false, so the first tap lifts the line limit and shows the up
				// arrow. Both updates read the flag before it flips.
				textView.setMaxLines(isExpand ? 2 : Integer.MAX_VALUE);
				arrowIv.setImageResource(isExpand ? R.drawable.expandable_down : R.drawable.expandable_up);
				isExpand = !isExpand;
			}
		});
	}

	public void setText(final String text) {
		textView.setText(text);
		// 获取文本行数
		postDelayed(new Runnable() {

			@Override
			public void run() {
				// The line count is read after a 500 ms delay because it is only known after
				// layout. The arrow is hidden when the text is empty or fits in two lines.
				arrowIv.setVisibility(TextUtils.isEmpty(text) || textView.getLineCount() <= 2 ? View.GONE : View.VISIBLE);
			}
		}, 500);
	}

	public void setImage(int drawable) {
		adviceIv.setImageResource(drawable);
	}
	
	public void setImage(String url){
		Glide.with(getContext())
    	.load(url)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.dontAnimate()
		.into(adviceIv);
	}

}
