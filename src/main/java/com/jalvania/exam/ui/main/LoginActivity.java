/*
 * Handles phone-number login for the exam app: it checks the entered phone and password, posts
 * them to the login endpoint on a pool thread, and turns the JSON reply into a Message for the
 * main-thread handler. The fields start out filled with the credentials SharpUtils saved last
 * time. After a successful login the handler saves the new ones before moving to the next screen.
 * The mRunable → handParseJson → mHandler chain is the only way server results reach the UI. The
 * "flag" extra, set through goToLogin, decides whether the back control is shown.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.UserInfo;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.StringUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView registerTextview;
    private EditText userEditText;
    private EditText passwordEditText;
    private TextView forget_password;
    private Button loginButton;
    private TextView topic_name;
    private RelativeLayout back_image;
    /**
     * Holds the "flag" extra; initEvent compares it with "1" to hide the back control, and any
     * other value shows it.
     */
    private String flag = "0";// 0:正常需要返回的，1:不需要返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ui);
        // The value comes from the Bundle that goToLogin attaches, so callers are expected to
        // start this screen through that method.
        flag = getIntent().getExtras().getString("flag");
        initView();
        initEvent();
    }

    /**
     * findViewByID
     */
    private void initView() {
        back_image = (RelativeLayout) findViewById(R.id.image_back_re);
        topic_name = (TextView) findViewById(R.id.login_text);
        registerTextview = (TextView) findViewById(R.id.zhuce_id);
        userEditText = (EditText) findViewById(R.id.login_user_edit);
        passwordEditText = (EditText) findViewById(R.id.login_passwo_edit);
        loginButton = (Button) findViewById(R.id.login_button);
        forget_password = (TextView) findViewById(R.id.forget_password);
        // The previous successful login is written by the handler's success branch, so a returning
        // user sees both fields already filled.
        userEditText.setText(SharpUtils.getUserLoginName(this));
        passwordEditText.setText(SharpUtils.getUserLoginPassword(this));
    }

    /**
     * init event
     */
    private void initEvent() {
        back_image.setOnClickListener(this);
        topic_name.setText("手机号登录");
        // The check is an exact string match: only "1" hides the back control, and "0" or any
        // other string leaves it visible.
        if (flag.equals("1")) {
            back_image.setVisibility(View.INVISIBLE);
        } else {
            back_image.setVisibility(View.VISIBLE);
        }

        // The register link gets a click listener but stays invisible, so the zhuce_id branch in
        // onClick can't be reached from the screen as laid out.
        registerTextview.setVisibility(View.INVISIBLE);
        registerTextview.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forget_password.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This slide-out pairs with the in_from_right/out_from_left animation used when other
        // screens are opened from here.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_button:
            // A login request starts only when MyUtil.isFastClick5s returns false, which keeps
            // repeated taps from starting parallel requests.
            if (!MyUtil.isFastClick5s()) {
                loginFunction();
            }

            break;
        case R.id.forget_password://找回密码

            if (!MyUtil.isFastClick()) {
                // The trimmed phone number is handed on when present so the reset screen can start
                // with it; otherwise an empty string is passed.
                if (StringUtils.isNotEmpty(userEditText.getText().toString().trim())) {
                    ForgetPasswordActivity.goForgetPasswordUI(this, userEditText.getText().toString().trim());
                } else {
                    ForgetPasswordActivity.goForgetPasswordUI(this, "");
                }

                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
            break;
        case R.id.image_back_re:

            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            break;
        case R.id.zhuce_id:
            // 注册
            RegisterActivity.goToUI(this);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            break;

        default:
            break;
        }
    }


    /**
     * @param activity 来自哪个activity
     */
    public static void goToLogin(Activity activity,String flag) {
        // Starts LoginActivity with the "flag" string in its extras; onCreate reads it back under
        // the same key.
        Bundle mBundle = new Bundle();
        mBundle.putString("flag", flag);
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    /**
     * 手机号登录
     */
    private void loginFunction() {
        // Checks run in order: non-empty phone, then JalvaniaClientApplication.isMobileNum, then
        // non-empty password. Only the first failure is shown as a toast, and no request is sent.
        if (StringUtils.isNotEmpty(userEditText.getText().toString().trim())) {
            if (JalvaniaClientApplication.isMobileNum(userEditText.getText().toString().trim())) {
                if (StringUtils.isNotEmpty(passwordEditText.getText().toString().trim())) {
                    showProgress("登录中");
                    // The progress dialog shown here is hidden by the handler, which calls
                    // hideProgress for every message it receives.
                    ThreadPoolWrap.getThreadPool().executeTask(mRunable);
                } else {
                    Toast.makeText(this, "用户名密码为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "用户名格式不正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs on a ThreadPoolWrap thread and sends the trimmed username and password as the POST
     * parameters "username" and "password".
     */
    private Runnable mRunable = new Runnable() {
        public void run() {

            Bundle mBundle = new Bundle();
            mBundle.putString("username", userEditText.getText().toString().trim());
            mBundle.putString("password", passwordEditText.getText().toString().trim());
            try {

                // Any exception from the request or from parsing ends up in the catch below, which
                // sends what=2 with the timeout text.
                JSONObject mjJsonObject = HttpUtil.getJSONByPost(NetConfig.MAIN_LOGIN_USER, mBundle, 0);

                handParseJson(mjJsonObject);
            } catch (Exception e) {

                Message message = new Message();
                message.what = 2;
                message.obj = "网络连接超时";// 网络连接超时
                mHandler.sendMessage(message);
            }

        }
    };

    /**
     * Created during field setup on the UI thread, so handleMessage runs there and can touch
     * views, show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs before the switch, so even what=0, which the switch ignores, dismisses the
            // progress dialog.
            hideProgress();
            switch (msg.what) {
            case 1:
                // 参数错误
                Toast.makeText(LoginActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // obj is either the server's msg or the local timeout text from mRunable, because
                // both use what=2.
                Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // 用户名或者密码错误
                Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // 该用户未激活，请联系管理员
                Toast.makeText(LoginActivity.this, "该用户未激活，请联系管理员", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // 该用户名不存在
                Toast.makeText(LoginActivity.this, "该用户名不存在", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                // Both the user info and the typed credentials are saved before any navigation, so
                // initView prefills them on the next visit.
                UserInfo mUserInfo = (UserInfo) msg.obj;
                //保存用户信息
                SharpUtils.saveUserInfo(LoginActivity.this, mUserInfo);

                //保存用户登录用户名密码
                SharpUtils.saveUserLoginInfo(LoginActivity.this, userEditText.getText().toString().trim(),
                        passwordEditText.getText().toString().trim());
                // Both the name and the child name must be non-empty to go to the home screen. If
                // either is missing, the user goes to complete the profile first.
                if (StringUtils.isNotEmpty(mUserInfo.getName()) && StringUtils.isNotEmpty(mUserInfo.getChildname())) {
                    MainHomeActivity.goToMeUI(LoginActivity.this);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    LoginActivity.this.finish();
                } else {
                    //完善个人信息
                    PerfectUserInfoActivity.goNextPerfectUserInfo(LoginActivity.this, "");
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }

                break;
            default:
                break;
            }
        };
    };

    /**
     * Maps the server "code" onto handler what values. 0 becomes what=10 carrying a parsed
     * UserInfo, and 1–6 keep the same number with the server msg as obj.
     */
    public void handParseJson(JSONObject mJsonObject) {
        try {
            // A reply without "code", an unknown code and a JSONException all end as an empty
            // what=0 message. Its only effect is hiding the progress dialog.
            if (mJsonObject.has("code")) {
                int code = mJsonObject.getInt("code");
                Message message = Message.obtain();
                switch (code) {
                case 0:
                    // 登录成功
                    JSONObject mObject = mJsonObject.getJSONObject("data");
                    UserInfo mUserInfo = new UserInfo();
                    mUserInfo.parseUserInfo(mUserInfo, mObject);

                    // 设置JPUSHID，用于个人推送
                    JPushInterface.setAlias(this, "zzh_" + mUserInfo.getId(),
                            new TagAliasCallback() {

                                @Override
                                public void gotResult(int arg0, String arg1, Set<String> arg2) {

                                }
                            });
                    // what=10 is separate from the server's 0 so that it doesn't collide with the
                    // empty what=0 message used for failures.
                    message.what = 10;
                    message.obj = mUserInfo;
                    mHandler.sendMessage(message);
                    break;
                case 1:
                    // 参数错误
                    message.what = 1;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                case 2:
                    message.what = 2;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                case 3:
                    message.what = 3;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                case 4:
                    // 用户名或者密码错误
                    message.what = 4;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                case 5:
                    // 该用户未激活，请联系管理员
                    message.what = 5;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                case 6:
                    // 该用户名不存在
                    message.what = 6;
                    message.obj = mJsonObject.getString("msg");
                    mHandler.sendMessage(message);
                    break;
                default:
                    mHandler.sendEmptyMessage(0);
                    break;
                }

            } else {
                mHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued result messages 10 and 1–6 so that no toast or navigation runs for a
        // destroyed activity. Messages sent after this point are not affected.
        mHandler.removeMessages(10);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
        mHandler.removeMessages(6);
    }
}
