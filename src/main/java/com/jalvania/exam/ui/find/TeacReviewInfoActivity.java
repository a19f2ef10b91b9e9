/*
 * Shows the description of one review category, picked by the "cid" string extra, and routes to
 * that category's result or questionnaire screen. onCreate sends a GET for the category info; on
 * success it fills the title, description and image and stores the review name, which seeresult
 * and beginreview forward as the "reviewName" extra. Both navigation methods first require a
 * stored user id, showing the login dialog otherwise, and then choose the target activity by the
 * numeric value of cid.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ReviewInfoModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.HttpUtils;

/**
 *
 * cid:4  教学环境
 * cid:5  情绪行为   EmoQuesActivity
 * cid:6  职业倾向
 */
public class TeacReviewInfoActivity extends BaseActivity {

    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.expandable_text)
    TextView expandTextView;
    @Bind(R.id.holder)
    View holder;
    @Bind(R.id.top_tv)
    TextView topTv;
    @Bind(R.id.scroll_parent)
    ScrollView scrollParent;
    @Bind(R.id.scroll_child)
    ScrollView scrollChild;
    private HttpUtils httpUtils = new HttpUtils(this);
    private String cid;
    private String reviewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_review_info);
        ButterKnife.bind(this);

        // cid is read once here and reused by the request URL and by both navigation methods; when
        // the extra is missing it is null, and the navigation methods then do nothing.
        cid = getIntent().getStringExtra("cid");
        showProgress(getString(R.string.loading));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.CATEGORY_INFO + "?cid=" + cid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // The response is parsed straight into ReviewInfoModel, and the views are filled
                // only when its data part is present; otherwise they keep their layout defaults.
                ReviewInfoModel reviewInfoModel = JSON.parseObject(responseInfo.result, ReviewInfoModel.class);
                ReviewInfoModel.DataModel dataModel = reviewInfoModel.getData();
                if (dataModel != null) {
                    String title = dataModel.getTitle();
                    titleTv.setText(title);
                    topTv.setText(title);
                    reviewName = dataModel.getName();
                    expandTextView.setText(dataModel.getDescribe());
                    String imgUrl =dataModel.getImgurl();
                    // holder is hidden once data has arrived, and the placeholder drawable stands
                    // in for the image until Glide loads it, or stays if loading fails.
                    holder.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(imgUrl)
                            .dontAnimate()
                            .placeholder(R.drawable.paic)
                            .error(R.drawable.paic)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(iv);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
            }
        });
        // These two listeners let the inner ScrollView scroll inside the outer one: touching the
        // child asks its parent not to intercept touches, and touching the outer view clears that
        // request on the child's parent again. Both return false so the views still handle the
        // touch themselves.
        scrollParent.setOnTouchListener((v, event) -> {
            scrollChild.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        scrollChild.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

    }

    public void seeresult(View v) {
        if (TextUtils.isEmpty(SharpUtils.getUserId(getApplicationContext()))) {
            showLoginDialog();
            return;
        }
        if (!TextUtils.isEmpty(cid)) {
            Intent intent = new Intent();
            // For example, cid "5" parses to 5 and opens EmoDataActivity.
            switch (Integer.parseInt(cid)) {
                case 4:
                    intent.setClass(this, TeacDataActivity.class);
                    break;
                case 5:
                    intent.setClass(this, EmoDataActivity.class);
                    break;
                case 6:
                    intent.setClass(this, ProDataActivity.class);
                    break;
            }
            // reviewName stays null until the info request succeeds with data, so a tap before
            // then forwards null.
            intent.putExtra("reviewName", reviewName);
            startActivity(intent);
        }
    }

    /**
     * Uses the same login check and cid switch as seeresult, but opens the category's
     * questionnaire activity instead of its result screen.
     */
    public void beginreview(View v) {
        if (TextUtils.isEmpty(SharpUtils.getUserId(getApplicationContext()))) {
            showLoginDialog();
            return;
        }
        if (!TextUtils.isEmpty(cid)) {
            Intent intent = new Intent();
            switch (Integer.parseInt(cid)) {
                case 4:
                    intent.setClass(this, TeacQuesActivity.class);
                    break;
                case 5:
                    intent.setClass(this, EmoQuesActivity.class);
                    break;
                case 6:
                    intent.setClass(this, ProQuesActivity.class);
                    break;
            }
            intent.putExtra("reviewName", reviewName);
            startActivity(intent);
        }
    }

    public void back(View view) {
        finish();
    }
}
