/*
 * Lets a signed-in user change the password: the form's three fields are checked locally, then the
 * old and new values are sent with the stored user id through RetrofitKit. On a reply with code 0
 * the stored user info is cleared and the login screen opened, so the user must sign in with the
 * new password; other replies only show a toast. The progress dialog shown before the request is
 * hidden by both callbacks.
 */
package com.jalvania.exam.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReSetPwdActivity extends BaseActivity {
    @Bind(R.id.et_oldpwd)
    EditText oldpwd;
    @Bind(R.id.et_newpwd)
    EditText newpwd;
    @Bind(R.id.et_newpwd1)
    EditText newpwd1;
    @Bind(R.id.iv_wancheng)
    ImageView ok;
    @Bind(R.id.back_relayout)
    RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd1);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops leading and trailing spaces from every entry, so "abc " and "abc"
                // count as the same password.
                String old = oldpwd.getText().toString().trim();
                String pwd1 = newpwd.getText().toString().trim();
                String pwd2 = newpwd1.getText().toString().trim();
                // Checks run in order: all three filled, both new entries equal, then the
                // JalvaniaClientApplication.isPwd format rule; the request is sent only when all
                // pass.
                if (StringUtils.isNotEmpty(old) && StringUtils.isNotEmpty(pwd1) && StringUtils.isNotEmpty(pwd2)) {
                    if (!pwd1.equals(pwd2)) {
                        ToastUtils.shortshow(getApplicationContext(), "新密码两次输入不一样，请重新输入");
                    } else if (!JalvaniaClientApplication.isPwd(pwd1)) {
                        ToastUtils.shortshow(getApplicationContext(), "新密码格式不正确");
                    } else {
                        // Shown before the request so that either callback can hide it.
                        showProgress("重置中……");
                        ReSetPwd(old, pwd1);
                    }
                } else {
                    ToastUtils.shortshow(getApplicationContext(), "请填写完整信息");
                }
            }
        });
    }

    private void ReSetPwd(String oldpwd, String newpwd) {
        Log.e("asdfasdad", SharpUtils.getUserId(this));

        // The stored user id is parsed with Integer.valueOf, which throws NumberFormatException
        // before any request is made if it is not a number.
        Call<ReplyWenZhang> call = RetrofitKit.getApiManager().ReSetPwd(Integer.valueOf(SharpUtils.getUserId(this)), oldpwd, newpwd);
        call.enqueue(new Callback<ReplyWenZhang>() {
            @Override
            public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                hideProgress();
                // isSuccessful covers HTTP status 200 to 299; any other status gets the generic
                // failure toast and the body is not read.
                if (response.isSuccessful()) {
                    // Code 0 is the server's success; its msg is shown in both branches.
                    if (response.body().getCode() == 0) {
                        ToastUtils.shortshow(getApplication(), response.body().getMsg());
                        // Clearing user info before starting MyLoginActivity and finishing here
                        // forces a fresh login with the new password.
                        SharpUtils.clearUserInfo(ReSetPwdActivity.this);
                        startActivity(new Intent(ReSetPwdActivity.this, MyLoginActivity.class));
                        finish();
                    } else {
                        ToastUtils.shortshow(getApplication(), response.body().getMsg());
                    }
                } else {
                    ToastUtils.shortshow(getApplication(), "修改失败");
                }
            }

            @Override
            public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                // Reached on network errors or when the reply can't be converted; both are
                // reported as no network.
                hideProgress();
                ToastUtils.shortshow(getApplication(), "无网络");
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent runs only for touches no child view consumed, so tapping
        // empty space with a field focused hides the keyboard and consumes the touch.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
