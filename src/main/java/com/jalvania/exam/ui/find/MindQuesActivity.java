/*
 * Runs a timed questionnaire. On first resume it fetches questions for the stored user, age and
 * grade, shuffles them and shows one at a time. Each question is either a five-point scale
 * answered with radio buttons or a choice list shown through AnswerAdapter; a tap records the
 * choice and the time taken, then moves on after a short delay. change() draws whatever index
 * points at, next() and last() move index, and the isChangeing flag blocks further taps while a
 * move is pending. Commit posts every answer with per-question and total times, and opens the
 * report screen when the server returns code 0.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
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
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ChoiceModel;
import com.jalvania.exam.model.QuestionModel;
import com.jalvania.exam.model.ReviewQuesModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.AnswerAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.ScrollListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindQuesActivity extends BaseActivity {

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
    @Bind(R.id.icon_lin)
    LinearLayout iconLin;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.review_lv)
    ScrollListview review_lv;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind({R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5})
    List<RadioButton> radioButtons;

    @Bind(R.id.placeHolder)
    View placeHolder;

    /**
     * Position in the shuffled questionModels list of the question on screen; change() reads it,
     * and next() and last() move it.
     */
    private int index = 0;

    /**
     * Set when a tap is accepted and cleared once the screen has moved on, either in change() or
     * in next() at the end of the list, so taps during the 100 ms delay are ignored.
     */
    private boolean isChangeing;

    /**
     * Null or empty means nothing is loaded yet, which is the condition onResume checks before
     * fetching.
     */
    private ArrayList<QuestionModel> questionModels = new ArrayList<>();

    /**
     * 当前题目
     */
    private QuestionModel questionModel;

    /**
     * 选择题adapter
     */
    private AnswerAdapter answerAdapter;

    /**
     * Time the current question was drawn, reset on every change(), including when returning to it
     * with last().
     */
    private long beginTime;

    private HttpUtils httpUtils = new HttpUtils(MindQuesActivity.this);
    /**
     * Start of the whole test, set when the questions arrive; commit sends the whole seconds
     * elapsed since then.
     */
    private long reviewBeginTime;
    private String uid;
    private String sid;
    /**
     * Stage value taken from the question response and sent back unchanged in the submitted
     * result.
     */
    private int stage;

    /**
     * Labels for the radio buttons by index; otherChoices is used instead when the response type
     * is 1. Both arrays need at least as many entries as radioButtons.
     */
    private String [] selfChoices = {"非常不像我","有点不像我","中立","有点像我","非常像我"};
    private String [] otherChoices = {"非常不像他","有点不像他","中立","有点像他","非常像他"};
    private String age;
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_mind);
        ButterKnife.bind(this);
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        sid = (String) SPutils.get(getApplicationContext(), "user_info", "sid", "");
        age = (String) SPutils.get(getApplicationContext(),
                "user_info", "user_age", "");
        // A missing or zero age is replaced by "1" before it is sent as the age query parameter.
        if (TextUtils.isEmpty(age) || age.equals("0"))
            age = "1";
        level = (String) SPutils.get(getApplicationContext(), "user_info", "level", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while no questions are held, so coming back to the screen keeps the
        // shuffled order and the answers already given.
        if (questionModels == null || questionModels.size() == 0)
            getQuestions();

    }

    public void getQuestions() {
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("sid", sid);
        params.addQueryStringParameter("age", age);
        params.addQueryStringParameter("grade", level);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_QUESTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                ReviewQuesModel quesModel = JSON.parseObject(responseInfo.result, ReviewQuesModel
                        .class);
                int code = quesModel.getCode();
                //请求成功
                switch (code) {
                    case 0:
                        placeHolder.setVisibility(View.GONE);
                        ReviewQuesModel.DataModel dataModel = quesModel.getData();
                        if (dataModel != null) {
                            stage = dataModel.getStage();
                            int type = dataModel.getType();
                            reviewBeginTime = System.currentTimeMillis();
                            questionModels = (ArrayList<QuestionModel>) dataModel.getQuestions();
                            // An empty question list stops here, after the placeholder is hidden
                            // but before the labels, progress bar and listeners are set up.
                            if (questionModels == null || questionModels.size() == 0)
                                return;
                            for (int i = 0; i < radioButtons.size(); i++) {
                                radioButtons.get(i).setText(type == 1 ? otherChoices[i] : selfChoices[i]);
                            }
                            // Max equals the question count, so setProgress(index + 1) in change()
                            // reaches full on the last question.
                            progressBar.setMax(questionModels.size());
                            initEvent();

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
        // Shuffling makes index 0 a random question, and the commit button's check on the last
        // list entry follows this shuffled order.
        Collections.shuffle(questionModels);
        totalTv.setText(String.format("/ %s", questionModels.size()));
        change();
        // The tapped row position is stored as the selection, just as a radio button's tag is.
        review_lv.setOnItemClickListener((parent, view, position, id) -> {
            if (!isChangeing) {
                isChangeing = true;
                answerAdapter.setSelect(position);
                answerAdapter.notifyDataSetChanged();
                next(position);
                //改变选择状态 更新界面
            }
        });
        for (int i = 0; i < radioButtons.size(); i++) {
            // The tag holds the button's index 0 to 4, which becomes the stored selection; the
            // inner loop then leaves only the tapped button checked.
            radioButtons.get(i).setTag(i);
            radioButtons.get(i).setOnClickListener((View v) -> {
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

    /**
     * 记录选择并跳转下一题
     */
    private void next(int select) {
        long endTime = System.currentTimeMillis();
        // Seconds spent, rounded down then plus one, so even a quick answer counts as at least 1:
        // 2500 ms gives 2 + 1 = 3.
        questionModel.setUsetime((int) ((endTime - beginTime) / 1000L + 1L));
        questionModel.setSelect(select);
        // The commit button appears once the last question in the shuffled list has a selection of
        // 0 or more; earlier questions may still be unanswered at that point.
        commitBtn.setVisibility(questionModels.get(questionModels.size() - 1).getSelect()
                >= 0 ? View.VISIBLE : View.GONE);
        // The 100 ms delay lets the checked state show before the next question replaces it. Past
        // the end, index is pinned to the last question and isChangeing is cleared here, since
        // change() is not called.
        new Handler().postDelayed(() -> {
            ++index;
            if (index >= questionModels.size()) {
                index = questionModels.size() - 1;
                isChangeing = false;
            } else {
                change();
            }
        }, 100);
    }

    /**
     * 改变界面
     */
    public void change() {
        beginTime = System.currentTimeMillis();
        // An out-of-range index keeps the previous questionModel instead of failing.
        if (index >= 0 && index < questionModels.size())
            questionModel = questionModels.get(index);
        indexTv.setText(String.valueOf(index + 1));
        progressBar.setProgress(index + 1);
        String titleUrl = questionModel.getImage();
        Glide.with(getApplicationContext()).load(titleUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into
                (titleIv);
        int select = questionModel.getSelect();
        titleTv.setText(questionModel.getContent());
        // The type string must parse as an integer or parseInt throws; 1 shows the radio scale, 2
        // shows the choice list, and any other value changes neither area's visibility.
        switch (Integer.parseInt(questionModel.getType())) {
            case 1:
                review_lv.setVisibility(View.GONE);
                iconLin.setVisibility(View.VISIBLE);
                for (int i = 0; i < radioButtons.size(); i++)
                    radioButtons.get(i).setChecked(i == select);
                break;
            case 2:
                iconLin.setVisibility(View.GONE);
                review_lv.setVisibility(View.VISIBLE);
                ChoiceModel choiceModel = questionModels.get(index).getChoice();
                // The adapter is created once and then given each later type-2 question's choices
                // and selection.
                if (answerAdapter == null) {
                    answerAdapter = new AnswerAdapter(choiceModel, MindQuesActivity.this,
                            select);
                    review_lv.setAdapter(answerAdapter);
                } else {
                    answerAdapter.setChoiceModel(choiceModel);
                    answerAdapter.setSelect(select);
                    answerAdapter.notifyDataSetChanged();
                }
                //滚动回顶端
                scroll.smoothScrollTo(0, 0);
                break;
        }
        // On the first question the back button is disabled and shows a different label.
        lastBtn.setEnabled(index > 0);
        lastBtn.setText(getString(index > 0 ? R.string.last : R.string.simpleselect));
        // Clearing the flag last lets answer taps through only after the new question is fully
        // drawn.
        isChangeing = false;
    }

    /**
     * 返回上一题
     */
    public void last(View v) {
        // Does nothing on the first question; otherwise redraws the previous one with its stored
        // answer marked.
        if (index != 0) {
            --index;
            change();
        }
    }

    /**
     * 提交评测
     */
    public void commit(View v) {
        createnewDialog("您确认提交本次测评吗？", "再看看", "提交",
                (v1) -> dialog.dismiss(), (v2) -> {
                    // The button stays disabled until the request ends in success or failure, so
                    // it cannot be pressed again meanwhile.
                    commitBtn.setEnabled(false);
                    MobclickAgent.onEvent(getApplication(), "tijiaotest");
                    dialog.dismiss();
                    // Whole seconds since reviewBeginTime, truncated with no plus one: 65900 ms
                    // gives 65.
                    int totalTime = (int) ((System.currentTimeMillis() - reviewBeginTime) / 1000L);
                    JSONObject resultObject = new JSONObject();
                    try {
                        resultObject.put("stage", stage);
                        resultObject.put("time", totalTime);
                        JSONArray jsonArray = new JSONArray();
                        for (QuestionModel questionModel : questionModels) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("qid", questionModel.getId());
                            jsonObject.put("area", questionModel.getArea());
                            int select = questionModel.getSelect();
                            // Selections are sent 1-based: a stored 2 is sent as 3, and a negative
                            // value is first raised to 0 and sent as 1.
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
                        params.addBodyParameter("result", resultObject.toString());
                        httpUtils.configCurrentHttpCacheExpiry(0);
                        showProgress("提交中");
                        httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.COMMIT_ANSWER, params,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        commitBtn.setEnabled(true);
                                        hideProgress();
                                        String json = responseInfo.result;
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            // Only code 0 leads on, after 2.5 seconds, to the
                                            // report screen and closes this one; the server's msg
                                            // is shown as a toast whatever the code.
                                            if (jsonObject.getInt("code") == 0) {
                                                test_dialog();
                                                new Handler().postDelayed(() -> {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(MindQuesActivity.this,
                                                            MindReportActivity.class));
                                                    finish();
                                                }, 2500);
                                            }
                                            ToastUtils.shortshow(getApplicationContext(), jsonObject.getString("msg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        commitBtn.setEnabled(true);
                                        hideProgress();
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });
    }

    /**
     * 返回
     */
    public void back(View v) {
        // The left-in, right-out animation is applied right after finish() to replace the default
        // exit transition.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        // Drops the question list as the activity is destroyed.
        questionModels = null;
        super.onDestroy();
    }
}
