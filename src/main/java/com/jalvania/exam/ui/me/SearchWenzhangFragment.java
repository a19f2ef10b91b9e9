/*
 * Runs a paged article search inside a pager page of MySearchHotActivity1 and keeps past search
 * terms in SharedPreferences; the search box belongs to the activity and is shared with it. A
 * search key press, a history tap or a pull on the list sets the page counter p and calls getData.
 * getData sends keyword, type and page through RetrofitKit, then either replaces or extends datas
 * before notifying the adapter. saveHistory stores the terms as one '#'-joined string, which is
 * split back into hisArrays for the history adapter. Tapping an article opens MainH5Activity, and
 * its result updates the favor and collection flags of the tapped row.
 */
package com.jalvania.exam.ui.me;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ArticleSearch;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.ui.me.adapter.SearchArticleAdapter;
import com.jalvania.exam.ui.topic.adapter.HistoryAdapter;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity1;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：搜索文章fragment
 */

public class SearchWenzhangFragment extends BaseFragment {

    /**
     * Set by a cast in onCreate, so the fragment can only be hosted by MySearchHotActivity1.
     */
    private MySearchHotActivity1 activity;
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Rows behind searchArticleAdapter; getData clears and appends this same list in place, so the
     * adapter never needs a new list.
     */
    private List<ArticleSearch.ArticleDataEntity> datas = new ArrayList<>();
    private SearchArticleAdapter searchArticleAdapter;
    /**
     * Last submitted keyword, reused by pull-down and pull-up so paging continues the same search.
     */
    private String searchcontent = "";
    /**
     * Index into datas of the last tapped article, set before MainH5Activity opens and read back
     * in onActivityResult.
     */
    private int mPostion;
    /**
     * 搜索历史list
     */
    @Bind(R.id.lv_history)
    ListView lvHistory;
    private HistoryAdapter mHistoryAdapter;
    private List<String> dataHot;
    /**
     * Stored history split on '#'; its positions match lvHistory rows, so a tap at position i
     * searches hisArrays[i].
     */
    private String[] hisArrays;
    private SharedPreferences sp;
    /**
     * 这个是在MySearchHotActivity1里面的
     */
    private EditText editText1;
    /**
     * True while llSsls sits in its shown position; both animation methods check it, so repeated
     * calls do not run the same slide twice.
     */
    private boolean on = true;
    @Bind(R.id.delatehistory_re)
    RelativeLayout delatehistoryRe;
    @Bind(R.id.ll_ssls)
    LinearLayout llSsls;
    @Bind(R.id.ll_sswz)
    LinearLayout llSswz;
    private String uid;
    private String key;
    private MyBaseDialog progress;
    /**
     * 1-based page number sent as "p": reset to 1 for a new search or a pull-down, raised by one
     * for a pull-up.
     */
    private int p = 1;
    /**
     * Kept as a field so onDestroyView can remove exactly this watcher from the activity's box.
     */
    private TextWatcher textWatcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MySearchHotActivity1) getActivity();
        // The box is in the activity layout, not in this fragment's, so it is looked up through
        // the activity; it stays null until this line runs.
        editText1 = (EditText) activity.findViewById(R.id.search_edit_id);
        // The pager marks its first page visible before creating it, when the box was not yet
        // known, so the search key is bound now.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_searchwenzhang, container, false);
        ButterKnife.bind(this, view);
        pullLv.setEmptyView(getEmptyView());
        sp = activity.getSharedPreferences("history", Context.MODE_PRIVATE);
        dataHot = new ArrayList<>();
        // With nothing stored, the default text becomes a one-element array shown as a single row;
        // a stored "b#a#" splits into ["b", "a"] because split drops the trailing empty string.
        String hisStrings = sp.getString("history", "暂无搜索记录……");
        hisArrays = hisStrings.trim().split("#");
        mHistoryAdapter = new HistoryAdapter(activity, hisArrays, lvHistory);
        lvHistory.setAdapter(mHistoryAdapter);
        httpUtils.configCurrentHttpCacheExpiry(0);  //禁用缓存，要配置进去，要不然避免不了有缓存
        searchArticleAdapter = new SearchArticleAdapter(datas, activity);
        // BOTH enables the pull-down callback, which reloads page 1, and the pull-up callback,
        // which fetches the next page.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setAdapter(searchArticleAdapter);

        // Needs the bound views and the adapters created above, so it runs last.
        initListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate the box is unknown and nothing is bound; the call at the end of onCreate
        // repeats this step once it is known.
        if (editText1 != null) {
            if (isVisibleToUser) {
                // The action listener is attached only while this page is visible, and hiding the
                // page removes it, so this page reacts to the search key only when shown.
                editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        /* 判断是否是搜索键 */
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (!TextUtils.isEmpty(editText1.getText().toString().trim())) {
                                //已经输入了
                                p = 1;
                                searchcontent = editText1.getText().toString().trim();
                                saveHistory(editText1.getText().toString().trim());
                                //刷新adapter
                                hisArrays = sp.getString("history", null).split("#");
                                mHistoryAdapter.refreshDatas(hisArrays);
                                getData(true, searchcontent);
                                viewAnimationOff();
                            } else {
                                //提示用户还没有输入搜索的内容
                                ToastUtils.shortshow(activity, "搜索内容不能为空");

                            }
                            // The box is cleared after every search key press, whether or not the
                            // text was empty.
                            editText1.setText("");
                        }
                        // Returning true consumes the action in both branches.
                        return true;
                    }
                });
            } else {
                editText1.setOnEditorActionListener(null);
            }
        }
    }

    private void initListener() {
        // The delete icon is in the activity layout too; the watcher below shows it on any change
        // and hides it once the text is empty.
        final ImageView ivDelete = (ImageView) activity.findViewById(R.id.iv_delete);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新的时候请求数据
                p = 1;
                getData(true, searchcontent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // p is raised before the request; onFailure lowers it again for a pull-up, so a
                // retry asks for the same page.
                p++;
                getData(false, searchcontent);
            }
        });


        llSswz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimationOff();
            }
        });

        //删除所有搜索历史
        delatehistoryRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key in the "history" file, so afterwards history reads as null and
                // taps on history rows return early.
                sp.edit().clear().commit();
                mHistoryAdapter.refreshDatas(null);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听文字变化然后
                // 当e.getText().toString().length()==0时，将iv_delete这个控件隐藏起来
                if (s.toString().length() == 0) {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        };
        editText1.addTextChangedListener(textWatcher);

        // 监听iv_delete控件的点击事件
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText1.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });

        // Tapping the box slides the history panel back into view.
        editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimationOn();
            }
        });

        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no stored history, the only row is the placeholder, so a tap on it does
                // nothing.
                if (sp.getString("history", null) == null) {
                    return;
                }
                p = 1;
                searchcontent = hisArrays[position];
                //重新请求数据
                getData(true, searchcontent);
                viewAnimationOff();
            }
        });

        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of datas indexes, so a tap at position 1 reads
                // datas.get(0).
                mPostion = position - 1;
                Intent intent = new Intent(getActivity(), MainH5Activity.class);
                intent.putExtra("id", datas.get(mPostion).getAid()); //  跳转文章
                intent.putExtra("message_count", datas.get(mPostion).getReplynum());
                intent.putExtra("infourl", datas.get(mPostion).getInfourl());
                intent.putExtra("title", datas.get(mPostion).getTitle());
                intent.putExtra("titleImg", datas.get(mPostion).getTitleimg());
                intent.putExtra("type", datas.get(mPostion).getType());
                intent.putExtra("usertype", datas.get(mPostion).getUsertype());
                // Empty or missing flags are sent as "0", so the opened page always gets a value
                // for both keys.
                if (!TextUtils.isEmpty(datas.get(mPostion).getIdfavor())) {
                    intent.putExtra("idfavor", datas.get(mPostion).getIdfavor());
                } else {
                    intent.putExtra("idfavor", "0");
                }
                if (!TextUtils.isEmpty(datas.get(mPostion).getIdcollection())) {
                    intent.putExtra("idcollection", datas.get(mPostion).getIdcollection());
                } else {
                    intent.putExtra("idcollection", "0");
                }
                // Request code 5; onActivityResult checks only the result code.
                startActivityForResult(intent, 5);
            }
        });
    }

    /**
     * Slides llSsls down by its own height over 500 ms, for example from translationY 0 to 300 for
     * a panel 300 px tall; does nothing when the panel is already down.
     */
    private void viewAnimationOff() {
        // 隐藏掉lv_history
        // 开始一个属性动画
        if (on) {
            // 当前是在弹出状态，那么就要收起去
            llSsls.measure(0, 0);
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(llSsls, "translationY",
                            0, llSsls.getHeight()).setDuration(500);
            anim.start();
            on = false;
        }
    }

    /**
     * Reverses viewAnimationOff, moving the panel from its height back to translationY 0; does
     * nothing when it is already up.
     */
    private void viewAnimationOn() {
        if (!on) {
            // 当前是在收起状态，那么就要弹出来
            // 开始一个属性动画
            llSsls.measure(0, 0);
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(llSsls, "translationY",
                            llSsls.getHeight(), 0).setDuration(500);
            anim.start();
            on = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 carries new idfavor and idcollection strings for the article at mPostion;
        // they are written into that row so the list shows them without a reload.
        if (resultCode == 100) {
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");
            datas.get(mPostion).setIdfavor(idfavor);
            datas.get(mPostion).setIdcollection(idcollection);
            searchArticleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isFromStart decides whether a non-empty page replaces datas (true) or is appended to it
     * (false); the page number is read from the field p when the call is made.
     */
    private void getData(final boolean isFromStart, String key) {
        showProgress("加载中...");
        Map<String, Object> map = new HashMap<>();
        // userid is added only when isNotUidAndKey returns true, and the stored id is parsed into
        // an Integer before it is sent.
        if (SharpUtils.isNotUidAndKey(getActivity())) {
            Integer uid1 = Integer.valueOf(SharpUtils.getUserId(getActivity()));
            map.put("userid", uid1);
        }
        map.put("keyword", key);
        map.put("type", 1);
        map.put("p", p);
        Call<ArticleSearch> call = RetrofitKit.getApiManager().getArticleSearch(map);
        call.enqueue(new Callback<ArticleSearch>() {
            @Override
            public void onResponse(Call<ArticleSearch> call, Response<ArticleSearch> response) {
                hideProgress();   ///  请求完成隐藏掉
                // ButterKnife.unbind in onDestroyView sets pullLv to null, so a response arriving
                // after the view is gone stops here once the dialog is hidden.
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();  //  请求完成隐藏头部
                // A non-successful HTTP response only ends the refresh and hides the dialog,
                // without any toast.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        // An empty next page leaves the current list untouched and only shows a
                        // toast; an empty first page clears it.
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            if (isFromStart) {
                                datas.clear();
                            }
                            datas.addAll(response.body().getData());
                            searchArticleAdapter.notifyDataSetChanged();
                        } else {
                            if (isFromStart) {
                                datas.clear();
                                searchArticleAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.shortshow(getActivity(), "已经没有数据了!");
                        }
                    } else {
                        // A non-zero code shows the server message and leaves the list as it was.
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<ArticleSearch> call, Throwable t) {
                // Only a pull-up raised p before the request, so only that case is undone.
                if (!isFromStart) {
                    p--;
                }
                hideProgress();   ///  请求完成隐藏掉
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();  //  请求完成隐藏头部
                ToastUtils.shortshow(activity, "网络请求失败");
            }
        });
    }

    /**
     * Prepends the term, newest first. For example, with "b#a#" stored, the field "a" is skipped
     * because "#b#a#" contains "#a#", while the field "c" gives "c#b#a#". The added leading '#'
     * lets the first entry match as well.
     */
    private void saveHistory(String field) {
        String longhistory = sp.getString("history", null);
        if (longhistory == null) {
            // The trailing '#' makes every entry end with '#', which the containment check relies
            // on.
            sp.edit().putString("history", field + "#").commit();
        } else {
            // A term is added only if it is not already one of the stored entries.
            if (!("#" + longhistory).contains("#" + field + "#")) {
                StringBuilder longhistoryBuilder = new StringBuilder(longhistory);
                longhistoryBuilder.insert(0, field + "#");
                sp.edit().putString("history", longhistoryBuilder.toString()).commit();
            }
        }
    }

    public void showProgress(String progState) {
        try {
            // Each call dismisses the earlier dialog, then makes a new one and replaces the
            // reference.
            hideProgress();
            progress = new MyBaseDialog(activity, R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog has been created yet, since progress starts as null.
        if (progress != null)
            progress.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The box belongs to the activity and outlives this view, and onCreateView adds a new
        // watcher each time it runs, so removing this one keeps watchers from stacking up when the
        // view is recreated.
        editText1.removeTextChangedListener(textWatcher);
        // Nulls the bound fields, which the network callbacks check before touching pullLv.
        ButterKnife.unbind(this);
    }
}
