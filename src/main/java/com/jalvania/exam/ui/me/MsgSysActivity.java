package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

/**
 * One system message, opened from SystemMessageFragment with the message text in the "content"
 * extra. Back closes it.
 */
public class MsgSysActivity extends UnTintBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_msg_sys);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
