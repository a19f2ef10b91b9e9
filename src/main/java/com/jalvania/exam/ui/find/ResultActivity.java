/*
 * Shows an assessment result screen: the score, rank and a circular progress taken from the
 * launching intent, then text, stars, a percent and three recommendation lists fetched from the
 * server. onCreate binds the views, reads user credentials from preferences and values from the
 * intent, and attaches each list view to an adapter over an initially empty list field. It then
 * calls getData and initEvent. getData's callback fills those same lists and notifies the
 * adapters, and the row click handlers in initEvent read those lists by position. Tapping a
 * section header opens the full article, video or expert screen, and tapping a row opens that
 * single item.
 */
package com.jalvania.exam.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.model.ShipinEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.expert.MainNewExpertActivity;
import com.jalvania.exam.ui.expert.utils.PullBean;
import com.jalvania.exam.ui.find.adapter.ArticleAdapter;
import com.jalvania.exam.ui.find.adapter.ExpertAdapter;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.MainH5VideoActivity;
import com.jalvania.exam.ui.main.MainShipinActivity;
import com.jalvania.exam.ui.main.adpter.ShipinAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.ScrollListview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
测评结果
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.video_lv)
    ScrollListview videoLv;
    @Bind(R.id.article_lv)
    ScrollListview articleLv;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.rank_tv)
    TextView rankTv;
    @Bind(R.id.percent_tv)
    TextView percentTv;
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind(R.id.star1)
    ImageView star1;
    @Bind(R.id.star2)
    ImageView star2;
    @Bind(R.id.star3)
    ImageView star3;

    @Bind(R.id.star4)
    ImageView star4;
    @Bind(R.id.star5)
    ImageView star5;
    @Bind(R.id.comment_tv)
    ExpandableTextView commentTv;

    @Bind(R.id.advice_tv)
    ExpandableTextView adviceTv;

    @Bind(R.id.define_tv)
    TextView defineTv;

    @Bind(R.id.article_re)
    RelativeLayout articleRe;
    @Bind(R.id.video_re)
    RelativeLayout videoRe;
    @Bind(R.id.expert_re)
    RelativeLayout expertRe;
    @Bind(R.id.expert_lv)
    ScrollListview expertLv;
    @Bind(R.id.title_tv)
    TextView titleTv;

    private String uid;
    private String key;
    private String sid;
    private int score;
    private int mid;
    private String area;
    private String stage;
    /**
     * Holds star1 through star5 in order, so the star count from the server lights the first n of
     * them.
     */
    private ImageView[] imageViews;
    private HttpUtils httpUtils;
    /**
     * Kept in fields after the response arrives; the shown code only writes them into the
     * expandable text views.
     */
    private String comment, advice;//评语和建议
    private ArticleAdapter articleAdapter;
    /**
     * These three lists are given to the adapters in onCreate, then filled in place by getData and
     * read by the row click handlers.
     */
    private ArrayList<ArticleListEntity> articleDatas = new ArrayList<>();
    private ArrayList<ShipinEntity> shipinDatas = new ArrayList<>();
    private ArrayList<PullBean> pullBeen = new ArrayList<>();

    private ShipinAdapter shipinAdapter;
    private ExpertAdapter expertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Binding must come after setContentView and before any bound field is used, because the
        // fields stay null until then.
        ButterKnife.bind(this);
        // Built after binding, because before that star1 to star5 are still null and the array
        // would hold nulls.
        imageViews = new ImageView[]{star1, star2, star3, star4, star5};
        circleProgressView.setColor(R.color.white);
        circleProgressView.setBgcolor(R.color.transparent);
        // The three credentials are read from the user_info preferences with an empty-string
        // default, and getData sends them as query parameters.
        uid = (String) SPutils.get(getApplicationContext(), "user_info",
                "id", "");
        key = (String) SPutils.get(getApplicationContext(), "user_info",
                "key", "");
        sid = (String) SPutils.get(getApplicationContext(), "user_info",
                "sid", "");
        Intent intent = getIntent();
        httpUtils = new HttpUtils();
        // Missing score, mid or rank extras default to 0. The score both fills the text and drives
        // the progress ring.
        score = intent.getIntExtra("score", 0);
        area = intent.getStringExtra("area");
        // The area from the intent prefixes the title. It is also sent to the server and passed on
        // when a section header is tapped.
        titleTv.setText(area + "测评结果");
        stage = intent.getStringExtra("stage");
        mid = intent.getIntExtra("mid", 0);
        scoreTv.setText(String.valueOf(score));
        rankTv.setText(String.valueOf(intent.getIntExtra("rank", 0)));
        circleProgressView.setStorkwidth(3);
        circleProgressView.setProgress(score);
        articleRe.setOnClickListener(this);
        videoRe.setOnClickListener(this);
        expertRe.setOnClickListener(this);
        articleAdapter = new ArticleAdapter(articleDatas, getApplicationContext());
        articleAdapter.setShow(false);
        articleLv.setAdapter(articleAdapter);

        shipinAdapter = new ShipinAdapter(shipinDatas, getApplicationContext());
        shipinAdapter.setShowtop(false);
        videoLv.setAdapter(shipinAdapter);

        expertAdapter = new ExpertAdapter(pullBeen, getApplicationContext());
        expertLv.setAdapter(expertAdapter);

        // getData runs before initEvent. The listeners still work, since they read the lists only
        // when a row is clicked.
        getData();
        initEvent();
    }

    private void initEvent() {
        articleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, MainH5Activity.class);
                // Each extra comes from the clicked row's entity, and position i indexes
                // articleDatas directly.
                intent.putExtra("id", articleDatas.get(i).getAid());
                intent.putExtra("message_count", articleDatas.get(i).getReplynum());
                intent.putExtra("infourl", articleDatas.get(i).getInfoUrl());
                intent.putExtra("title", articleDatas.get(i).getTitle());
                intent.putExtra("titleImg", articleDatas.get(i).getTitleimg());
                intent.putExtra("type", articleDatas.get(i).getType());
                intent.putExtra("usertype", articleDatas.get(i).getUsertype());
                // TextUtils.isEmpty treats null and "" alike, so the opened screen always gets a
                // non-empty idfavor, with "0" standing for a missing value. idcollection below
                // follows the same rule.
                if (!TextUtils.isEmpty(articleDatas.get(i).getIdfavor())) {
                    intent.putExtra("idfavor", articleDatas.get(i).getIdfavor());
                } else {
                    intent.putExtra("idfavor", "0");
                }
                if (!TextUtils.isEmpty(articleDatas.get(i).getIdcollection())) {
                    intent.putExtra("idcollection", articleDatas.get(i).getIdcollection());
                } else {
                    intent.putExtra("idcollection", "0");
                }
                startActivity(intent);
            }
        });
        videoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Video rows pass only the id, url, title and image, fewer extras than article
                // rows.
                Intent intent = new Intent(mContext, MainH5VideoActivity.class);
                intent.putExtra("id", shipinDatas.get(i).getAid());
                intent.putExtra("infourl", shipinDatas.get(i).getInfoUrl());
                intent.putExtra("title", shipinDatas.get(i).getTitle());
                intent.putExtra("titleImg", shipinDatas.get(i).getTitleimg());
                startActivity(intent);
            }
        });
        expertLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ResultActivity.this, ExpertActivity.class);
                // The expert id is passed through a Bundle as a CharSequence under the key id.
                Bundle bundle = new Bundle();
                bundle.putCharSequence("id", pullBeen.get(i).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The progress shown here is hidden again in both the success and the failure callback.
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("sid", sid);
        params.addQueryStringParameter("score", String.valueOf(score));
        params.addQueryStringParameter("area", area);
        // version is always sent as 101, while osversion carries the app version name from MyUtil.
        params.addQueryStringParameter("version", String.valueOf(101));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(this));
        params.addQueryStringParameter("stage", stage);
        params.addQueryStringParameter("mid", String.valueOf(mid));
        // sex is read from preferences each time a request is made rather than kept in a field.
        params.addQueryStringParameter("sex", (String) SPutils.get(getApplicationContext(), "user_info",
                "sex", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_RESULT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // Progress is hidden before parsing, so it goes away even when the parsing below
                // throws.
                hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    // Only code 0 updates the screen; any other code leaves the views as onCreate
                    // set them. getInt and getJSONObject throw if code or data is absent, which
                    // lands in the catch below.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        defineTv.setText(object.optString("definition"));
                        comment = object.optString("comment");
                        commentTv.setText(comment);
                        advice = object.optString("advice");
                        adviceTv.setText(advice);
                        // For a star value of 3, indexes 0, 1 and 2 get the selected drawable,
                        // while star4 and star5 keep their current image.
                        for (int i = 0; i < object.optInt("star"); i++) {
                            imageViews[i].setImageResource(R.drawable.xingxing_select);
                        }
                        percentTv.setText(object.optString("percent"));
                        JSONArray article = object.optJSONArray("articles");
                        // optJSONArray returns null when the key is missing or is not an array, so
                        // a section becomes visible only when its array is present. The video and
                        // expert blocks below follow the same pattern.
                        if (article != null) {
                            articleRe.setVisibility(View.VISIBLE);
                            ArrayList<ArticleListEntity> articleListEntities = (ArrayList<ArticleListEntity>)
                                    JSON.parseArray(article.toString(), ArticleListEntity.class);
                            // Rows are appended to the list the adapter was given, and
                            // notifyDataSetChanged then redraws it. getData runs once per
                            // onCreate, so the list starts empty.
                            articleDatas.addAll(articleListEntities);
                            articleAdapter.notifyDataSetChanged();
                        }
                        JSONArray videoes = object.optJSONArray("videoes");
                        if (videoes!=null) {
                            videoRe.setVisibility(View.VISIBLE);
                            ArrayList<ShipinEntity> shipinEntities= (ArrayList<ShipinEntity>) JSON.parseArray(videoes.toString(),ShipinEntity.class);
                            shipinDatas.addAll(shipinEntities);
                            shipinAdapter.notifyDataSetChanged();
                        }
                        JSONArray experts=object.optJSONArray("experts");
                        if (experts!=null){
                            expertRe.setVisibility(View.VISIBLE);
                            ArrayList<PullBean> pullBeanArrayList= (ArrayList<PullBean>) JSON.parseArray(experts.toString(),PullBean.class);
                            pullBeen.addAll(pullBeanArrayList);
                            expertAdapter.notifyDataSetChanged();
                        }
                        // Returns the scroll view to the top after the lists have been filled.
                        scrollView.smoothScrollTo(0, 0);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the screen keeps whatever was
                    // already set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure only the progress is hidden. No message is shown and the
                // sections stay as the layout set them.
                hideProgress();
            }
        });
    }

    /**
     * Builds a dialog in the CommonMyDialog style from the result_dialog layout, fills in the
     * title and content text, and lets the close image dismiss it.
     */
    public void createDialog(String title, String contentValue) {
        // 创建自定义样式dialog
        final Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
        View dialog_view = getLayoutInflater().inflate(R.layout.result_dialog,
                null);
        TextView tipTv = (TextView) dialog_view
                .findViewById(R.id.tip_title);
        tipTv.setText(title);
        TextView contentTv = (TextView) dialog_view
                .findViewById(R.id.content_tv);
        contentTv.setText(contentValue);
        ImageView close = (ImageView) dialog_view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.show();
    }

    /**
     * The view argument is never read, so onClick can pass null.
     */
    public void consult(View view) {
        Intent intent = new Intent(this, MainNewExpertActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each section header opens the full list for that section. The article and video screens
        // receive the same area that titled this screen.
        switch (view.getId()) {
            case R.id.expert_re:
                consult(null);
                break;
            case R.id.article_re:
                Intent intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("area", area);
                startActivity(intent);
                break;
            case R.id.video_re:
                Intent intent2 = new Intent(this, MainShipinActivity.class);
                intent2.putExtra("area", area);
                startActivity(intent2);
                break;
        }
    }

    public void back(View view) {
        // The transition is set right after finish so that it applies to this activity leaving.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
