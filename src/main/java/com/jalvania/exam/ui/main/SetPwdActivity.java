/*
 * Screen where a user sets a password and is then logged in. onCreate binds the views, reads three
 * intent extras plus the app version, and wires the back and OK buttons. OK runs local checks on
 * the two password fields, then POSTs the five values to NetConfig.MAIN_SETPWD through the shared
 * HttpUtils. A reply whose code is 0 or 4 saves the parsed UserModel, passes the user id to
 * initEcdevice, opens MainHomeActivity and finishes this screen; the other listed codes only show
 * a toast.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privara.wisdom.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.UserModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.Set;

public class SetPwdActivity extends BaseActivity implements View. OnClickListener {
    String username;
    String regsource;
    String regchannel;
    String osversion;
    String password;
    @Bind(R.id.back_relayout)
    RelativeLayout back;
    @Bind(R.id.et_pwd)
    EditText pwd;
    @Bind(R.id.et_pwd1)
    EditText pwd1;
    @Bind(R.id.iv_ok)
    ImageView ok;
    /**
     * One HttpUtils instance serves every OK press on this screen.
     */
    HttpUtils http = new HttpUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        ButterKnife.bind(this);
        // The three extras are read once here and sent unchanged as body parameters on every OK
        // press; a missing extra leaves its field null.
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        regsource = intent.getStringExtra("regsource");
        regchannel = intent.getStringExtra("regchannel");
        osversion = MyUtil.getAppVersionName(this);
        initEvent();

    }

    /**
     * Touches that reach the activity itself close the soft keyboard when any view holds focus and
     * are then reported as consumed, so super.onTouchEvent runs only when nothing is focused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            flag = true;
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }
    /**
     * Must run after ButterKnife.bind, since back and ok are null until then.
     */
    private void initEvent() {
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_relayout:
                finish();
                break;
            case R.id.iv_ok:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: first field empty, second field empty, trimmed values differ, then
                // JalvaniaClientApplication.isPwd rejects the format. Both fields are trimmed
                // before comparing, so "abc123" and " abc123 " count as equal and "abc123" is what
                // gets sent.
                if (StringUtils.isNotEmpty(pwd.getText().toString().trim())) {
                    if (StringUtils.isNotEmpty(pwd1.getText().toString().trim())) {
                        if (pwd.getText().toString().trim().equals(pwd1.getText().toString().trim())) {
                            if (JalvaniaClientApplication.isPwd(pwd.getText().toString().trim())) {
                                // The progress dialog shown here is hidden in both onSuccess and
                                // onFailure, so each reply path must keep its hideProgress call.
                                showProgress("设置中……");
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("username", username);
                                params.addBodyParameter("regsource", regsource);
                                params.addBodyParameter("regchannel", regchannel);
                                params.addBodyParameter("osversion", osversion);
                                params.addBodyParameter("password", pwd.getText().toString().trim());

                                // The POST is sent asynchronously by xUtils; the callbacks below
                                // run once the server answers or the request fails.
                                http.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_SETPWD, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        hideProgress();
                                        String json = responseInfo.result;
                                        Log.e("json111", json);
                                        UserModel userModel;

                                        Gson gson = new Gson();
                                        String id = "";
                                        // A null body skips all handling, leaving the screen open
                                        // with no toast after the progress dialog closes.
                                        if (json != null) {
                                            userModel = gson.fromJson(json, UserModel.class);
                                            // Each code is tested by its own if. Codes 0 and 4 run
                                            // the same login path, and a code not listed here,
                                            // such as 6, shows nothing. The login path saves the
                                            // model, sets CommonValues.login_state to 0, opens
                                            // MainHomeActivity, applies the slide animation right
                                            // after starting that screen, and only then calls
                                            // finish.
                                            if (userModel.getCode() == 0) {
                                                id = userModel.getData().getId(); //登陆成功之后保存id，便于使用极光推送。
                                                initEcdevice(id);
                                                ToastUtils.loginshow(getApplicationContext(), "登录成功");
                                                SharpUtils.saveUserModel(getApplicationContext(), userModel);
                                                CommonValues.login_state = 0;
                                                MainHomeActivity.goToMeUI(SetPwdActivity.this);
                                                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                                                finish();
                                            }
                                            if (userModel.getCode() == 1) {
                                                ToastUtils.loginshow(getApplicationContext(), "注册失败");
                                            }
                                            if (userModel.getCode() == 2) {
                                                ToastUtils.loginshow(getApplicationContext(), "注册失败");
                                            }
                                            // Code 3 is a rejection reported by the server,
                                            // separate from the local isPwd check done before
                                            // sending.
                                            if (userModel.getCode() == 3) {
                                                ToastUtils.loginshow(getApplicationContext(), "密码不能少于六位");
                                            }
                                            if (userModel.getCode() == 4) {
                                                id = userModel.getData().getId(); //登陆成功之后保存id，便于使用极光推送。
                                                initEcdevice(id);
                                                ToastUtils.loginshow(getApplicationContext(), "登录成功");
                                                SharpUtils.saveUserModel(getApplicationContext(), userModel);
                                                CommonValues.login_state = 0;
                                                MainHomeActivity.goToMeUI(SetPwdActivity.this);
                                                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                                                finish();
                                            }
                                            if (userModel.getCode() == 5) {
                                                ToastUtils.loginshow(getApplicationContext(), "注册用户失败");
                                            }
                                            if (userModel.getCode() == 7) {
                                                ToastUtils.loginshow(getApplicationContext(), "老用户重置密码失败");
                                            }

                                        }
                                    }

                                    // Network or HTTP failures end here with one fixed message;
                                    // msg and error are not shown to the user.
                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        hideProgress();
                                        ToastUtils.loginshow(getApplicationContext(), "注册用户失败，请检查网络");
                                    }


                                });

                            } else {
                                ToastUtils.loginshow(getApplicationContext(), "密码格式不正确，请重新设置");
                            }

                        } else {
                            ToastUtils.loginshow(getApplicationContext(), "两次输入密码不一致");
                        }
                    } else {
                        ToastUtils.loginshow(getApplicationContext(), "请确认密码");
                    }
                } else {
                    ToastUtils.loginshow(getApplicationContext(), "密码不能为空");
                }


                break;

            default:
                break;

        }


    }
    /**
     * ECDevice login happens only when the SDK is already initialized and id is non-empty; it uses
     * FORCE_LOGIN and is skipped if validate rejects the params. The JPush alias is set in every
     * case, even for an empty id; for example, id "42" gives the alias "zzh_42".
     */
    private void initEcdevice(String id) {
        //登录sdk
        if (ECDevice.isInitialized() && !TextUtils.isEmpty(id)) {
            ECInitParams params = new ECInitParams();
            params.setUserid(id);
            params.setAppKey("YOUR_APP_KEY");
            params.setToken("YOUR_APP_TOKEN");
            params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
            if (params.validate()) {
                ECDevice.login(params);
            }
        }
        Message.obtain();
        JPushInterface.setAlias(this, "zzh_" + id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });


    }

}
