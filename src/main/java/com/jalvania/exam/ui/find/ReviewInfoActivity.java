/*
 * Shows an assessment introduction screen for the category id passed in the intent, then routes
 * the user to that assessment's questions or results. onCreate starts two requests on the shared
 * httpUtils. One loads the category's title, description and image. The other loads the user's
 * profile and writes it into the "user_info" preferences, after which initView reads those
 * preferences back into the labels and the name, sex, age, school, grade and classes fields.
 * beginreview checks those fields before starting a test. Because onResume also calls initView,
 * cached values appear before the profile response arrives, and edits made on the profile screen
 * show on return.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ReviewInfoModel;
import com.jalvania.exam.model.SchoolEntity;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 测评简介页
 */

public class ReviewInfoActivity extends BaseActivity {

    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.age_tv)
    TextView ageTv;
    @Bind(R.id.school_tv)
    TextView schoolTv;
    @Bind(R.id.class_tv)
    TextView classTv;
    /**
     * These fields are filled only by initView from preferences, and beginreview relies on them
     * being non-empty.
     */
    private String name;
    private String sex;
    private String age;
    private String school;
    private String grade;
    private String classes;
    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * Kept as a string; seeresult and beginreview parse it as an int only after checking it is
     * non-empty.
     */
    private String cid;

    @Bind(R.id.holder)
    View holder;
    /**
     * Stays null until the category response arrives, and is passed as the "reviewName" extra to
     * both confidence screens.
     */
    private String reviewName;
    @Bind(R.id.top_tv)
    TextView topTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewinfo);
        ButterKnife.bind(this);
        cid = getIntent().getStringExtra("cid");
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.CATEGORY_INFO + "?cid=" + cid, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // If the response has no data object, nothing on screen is updated and holder
                // stays visible.
                ReviewInfoModel model = JSON.parseObject(responseInfo.result, ReviewInfoModel.class);
                ReviewInfoModel.DataModel dataModel = model.getData();
                if (dataModel != null) {
                    String title = dataModel.getTitle();
                    titleTv.setText(title);
                    // The same title fills both the top bar and the body heading.
                    topTv.setText(title);
                    reviewName = dataModel.getName();
                    expandTextView.setText(dataModel.getDescribe());

                    String imgurl = dataModel.getImgurl();
                    // holder is hidden as soon as category data is present, before the image has
                    // finished loading.
                    holder.setVisibility(View.GONE);
                    // Loads with the application context and uses the same drawable for
                    // placeholder and error. SOURCE caching keeps the downloaded original on disk.
                    Glide.with(getApplicationContext()).load(imgurl).dontAnimate().placeholder(R.drawable.paic).error(R.drawable.paic).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        String uid = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        getInfo(uid, key);
    }

    private void getInfo(String uid, String key) {
        // The progress indicator covers only the profile request and is hidden on both success and
        // failure.
        showProgress(getString(R.string.loading));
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
                    // Only code 0 writes to preferences. A missing "code" or "data" throws
                    // JSONException, which the catch below absorbs.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        UserPage userPage = JSON.parseObject(data.toString(),
                                UserPage.class);
                        if (userPage != null) {
                            SchoolEntity schoolinfo = userPage.getSchoolinfo();
                            if (schoolinfo != null) {
                                SPutils.put(getApplicationContext(), "user_info", "school", schoolinfo.getSchoolname());
                                SPutils.put(getApplicationContext(), "user_info", "pid", schoolinfo.getPid());
                                SPutils.put(getApplicationContext(), "user_info", "cid", schoolinfo.getCid());
                                SPutils.put(getApplicationContext(), "user_info", "sid", schoolinfo.getSid());
                                // The empty check matters because Collections.max and
                                // Collections.min throw on an empty list. For example, grades [7,
                                // 8, 9] store max 9 and min 7.
                                ArrayList<Integer> grades = schoolinfo.getGrades();
                                if (grades != null && !grades.isEmpty()) {
                                    SPutils.put(getApplicationContext(), "user_info", "max", Collections.max(grades));
                                    SPutils.put(getApplicationContext(), "user_info", "min", Collections.min(grades));
                                }
                            }
                            // Profile values are written even when schoolinfo is null, so only the
                            // school-related keys can be left stale.
                            SPutils.put(getApplicationContext(), "user_info", "classes", userPage.getGrade());
                            SPutils.put(getApplicationContext(), "user_info", "childname", userPage.getRealname());
                            // Stored as province, a middle dot, then city.
                            SPutils.put(getApplicationContext(), "user_info", "area", userPage.getProvince() + "·" + userPage.getCity());
                            SPutils.put(getApplicationContext(), "user_info", "level", userPage.getLevel());
                            SPutils.put(getApplicationContext(), "user_info", "avatar", userPage.getAvatar());
                            SPutils.put(getApplicationContext(), "user_info", "user_age", userPage.getAge());
                            SPutils.put(getApplicationContext(), "user_info", "birthday_1", userPage.getBirthday());
                            SPutils.put(getApplicationContext(), "user_info", "levelname", userPage.getLevelname());
                            // initView reads "childname" (the realname value) for the name label,
                            // not this "name" key.
                            SPutils.put(getApplicationContext(), "user_info", "name", userPage.getChildname());
                            SPutils.put(getApplicationContext(), "user_info", "sex", userPage.getSex());
                            // Refreshes the labels after the writes so they show the fresh profile
                            // instead of older cached values.
                            initView();
                        }
                    }

                } catch (Exception e) {
                    // Parse errors are only printed; the progress indicator was already hidden
                    // above.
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
        initView();
    }

    private void initView() {
        // Defaults are "" for text, "1" for sex and "0" for age. A user with no stored age
        // therefore fails the under-6 check in beginreview: "0" parses to 0, which is below 6.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        name = sp.getString("childname", "");
        nameTv.setText(getString(R.string.name) + getString(R.string.maohao) + name);
        sex = sp.getString("sex", "1");
        age = sp.getString("user_age", "0");
        // Renders as the age label, the colon string, the number, then the year unit, for example
        // "8" between them.
        ageTv.setText(getString(R.string.age) + getString(R.string.maohao) + age + getString(R.string.year));
        grade = sp.getString("levelname", "");
        classes = sp.getString("classes", "");
        // grade holds the level name and classes holds the profile's grade value, joined with a
        // space.
        classTv.setText(getString(R.string.classes) + getString(R.string.maohao) + grade + " " + classes);
        school = sp.getString("school", "");
        schoolTv.setText(getString(R.string.school) + getString(R.string.maohao) + school);
    }

    public void seeresult(View view) {
        // A true result is treated as logged in; the else branch prompts the user to log in.
        if (SharpUtils.isNotUidAndKey(this)) {
            if (!TextUtils.isEmpty(cid))
                goData();
        } else {
            // The confirm button opens the login screen; results are not shown until the user
            // comes back and taps again.
            createDialog("您还没有登录，请先登录", "再看看", "去登录", v -> {
                Intent intent = new Intent(getApplicationContext(), MyLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            });
        }
    }

    private void goData() {
        // Only categories 1 and 3 have result screens; any other id does nothing.
        switch (Integer.parseInt(cid)) {
            // 心智测评
            case 1:
                // The flag makes the tip dialog appear only on the first visit. Confirming it
                // stores true and opens the results, and later calls go straight to
                // MindDataActivity.
                Boolean isChecked = (Boolean) SPutils.get(getApplicationContext(), "user_info", "isChecked", false);
                if (isChecked) {
                    Intent intent = new Intent(this, MindDataActivity.class);
                    startActivity(intent);
                } else {
                    OnebuttonDialog(getString(R.string.result_tip), "我知道了", v -> {
                        dialog.dismiss();
                        SPutils.put(getApplicationContext(), "user_info", "isChecked", true);
                        Intent intent = new Intent(this, MindDataActivity.class);
                        startActivity(intent);
                    });
                }
                break;
            // 自信
            case 3:
                // The confidence results screen receives the category name loaded in onCreate.
                Intent intent = new Intent(this, ConfidentDataActivity.class);
                intent.putExtra("reviewName", reviewName);
                startActivity(intent);
                break;
        }
    }

    public void beginreview(View view) {
        // 小于6
        if (!TextUtils.isEmpty(age) && Integer.parseInt(age) < 6) {
            // The age check runs first, so a child under 6 is refused and the screen closes even
            // if other fields are empty.
            OnebuttonDialog("年龄过小，暂不能测评", "我知道了", v -> {
                dialog.dismiss();
                this.finish();
            });
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(school) && !TextUtils.isEmpty(classes) && !TextUtils.isEmpty(grade)) {
            // level comes from the profile response and gates both tests. An empty level only
            // shows a toast asking the user to complete grade info.
            String level = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");
            if (TextUtils.isEmpty(level)) {
                ToastUtils.shortshow(getApplicationContext(), "请先完善年级信息");
            } else {
                // Category 1 goes through the instruction dialog. Category 3 needs level 11 or
                // more: level 10 gets the middle-school-only dialog, while 11 opens
                // ConfidentQuesActivity.
                if (!TextUtils.isEmpty(cid))
                    switch (Integer.parseInt(cid)) {
                        case 1:
                            goXinzhiReview(level);
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(level) && Integer.parseInt(level) < 11) {
                                OnebuttonDialog("该测评仅供中学生使用", "我知道了", v -> {
                                    dialog.dismiss();

                                });
                            } else {
                                Intent intent = new Intent(this, ConfidentQuesActivity.class);
                                intent.putExtra("reviewName", reviewName);
                                startActivity(intent);
                            }
                            break;
                    }

            }
        } else {
            // Any missing profile field offers a jump to the profile editor. On return, onResume
            // reloads the fields through initView.
            createnewDialog("请将信息填写完整", "取消", "确定", v -> dialog.dismiss(), v -> {
                dialog.dismiss();
                Intent intent = new Intent(this, NewUserInfoActivity.class);
                startActivity(intent);
            });
        }
    }

    private void goXinzhiReview(String level) {
        String tip = "本阶段学生《优势心智测评》需由学生本人填写，请学生根据自己的实际情况，选择最贴近的选项。";
        // Level 7 or below gets the parent-fills-in tip, and level 8 or above keeps the
        // student-fills-in tip. level is non-empty here because beginreview checked it first.
        if (Integer.parseInt(level) <= 7) {
            tip = "本阶段学生《优势心智测评》需由家长填写。请家长根据对孩子的了解，选择最贴近TA的选项。";
        }
        createnewDialog(tip, "取消", "确定", v -> dialog.dismiss(),

                v -> {
                    dialog.dismiss();
                    // The analytics event is recorded only when the user confirms, just before the
                    // questions open.
                    MobclickAgent.onEvent(getApplication(), "bgtest");
                    Intent intent = new Intent(this, MindQuesActivity.class);
                    startActivity(intent);
                });

    }

    /**
     * Fields edited there appear here on return because onResume calls initView.
     */
    public void edit(View view) {
        Intent intent = new Intent(this, NewUserInfoActivity.class);
        startActivity(intent);
    }

    public void back(View view) {
        this.finish();
        // Runs after finish so the closing screen slides out to the right while the previous one
        // enters from the left.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
