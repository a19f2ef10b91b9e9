/*
 * Runs a timed single-choice assessment. On resume it fetches the question list for the review
 * named in the intent, shuffles it and shows one question at a time. Tapping one of five options
 * records the choice and the seconds spent on the current QuestionModel, then moves on after 100
 * ms. The fields index, questionModel, beginTime and isChangeing are shared by change, next(int)
 * and last, and change must run before any answer is recorded. Submitting builds a JSON result for
 * every question and either passes it to ProTeacInfoActivity or confirms and posts it, opening
 * ProReportActivity on success.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测评-去做题
 */
public class ProQuesActivity extends BaseActivity {
    @Bind(R.id.last_btn)
    Button lastBtn;
    @Bind({R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5})
    List<RadioButton> radioButtons;
    @Bind(R.id.index_tv)
    TextView indexTv;

    @Bind(R.id.total_tv)
    TextView totalTv;

    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.title_iv)
    ImageView titleIv;

    @Bind(R.id.commit_btn)
    Button commitBtn;

    @Bind(R.id.progress)
    ProgressBar progressBar;

    @Bind(R.id.placeHolder)
    View placeHolder;

    private HttpUtils httpUtils = new HttpUtils(this);

    /**
     * Stays null until a load succeeds; it holds the shuffled questions, and each one carries its
     * own answer and time.
     */
    private List<QuestionModel> questionModelList;

    /**
     * Zero-based position in questionModelList; the screen shows index + 1.
     */
    private int index;

    /**
     * The question now on screen; next(int) writes the answer into this object, so it is only set
     * once change has run.
     */
    private QuestionModel questionModel;

    /**
     * Set by change each time a question is shown; next(int) measures answer time from it.
     */
    private long beginTime;

    String  reviewName;
    /**
     * Set when the question list arrives; next(View) reports total seconds from it.
     */
    private long reviewBeginTime;
    private String uid;
    /**
     * Stage value from the server, sent back unchanged in the result.
     */
    private int stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_ques);
        ButterKnife.bind(this);

        reviewName = getIntent().getStringExtra("reviewName");

        // User id from the "user_info" preferences, defaulting to an empty string.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches only while there is no list, so coming back from another screen keeps the
        // questions and answers already given.
        if ( (questionModelList == null || questionModelList.size() == 0 )  ){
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
                reviewBeginTime = System.currentTimeMillis();
                // Only code 0 is handled; any other code leaves the placeholder visible and loads
                // nothing.
                ReviewQuesModel reviewQuesModel = JSON.parseObject(responseInfo.result, ReviewQuesModel.class);
                int code = reviewQuesModel.getCode();
                switch (code) {
                    case 0:
                        placeHolder.setVisibility(View.GONE);
                        ReviewQuesModel.DataModel dataModel = reviewQuesModel.getData();
                        if (dataModel != null) {
                            stage = dataModel.getStage();
                            questionModelList = dataModel.getQuestions();
                            // initEvent runs only with a non-empty list, so an empty result shows
                            // no questions.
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
            }
        });
    }

    private void initEvent() {
        // Shuffles in place, so each load gives a new order, and the submitted result follows that
        // order.
        Collections.shuffle(questionModelList);
        progressBar.setMax(questionModelList.size());
        totalTv.setText(String.format("/ %s", questionModelList.size()));
        change();

        // Each button's tag is its list position, which is the value stored as the answer.
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setTag(i);
            radioButtons.get(i).setOnClickListener(v -> {
                // While an advance is pending this flag ignores further taps, so a double tap
                // cannot record two answers; change clears it.
                if (!isChangeing
                        ) {
                    isChangeing = true;
                    for (int j = 0; j < radioButtons.size(); j++) {
                        radioButtons.get(j).setChecked(j == (int) v.getTag());
                    }
                    next((int) v.getTag());

                }
            });
        }
    }

    private boolean isChangeing;

    private void next(int select) {
        long endTime = System.currentTimeMillis();
        // Seconds are truncated and then one is added: 2500 ms gives 2 + 1 = 3, and an instant tap
        // still counts 1. Answering the same question again overwrites the time.
        questionModel.setUsetime((int) ((endTime - beginTime) / 1000L + 1));
        questionModel.setSelect(select);
        // A select value below 0 means unanswered, so the submit button appears as soon as the
        // last question in the list has an answer, even if earlier ones do not.
        commitBtn.setVisibility(questionModelList.get(questionModelList.size() - 1).getSelect() >= 0 ? View.VISIBLE : View.GONE);
        // The 100 ms delay lets the checked state show before the next question replaces it.
        new Handler().postDelayed(() -> {
            index++;
            // 最后一次
            if (index >= questionModelList.size()) {
                // Past the end, index is pulled back to the last question and the screen stays
                // there; change is not called, so the flag is cleared here.
                index = questionModelList.size() - 1;
                isChangeing = false;
            } else
                change();
        }, 100L);
    }

    public void change() {
        indexTv.setText(String.valueOf(index + 1));
        progressBar.setProgress(index + 1);
        beginTime = System.currentTimeMillis();

        // If index were out of range, the previous questionModel would be shown again.
        if (index >= 0 && index < questionModelList.size())
            questionModel = questionModelList.get(index);

        Glide.with(getApplicationContext()).load(questionModel.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(titleIv);
        int select = questionModel.getSelect();

        titleTv.setText(questionModel.getContent());
        // Restores a stored answer when revisiting; for an unanswered question no button is
        // checked.
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == select);
        }

        // On the first question the back button is disabled and shows a label in place of the back
        // text.
        lastBtn.setEnabled(index > 0);

        lastBtn.setText(index > 0 ? getString(R.string.last) : "单选题");
        isChangeing = false;
    }

    /**
     * Steps back one question; on the first question it does nothing.
     */
    public void last(View v) {
        if (index != 0) {
            index--;
            change();
        }
    }

    /**
     * Builds the result for every question in shuffled order, along with stage and total time, and
     * then submits it by one of two routes.
     */
    public void next(View view) {
        // Truncated whole seconds since the list loaded; for example, 61999 ms gives 61.
        int totalTime = (int) ((System.currentTimeMillis() - reviewBeginTime) / 1000);

        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put("stage", stage);
            resultObject.put("time", totalTime);
            JSONArray jsonArray = new JSONArray();
            for (QuestionModel questionModel : questionModelList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid", questionModel.getId());
                jsonObject.put("area", questionModel.getArea());
                // 未作答的题按第一项提交，选项从 1 开始计
                int select = questionModel.getSelect();
                // Answers go out as 1-based choices: select -1 becomes 0 and is sent as 1, and
                // select 2 is sent as 3.
                if (select < 0) select = 0;
                jsonObject.put("selection", select + 1);
                jsonObject.put("aim", questionModel.getAim());
                jsonObject.put("time_using", questionModel.getUsetime());
                jsonArray.put(jsonObject);
            }
            resultObject.put("result", jsonArray);

            // A non-empty stored code hands the result to ProTeacInfoActivity with request code
            // 100 instead of posting it from here.
            String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(getApplicationContext(), ProTeacInfoActivity.class);
                intent.putExtra("reviewName", reviewName);
                intent.putExtra("result", resultObject.toString());
                startActivityForResult(intent, 100);
            } else {
                // The first listener only closes the dialog; the second one posts the result.
                createnewDialog("您确认提交本次测评吗？", "再看看", "提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        RequestParams params = new RequestParams();
                        // The user id and key here come from SharpUtils, not from the uid field
                        // that was used to load the questions.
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
                                    // On code 0, a dialog shows for 2.5 s, then the report screen
                                    // opens and this screen closes; any other code only hides the
                                    // progress indicator.
                                    if (code == 0) {
                                        test_dialog();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ProQuesActivity.this, ProReportActivity.class);
                                                intent.putExtra("reviewName", reviewName);
                                                startActivity(intent);
                                                finish();

                                            }
                                        }, 2500L);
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
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ProTeacInfoActivity returns RESULT_OK for request 100, this screen closes too.
        if (resultCode == RESULT_OK) {

            if (requestCode == 100) {
                finish();
            }
        }

    }

    public void back(View view) {
        finish();
    }
}
