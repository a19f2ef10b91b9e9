/*
 * Collects parent and child details, merges them into the assessment result passed in the
 * launching intent, and posts both to the server. onCreate reads the intent extras and gives each
 * choice grid an adapter whose click handler stores the picked string in a field. It also maps the
 * two radio groups to sex codes and may prefill the school name from a GET request. The grade is
 * set only through the wheel dialog built in createDialog. commit checks that every stored field
 * is filled, asks for confirmation, builds the JSON, posts it, and on a zero response code opens
 * the report screen and finishes with RESULT_OK.
 */
package com.jalvania.exam.ui.find;

import android.app.Dialog;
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

/**
 * 家长及孩子信息填写，随测评结果一起提交
 */
public class EmoParentInfoActivity extends BaseActivity {

    /**
     * The order sets the grid positions, and the chosen string, not its index, is what gets sent
     * under marrige.
     */
    public static String[] marries = new String[]{"未婚", "已婚", "离异", "再婚"};
    @Bind(R.id.company_gridView)
    ScrollGridView companyGridView;
    @Bind(R.id.sex_radio)
    RadioGroup sexRadio;
    @Bind(R.id.childsex_radio)
    RadioGroup childSexRadio;
    @Bind(R.id.age_gridView)
    ScrollGridView ageGridView;
    @Bind(R.id.marry_gridView)
    ScrollGridView marryGridView;
    @Bind(R.id.structure_gridView)
    ScrollGridView structureGridView;
    @Bind(R.id.supporter_gridView)
    ScrollGridView supporterGridView;
    @Bind(R.id.educational_gridView)
    ScrollGridView educationalGridView;
    @Bind(R.id.identity_gridView)
    ScrollGridView identityGridView;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.grade_tv)
    TextView gradeTv;
    @Bind(R.id.school_ed)
    EditText schoolEd;
    @Bind(R.id.name_ed)
    TextView nameEd;
    @Bind(R.id.childName_ed)
    EditText childEd;
    @Bind(R.id.class_ed)
    EditText classEd;
    @Bind(R.id.grade_lin)
    LinearLayout gradeLin;
    /**
     * Each holds the text of the last choice in its grid or radio group and stays null until the
     * user picks one; commit treats null as missing. role is the exception, because it comes from
     * the intent.
     */
    private String sex, role, age, identity, marry, structure, grade, childSex;
    private String company, supporter, degrees;
    private Intent intent;
    String reviewName;
    private String result;
    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * The grade array shown in the second wheel; the level listener swaps it and the confirm
     * button indexes it, so both must read the same array.
     */
    private String[] grades;
    /**
     * Single-entry list shown when the level wheel is at position 6.
     */
    private String[] others = new String[]{"其他"};
    private String[] identitys = new String[]{"爸爸", "妈妈", "其他"};
    private String[] companies = new String[]{"国企", "私企", "外企", "个体户", "无业", "退休", "其他"};
    private String[] structures = new String[]{"四世同堂", "三代同堂", "核心家庭（父母与子女）", "其他类型"};
    private String[] supporters = new String[]{"父亲", "母亲", "父母", "（外）祖父母", "其他人员 "};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emo_parentinfo_layout);
        ButterKnife.bind(this);
        // reviewName is reused as testname in the POST and passed on to the report screen.
        intent = getIntent();
        reviewName = intent.getStringExtra("reviewName");
        result = intent.getStringExtra("result");
        role = intent.getStringExtra("role");
        // Tapping the background dismisses the soft keyboard; every grid and radio handler below
        // does the same before it records its choice.
        root.setOnClickListener((v) -> hideKeyBoard());
        // Every grid follows one pattern: the adapter marks the tapped position as selected, and
        // the handler copies the string at that position from the same array. The array given to
        // the adapter and the array indexed must therefore stay identical.
        TeacQuesAdapter roleAdapter = new TeacQuesAdapter(identitys,
                getApplicationContext());
        identityGridView.setAdapter(roleAdapter);
        identityGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            roleAdapter.setSelect(position);
            identity = identitys[position];


        });
        TeacQuesAdapter companyAdapter = new TeacQuesAdapter(companies,
                getApplicationContext());
        companyGridView.setAdapter(companyAdapter);
        companyGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            companyAdapter.setSelect(position);
            company = companies[position];


        });
        // Age and education options come from string resources rather than the inline arrays, so
        // those resources set their order.
        String[] ages = getResources().getStringArray(R.array.age_array);
        TeacQuesAdapter ageAdapter = new TeacQuesAdapter(ages,
                getApplicationContext());
        ageGridView.setAdapter(ageAdapter);
        ageGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            ageAdapter.setSelect(position);
            age = ages[position];


        });
        TeacQuesAdapter marryAdapter = new TeacQuesAdapter(marries,
                getApplicationContext());
        marryGridView.setAdapter(marryAdapter);
        marryGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            marryAdapter.setSelect(position);
            marry = marries[position];


        });
        TeacQuesAdapter structureAdapter = new TeacQuesAdapter(structures,
                getApplicationContext());
        structureGridView.setAdapter(structureAdapter);
        structureGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            structureAdapter.setSelect(position);
            structure = structures[position];


        });
        String[] educationals = getResources().getStringArray(R.array.educational_array);
        TeacQuesAdapter educationalAdapter = new TeacQuesAdapter(educationals,
                getApplicationContext());
        educationalGridView.setAdapter(educationalAdapter);
        educationalGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            educationalAdapter.setSelect(position);
            degrees = educationals[position];


        });
        TeacQuesAdapter supporterAdapter = new TeacQuesAdapter(supporters,
                getApplicationContext());
        supporterGridView.setAdapter(supporterAdapter);
        supporterGridView.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyBoard();
            supporterAdapter.setSelect(position);
            supporter = supporters[position];


        });
        // Sexes are sent as codes: 1 for the man button and 2 for the woman button. Any other
        // checked id leaves the previous value unchanged.
        sexRadio.setOnCheckedChangeListener((group, checkedId) -> {
            hideKeyBoard();
            switch (checkedId) {
                case R.id.man:
                    sex = "1";
                    break;

                case R.id.woman:
                    sex = "2";
                    break;
            }
        });
        childSexRadio.setOnCheckedChangeListener((group, checkedId) -> {
            hideKeyBoard();
            switch (checkedId) {
                case R.id.child_man:
                    childSex = "1";
                    break;

                case R.id.child_woman:
                    childSex = "2";
                    break;
            }
        });
        // grade is assigned only by the dialog's confirm button, so the form cannot pass commit
        // until this dialog has been confirmed.
        gradeLin.setOnClickListener((v) -> {
            createDialog("年级");
        });
        String uid = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        // School info is fetched only when a non-empty code is stored under zhuanshu_code in the
        // user_info preferences; otherwise the user types the school.
        String code = (String) SPutils.get(getApplicationContext(),
                "user_info", "zhuanshu_code", "");
        if (!TextUtils.isEmpty(code)) {
            showProgress(getString(R.string.loading));
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid", uid);
            params.addQueryStringParameter("key", key);
            params.addQueryStringParameter("code", code);
            httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SCHOOL_INFO, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            hideProgress();
                            // Only the school name is used; when the response has no data object,
                            // the field keeps whatever it held.
                            ZhuanshuModel zhuanshuModel = JSON.parseObject(responseInfo.result, ZhuanshuModel.class);
                            ZhuanshuModel.DataModel dataModel = zhuanshuModel.getData();
                            if (dataModel != null) {
                                schoolEd.setText(dataModel.getSchoolname());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed request only removes the progress indicator, leaving the
                            // school field for manual entry.
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Builds and shows a dialog with two linked wheels: the first picks a school level and the
     * second picks a grade within it. The dialog is stored in the inherited dialog field so its
     * buttons can dismiss it.
     */
    protected void createDialog(String message) {
        dialog = new Dialog(this, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_grade, null);
        TextView title = (TextView) dialog_view.findViewById(R.id.top_title);
        title.setText(message);
        ImageButton yes = (ImageButton) dialog_view.findViewById(R.id.yes);
        ImageButton cancle = (ImageButton) dialog_view.findViewById(R.id.cancle);
        WheelView levelWheel = (WheelView) dialog_view.findViewById(R.id.level_wheel);
        WheelView gradeWheel = (WheelView) dialog_view.findViewById(R.id.grade_wheel);
        String[] levels = getResources().getStringArray(R.array.level_array);
        String[] array1 = getResources().getStringArray(R.array.grade_array1);
        String[] array2 = getResources().getStringArray(R.array.grade_array2);
        String[] array3 = getResources().getStringArray(R.array.grade_array3);
        String[] array4 = getResources().getStringArray(R.array.grade_array4);
        // The grade wheel starts on the first list because the level wheel starts at position 0.
        grades = array1;
        setWheel(levelWheel, levels);
        setWheel(gradeWheel, grades);
        // Changing the level replaces the grade list and resets the grade wheel to its first item,
        // so an index left over from a longer list cannot fall outside the new one. Positions 2, 3
        // and 4 share one list, and a position above 6 keeps the previous list.
        levelWheel.addChangingListener((wheel, oldValue, newValue) -> {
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
            setWheel(gradeWheel, grades);
            gradeWheel.setCurrentItem(0);
        });

        dialog.setContentView(dialog_view);
        Window w = dialog.getWindow();
        // Adds a 5 dp gap below the content; the lines that follow pin the dialog to the bottom of
        // the screen at full width.
        w.getDecorView().setPadding(0, 0, 0, MyUtil.convertDipToPixels(
                getApplicationContext(), 5));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // 此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        yes.setOnClickListener(v -> {
            dialog.dismiss();
            // The grade text joins the level and grade labels with no separator. For example,
            // level position 1 with grade position 2 gives levels[1] followed by the third entry
            // of grade_array2.
            grade = levels[levelWheel.getCurrentItem()] + grades[gradeWheel.getCurrentItem()];
            gradeTv.setText(grade);
        });
        cancle.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Gives a wheel a fresh adapter over items that uses the shared row layout; it is called again
     * each time the grade list changes.
     */
    private void setWheel(WheelView wheel, String[] items) {
        ArrayWheelAdapter gradeAdapter = new ArrayWheelAdapter<>(getApplicationContext(), items);
        gradeAdapter.setItemResource(R.layout.wheel_item);
        gradeAdapter.setItemTextResource(R.id.item_tv);
        wheel.setViewAdapter(gradeAdapter);
    }

    /**
     * Called from a view click. The fourteen checks cover every selection and text field except
     * role, which comes from the intent and is sent as received.
     */
    public void commit(View view) {
        if (TextUtils.isEmpty(nameEd.getText()) || TextUtils.isEmpty(age)
                || TextUtils.isEmpty(identity) || TextUtils.isEmpty(childSex)
                || TextUtils.isEmpty(supporter) || TextUtils.isEmpty(marry)
                || TextUtils.isEmpty(structure) || TextUtils.isEmpty(company)
                || TextUtils.isEmpty(degrees) || TextUtils.isEmpty(grade)
                || TextUtils.isEmpty(childEd.getText()) || TextUtils
                .isEmpty(classEd.getText()) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(schoolEd.getText())) {
            ToastUtils.shortshow(getApplicationContext(), "请完善信息");
            return;
        }
        // The confirm button runs the submission; the other button only closes the dialog.
        createnewDialog("您确认提交本次测评吗？", "再看看", "提交",
                v -> dialog.dismiss(),
                v -> {
                    dialog.dismiss();
                    try {
                        JSONObject infoObject = new JSONObject();
                        infoObject.put("role", role);
                        // These keys, including the spellings marrige and class, form the server's
                        // info object and must stay as written.
                        infoObject.put("name", nameEd.getText());
                        infoObject.put("sex", sex);
                        infoObject.put("childSex", childSex);
                        infoObject.put("age", age);
                        infoObject.put("identity", identity);
                        infoObject.put("marrige", marry);
                        infoObject.put("structure", structure);
                        infoObject.put("company", company);
                        infoObject.put("degrees", degrees);
                        infoObject.put("grade", grade);
                        infoObject.put("supporter", supporter);
                        infoObject.put("childName", childEd.getText());
                        infoObject.put("schoolName", schoolEd.getText());
                        infoObject.put("class", classEd.getText());
                        // The result extra is parsed as a JSON object and the form is added to it
                        // under info, so the server receives the assessment answers and the form
                        // in one result parameter.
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
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    // Only code 0 counts as success; any other code, or a body
                                    // that is not JSON, leaves the user on this screen with the
                                    // progress indicator hidden.
                                    if (code == 0) {
                                        test_dialog();
                                        // After 2500 ms the dialog field is dismissed, the report
                                        // screen opens for the same test name, and this screen
                                        // finishes with RESULT_OK so the caller can tell that the
                                        // submission went through.
                                        new Handler().postDelayed(() -> {
                                            dialog.dismiss();
                                            Intent intent = new Intent(EmoParentInfoActivity.this, EmoReportActivity.class);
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
     * Hides the soft keyboard only when some view has focus and that view has a window token,
     * because hideSoftInputFromWindow needs that token.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            IBinder iBinder = getCurrentFocus().getWindowToken();
            if (iBinder != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Bound from the layout's back control; it closes the form without submitting and without
     * setting a result.
     */
    public void back(View view) {
        finish();
    }
}
