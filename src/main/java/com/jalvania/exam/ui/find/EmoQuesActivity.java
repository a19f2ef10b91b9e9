/*
 * Runs a shuffled questionnaire and submits the answers. Questions are fetched over HTTP whenever
 * none are loaded, then shown one at a time; tapping an option records its index and the seconds
 * spent, then moves on after 100 ms, and last steps back. index, questionModel and the isChangeing
 * guard are shared by the click handlers, the delayed step and change. next(View) turns every
 * answer into a JSON result. If a zhuanshu_code is stored it hands that result to a role-specific
 * info screen; otherwise it asks for confirmation, posts the result and then opens the report
 * screen.
 */
package com.jalvania.exam.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.QuestionModel;
import com.jalvania.exam.model.ReviewQuesModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoQuesActivity extends BaseActivity {

    /**
     * The question on screen; change sets it from the list at index, and next(int) writes the
     * answer and the time spent into it.
     */
    private QuestionModel questionModel;

    @Bind(R.id.last_btn)
    Button lastBtn;
    @Bind(R.id.index_tv)
    TextView indexTv;
    @Bind(R.id.total_tv)
    TextView totalTv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.title_iv)
    ImageView titleIv;
    @Bind({R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5})
    List<RadioButton> radioButtons;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.placeHolder)
    View placeHolder;

    /**
     * Time at which the current question was drawn; next(int) uses it to work out the seconds
     * spent on that question.
     */
    private long beginTime;
    /**
     * Zero-based position in questionModelList; last stops at 0 and next(int) clamps it to size -
     * 1.
     */
    private int index;
    /**
     * Set by a radio click and cleared at the end of change() or once the last question has been
     * passed.
     */
    private boolean isChangeing;//切换题目中，过滤无效点击
    private List<QuestionModel> questionModelList;
    String reviewName; // 测评名称
    /**
     * Set when the question response arrives; next(View) measures the total time from here.
     */
    private long reviewBeginTime; // 开启时间
    /**
     * Copied from the response data and sent back unchanged as "stage".
     */
    private int stage; // 时期段

    private HttpUtils httpUtils = new HttpUtils(this);
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emo_ques);
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        // Falls back to an empty string when no id is stored.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching only when the list is empty keeps the answers and the position when the user
        // returns from another screen.
        if (questionModelList == null || questionModelList.size() == 0) {
            getQuestions();
        }
    }

    private void getQuestions() {
        showProgress(getString(R.string.loading));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("sid", "1");
        params.addQueryStringParameter("age", "17");
        params.addQueryStringParameter("grade", "16");
        params.addQueryStringParameter("name", reviewName);

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_QUESTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String info = responseInfo.result;
                // The whole-review timer starts on arrival of the response, before it is parsed.
                reviewBeginTime = System.currentTimeMillis();
                ReviewQuesModel reviewQuesModel = JSON.parseObject(info, ReviewQuesModel.class);
                int code = reviewQuesModel.getCode();
                // Only code 0 is handled; with any other code the placeholder stays and the list
                // stays empty, so the next onResume fetches again.
                switch (code) {
                    case 0:
                        placeHolder.setVisibility(View.GONE);
                        ReviewQuesModel.DataModel dataModel = reviewQuesModel.getData();
                        if (dataModel != null) {
                            stage = dataModel.getStage();
                            questionModelList = dataModel.getQuestions();
                            // initEvent needs at least one question because change reads index 0
                            // straight away.
                            if (questionModelList != null && questionModelList.size() != 0) {
                                initEvent();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                ToastUtils.shortshow(getApplicationContext(), "加载失败，请稍后重试");
            }
        });
    }

    private void initEvent() {
        Collections.shuffle(questionModelList);
        progressBar.setMax(questionModelList.size());
        // With 20 questions the total label reads "/ 20" and the progress bar's maximum is 20.
        totalTv.setText(String.format("/ %s", questionModelList.size()));
        change();
        for (int i = 0; i < radioButtons.size(); i++) {
            // The tag is the button's list position, 0 to 4, and it is stored as the question's
            // select value.
            radioButtons.get(i).setTag(i);
            radioButtons.get(i).setOnClickListener(v -> {
                if (isChangeing) return;
                isChangeing = true;
                for (int j = 0; j < radioButtons.size(); j++) {
                    // Only the tapped button stays checked before the answer is recorded.
                    radioButtons.get(j).setChecked(j == (int) v.getTag());
                }
                next((int) v.getTag());
            });
        }
    }

    private void next(int select) {
        long endTime = System.currentTimeMillis();
        // 加一秒
        questionModel.setUsetime((int) ((endTime - beginTime) / 1000 + 1));
        questionModel.setSelect(select);
        // The commit button shows only once the last question in the shuffled order has select >=
        // 0.
        commitBtn.setVisibility(questionModelList.get(questionModelList.size() - 1).getSelect() >= 0 ? View.VISIBLE : View.GONE);
        // The tapped choice stays visible for 100 ms before the view moves on.
        new Handler().postDelayed(() -> {
            index++;
            // Past the last question, index is clamped back and only the guard is released, so the
            // last question stays on screen and can be answered again.
            if (index >= questionModelList.size()) {
                index = questionModelList.size() - 1;
                isChangeing = false;
            } else {
                change();
            }
        }, 100);
    }

    public void change() {
        // Display is one-based: index 0 shows "1" and fills one step of the progress bar.
        indexTv.setText(String.valueOf(index + 1));
        progressBar.setProgress(index + 1);
        beginTime = System.currentTimeMillis();
        // An index out of range keeps the previous questionModel.
        if (index >= 0 && index < questionModelList.size()) questionModel = questionModelList.get(index);


        String titleUrl = questionModel.getImage();
        Glide.with(getApplicationContext())
                .load(titleUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(titleIv);
        // Restores an earlier answer when stepping back; a select outside 0 to 4 leaves every
        // option unchecked.
        int select = questionModel.getSelect();
        titleTv.setText(questionModel.getContent());
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == select);
        }

        // On the first question the back button is disabled and shows a label instead of the
        // "last" text.
        lastBtn.setEnabled(index <= 0 ? false : true);
        lastBtn.setText(index > 0 ? getString(R.string.last) : "单选题");
        isChangeing = false;
    }

    /**
     * Steps back one question; it does nothing on the first one.
     */
    public void last(View v) {
        if (index == 0) return;
        index--;
        change();
    }


    /**
     * Builds the result for every question in the shuffled order, then either opens the role
     * dialog or posts the result directly.
     */
    public void next(View view) {
        //上传数据
        int totalTime = (int) ((System.currentTimeMillis() - reviewBeginTime) / 1000);
        // 上传信息
        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put("stage", stage);
            resultObject.put("time", totalTime);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (QuestionModel model : questionModelList) {
                jsonObject = new JSONObject();
                jsonObject.put("qid", model.getId());
                jsonObject.put("area", model.getArea());
                int select = model.getSelect();
                // selection is one-based: select 2 is sent as 3, and both -1 and 0 are sent as 1.
                if (select < 0) select = 0;
                jsonObject.put("selection", select + 1);
                jsonObject.put("aim", model.getAim());
                jsonObject.put("time_using", model.getUsetime());
                jsonArray.put(jsonObject);
            }
            // 加入结果
            resultObject.put("result", jsonArray);

            // 判断是否有专属码
            String role_code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
            // 如果不为空
            if (!TextUtils.isEmpty(role_code)) {
                // 弹出角色选择对话框
                createnewDialog(resultObject.toString());
            } else {
                // 否，弹出确认对话框后直接提交结果
                createnewDialog("您确认提交本次测评吗？", "再看看", "提交", v1 -> dialog.dismiss(), v -> {
                    // The request below runs only after the user confirms in the dialog.
                    dialog.dismiss();
                    /*
                        uid	用户id
                        key	密钥
                        testname	测评名称
                        result	各答题信息
                     */
                    RequestParams params = new RequestParams();
                    // uid and key come from SharpUtils here, not from the uid field read in
                    // onCreate.
                    params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
                    params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
                    params.addBodyParameter("testname", reviewName);
                    params.addBodyParameter("result", resultObject.toString());

                    showProgress("提交中");
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            hideProgress();
                            String info = responseInfo.result;
                            try {
                                JSONObject object = new JSONObject(info);
                                int code = object.getInt("code");
                                switch (code) {
                                    case 0:
                                        // On code 0 a dialog is shown, and after 2.5 s it is
                                        // dismissed and the report screen replaces this one; other
                                        // codes leave the screen as it is.
                                        test_dialog();

                                        new Handler().postDelayed(() -> {
                                            dialog.dismiss();
                                            Intent intent = new Intent(EmoQuesActivity.this, EmoReportActivity.class);
                                            intent.putExtra("reviewName", reviewName);
                                            startActivity(intent);
                                            finish();
                                        }, 2500);

                                        break;
                                }
                            } catch (JSONException e) {
                                // An unreadable response is only logged, and the user stays on
                                // this screen.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Failure only hides the progress view and shows no message, so the
                            // user can submit again.
                            hideProgress();
                        }
                    });
                });
            }

        } catch (JSONException e) {
            // If building the JSON fails it is only logged, and nothing is shown or sent.
            e.printStackTrace();
        }


    }

    /**
     * Shows a role choice that cannot be closed by touching outside it; the result string is
     * passed unchanged to the chosen role's info screen.
     */
    public void createnewDialog(String result) {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_role, null);
        Button go_login = (Button) view.findViewById(R.id.go_login);
        ImageView cancle = (ImageView) view.findViewById(R.id.cancle_iv);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.role_group);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        go_login.setOnClickListener(v -> {
            int checkId = group.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when no role is chosen, so the dialog stays open
            // and a prompt is shown.
            if (checkId < 0) {
                ToastUtils.shortshow(getApplicationContext(), "请选择角色");
            } else {
                dialog.dismiss();
                String role = "";
                if (checkId == R.id.teacher) {
                    role = "teacher";
                } else if (checkId == R.id.parent) {
                    role = "parent";
                } else {
                    // Any checked id other than teacher or parent is treated as worker.
                    role = "worker";
                }

                Intent intent = new Intent(getApplicationContext(),
                        role.equals("teacher") ? EmoTeacInfoActivity.class :
                                role.equals("parent") ? EmoParentInfoActivity.class : EmoWorkerInfoActivity.class);
                intent.putExtra("reviewName", reviewName);
                intent.putExtra("result", result);
                intent.putExtra("role", role);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
        cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when the role screen started with request code 100 returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    /**
     * Leaves without submitting, and the answers given so far are discarded with the activity.
     */
    public void back(View view) {
        finish();
    }
}
