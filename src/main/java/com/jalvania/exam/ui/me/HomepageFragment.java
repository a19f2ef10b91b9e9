/*
 * Builds a home tab made of a pull-to-refresh article list. The list's header holds an
 * auto-scrolling banner with dot indicators, a recommended-subscription card, a teach-family grid
 * and an audio album grid. onCreateView binds the views and reads uid and key, then initView wires
 * the header and starts the banner, grid, album and first-page article requests; each callback
 * fills only its own section. getData pages articles into datas using the page counter p:
 * pull-down resets p to 1 and reloads every section, pull-up advances p and appends. mPosition
 * remembers the tapped article so onActivityResult can write the detail screen's returned counts
 * and flags back into that row.
 */
package com.jalvania.exam.ui.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.model.RecommendSubjectModel;
import com.jalvania.exam.model.RollShowModel;
import com.jalvania.exam.model.TeachFamilyModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.dingyue.TuiJianDetailActivity;
import com.jalvania.exam.ui.dingyue.YiGouDetailActivity;
import com.jalvania.exam.ui.expert.MainNewExpertActivity;
import com.jalvania.exam.ui.expert.utils.SDKCoreHelper;
import com.jalvania.exam.ui.find.TestListActivity;
import com.jalvania.exam.ui.main.FmListActivity;
import com.jalvania.exam.ui.main.MainActivitiesActivity;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.MainH5VideoActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.main.adpter.ImagePagerAdapter;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.ui.me.adapter.HorizontalScrollViewAdapter;
import com.jalvania.exam.ui.me.adapter.HorizontalScrollViewChildAdapter;
import com.jalvania.exam.ui.me.adapter.JzAdapter;
import com.jalvania.exam.ui.me.adapter.OthersAdapter;
import com.jalvania.exam.ui.me.adapter.UseingAdapter;
import com.jalvania.exam.ui.me.adapter.ZzzsAdapter;
import com.jalvania.exam.utils.MyGridView;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomepageFragment extends BaseFragment {
    private View view;
    private AutoScrollViewPager pager;
    /**
     * One indicator per banner image, rebuilt by initHead; MPageChangeListener lights the one
     * matching the selected page.
     */
    private ImageView[] dots;
    private LinearLayout viewGroup;
    private LayoutInflater mInflater;
    private MyGridView gvJzqjt;
    private JzAdapter jzAdapter;
    private ZzzsAdapter zzzsAdapter;
    private MyGridView gvzzzs;
    private HttpUtils httpUtils = new HttpUtils();
    private UseingAdapter useingAdapter;
    private OthersAdapter othersAdapter;
    private ImageView ivlogo;
    private String uid;
    private String key;
    private View header;
    private RecommendSubjectModel.SubjectDataEntity subjectDataEntity;
    /**
     * Banner entries from the last roll-show response with code 0; cleared and refilled before
     * initHead, and its size is the modulus used in onPageSelected.
     */
    private ArrayList<RollShowModel> rollList = new ArrayList<RollShowModel>();
    private MPageChangeListener mPageChangeListener;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private LinearLayout llZzzsmore;
    private LinearLayout llxzcp;
    private LinearLayout llhdzx;
    private LinearLayout lljztotal;
    private LinearLayout llXimalayaFM;
    private LinearLayout llzzms;
    /**
     * 1-based article page number: reset to 1 on pull-down, incremented on pull-up, and stepped
     * back by getData when that page comes back empty or fails.
     */
    private int p = 1;
    /**
     * Backing list of othersAdapter; it is changed in place with clear and addAll and never
     * replaced, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<ArticleListModel.ArticleDataBean> datas = new ArrayList<ArticleListModel.ArticleDataBean>();
    private RoundedImageView ivtjdy;
    private LinearLayout llTuijiandingyue;
    private TextView tvDingYueTitle;
    private TextView tvDingYueNum;
    private TextView tvTeacherName;
    /**
     * ButterKnife fields stay non-private because the binder assigns target.pullLv and
     * target.no_content directly.
     */
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    @Bind(R.id.nocontent_layout)
    LinearLayout no_content;
    /**
     * Index into datas of the last article opened, set by the list click handler and read back in
     * onActivityResult.
     */
    private int mPosition;
    private LinearLayout llguanzhu;
    private List<Integer> mDatas;
    private ArrayList<List<Integer>> mDataLists;
    private HorizontalScrollViewAdapter mAdapter;
    private HorizontalScrollViewChildAdapter myHorizontalScrollViewChildAdapter;
    private int[] mImgIds;
    private MyBaseDialog progress;

    /**
     * Albums from the last successful load, kept so the grid click handler can map a position to
     * an album id.
     */
    private AlbumList mAlbumList;
    private CommonRequest mXimalaya;
    private String mAppSecret = "YOUR_XIMALAYA_APP_SECRET";
    private XmPlayerManager mPlayerManager;

    /**
     * ButterKnife.bind must run before initView, which uses pullLv; uid and key come from the
     * user_info preferences and default to empty strings.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_homepagefragment, container, false);
        ButterKnife.bind(this, view);
        // 缓存过期时间设为0，每次都重新请求网络
        httpUtils.configCurrentHttpCacheExpiry(0);
        uid = (String) SPutils.get(getActivity(), "user_info", "id", "");
        key = (String) SPutils.get(getActivity(), "user_info", "key", "");
        mInflater = LayoutInflater.from(getActivity());
        initView();
        initEvent();
        // 返回每一个Fragment对应的View
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint()是用于监听某个Fragment是否可见
        // 可见时获取推荐订阅. The pager gives the first hint before the fragment is attached (no
        // activity yet); initView fetches it then.
        if (isVisibleToUser && getActivity() != null) {
            // Because this runs each time the tab becomes visible, the subscription card is
            // refetched on every return to it.
            getRecommendSubject();
        }
    }

    /**
     * Header widgets are looked up on header, not view, because header is a separate inflated
     * layout that is attached to the list further down.
     */
    private void initView() {
        header = mInflater.inflate(R.layout.viewpager_headerhomepage, null);
        pager = (AutoScrollViewPager) header.findViewById(R.id.guidePages);
        viewGroup = (LinearLayout) header.findViewById(R.id.viewGroup);
        gvJzqjt = (MyGridView) header.findViewById(R.id.gv_jzqjt);
        gvzzzs = (MyGridView) header.findViewById(R.id.gv_zzzs);
        llZzzsmore = (LinearLayout) header.findViewById(R.id.ll_zzzsmore);
        llxzcp = (LinearLayout) header.findViewById(R.id.ll_xzcp);
        llzzms = (LinearLayout) header.findViewById(R.id.ll_zzms);
        llhdzx = (LinearLayout) header.findViewById(R.id.ll_hdzx);
        lljztotal = (LinearLayout) header.findViewById(R.id.ll_jztotal);
        ivtjdy = (RoundedImageView) header.findViewById(R.id.iv_zzhd);
        llTuijiandingyue = (LinearLayout) header.findViewById(R.id.ll_tuijiandingyue);
        tvDingYueTitle = (TextView) header.findViewById(R.id.tv_zzhd_title);
        tvTeacherName = (TextView) header.findViewById(R.id.tv_zzhd_title2);
        tvDingYueNum = (TextView) header.findViewById(R.id.tv_zzhd_num);
        llXimalayaFM = (LinearLayout) header.findViewById(R.id.ll_zzzsfm);

        //ximalayaFM
        //设置是否由SDK开发者自己控制音频焦点
        XmPlayerConfig.getInstance(getActivity()).setSDKHandleAudioFocus(false);
        XmPlayerConfig.getInstance(getActivity()).setSDKHandlePhoneComeAudioFocus(false);
        XmPlayerConfig.getInstance(getActivity()).setSDKHandleHeadsetPlugAudioFocus(false);
        //设置HTTP请求是否由开发者控制
        Config config = new Config();
        //设置HTTP请求时的连接超时设置
        config.connectionTimeOut = 3000;
        //设置HTTP请求时的读数据超时
        config.readTimeOut = 3000;
        //设置是否使用缓存
        config.useCache = false;
        // The CommonRequest singleton gets its HTTP config, secret and page size here, before
        // loadXimalayaData issues its first request.
        mXimalaya = CommonRequest.getInstanse();
        mXimalaya.setHttpConfig(config);
        mXimalaya.init(getActivity(), mAppSecret);
        // Page size 20 is the SDK default; loadXimalayaData overrides it per request with its own
        // count parameter.
        mXimalaya.setDefaultPagesize(20);

        mPlayerManager = XmPlayerManager.getInstance(getActivity());

        llguanzhu = (LinearLayout) header.findViewById(R.id.ll_guanzhu);

        // Nine entries, all pointing at the same placeholder drawable; mDataLists then holds three
        // references to this one list.
        mDatas = new ArrayList<Integer>(Arrays.asList(
                R.drawable.paic, R.drawable.paic,
                R.drawable.paic, R.drawable.paic,
                R.drawable.paic, R.drawable.paic,
                R.drawable.paic, R.drawable.paic,
                R.drawable.paic));
        mDataLists = new ArrayList<List<Integer>>(Arrays.asList(
                mDatas,
                mDatas,
                mDatas));
        myHorizontalScrollViewChildAdapter = new HorizontalScrollViewChildAdapter(getActivity(), mDataLists);

        // The header is added before setAdapter; on Android versions before 4.4, ListView rejects
        // addHeaderView once an adapter is set.
        pullLv.getRefreshableView().addHeaderView(header);

        othersAdapter = new OthersAdapter(datas, getActivity());

        pullLv.setAdapter(othersAdapter);
        // BOTH enables pull-down and pull-up; initEvent maps them to a full reload and to the next
        // page.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        // 显示等待提示
        showProgress(getString(R.string.loading));
        getRollShowList();
        getTeachFamily();
        loadXimalayaData();
        getData(true);
        // Covers the case where the visibility hint arrived before the fragment had an activity,
        // when setUserVisibleHint skipped the fetch.
        if (getUserVisibleHint()) {
            getRecommendSubject();
        }
    }

    /**
     * Fetches the recommended subscription and shows its first list entry in the header card.
     * userid is sent only when SharpUtils reports stored credentials; a non-zero code shows the
     * server message and a network failure leaves the card unchanged.
     */
    private void getRecommendSubject() {
        Map<String, String> params = new HashMap<>();
        if (SharpUtils.isNotUidAndKey(getActivity())) {
            params.put("userid", SharpUtils.getUserId(getActivity()));
        }
        Call<RecommendSubjectModel> recommendSubject = RetrofitKit.getApiManager().getRecommendSubject(params);
        recommendSubject.enqueue(new Callback<RecommendSubjectModel>() {
            @Override
            public void onResponse(Call<RecommendSubjectModel> call, Response<RecommendSubjectModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        subjectDataEntity = response.body().getData();
                        // Image URL is the static domain, the author avatar path and the first
                        // entry's banner joined with no separator.
                        String imgurl = subjectDataEntity.getStatic_domain() + subjectDataEntity.getAuthor_avatar() + subjectDataEntity.getList().get(0).getBanner();
                        Glide.with(getActivity()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.paic).crossFade().dontAnimate().into(ivtjdy);
                        tvDingYueTitle.setText(subjectDataEntity.getList().get(0).getTitle());
                        tvTeacherName.setText(subjectDataEntity.getList().get(0).getAuthor());
                        tvDingYueNum.setText(subjectDataEntity.getList().get(0).getSubscribe_count());

                        // The listener reads subjectDataEntity at click time, so a later refresh
                        // that replaces the field changes what is opened.
                        ivtjdy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("id", subjectDataEntity.getList().get(0).getId());
                                intent.putExtra("title", subjectDataEntity.getList().get(0).getTitle());
                                // url and shareurl are built the same way: base API URL, info
                                // path, then ?id= with the first entry's id.
                                intent.putExtra("url", NetConfig.BASE_API_URL + subjectDataEntity.getInfourl() + "?id=" + subjectDataEntity.getList().get(0).getId());
                                intent.putExtra("shareurl", NetConfig.BASE_API_URL + subjectDataEntity.getInfourl() + "?id=" + subjectDataEntity.getList().get(0).getId());
                                intent.putExtra("charge", subjectDataEntity.getList().get(0).getYearly_price());
                                // An empty purchase flag or "0" opens the not-purchased screen;
                                // any other value opens the purchased one.
                                if (TextUtils.isEmpty(subjectDataEntity.getList().get(0).getPurchase()) || subjectDataEntity.getList().get(0).getPurchase().equals("0")) {
                                    //未购买
                                    intent.setClass(getActivity(), TuiJianDetailActivity.class);
                                } else {
                                    //已购买
                                    intent.setClass(getActivity(), YiGouDetailActivity.class);
                                }
                                startActivity(intent);
                            }
                        });
                        llTuijiandingyue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends an app broadcast with action com.godingyue instead of
                                // starting a screen; whichever receiver registered for that action
                                // handles it.
                                Intent intent = new Intent("com.godingyue");
                                getActivity().sendBroadcast(intent);
                            }
                        });
                    } else {
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<RecommendSubjectModel> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the teach-family grid; each successful response replaces the grid's adapter with a new
     * JzAdapter built on the response data.
     */
    private void getTeachFamily() {
        Call<TeachFamilyModel> teachFamily = RetrofitKit.getApiManager().getTeachFamily();
        teachFamily.enqueue(new Callback<TeachFamilyModel>() {
            @Override
            public void onResponse(Call<TeachFamilyModel> call, final Response<TeachFamilyModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        List<TeachFamilyModel.DataEntity> data = response.body().getData();
                        jzAdapter = new JzAdapter(data, getActivity());
                        gvJzqjt.setAdapter(jzAdapter);
                        jzAdapter.notifyDataSetChanged();

                        // Clicks read from the captured final response, the same list the adapter
                        // was built on, so a grid position maps directly to an entry.
                        gvJzqjt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                Intent intent = new Intent(getActivity(),
                                        MainH5VideoActivity.class);
                                intent.putExtra("id", response.body().getData().get(position).getAid());
                                intent.putExtra("message_count", response.body().getData().get(position).getLooknum());
                                intent.putExtra("infourl", response.body().getData().get(position).getInfourl());
                                intent.putExtra("title", response.body().getData().get(position).getTitle());
                                intent.putExtra("titleImg", response.body().getData().get(position).getTitleimg());
                                intent.putExtra("type", response.body().getData().get(position).getType());
                                intent.putExtra("usertype", response.body().getData().get(position).getUsertype());
                                startActivity(intent);

                            }
                        });

                    } else {
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<TeachFamilyModel> call, Throwable t) {
            }
        });
    }

    /**
     * Requests page 1 with three albums for one fixed announcer. An empty result hides the section
     * and shows a toast; an SDK error hides it without a message.
     */
    private void loadXimalayaData() {
        Map<String, String> param = new HashMap<>();
        //主播ID
        param.put("aid", "6031978");
        //第几页
        param.put("page", "1");
        //每页多少条
        param.put("count", "3");
        CommonRequest.getAlbumsByAnnouncer(param, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
                    llXimalayaFM.setVisibility(View.GONE);
                    ToastUtils.shortshow(getActivity(), "知子之声已经没有数据了");
                    return;
                }
                // Shown again explicitly, because an earlier empty or failed load may have left it
                // GONE.
                llXimalayaFM.setVisibility(View.VISIBLE);
                mAlbumList = albumList;
                zzzsAdapter = new ZzzsAdapter(getActivity(), mAlbumList.getAlbums());
                gvzzzs.setAdapter(zzzsAdapter);
                gvzzzs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // mAlbumList holds the same album list the adapter was built on, so
                        // position indexes both alike.
                        long album_id = mAlbumList.getAlbums().get(position).getId();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FmListActivity.class);
                        intent.putExtra("album_id", album_id);
                        startActivity(intent);
                    }
                });
                llZzzsmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ZzFmMoreListActivity.class));
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                llXimalayaFM.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the header shortcuts, the article click and both refresh directions; initView must
     * already have found the header views.
     */
    private void initEvent() {
        lljztotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), JzActivity.class));
            }
        });
        //想知测评
        llxzcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TestListActivity.class));
            }
        });
        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 and 1 are treated as header rows (the header added in initView among
                // them) and ignored; articles start at position 2.
                if (position < 2) {
                    return;
                }
                // Example: tapping position 5 opens datas index 3.
                mPosition = position - 2;
                Intent intent = new Intent(getActivity(), MainH5Activity.class);
                intent.putExtra("id", datas.get(mPosition).getAid());
                intent.putExtra("message_count", datas.get(mPosition).getReplynum());
                intent.putExtra("infourl", datas.get(mPosition).getInfourl());
                intent.putExtra("title", datas.get(mPosition).getTitle());
                intent.putExtra("titleImg", datas.get(mPosition).getTitleimg());
                intent.putExtra("type", datas.get(mPosition).getType());
                intent.putExtra("usertype", datas.get(mPosition).getUsertype());
                // Empty favour and collection flags are sent as "0", so the detail screen always
                // gets a value.
                if (!TextUtils.isEmpty(datas.get(mPosition).getIdfavor())) {
                    intent.putExtra("idfavor", datas.get(mPosition).getIdfavor());
                } else {
                    intent.putExtra("idfavor", "0");
                }
                if (!TextUtils.isEmpty(datas.get(mPosition).getIdcollection())) {
                    intent.putExtra("idcollection", datas.get(mPosition).getIdcollection());
                } else {
                    intent.putExtra("idcollection", "0");
                }
                // Request code 4 is not checked in onActivityResult, which only looks at
                // resultCode 100.
                startActivityForResult(intent, 4);

            }
        });
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // p returns to 1 before getData(true), and datas is cleared only once a non-empty
                // first page arrives, so an empty reload keeps the old rows on screen.
                p = 1;
                //首先应该重新请求网络数据轮播图片
                getRollShowList();
                getRecommendSubject();
                getTeachFamily();
                loadXimalayaData();
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // p is incremented before the request and rolled back when the page comes back
                // empty or fails.
                p++;
                getData(false);
            }
        });

        llzzms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainNewExpertActivity.class));

            }
        });
        //活动咨询
        llhdzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到活动咨询界面
                startActivity(new Intent(getActivity(), MainActivitiesActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad lookup runs on every resume, not only on creation.
        getAd();
    }

    /**
     * Asks the server for the "guanggao" ad and records its image URL under adUrl in user_info.
     * The URL is stored only after Glide has loaded the image, while an empty URL or a non-zero
     * code clears the stored value to an empty string.
     */
    private void getAd() {
        // 发送http请求，获取广告
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("name", "guanggao");
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.AD_INFO, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Successful ad responses also start the ECDevice SDK through SDKCoreHelper when
                // credentials are stored and it is not yet initialised.
                if (SharpUtils.isNotUidAndKey(getActivity())) {
                    if (!ECDevice.isInitialized()) {
                        SDKCoreHelper.init(getActivity());
                    }
                }
                try {
                    final JSONObject jsonObject = new JSONObject(
                            responseInfo.result);
                    // optString yields an empty string when data is absent, so the isEmpty check
                    // also covers a missing key.
                    final String adUrl = jsonObject.optString("data");
                    if (jsonObject.optInt("code") == 0) {
                        if (!TextUtils.isEmpty(adUrl)) {
                            Glide.with(getActivity())
                                    .load(adUrl)
                                    .asBitmap()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            SPutils.put(
                                                    getActivity(),
                                                    "user_info",
                                                    "adUrl",
                                                    adUrl);
                                        }
                                    });

                        } else {
                            SPutils.put(getActivity(), "user_info", "adUrl", "");
                        }
                    } else {
                        SPutils.put(getActivity(), "user_info", "adUrl", "");
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the stored adUrl as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取滚动图片的列表
     */
    private void getRollShowList() {

        // Sends uid, key and the app's version name as query parameters.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getActivity()));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_RollShowList, params,
                new RequestCallBack<String>() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            // getInt throws when code is missing, which the catch below absorbs;
                            // rollList is cleared only on code 0, so any other response keeps the
                            // current banner.
                            if (jo.getInt("code") == 0) {
                                rollList.clear();
                                JSONArray jsonArray = jo.getJSONArray("data");
                                // fastjson maps each array element to a RollShowModel; the list it
                                // returns is cast to ArrayList before being copied into rollList.
                                ArrayList<RollShowModel> rollShowModels = (ArrayList<RollShowModel>) JSON.parseArray(jsonArray.toString(), RollShowModel.class);
                                rollList.addAll(rollShowModels);
                                initHead(rollList);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });

    }

    /**
     * resultCode 100 means the detail screen returned updated counts: the reply count (0 when
     * absent) and the favour and collection flags overwrite the row at mPosition, then the list
     * redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            int message_count = data.getIntExtra("message_count", 0);
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");
            datas.get(mPosition).setReplynum(String.valueOf(message_count));
            datas.get(mPosition).setIdfavor(idfavor);
            datas.get(mPosition).setIdcollection(idcollection);
            othersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the banner from scratch: one centre-cropped ImageView per entry, a new pager
     * adapter over them, then one dot per entry with the first dot focused.
     */
    public void initHead(ArrayList<RollShowModel> rollList) {
        // 设置监听，主要是设置点点的背景
        mPageChangeListener = new MPageChangeListener();

        imageViews.clear();
        ImageView iv;
        for (int i = 0; i < rollList.size(); i++) {
            iv = new ImageView(getActivity());
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Glide.with(getActivity()).load(rollList.get(i).getImgurl())
                    .placeholder(R.drawable.paic).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

            imageViews.add(iv);
        }

        pager.setAdapter(new ImagePagerAdapter(getActivity(), rollList,
                imageViews));
        // Pages advance every 5000 ms (five seconds), and auto-scroll pauses while the user
        // touches the pager.
        pager.setInterval(5000);
        pager.setStopScrollWhenTouch(true);
        pager.startAutoScroll();
        pager.addOnPageChangeListener(mPageChangeListener);

        // 存放圆点视图的集合
        dots = new ImageView[rollList.size()];
        viewGroup.removeAllViews();
        for (int i = 0; i < rollList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            // 5 dp of horizontal padding on each side, converted to pixels for this screen's
            // density.
            imageView.setPadding(MyUtil.convertDipToPixels(getActivity(), 5), 0,
                    MyUtil.convertDipToPixels(getActivity(), 5), 0);
            dots[i] = imageView;
            if (i == 0) {
                dots[i].setImageResource(R.drawable.page_focused1);
            } else {
                dots[i].setImageResource(R.drawable.page_unfocused1);
            }
            viewGroup.addView(dots[i]);

        }

    }

    /**
     * Loads article page p; isFromStart chooses between replacing datas and appending to it.
     * userid is parsed to an Integer because the params map holds Integer values.
     */
    private void getData(final boolean isFromStart) {
        Map<String, Integer> params = new HashMap<>();
        if (SharpUtils.isNotUidAndKey(getActivity())) {
            String userid = SharpUtils.getUserId(getActivity());
            params.put("userid", Integer.valueOf(userid));
            Log.e("userid", userid);
        }
        params.put("p", p);
        Call<ArticleListModel> recommendArticle = RetrofitKit.getApiManager().getRecommendArticle(params);
        recommendArticle.enqueue(new Callback<ArticleListModel>() {
            @Override
            public void onResponse(Call<ArticleListModel> call, Response<ArticleListModel> response) {
                // Called on every response, so the loading dialog from initView closes even when
                // the body reports an error.
                hideProgress();
                // The view may have been destroyed and unbound while the call was in flight; this
                // check stops the callback from touching a null list.
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            // Rolls back only a pull-up. Example: p goes from 2 to 3, page 3 is
                            // empty, p returns to 2, so the next pull-up asks for page 3 again. A
                            // fresh load keeps p at 1.
                            if (!isFromStart && p > 1) {
                                p--;
                            }
                            ToastUtils.shortshow(getActivity(), "已经没有数据了!");
                            return;
                        }
                        // Cleared here, after an empty page has already returned, so an empty
                        // result never wipes the list.
                        if (isFromStart) {
                            datas.clear();
                        }
                        datas.addAll(response.body().getData());
                        othersAdapter.notifyDataSetChanged();
                        no_content.setVisibility(View.GONE);
                    } else {
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());

                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleListModel> call, Throwable t) {
                // Same rollback as for an empty page, done before the null check so p stays
                // consistent even after the view is gone.
                if (!isFromStart && p > 1) {
                    p--;
                }
                hideProgress();
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();

            }
        });
    }

    /**
     * Creates a new dialog on each call and keeps only the latest in progress; any exception while
     * creating or showing it is printed and ignored.
     */
    public void showProgress(String progState) {
        try {
            progress = new MyBaseDialog(getActivity(),
                    R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only the most recent dialog; does nothing if showProgress never succeeded.
     */
    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind, pullLv and no_content are null. The article callbacks check for this
        // before calling methods on them.
        super.onDestroyView();
        // ButterKnife注销
        ButterKnife.unbind(this);
    }

    /**
     * Page listener for the banner; only onPageSelected acts, keeping the dots in step with the
     * current image.
     */
    class MPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
            // 当页面状态改变的时候调用
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 当页面在滑动的时候会调用此方法，
            // 在滑动被停止之前，此方法会多次得到调用
            // position：当前所处的页面
            // positionOffset:当前页面偏移的百分比
            // positionOffsetPixels：当前页面偏移的像素位置

        }

        public void onPageSelected(int position) {
            // 此方法是页面跳转完后得到调用
            // position：当前所处的页面
            for (int i = 0; i < dots.length; i++) {

                // 第position跟第i个点一样亮，其它不一样
                if (position % rollList.size() == i) {
                    dots[i].setImageResource(R.drawable.page_focused1);
                } else {
                    dots[i].setImageResource(R.drawable.page_unfocused1);
                }
            }
        }

    }
}
