// Stand-in for the old Umeng social SDK's WeChat callback screen (not served by any registry):
// WeChat opens it with a result; it has no screen of its own and closes once created.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
