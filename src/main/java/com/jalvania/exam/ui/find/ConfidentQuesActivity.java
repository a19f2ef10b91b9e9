/*
 * Runs a single-choice questionnaire: on resume it fetches the questions from the server if none
 * are loaded yet, shuffles them and shows them one at a time with four radio buttons. A click
 * stores the chosen position and the seconds spent on the current question, then advances after
 * 100 ms; last steps back and restores an earlier answer. Shared state is the zero-based index,
 * the current questionModel, the per-question beginTime and the isChangeing flag, which blocks
 * clicks between an answer and the next redraw. Once the final question in the list has an answer,
 * commit posts every answer as JSON and, on code 0, opens the report screen.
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
import android.widget.Toast;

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
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.QuestionModel;
import com.jalvania.exam.model.ReviewQuesModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 信心问卷
 */
public class ConfidentQuesActivity extends BaseActivity {


    private HttpUtils httpUtils = new HttpUtils(this);
    @Bind(R.id.last_btn)
    Button lastBtn;
    /**
     * Zero-based position in the shuffled questionModelList; the screen shows index + 1.
     */
    private int index;
    private String uid;
    private String sid;
    private String age;
    private String level;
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

    @Bind({R.id.r1, R.id.r2, R.id.r3, R.id.r4})
    List<RadioButton> radioButtons;
    /**
     * Set when an answer is clicked and cleared by change() or at the end of the list, so a second
     * click during the 100 ms delay is ignored.
     */
    private boolean isChangeing;
    /**
     * Time the current question was shown; next() turns the gap into that question's usetime.
     */
    private long beginTime;
    private QuestionModel questionModel;
    private List<QuestionModel> questionModelList;
    /**
     * Taken from the fetch response and sent back unchanged in the commit payload.
     */
    private int stage;
    String reviewName;
    /**
     * Set when the questions arrive; commit measures the whole session's seconds from here.
     */
    private long reviewBeginTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confident_ques);
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        // User fields come from the "user_info" preferences and default to an empty string when
        // absent.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        sid = (String) SPutils.get(getApplicationContext(), "user_info", "sid", "");
        age = (String) SPutils.get(getApplicationContext(), "user_info", "user_age", "");
        // A missing age or "0" is sent to the server as "1".
        if (TextUtils.isEmpty(age) || age.equals("0")) {
            age = "1";
        }
        level = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching only while the list is null or empty keeps answers intact when the activity
        // resumes after being in the background.
        if (questionModelList == null || questionModelList.size() == 0)
            getQuestions();
    }

    private void getQuestions() {
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("sid", sid);
        params.addQueryStringParameter("age", age);
        params.addQueryStringParameter("grade", level);
        params.addQueryStringParameter("name", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_QUESTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // Set before parsing, so the session clock starts even if the response carries no
                // questions.
                reviewBeginTime = System.currentTimeMillis();
                ReviewQuesModel reviewQuesModel = JSON.parseObject(responseInfo.result, ReviewQuesModel.class);
                int code = reviewQuesModel.getCode();
                // Only code 0 is handled; any other code leaves the placeholder visible and no
                // question shown.
                switch (code) {
                    case 0:
                        placeHolder.setVisibility(View.GONE);
                        ReviewQuesModel.DataModel dataModel = reviewQuesModel.getData();
                        if (dataModel != null) {
                            stage = dataModel.getStage();
                            questionModelList = dataModel.getQuestions();
                            // initEvent runs only with at least one question, so change() can read
                            // index 0.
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

        // The shuffle reorders the list itself, so index, the progress bar and the commit order
        // all follow the shuffled order.
        Collections.shuffle(questionModelList);
        // With the maximum equal to the count, progress index + 1 fills the bar on the last
        // question.
        progressBar.setMax(questionModelList.size());
        totalTv.setText(String.format("/ %s", questionModelList.size()));
        change();
        for (int i = 0; i < radioButtons.size(); i++) {
            // The tag is the button's list position (0 to 3), which becomes the stored answer.
            radioButtons.get(i).setTag(i);
            radioButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isChangeing) {
                        isChangeing = true;
                        for (int i = 0; i < radioButtons.size(); i++) {
                            // Checks only the clicked button so the choice is visible during the
                            // delay before advancing.
                            radioButtons.get(i).setChecked(i == ((Integer) v.getTag()).intValue());
                        }
                        next((Integer) v.getTag());
                    }
                }
            });
        }
    }

    private void next(int select) {
        long endTime = System.currentTimeMillis();
        // Seconds are truncated and then incremented: 2500 ms gives 2 + 1 = 3 and an instant click
        // gives 1. Answering again overwrites the earlier time.
        questionModel.setUsetime((int) ((endTime - beginTime) / 1000 + 1));
        questionModel.setSelect(select);
        // Visibility depends only on the last question in the list having a non-negative select,
        // not on every question being answered.
        commitBtn.setVisibility((questionModelList.get(questionModelList.size() - 1).getSelect() >= 0) ? View.VISIBLE : View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                index++;
                // Past the end, index is clamped back to the last question and the flag is
                // released without redrawing, so the final question stays on screen.
                if (index >= questionModelList.size()) {
                    index = questionModelList.size() - 1;
                    isChangeing = false;
                } else
                    change();
            }
        }, 100);
    }


    public void change() {
        indexTv.setText(String.valueOf(index + 1));
        progressBar.setProgress(index + 1);
        beginTime = System.currentTimeMillis();
        // When index is out of range the previous questionModel is kept and shown again.
        if (index >= 0 && index < questionModelList.size())
            questionModel = questionModelList.get(index);
        String titleUrl = questionModel.getImage();
        Glide.with(getApplicationContext()).load(titleUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(titleIv);
        // Restores any earlier answer when revisiting a question; a negative select leaves every
        // button unchecked.
        int select = questionModel.getSelect();
        titleTv.setText(questionModel.getContent());

        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == select);
        }
        // The first question has nothing to go back to, so the button is disabled and shows the
        // fixed label instead of the back text.
        lastBtn.setEnabled(index > 0);
        lastBtn.setText(index > 0 ? getString(R.string.last) : "单选题");
        // Releasing the flag here re-enables answer clicks once the new question is drawn.
        isChangeing = false;
    }


    public void last(View view) {
        // At index 0 this does nothing, matching the disabled button.
        if (index != 0) {
            index--;
            change();
        }
    }

    public void commit(View view) {
        // Asks for confirmation first; the first listener only closes the dialog, and the second
        // builds and sends the submission.
        createnewDialog("您确认提交本次测评吗？", "再看看", "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot send duplicate submissions while the request is
                // pending.
                commitBtn.setEnabled(false);
                MobclickAgent.onEvent(getApplication(), "tijiaotest");
                dialog.dismiss();
                // Whole session seconds, truncated; for example 95 400 ms gives 95.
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
                        int select = questionModel.getSelect();
                        // A negative select is sent as 0, then shifted by one, so the server
                        // receives selection values 1 to 4 and an unanswered question goes out as
                        // 1.
                        if (select < 0)
                            select = 0;
                        jsonObject.put("selection", select + 1);
                        jsonObject.put("aim", questionModel.getAim());
                        jsonObject.put("time_using", questionModel.getUsetime());
                        jsonArray.put(jsonObject);
                    }

                    resultObject.put("result", jsonArray);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("uid", uid);
                    params.addBodyParameter("sid", sid);
                    params.addBodyParameter("name", reviewName);
                    params.addBodyParameter("result", resultObject.toString());
                    // A cache expiry of 0 keeps this POST's response from being served out of the
                    // HTTP cache.
                    httpUtils.configCurrentHttpCacheExpiry(0);
                    showProgress("提交中");
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.COMMIT_ANSWER, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Re-enabled on every response, so a non-zero code leaves the user
                            // free to submit again.
                            commitBtn.setEnabled(true);
                            hideProgress();
                            String json = responseInfo.result;
                            try {
                                JSONObject object = new JSONObject(json);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    // On success a confirmation dialog stays up for 2500 ms before
                                    // the report screen opens with the same reviewName and this
                                    // screen finishes.
                                    test_dialog();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ConfidentQuesActivity.this, ConfidentReportActivity.class);
                                            intent.putExtra("reviewName", reviewName);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2500);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that is not valid JSON with an integer code ends here
                                // and tells the user the submission failed.
                                Toast.makeText(ConfidentQuesActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A network failure only re-enables the button and hides the progress
                            // indicator.
                            commitBtn.setEnabled(true);
                            hideProgress();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Leaves the questionnaire without submitting; any answers given so far are discarded with the
     * activity.
     */
    public void back(View view) {
        finish();
    }
}
