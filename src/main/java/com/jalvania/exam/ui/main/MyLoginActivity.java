/*
 * Runs a phone-number and password login screen. onCreate binds the views, opens the user_info
 * preferences and routes every clickable view to the single onClick switch, and onResume refills
 * the phone field from the stored username. A login click validates the input and posts it with
 * the shared HttpUtils. The response callback then either stores the user, signs in to the
 * ECDevice and JPush services and calls MainHomeActivity.goToMeUI, or shows an error toast. The
 * other branches toggle password visibility or open the old-user login, password recovery and
 * registration screens.
 */
package com.jalvania.exam.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privara.wisdom.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.UserModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.Set;

public class MyLoginActivity extends UnTintBaseActivity implements View.OnClickListener {
    @Bind(R.id.register)
    Button mButton1;
    @Bind(R.id.losemima)
    Button mButton2;
    @Bind(R.id.iv_unlook)
    ImageView unLook;
    @Bind(R.id.iv_look)
    ImageView Look;
    @Bind(R.id.phone_num)
    EditText phoneNum;
    @Bind(R.id.yangzhengma_edit)
    EditText pwd;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.register_button_re)
    Button login;
    /**
     * One client, reused for every login request this activity sends.
     */
    HttpUtils http = new HttpUtils();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1_ui);
        ButterKnife.bind(this);
        // onResume reads this field, so it must be set here; onCreate always runs before the first
        // resume.
        sharedPreferences= getSharedPreferences("user_info", Context.MODE_PRIVATE);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so whenever a stored username exists it replaces any text the user
        // typed; a null or empty value leaves the field untouched.
        String username=sharedPreferences.getString("username",null);
        if (!TextUtils.isEmpty(username)){
            phoneNum.setText(username);
        }
    }

    private void initEvent(){
        tvLogin.setOnClickListener(this);
        unLook.setOnClickListener(this);
        Look.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton1.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * While any view holds focus, a touch only hides the soft keyboard and is reported as handled
     * without reaching the superclass; with no focus, the touch goes to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = true;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } else {
            isHandled = super.onTouchEvent(event);
        }
        return isHandled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.register_button_re://登录
                // Checks run in order: phone present, phone format, then password present. The
                // first failure shows its own toast and sends nothing, and the progress dialog
                // appears only once a request is actually posted.
                String phonenumber = phoneNum.getText().toString().trim();
                String p = pwd.getText().toString().trim();
                if (StringUtils.isNotEmpty(phonenumber)) {
                    if (JalvaniaClientApplication.isMobileNum(phonenumber)) {
                        if (StringUtils.isNotEmpty(p)) {
                            showProgress("登录中……");
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("username", phonenumber);
                            // Equals p, since both are the trimmed field text read during the same
                            // click.
                            params.addBodyParameter("password", pwd.getText().toString().trim());
                            http.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_LOGIN_USER_NEW, params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String json = responseInfo.result;
                                    Gson gson = new Gson();
                                    UserModel parsed = null;
                                    // A malformed body is logged and leaves parsed null, which the
                                    // guard below turns into a failure toast instead of a crash.
                                    try {
                                        parsed = gson.fromJson(json, UserModel.class);
                                    } catch (JsonParseException e) {
                                        Log.e("login", "unreadable response", e);
                                    }
                                    // Only codes 0 through 5 are handled, and code 0 also needs a
                                    // data object because the success path reads its id. For
                                    // example, code 7, or code 0 with no data, hides the progress
                                    // dialog and shows the failure toast.
                                    if (parsed == null || parsed.getCode() < 0 || parsed.getCode() > 5
                                            || (parsed.getCode() == 0 && parsed.getData() == null)) {
                                        hideProgress();
                                        ToastUtils.loginshow(getApplicationContext(),"登录失败");
                                        return;
                                    }
                                    // Every code that reaches here hides the progress dialog in
                                    // its own branch, and codes 1 to 5 all show the same
                                    // wrong-credentials message.
                                    if (json != null) {
                                        final UserModel um = parsed;
                                        Log.e("code1111",um.getCode()+"");
                                        //登录
                                        if (um.getCode() == 0) {
                                            // On success the user id goes to initEcdevice, the
                                            // model is saved and login_state is set to 0. The
                                            // screen then hands over to MainHomeActivity.goToMeUI
                                            // and finishes, with the slide animation set between
                                            // that call and finish.
                                            String id = um.getData().getId();
                                            initEcdevice(id);
                                            SharpUtils.saveUserModel(getApplicationContext(),um);
                                            CommonValues.login_state= 0;
                                            hideProgress();
                                            MainHomeActivity.goToMeUI(MyLoginActivity.this);
                                            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                                            ToastUtils.loginshow(getApplicationContext(),"登录成功");
                                            finish();
                                        }
                                        if (um.getCode() == 1) {
                                            hideProgress();
                                            ToastUtils.loginshow(getApplicationContext(),"用户名或密码错误");
                                        }
                                        if (um.getCode() == 2) {
                                            hideProgress();
                                            ToastUtils.loginshow(getApplicationContext(),"用户名或密码错误");
                                        }
                                        if (um.getCode() == 3) {
                                            hideProgress();
                                            ToastUtils.loginshow(getApplicationContext(),"用户名或密码错误");
                                        }
                                        if (um.getCode() == 4) {
                                            hideProgress();
                                            ToastUtils.loginshow(getApplicationContext(),"用户名或密码错误");
                                        }
                                        if (um.getCode() == 5) {
                                            hideProgress();
                                            ToastUtils.loginshow(getApplicationContext()," 用户名或密码错误");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // On a network or server failure the progress dialog is
                                    // dismissed and nothing is stored.
                                    hideProgress();
                                    ToastUtils.loginshow(getApplicationContext(),"登录失败,请检查网络!");
                                }
                            });
                        } else {
                            ToastUtils.loginshow(getApplicationContext(),"密码不能为空");
                        }
                    } else {
                        ToastUtils.loginshow(getApplicationContext(),"手机号格式不对");
                    }
                } else {
                    ToastUtils.loginshow(getApplicationContext(),"手机号不能为空");
                }
                break;
            //显示密码
            case R.id.iv_unlook:
                // Each tap hides the tapped eye icon, shows the other one and switches the input
                // type between visible text and masked password.
                if (unLook.getVisibility() == View.VISIBLE) {
                    unLook.setVisibility(View.GONE);
                    Look.setVisibility(View.VISIBLE);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                break;
            //隐藏密码
            case R.id.iv_look:
                if (Look.getVisibility() == View.VISIBLE) {
                    Look.setVisibility(View.GONE);
                    unLook.setVisibility(View.VISIBLE);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            //老用户登录
            case R.id.tv_login:
                // Passes "0" to LoginActivity.goToLogin, and this screen stays open behind it.
                LoginActivity.goToLogin(MyLoginActivity.this, "0");
                break;
            //忘记密码
            case R.id.losemima:
            //去找回密码界面
                startActivity(new Intent(getApplicationContext(),LosePwdActivity.class));
                break;
            //新用户注册
            case R.id.register:
                RegisterActivity.goToUI(MyLoginActivity.this);
                break;
        }
    }

    /**
     * Static entry point usable from any Context; FLAG_ACTIVITY_NEW_TASK is set because starting
     * an activity from a non-activity context requires it.
     */
    public static void actionStart(Context mContext){
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, MyLoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    /**
     * ECDevice login happens only when the SDK is already initialized, id is non-empty and the
     * filled params pass validate; otherwise that step is skipped without any message.
     */
    private void initEcdevice(String id) {
        //初始化云通讯
        if (ECDevice.isInitialized() && !TextUtils.isEmpty(id)) {
            String userName = id;//映入登陆账号
            ECInitParams params = new ECInitParams();
            params.setUserid(userName);
            params.setAppKey("YOUR_APP_KEY");
            params.setToken("YOUR_APP_TOKEN");
            params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
            if (params.validate()) {
                ECDevice.login(params);
            }
        }
        Message.obtain();
        // The JPush alias is set whatever happened above, as the id with a zzh_ prefix. The
        // callback body is empty, so the result code is not checked here.
        JPushInterface.setAlias(MyLoginActivity.this, "zzh_" + id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }
}
