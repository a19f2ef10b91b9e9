/*
 * Collects a teacher's profile and submits it together with an evaluation result handed in by the
 * starting intent. onCreate fills each option grid from string arrays and records the tapped text
 * in a String field, the sex radio stores a numeric code, and a bottom wheel dialog builds the
 * grade from a level and a grade within that level. When a cached code exists, a GET request
 * pre-fills the school name. commit refuses to proceed until every field is set, then asks for
 * confirmation, posts the merged JSON and, on a zero response code, opens the report screen and
 * finishes.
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

public class EmoTeacInfoActivity extends BaseActivity {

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
     * Each selection starts null and is set only by its grid, radio or grade-dialog handler;
     * commit treats null or empty as unanswered. role comes from the intent and is not checked.
     */
    private String sex, age, marry, teacYear, job, degrees, grade, subject, type, belong, role;

    /**
     * Single-entry grade list that the grade wheel shows when the seventh level, index 6, is
     * chosen.
     */
    private String[] others = {"其他"};
    /**
     * Holds the array the grade wheel is currently showing; the confirm button indexes into it, so
     * it must always match the wheel's adapter.
     */
    private String[] grades;

    private HttpUtils httpUtils = new HttpUtils(this);
    private Intent intent;
    String reviewName;
    /**
     * Intent extra expected to be a JSON object string; commit parses it and adds an "info" object
     * before sending.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emo_teacinfo_layout);
        ButterKnife.bind(this);
        intent = getIntent();
        reviewName = intent.getStringExtra("reviewName");
        result = intent.getStringExtra("result");
        role = intent.getStringExtra("role");
        // Tapping the form background dismisses the soft keyboard, for instance after typing the
        // school name.
        root.setOnClickListener(v ->
                hideKeyBoard()
        );
        String[] subjects = getResources().getStringArray(R.array.subject_array);
        TeacQuesAdapter subjectAdapter = new TeacQuesAdapter(subjects, getApplicationContext());
        subjectGridView.setAdapter(subjectAdapter);
        // Every grid below follows this pattern: hide the keyboard, let the adapter mark the
        // tapped position, and store the array text at that position, so the submitted value is
        // the displayed label itself.
        subjectGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            subjectAdapter.setSelect(position);
            subject = subjects[position];
        });
        // Marriage options reuse the static array of EmoParentInfoActivity, so changing that array
        // changes both screens.
        TeacQuesAdapter marryAdapter = new TeacQuesAdapter(EmoParentInfoActivity.marries, getApplicationContext());
        marryGridView.setAdapter(marryAdapter);
        marryGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            marryAdapter.setSelect(position);
            marry = EmoParentInfoActivity.marries[position];
        });
        String[] ages = getResources().getStringArray(R.array.age_array);
        TeacQuesAdapter ageAdapter = new TeacQuesAdapter(ages, getApplicationContext());
        ageGridView.setAdapter(ageAdapter);
        ageGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            ageAdapter.setSelect(position);
            age = ages[position];
        });
        String[] teacYears = getResources().getStringArray(R.array.teacyear_array);
        TeacQuesAdapter teacyearAdapter = new TeacQuesAdapter(teacYears, getApplicationContext());
        teacyearGridView.setAdapter(teacyearAdapter);
        teacyearGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            teacyearAdapter.setSelect(position);
            teacYear = teacYears[position];
        });
        String[] jobs = getResources().getStringArray(R.array.job_array);
        TeacQuesAdapter jobAdapter = new TeacQuesAdapter(jobs, getApplicationContext());
        jobGridView.setAdapter(jobAdapter);
        jobGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            jobAdapter.setSelect(position);
            job = jobs[position];
        });
        String[] educationals = getResources().getStringArray(R.array.educational_array);
        TeacQuesAdapter educationalAdapter = new TeacQuesAdapter(educationals, getApplicationContext());
        educationalGridView.setAdapter(educationalAdapter);
        educationalGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            educationalAdapter.setSelect(position);
            degrees = educationals[position];
        });
        String[] types = getResources().getStringArray(R.array.type_array);
        TeacQuesAdapter typeAdapter = new TeacQuesAdapter(types, getApplicationContext());
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            typeAdapter.setSelect(position);
            type = types[position];
        });
        String[] belongs = getResources().getStringArray(R.array.belong_array);
        TeacQuesAdapter belongAdapter = new TeacQuesAdapter(belongs, getApplicationContext());
        belongGridView.setAdapter(belongAdapter);
        belongGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            belongAdapter.setSelect(position);
            belong = belongs[position];
        });
        // Maps the checked button to "1" or "2"; until a button is checked sex stays null and
        // commit rejects the form.
        sexRadio.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.man:
                    sex = "1";
                    break;
                case R.id.woman:
                    sex = "2";
                default:
                    break;
            }
        });
        gradeLin.setOnClickListener(v ->
                createDialog("年级")
        );
        String uid = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        // Reads the cached code with "" as the default, so the school lookup runs only when a
        // non-empty code was stored earlier.
        String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
        if (!TextUtils.isEmpty(code)){
            showProgress(getString(R.string.loading));
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid",uid);
            params.addQueryStringParameter("key",key);
            params.addQueryStringParameter("code",code);
            // Sends uid, key and code as query parameters; the progress indicator is hidden on
            // both success and failure.
            httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SCHOOL_INFO,params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    hideProgress();
                    String result = responseInfo.result;
                    ZhuanshuModel zhuanshuModel = JSON.parseObject(result, ZhuanshuModel.class);
                    ZhuanshuModel.DataModel data = zhuanshuModel.getData();
                    // A response without data leaves the school field empty for manual entry.
                    if (data != null) {
                        schoolEd.setText(data.getSchoolname());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideProgress();
                }
            });
        }

    }

    // 打开年级选择
    protected void createDialog(String string) {
        // Assigns the dialog field shared with BaseActivity, replacing whatever dialog it held;
        // the confirm and cancel listeners dismiss it through that field.
        dialog = new Dialog(this, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_grade, null);
        TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
        title.setText(string);
        ImageButton yes = (ImageButton) dialog_view.findViewById(R.id.yes);
        ImageButton cancle = (ImageButton) dialog_view.findViewById(R.id.cancle);
        WheelView levelWheel = (WheelView) dialog_view.findViewById(R.id.level_wheel);
        WheelView gradeWheel = (WheelView) dialog_view.findViewById(R.id.grade_wheel);
        String[] levels = getResources().getStringArray(R.array.level_array);
        String[] grade1 = getResources().getStringArray(R.array.grade_array1);
        String[] grade2 = getResources().getStringArray(R.array.grade_array2);
        String[] grade3 = getResources().getStringArray(R.array.grade_array3);
        String[] grade4 = getResources().getStringArray(R.array.grade_array4);
        // Each opening resets the grade list to the first level's grades so that the two wheels
        // start out consistent.
        grades = grade1;
        setWheel(levelWheel, levels);
        setWheel(gradeWheel, grades);
        levelWheel.addChangingListener((wheel, oldValue, newValue) -> {
            // Chooses the grade list for the selected level: index 0 uses grade1, 1 uses grade2, 2
            // through 4 share grade3, 5 uses grade4 and 6 uses the single-entry others list. Any
            // other index keeps the previous list.
            switch (newValue) {
                case 0:
                    grades = grade1;
                    break;
                case 1:
                    grades = grade2;
                    break;
                case 2:
                    grades = grade3;
                    break;
                case 3:
                    grades = grade3;
                    break;
                case 4:
                    grades = grade3;
                    break;
                case 5:
                    grades = grade4;
                    break;
                case 6:
                    grades = others;
                default:
                    break;
            }
            setWheel(gradeWheel, grades);
            // Resets the grade wheel to its first item, keeping the old position from pointing
            // past the end of a shorter list, for example the one-entry others list.
            gradeWheel.setCurrentItem(0);
        });
        dialog.setContentView(dialog_view);
        Window window = dialog.getWindow();
        // Adds a 5 dp bottom padding, then anchors the window to the bottom of the screen at full
        // width.
        window.getDecorView().setPadding(0, 0, 0,
                MyUtil.convertDipToPixels(getApplicationContext(), 5));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        yes.setOnClickListener(v -> {
            dialog.dismiss();
            // Concatenates the two labels: with level 1 and grade item 2 selected, grade becomes
            // levels[1] + grade2[2], which is then shown in gradeTv.
            grade = levels[levelWheel.getCurrentItem()] + grades[gradeWheel.getCurrentItem()];
            gradeTv.setText(grade);
        });

        cancle.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Builds a fresh adapter on every call, so swapping the grade list replaces the wheel's
     * contents completely.
     */
    private void setWheel(WheelView wheelView, String[] grade_array) {
        ArrayWheelAdapter grade_adapter = new ArrayWheelAdapter(
                getApplicationContext(), grade_array);
        grade_adapter.setItemResource(R.layout.wheel_item);
        grade_adapter.setItemTextResource(R.id.item_tv);
        wheelView.setViewAdapter(grade_adapter);
    }

    /**
     * 提交
     */
    public void commit(View view) {
        // All twelve answers must be present: the name and school text plus every selection,
        // including the sex radio and the grade from the dialog.
        if (TextUtils.isEmpty(nameEd.getText()) || TextUtils.isEmpty(age) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(marry) || TextUtils
                .isEmpty(teacYear) || TextUtils.isEmpty(job) || TextUtils.isEmpty(degrees) || TextUtils.isEmpty(grade) || TextUtils.isEmpty(subject) || TextUtils
                .isEmpty(schoolEd.getText()) || TextUtils.isEmpty(type) || TextUtils.isEmpty(belong)) {
            ToastUtils.shortshow(getApplicationContext(), "请完善信息");
        } else {
            // The first callback only closes the confirmation; the second builds and sends the
            // submission.
            createnewDialog("您确认提交本次测评吗？", "再看看", "提交", v1 -> dialog.dismiss(), v2 -> {
                dialog.dismiss();
                try {
                    //info基本信息
                    JSONObject info = new JSONObject();
                    info.put("role", role);
                    info.put("name", nameEd.getText());
                    info.put("sex", sex);
                    info.put("age", age);
                    info.put("marrige", marry);
                    info.put("teacherYear", teacYear);
                    info.put("job", job);
                    info.put("degrees", degrees);
                    info.put("grade", grade);
                    info.put("subject", subject);
                    info.put("schoolName", schoolEd.getText());
                    info.put("schoolType", type);
                    info.put("schoolBelong", belong);
                    // A missing result extra becomes an empty string, which the JSONObject
                    // constructor rejects with a JSONException; the outer catch then prints it and
                    // nothing is sent.
                    JSONObject result2 = new JSONObject(result == null ? "" : result);
                    result2.put("info", info);

                    RequestParams params = new RequestParams();
                    params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
                    params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
                    params.addBodyParameter("testname", reviewName);
                    // The whole evaluation, with the profile nested under "info", travels as one
                    // JSON string in the "result" body parameter.
                    params.addBodyParameter("result", result2.toString());
                    showProgress("提交中");
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            hideProgress();
                            String result = responseInfo.result;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only code 0 counts as success; any other code just hides the
                                // progress indicator and leaves the form open.
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    test_dialog();
                                    // After 2500 ms the handler dismisses whatever the dialog
                                    // field holds at that moment, opens the report for the same
                                    // reviewName and finishes with RESULT_OK for the calling
                                    // screen.
                                    new Handler().postDelayed(() -> {
                                        dialog.dismiss();
                                        Intent intent = new Intent(EmoTeacInfoActivity.this, EmoReportActivity.class);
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
                            // A network failure keeps the form and its answers so the user can
                            // submit again.
                            ToastUtils.shortshow(getApplicationContext(), "提交失败，请检查网络");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs a window token from the focused view; with no focus or no
        // token the call is skipped.
        if (getCurrentFocus() != null) {
            IBinder binder = getCurrentFocus().getWindowToken();
            if (binder != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        // Leaves without setting a result, so the caller sees RESULT_CANCELED by default.
        finish();
    }
}
