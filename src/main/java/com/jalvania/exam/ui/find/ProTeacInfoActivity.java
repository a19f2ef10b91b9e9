/*
 * Collects a teacher's personal details after an assessment and submits them together with the
 * assessment result. onCreate fills each selection grid from a string array, and a tap on a cell
 * stores that cell's text in a matching String field. The radio group stores a sex code, the grade
 * row opens a bottom dialog with two linked wheels, and the school name may be prefilled from the
 * server. commit checks that every field is filled, asks for confirmation, and then merges the
 * answers into the result JSON received in the intent. It POSTs that JSON and, once the server
 * reports success, opens the report screen and finishes this one.
 */
package com.jalvania.exam.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.ArrayWheelAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ZhuanshuModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.TeacQuesAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.ScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProTeacInfoActivity extends BaseActivity {
    @Bind(R.id.subject_gridView)
    ScrollGridView subjectGridView;
    @Bind(R.id.sex_radio)
    RadioGroup sexRadio;
    @Bind(R.id.age_gridView)
    ScrollGridView ageGridView;
    @Bind(R.id.marry_gridView)
    ScrollGridView marryGridView;
    @Bind(R.id.teacyear_gridView)
    ScrollGridView teacyearGridView;
    @Bind(R.id.job_gridView)
    ScrollGridView jobGridView;
    @Bind(R.id.educational_gridView)
    ScrollGridView educationalGridView;
    @Bind(R.id.type_gridView)
    ScrollGridView typeGridView;
    @Bind(R.id.belong_gridView)
    ScrollGridView belongGridView;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.grade_tv)
    TextView gradeTv;
    @Bind(R.id.school_ed)
    EditText schoolEd;
    @Bind(R.id.name_ed)
    TextView nameEd;
    @Bind(R.id.grade_lin)
    LinearLayout gradeLin;
    /**
     * These selection fields stay null until the user picks a value; commit treats null or empty
     * as not yet answered. Each one holds the text of the chosen cell, except sex, which holds a
     * code.
     */
    private String subject;
    private String age;
    private String sex;
    private String marry;
    private String teacYear;
    private String job;
    private String degrees;
    private String type;
    private String belong;
    private String grade;
    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * JSON text of the assessment result taken from the launching intent. commit parses it and
     * adds the collected details under the key "info".
     */
    private String result;
    private Intent intent;
    /**
     * Grade list that currently backs the grade wheel. It is replaced when the level wheel moves,
     * and the confirm button reads it to build the grade text.
     */
    private String[] grades;
    /**
     * One-entry list that the level wheel switches to at index 6, so that the grade wheel still
     * has one item to show.
     */
    private String[] others = {"其他"};
    /**
     * Comes from the intent extra "reviewName". It is sent as the test name when submitting and is
     * passed on to the report screen.
     */
    String reviewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_teacinfo_layout);
        ButterKnife.bind(this);

        intent = getIntent();
        reviewName = intent.getStringExtra("reviewName");
        result = intent.getStringExtra("result");

        // A tap on the empty root area closes the soft keyboard. Each selection handler below does
        // the same, so the keyboard opened for the name and school fields does not stay over the
        // grids.
        root.setOnClickListener(view -> hideKeyBoard());
        final String[] subjects = getResources().getStringArray(R.array.subject_array);
        final TeacQuesAdapter subjectAdapter = new TeacQuesAdapter(subjects, getApplicationContext());
        subjectGridView.setAdapter(subjectAdapter);
        // Every grid uses the same pattern. setSelect(i) marks the tapped cell in the adapter, and
        // the field takes the string at the same index of the array the adapter was built from, so
        // the highlighted cell and the stored value always match.
        subjectGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            subjectAdapter.setSelect(i);
            subject = subjects[i];
        });
        final String[] ages = getResources().getStringArray(R.array.age_array);
        final TeacQuesAdapter ageAdapter = new TeacQuesAdapter(ages, getApplicationContext());
        ageGridView.setAdapter(ageAdapter);
        ageGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            ageAdapter.setSelect(i);
            age = ages[i];
        });

        final String[] teacYears = getResources().getStringArray(R.array.teacyear_array);
        final TeacQuesAdapter teacyearAdapter = new TeacQuesAdapter(teacYears, getApplicationContext());
        teacyearGridView.setAdapter(teacyearAdapter);
        teacyearGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            teacyearAdapter.setSelect(i);
            teacYear = teacYears[i];
        });

        // Marital status options come from the static marries array of EmoParentInfoActivity
        // instead of a resource array. The adapter and the click handler read the same array, so
        // their indexes line up.
        final TeacQuesAdapter marryAdapter = new TeacQuesAdapter(EmoParentInfoActivity.marries, getApplicationContext());
        marryGridView.setAdapter(marryAdapter);
        marryGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            marryAdapter.setSelect(i);
            marry = EmoParentInfoActivity.marries[i];
        });

        final String[] jobs = getResources().getStringArray(R.array.job_array);
        final TeacQuesAdapter jobAdapter = new TeacQuesAdapter(jobs, getApplicationContext());
        jobGridView.setAdapter(jobAdapter);
        jobGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            jobAdapter.setSelect(i);
            job = jobs[i];
        });

        final String[] educationals = getResources().getStringArray(R.array.educational_array);
        final TeacQuesAdapter educationalAdapter = new TeacQuesAdapter(educationals, getApplicationContext());
        educationalGridView.setAdapter(educationalAdapter);
        educationalGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            educationalAdapter.setSelect(i);
            degrees = educationals[i];
        });

        final String[] types = getResources().getStringArray(R.array.type_array);
        final TeacQuesAdapter typeAdapter = new TeacQuesAdapter(types, getApplicationContext());
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            typeAdapter.setSelect(i);
            type = types[i];
        });

        final String[] belongs = getResources().getStringArray(R.array.belong_array);
        final TeacQuesAdapter belongAdapter = new TeacQuesAdapter(belongs, getApplicationContext());
        belongGridView.setAdapter(belongAdapter);
        belongGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            hideKeyBoard();
            belongAdapter.setSelect(i);
            belong = belongs[i];
        });

        // Maps the checked button to a code: man gives "1" and woman gives "2". Any other checked
        // id leaves sex unchanged, so sex can stay null, and commit then rejects the form.
        sexRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            hideKeyBoard();
            switch (i) {
                case R.id.man:
                    sex = "1";
                    break;
                case R.id.woman:
                    sex = "2";
                    break;
            }
        });

        // The grade is not typed in. It can only be set through the wheel dialog, whose confirm
        // button writes grade and gradeTv.
        gradeLin.setOnClickListener(view -> {
            createDialog("年级");
        });


        // The user id and key saved in preferences are sent with both the school lookup here and
        // the submit request in commit.
        final String uid = SharpUtils.getUserId(getApplicationContext());
        final String key = SharpUtils.getUserKey(getApplicationContext());
        final String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
        // The school lookup runs only when a code is stored under "zhuanshu_code" in the
        // "user_info" preferences. Without one, the school field stays empty and must be typed in
        // by hand.
        if (!TextUtils.isEmpty(code)) {
            //加载学校个人信息
            showProgress(getString(R.string.loading));
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid", uid);
            params.addQueryStringParameter("key", key);
            params.addQueryStringParameter("code", code);
            httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SCHOOL_INFO, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    hideProgress();
                    // When the response parses and has a data object, its school name is put into
                    // the school field. When data is null, the field is left as it was. On
                    // failure, only the progress indicator is hidden.
                    ZhuanshuModel zhuanshuModel = JSON.parseObject(responseInfo.result, ZhuanshuModel.class);
                    ZhuanshuModel.DataModel dataModel = zhuanshuModel.getData();
                    if (dataModel != null) {
                        schoolEd.setText(dataModel.getSchoolname());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideProgress();
                }
            });
        }
    }

    /**
     * Builds and shows a dialog at the bottom of the screen with a level wheel and a dependent
     * grade wheel; title is the heading text. Each call creates new views and new wheel adapters
     * and assigns a new Dialog to the dialog field, replacing any earlier one.
     */
    protected void createDialog(String title) {
        dialog = new Dialog(this, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_grade, null);
        TextView title_tv = (TextView) dialog_view.findViewById(R.id.top_title);
        title_tv.setText(title);
        ImageButton yes_btn = (ImageButton) dialog_view.findViewById(R.id.yes);
        ImageButton cancle_btn = (ImageButton) dialog_view.findViewById(R.id.cancle);
        WheelView level_wheel = (WheelView) dialog_view.findViewById(R.id.level_wheel);
        WheelView grade_wheel = (WheelView) dialog_view.findViewById(R.id.grade_wheel);
        final String[] levels = getResources().getStringArray(R.array.level_array);
        final String[] array1 = getResources().getStringArray(R.array.grade_array1);
        final String[] array2 = getResources().getStringArray(R.array.grade_array2);
        final String[] array3 = getResources().getStringArray(R.array.grade_array3);
        final String[] array4 = getResources().getStringArray(R.array.grade_array4);
        // The grade wheel starts with the first grade list, and grades is reset to it on every
        // opening, so a list picked in an earlier dialog does not carry over.
        grades = array1;
        setWheel(level_wheel, levels);
        setWheel(grade_wheel, grades);

        // Level index 0 picks array1, 1 picks array2, 2 to 4 share array3, 5 picks array4 and 6
        // picks others. Any other index keeps the current list. For example, moving to level 3
        // shows array3, and confirming grade item 1 gives levels[3] + array3[1].
        level_wheel.addChangingListener((wheel, oldValue, newValue) -> {
            switch (newValue) {
                case 0:
                    grades = array1;
                    break;
                case 1:
                    grades = array2;
                    break;
                case 2:
                case 3:
                case 4:
                    grades = array3;
                    break;
                case 5:
                    grades = array4;
                    break;
                case 6:
                    grades = others;
                    break;
            }
            setWheel(grade_wheel, grades);
            // Going back to the first item keeps the grade wheel's index inside the new list,
            // which may be shorter than the old one. The confirm button depends on that index
            // being valid for grades.
            grade_wheel.setCurrentItem(0);
        });
        dialog.setContentView(dialog_view);
        Window w = dialog.getWindow();
        // Pads the dialog by 5 dp at the bottom, then pins it to the bottom edge of the screen at
        // full width.
        w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(getApplicationContext(), 5));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        yes_btn.setOnClickListener(view -> {
            dialog.dismiss();
            //年级
            grade = levels[level_wheel.getCurrentItem()] + grades[grade_wheel.getCurrentItem()];
            gradeTv.setText(grade);
        });
        cancle_btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Gives the wheel a new array adapter over s, using the wheel_item layout with its item_tv
     * text view for each row. Calling it again swaps in the new list.
     */
    private void setWheel(WheelView wheel, String[] s) {
        ArrayWheelAdapter gradeAdapter = new ArrayWheelAdapter<String>(getApplicationContext(), s);
        gradeAdapter.setItemResource(R.layout.wheel_item);
        gradeAdapter.setItemTextResource(R.id.item_tv);
        wheel.setViewAdapter(gradeAdapter);
    }

    /**
     * Submits the form in two steps: it validates, then it sends only after the user confirms in a
     * dialog.
     */
    public void commit(View view) {
        // All twelve answers are required: the name text, the school text and ten selection
        // fields. If any one of them is null or empty, a short toast appears and nothing is sent.
        if (TextUtils.isEmpty(nameEd.getText()) || TextUtils.isEmpty(age) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(marry) || TextUtils.isEmpty(teacYear) || TextUtils.isEmpty(job)
                || TextUtils.isEmpty(degrees) || TextUtils.isEmpty(grade) || TextUtils.isEmpty(subject)
                || TextUtils.isEmpty(schoolEd.getText()) || TextUtils.isEmpty(type) || TextUtils.isEmpty(belong)) {
            ToastUtils.shortshow(getApplicationContext(), "请完善信息");
            return;
        }
        // The first button only closes the prompt. The second closes it, builds the payload and
        // starts the POST.
        createnewDialog("您确认提交本次测评吗？",
                "再看看", "提交",
                view1 -> dialog.dismiss(),
                view12 -> {
                    dialog.dismiss();
                    try {
                        JSONObject infoObject = new JSONObject();
                        infoObject.put("name", nameEd.getText());
                        infoObject.put("sex", sex);
                        infoObject.put("age", age);
                        infoObject.put("marrige", marry);
                        infoObject.put("teacherYear", teacYear);
                        infoObject.put("job", job);
                        infoObject.put("degrees", degrees);
                        infoObject.put("grade", grade);
                        infoObject.put("subject", subject);
                        infoObject.put("schoolName", schoolEd.getText());
                        infoObject.put("schoolType", type);
                        infoObject.put("schoolBelong", belong);
                        // A null result is replaced by the empty string. Parsing "" throws
                        // JSONException, so the catch at the end of this handler runs and no
                        // request is sent. Otherwise the answers are added under "info" beside the
                        // keys already in the result.
                        JSONObject resultObject = new JSONObject(result == null ? "" : result);
                        resultObject.put("info", infoObject);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
                        params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
                        params.addBodyParameter("testname", reviewName);
                        params.addBodyParameter("result", resultObject.toString());
                        showProgress("提交中");
                        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                hideProgress();
                                String json = responseInfo.result;
                                try {
                                    JSONObject jsonObject1 = new JSONObject(json);
                                    // Only a response whose "code" is 0 counts as success. Any
                                    // other code ends with just the progress indicator hidden. A
                                    // body that is not JSON, or has no "code", ends up in the
                                    // catch below.
                                    if (jsonObject1.getInt("code") == 0) {
                                        test_dialog();
                                        // After 2.5 seconds this closes whatever dialog the dialog
                                        // field then holds, opens the report screen with the same
                                        // reviewName, reports RESULT_OK to the caller and finishes
                                        // this activity.
                                        new Handler().postDelayed(() -> {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ProTeacInfoActivity.this, ProReportActivity.class);
                                            intent.putExtra("reviewName", reviewName);
                                            startActivity(intent);
                                            setResult(RESULT_OK);
                                            finish();
                                        }, 2500);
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Hides the soft keyboard of the focused view's window. If nothing has focus, or the focused
     * view has no window token, nothing happens.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (getCurrentFocus() != null) {
            // 隐藏软键盘
            IBinder iBinder = getCurrentFocus().getWindowToken();
            if (iBinder != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Closes the screen without saving. Answers picked so far are not kept.
     */
    public void back(View view) {
        finish();
    }


}
