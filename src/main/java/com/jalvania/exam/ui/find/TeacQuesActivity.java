/*
 * Runs one timed evaluation: it loads questions for the review name passed in the intent, shows
 * them one at a time in random order, records each chosen option and its time, and submits the
 * answers. onResume triggers getQuestions, whose success path calls initEvent, which shuffles the
 * list and attaches option listeners. Tapping an option calls next(int), which stores the answer
 * and advances through change. next(View) turns the whole list into a result JSON and either
 * forwards it to TeacInfoActivity or posts it after a confirmation dialog.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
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
 * 测评答题页面
 */
public class TeacQuesActivity extends BaseActivity {

    @Bind(R.id.last_btn)
    Button lastBtn; // 首题时显示 “单选题”
    @Bind(R.id.index_tv)
    TextView indexTv;
    @Bind(R.id.total_tv)
    TextView totalTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.title_iv)
    ImageView titleIv;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.placeHolder)
    View placeHolder;

    /**
     * Option buttons in r1 to r5 order; initEvent tags each with its position, which becomes the
     * stored selection.
     */
    @Bind({R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5})
    List<RadioButton> radioButtons;

    /**
     * Shuffled once in initEvent; index and every answer refer to this shuffled order, and the
     * same objects are later serialized.
     */
    private List<QuestionModel> questionModelList;
    private int index;
    /**
     * Reset by change() each time a question is shown, so a question's time runs from its display
     * to the tap.
     */
    private long beginTime;
    private QuestionModel questionModel;

    private long reviewBeginTime; // 评测的开始时间

    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * Set on an option tap and cleared by change() or at the last question, so taps during the 100
     * ms delay are ignored.
     */
    private boolean isChangeing;
    String reviewName;

    private String uid;

    /**
     * Taken from the question response and echoed unchanged into the submitted result.
     */
    private int stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_ques);
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no questions are held, so resuming after another screen keeps progress;
        // after a failed or empty load each resume asks again.
        if(questionModelList == null || questionModelList.size() == 0)
            getQuestions();
    }

    private void getQuestions() {
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid",uid);
        params.addQueryStringParameter("sid","1");
        params.addQueryStringParameter("age","17");
        params.addQueryStringParameter("grade","16");
        params.addQueryStringParameter("name",reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_QUESTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // Whole-test timing starts when the questions arrive, before any is shown.
                reviewBeginTime = System.currentTimeMillis(); // 开始时间
                String result = responseInfo.result;
                ReviewQuesModel model = JSON.parseObject(result, ReviewQuesModel.class);
                int code = model.getCode();
                // Only code 0 is handled; any other code leaves the placeholder visible and no
                // questions shown.
                switch (code) {
                    case 0:
                        placeHolder.setVisibility(View.GONE);
                        ReviewQuesModel.DataModel dataModel = model.getData();
                        if (dataModel != null) {
                            stage = dataModel.getStage();
                            questionModelList = dataModel.getQuestions();
                            // With no questions initEvent is skipped, so the option buttons get no
                            // listeners.
                            if (questionModelList != null && questionModelList.size() != 0) {
                                initEvent();
                            }
                        }
                        break;
                    default:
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
        // The shuffle must come before change(), which reads the question at index 0 of the list.
        Collections.shuffle(questionModelList);
        progressBar.setMax(questionModelList.size());
        totalTv.setText(String.format("/ %s", questionModelList.size()));
        change();
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setTag(i);
            // Checks only the tapped button, then records its tag; the guard drops further taps
            // until the next question is displayed.
            radioButtons.get(i).setOnClickListener(v -> {
                if (!isChangeing) {
                    isChangeing = true;
                    for (int j = 0; j < radioButtons.size(); j++) {
                        radioButtons.get(j).setChecked(j == (Integer) v.getTag());
                    }
                    next((Integer) v.getTag());
                }
            });
        }

    }

    // 选择一个选项之后的回调
    private void next(int select) {
        long endTime = System.currentTimeMillis();
        // Seconds are truncated and then one is added, so 2,500 ms gives 3 and any tap under a
        // second gives 1; answering again after going back overwrites both the time and the
        // choice.
        questionModel.setUsetime((int) (((endTime - beginTime) / 1000) + 1));  //秒
        questionModel.setSelect(select);
        // The commit button shows only once the last question in the list has a non-negative
        // selection.
        commitBtn.setVisibility(questionModelList.get(questionModelList.size() - 1).getSelect() >= 0 ? View.VISIBLE : View.GONE);
        // After 100 ms the index advances; past the end it is pulled back to the last question and
        // the guard is cleared there, since change() is not called in that case.
        new Handler().postDelayed(() -> {
            index++;
            if (index >= questionModelList.size()) {
                index = questionModelList.size() - 1;
                this.isChangeing = false;
            } else {
                change();
            }
        }, 100);
    }


    public void change() {
        // The counter and progress are 1-based, e.g. index 0 shows 1 against the total set in
        // initEvent.
        indexTv.setText(String.valueOf(index + 1));
        progressBar.setProgress(index + 1);
        beginTime = System.currentTimeMillis();
        // When index is out of range the previously shown question stays current.
        if (index >= 0 && index < questionModelList.size()) {
            questionModel = questionModelList.get(index);
        }
        String titleUrl = questionModel.getImage();
        Glide.with(getApplicationContext())
                .load(titleUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(titleIv);
        // Restores the stored choice, so returning to an answered question shows its option
        // checked.
        int select = questionModel.getSelect();
        titleTv.setText(questionModel.getContent());
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == select);
        }
        lastBtn.setEnabled(index > 0 ? true : false);// 首题不能往回跳
        lastBtn.setText(index > 0 ? getString(R.string.last): "单选题");
        isChangeing = false;
    }


    /**
     * Does nothing on the first question; otherwise it redisplays the previous one with its saved
     * answer.
     */
    public void last(View v) {
        if (index != 0) {
            index--;
            change();
        }
    }

    public void next(View view) {
        // Whole seconds since the questions loaded, truncated.
        int realTime = (int) ((System.currentTimeMillis() - reviewBeginTime) / 1000);

        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put("stage",stage);
            resultObject.put("time",realTime);
            JSONArray jsonArray = new JSONArray();
            for(QuestionModel questionModel: questionModelList) {
                // 节点
                JSONObject jsonObject = new JSONObject();
                // 单个的问题
                jsonObject.put("qid", questionModel.getId());
                jsonObject.put("area",questionModel.getArea());
                int select = questionModel.getSelect();
                // A negative selection is sent as 1; otherwise the 0-based option becomes 1-based,
                // e.g. the third button, tag 2, is sent as 3.
                if(select < 0) select = 0;
                jsonObject.put("selection",(select+1));
                jsonObject.put("aim",questionModel.getAim());
                jsonObject.put("time_using",questionModel.getUsetime());
                jsonArray.put(jsonObject); // 节点
            }
            resultObject.put("result",jsonArray);

            // With a non-empty stored zhuanshu_code the result goes to TeacInfoActivity under
            // request code 100; otherwise a dialog asks for confirmation and the result is posted
            // from here.
            String code = (String) SPutils.get(getApplicationContext(), "user_info", "zhuanshu_code", "");
            if(!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(getApplicationContext(), TeacInfoActivity.class);
                intent.putExtra("reviewName",reviewName);
                intent.putExtra("result",resultObject.toString());
                startActivityForResult(intent,100);
            } else {
                // 显示对话框
                createnewDialog("您确认提交本次测评吗？",
                        "再看看",
                        "提交",
                        v -> dialog.dismiss(),
                        v -> {
                            // 提交上去
                            dialog.dismiss();
                            RequestParams params = new RequestParams();
                            // These credentials come from SharpUtils, not from the uid read in
                            // onCreate.
                            params.addBodyParameter("uid", SharpUtils.getUserId(getApplicationContext()));
                            params.addBodyParameter("key", SharpUtils.getUserKey(getApplicationContext()));
                            params.addBodyParameter("testname",reviewName);
                            params.addBodyParameter("result",resultObject.toString());
                            showProgress("提交中");
                            httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.TEAC_COMMIT, params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    hideProgress();
                                    String json = responseInfo.result;
                                    try {
                                        JSONObject jo = new JSONObject(json);
                                        int code = jo.getInt("code");
                                        // On code 0 test_dialog() is shown, and after 2,500 ms
                                        // dialog is dismissed, the report screen opens and this
                                        // one closes; other codes or unparsable JSON leave only
                                        // the hidden progress.
                                        if(code == 0) {
                                            test_dialog();
                                            new Handler().postDelayed(()-> {
                                                dialog.dismiss();
                                                Intent intent = new Intent(TeacQuesActivity.this,TeacReportActivity.class);
                                                intent.putExtra("reviewName",reviewName);
                                                startActivity(intent);
                                                finish();
                                            },2500);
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
                        });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when TeacInfoActivity, started with request code 100, returns
        // RESULT_OK.
        if(resultCode == Activity.RESULT_OK && requestCode == 100) {
            // 返回
            finish();
        }
    }

    public void back(View view) {
        finish();
    }

}
