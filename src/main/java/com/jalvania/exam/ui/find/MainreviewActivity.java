/*
 * Shows an assessment's title, description and image with the signed-in child's profile, and
 * routes the user to the assessment, its results or profile editing. onCreate sends two GET
 * requests on one HttpUtils: the category request for the intent's cid fills the header views, and
 * getInfo fetches the user page and writes its fields into the user_info preferences. initView
 * reads those preferences back into the profile labels and into the fields that beginreview
 * checks, so it runs on every resume and again after the user page arrives. seeresult and
 * beginreview proceed only when SharpUtils.isNotUidAndKey returns true and otherwise offer the
 * login screen.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.model.SchoolEntity;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.PerfectUserInfoActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class MainreviewActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; the matching binder nulls these fields again in
     * unbind.
     */
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.age_tv)
    TextView ageTv;
    @Bind(R.id.school_tv)
    TextView schoolTv;
    @Bind(R.id.class_tv)
    TextView classTv;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    /**
     * One instance serves both requests; the cache expiry configured on it changes between them.
     */
    private HttpUtils httpUtils;
    /**
     * Category id from the launching intent, sent unchanged as the cid query value.
     */
    private String cid;
    /**
     * These profile values are filled by initView from user_info and read by beginreview's
     * completeness check.
     */
    private String school;
    private String classes;
    private String sex;
    private String age;
    private String name;
    private String grade;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainreview);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        cid = getIntent().getStringExtra("cid");
        httpUtils = new HttpUtils();
        // Category responses may be served from the HTTP cache for up to 60000 ms, one minute.
        httpUtils.configCurrentHttpCacheExpiry(60000);
        // Views change only when code is 0; another code, a failure or a JSONException leaves the
        // header as laid out.
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.CATEGORY_INFO + "?cid=" + cid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        titleTv.setText(dataObject.getString("title"));
                        expandTextView.setText(dataObject.getString("describe"));
                        String imgUrl = dataObject.getString("imgurl");
                        // Glide is skipped for an empty URL, so the image view keeps its layout
                        // content.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            Glide.with(getApplicationContext())
                                    .load(imgUrl)
                                    .centerCrop()
                                    .into(iv);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        /**
         * 获取信息
         */
        String uid = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        // Both requests are sent asynchronously, so their callbacks may arrive in either order;
        // each updates different views.
        getInfo(uid, key);
    }

    /**
     * Shows progress, fetches the user page for uid and key, caches its fields in user_info, then
     * refreshes the labels through initView; progress is hidden in both success and failure
     * callbacks.
     */
    private void getInfo(String uid, String key) {
        showProgress(getString(R.string.loading));

        // Zero expiry keeps this profile request from reusing a cached response, unlike the
        // category request sent before it.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", uid);
        params.addQueryStringParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.PAGE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // fastjson maps the data object onto UserPage by field name.
                        UserPage userPage = JSON.parseObject(dataObject.toString(), UserPage.class);
                        if (userPage != null) {
                            SchoolEntity schoolinfo = userPage.getSchoolinfo();
                            // School fields are stored only when schoolinfo is present; otherwise
                            // values stored earlier stay.
                            if (schoolinfo != null) {
                                SPutils.put(getApplicationContext(), "user_info", "school", schoolinfo.getSchoolname());
                                SPutils.put(getApplicationContext(), "user_info", "pid", schoolinfo.getPid());
                                SPutils.put(getApplicationContext(), "user_info", "cid", schoolinfo.getCid());
                                SPutils.put(getApplicationContext(), "user_info", "sid", schoolinfo.getSid());
                                ArrayList<Integer> grades = schoolinfo.getGrades();
                                // Collections.max and min throw on an empty list, hence the guard;
                                // grades [3, 5, 4] store max 5 and min 3.
                                if (grades != null && !grades.isEmpty()) {
                                    SPutils.put(getApplicationContext(), "user_info", "max", Collections.max(grades));
                                    SPutils.put(getApplicationContext(), "user_info", "min", Collections.min(grades));
                                }

                            }
                            SPutils.put(getApplicationContext(), "user_info", "classes", userPage.getGrade());
                            SPutils.put(getApplicationContext(), "user_info", "childname", userPage.getRealname());
                            // Province and city are joined with no separator, so "A" and "B" are
                            // stored as "AB".
                            SPutils.put(getApplicationContext(), "user_info", "area", userPage.getProvince() + userPage.getCity());
                            SPutils.put(getApplicationContext(), "user_info", "level", userPage.getLevel());
                            SPutils.put(getApplicationContext(), "user_info", "avatar", userPage.getAvatar());
                            SPutils.put(getApplicationContext(), "user_info", "user_age", userPage.getAge());
                            SPutils.put(getApplicationContext(), "user_info", "birthday_1", userPage.getBirthday());
                            SPutils.put(getApplicationContext(), "user_info", "levelname", userPage.getLevelname());
                            // Key mapping to keep in mind: childname holds getRealname and name
                            // holds getChildname, and initView shows childname as the name.
                            SPutils.put(getApplicationContext(), "user_info", "name", userPage.getChildname());
                            SPutils.put(getApplicationContext(), "user_info", "sex", userPage.getSex());
                            // Refreshes the labels from what was just stored, since the initView
                            // in onResume may have run before this response.
                            initView();


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonValues.login_state = 1;
        // Rereads user_info on every resume, so the labels match the stored preferences each time
        // the screen returns.
        initView();
    }

    /**
     * Defaults are sex "1" and age "0", so those two are empty only if an empty string was stored;
     * the other values default to empty.
     */
    private void initView() {
        sharedPreferences = getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        name = sharedPreferences.getString("childname", "");
        nameTv.setText(getString(R.string.name) + getString(R.string.maohao) + name);
        sex = sharedPreferences.getString("sex", "1");
        age = sharedPreferences.getString("user_age","0");
        // The age label is prefix, colon, stored age and year text, e.g. age "8" gives that prefix
        // followed by 8 and the year string.
        ageTv.setText(getString(R.string.age) + getString(R.string.maohao) + age + getString(R.string.year));
        grade = sharedPreferences.getString("levelname", "");
        classes = sharedPreferences.getString("classes", "");
        // Joins the level name and class with a space, e.g. levelname X and classes 2 give "X 2"
        // after the prefix.
        classTv.setText(getString(R.string.classes) + getString(R.string.maohao) + grade + " " + classes);
        school = sharedPreferences.getString("school", "");
        schoolTv.setText(getString(R.string.school) + getString(R.string.maohao) + school);

    }

    /**
     * 查看
     *
     * @param v
     */
    public void seeresult(View v) {
        // Results open only when isNotUidAndKey is true; otherwise the dialog's confirm button
        // opens login and finishes this screen.
        if (SharpUtils.isNotUidAndKey(MainreviewActivity.this)) {
            Intent intent = new Intent(MainreviewActivity.this, CheckdataActivity.class);
            startActivity(intent);
        } else {

            createDialog("您还没有登录，请先登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLoginActivity.actionStart(MainreviewActivity.this);
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * 开始测评
     *
     * @param v
     */
    public void beginreview(View v) {
        // The analytics event is logged before any check, so every tap is counted, including ones
        // that end in a dialog.
        MobclickAgent.onEvent(getApplication(), "ceshitijiao");
        if (SharpUtils.isNotUidAndKey(MainreviewActivity.this)) {
            // Any empty profile value opens a dialog whose confirm button goes to
            // PerfectUserInfoActivity with an empty flag extra.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(age) || TextUtils.isEmpty(school) || TextUtils.isEmpty(classes) || TextUtils.isEmpty(grade)) {
                createnewDialog("请将信息填写完整", "否", "是", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainreviewActivity.this, PerfectUserInfoActivity.class);
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                });
            } else {
                // level is the value getInfo stored under user_info; the cast expects it to be
                // held as a String.
                String level = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");
                if (TextUtils.isEmpty(level)) {

                    ToastUtils.shortshow(getApplicationContext(), "请先完善年级信息");

                } else {
                    String result = "本阶段学生《优势心智测评》需由学生本人填写，请学生根据自己的实际情况，选择最贴近的选项。";
                    // Level 7 or below shows the text asking a parent to fill in the assessment,
                    // higher levels the text asking the student; "5" gives the parent text, "9"
                    // the student text.
                    if (Integer.parseInt(level) <= 7) {
                        result = "本阶段学生《优势心智测评》需由家长填写。请家长根据对孩子的了解，选择最贴近TA的选项。";
                    }
                    createnewDialog(result, "否", "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                            // The assessment starts only after the user confirms the dialog.
                            Intent intent = new Intent(MainreviewActivity.this, ReviewActivity.class);
                            startActivity(intent);

                        }
                    });
                }
            }

        } else {
            // This login dialog passes null for the first button's listener, unlike the profile
            // dialogs above.
            createnewDialog("您还没有登录，请先登录", "再看看", "去登录", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLoginActivity.actionStart(MainreviewActivity.this);
                    dialog.dismiss();
                    finish();
                }
            });
        }

    }

    public void edit(View view) {
        // Opens the profile editor with the same empty flag extra that beginreview uses.
        Intent intent = new Intent(MainreviewActivity.this, PerfectUserInfoActivity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
    }

    public void back(View view) {
        finish();
        // Applied right after finish so the closing screen slides in from the left and out to the
        // right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
